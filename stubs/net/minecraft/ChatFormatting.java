// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft;

public enum ChatFormatting {
    GOLD('6'), GRAY('7'), GREEN('a');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    public static String stripFormatting(String s) {
        return s == null ? null : s.replaceAll("\u00a7.?", "");
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
