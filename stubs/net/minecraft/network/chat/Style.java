// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    /**
     * This stub keeps any format as the color, even BOLD; Minecraft stores null for formats that
     * are not colors.
     */
    public Style withColor(ChatFormatting c) { return new Style(c, clickEvent, hoverEvent); }
    public Style withClickEvent(ClickEvent e) { return new Style(color, e, hoverEvent); }
    public Style withHoverEvent(HoverEvent e) { return new Style(color, clickEvent, e); }
}
