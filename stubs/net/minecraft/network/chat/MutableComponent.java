// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) { this.text = text; }

    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public String getContents() { return text; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> f) { return setStyle(f.apply(style)); }

    /**
     * Gives the plain text here, while the game's toString prints a structured debug form of
     * contents, style and siblings.
     */
    @Override public String toString() { return getString(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.text.equals(text) && m.siblings.equals(siblings) && m.style.equals(style);
    }

    /**
     * Style is left out of the hash here, unlike the game's MutableComponent, whose hash also
     * covers style.
     */
    @Override public int hashCode() { return text.hashCode() * 31 + siblings.hashCode(); }
}
