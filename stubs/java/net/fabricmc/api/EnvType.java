// Stand-in for Fabric Loader's EnvType: only what CobblemonEditor calls; not the real loader.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
