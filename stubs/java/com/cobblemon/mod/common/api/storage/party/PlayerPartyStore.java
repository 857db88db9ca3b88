// Stand-in for Cobblemon's PlayerPartyStore: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.storage.party;

public class PlayerPartyStore extends PartyStore {
}
