// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
