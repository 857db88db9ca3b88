// Stand-in for Cobblemon's PokemonStoreManager: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_3222;

/** Each player's party and PC, made on first use. */
public final class PokemonStoreManager {
    public static final int DEFAULT_BOX_COUNT = 30;
    /**
     * Kept only in memory, unlike Cobblemon, which saves party and PC stores.
     */
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();
    private final Map<UUID, PCStore> pcs = new HashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        return parties.computeIfAbsent(player.method_5667(), id -> new PlayerPartyStore());
    }

    public PCStore getPC(class_3222 player) {
        return pcs.computeIfAbsent(player.method_5667(), id -> new PCStore(DEFAULT_BOX_COUNT));
    }
}
