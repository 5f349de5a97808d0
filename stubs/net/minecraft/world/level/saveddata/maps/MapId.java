// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapId.
package net.minecraft.world.level.saveddata.maps;

public record MapId(int id) {}
