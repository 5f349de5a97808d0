// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist: the client or a dedicated server.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
