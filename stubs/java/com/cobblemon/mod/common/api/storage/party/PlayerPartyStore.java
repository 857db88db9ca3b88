// Stand-in for Cobblemon's PlayerPartyStore: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.storage.party;

import java.util.UUID;

public class PlayerPartyStore extends PartyStore {
    private final UUID playerUUID;

    public PlayerPartyStore(UUID playerUUID) { this.playerUUID = playerUUID; }

    public UUID getPlayerUUID() { return playerUUID; }
}
