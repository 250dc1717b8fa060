// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Boolean bold, Boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null, null, null);

    public ChatFormatting getColor() { return color; }
    public Style withColor(ChatFormatting c) { return new Style(c, bold, italic, clickEvent, hoverEvent); }
    public Style withBold(Boolean b) { return new Style(color, b, italic, clickEvent, hoverEvent); }
    public Style withItalic(Boolean i) { return new Style(color, bold, i, clickEvent, hoverEvent); }
    public Style withClickEvent(ClickEvent e) { return new Style(color, bold, italic, e, hoverEvent); }
    public Style withHoverEvent(HoverEvent e) { return new Style(color, bold, italic, clickEvent, e); }

    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.BOLD) return withBold(true);
        if (f == ChatFormatting.ITALIC) return withItalic(true);
        if (f == ChatFormatting.RESET) return EMPTY;
        return f.isColor() ? withColor(f) : this;
    }
}
