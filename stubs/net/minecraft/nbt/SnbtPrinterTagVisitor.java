// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.nbt;

public class SnbtPrinterTagVisitor {
    private final String indent;
    private final int depth;

    public SnbtPrinterTagVisitor() { this("    ", 0); }

    public SnbtPrinterTagVisitor(String indent, int depth) {
        this.indent = indent;
        this.depth = depth;
    }

    public String visit(Tag tag) {
        String pad = indent.repeat(depth), inner = indent.repeat(depth + 1);
        SnbtPrinterTagVisitor child = new SnbtPrinterTagVisitor(indent, depth + 1);
        if (tag instanceof CompoundTag c) {
            if (c.isEmpty()) return "{}";
            StringBuilder b = new StringBuilder("{\n");
            // Keys are sorted plainly here, while the game's printer puts a fixed set of known
            // keys first and sorts the rest after them.
            var keys = c.getAllKeys().stream().sorted().toList();
            for (int i = 0; i < keys.size(); i++) {
                b.append(inner).append(CompoundTag.key(keys.get(i))).append(": ").append(child.visit(c.get(keys.get(i))));
                b.append(i < keys.size() - 1 ? ",\n" : "\n");
            }
            return b.append(pad).append('}').toString();
        }
        if (tag instanceof ListTag l) {
            if (l.isEmpty()) return "[]";
            boolean nested = l.getElementType() == Tag.TAG_COMPOUND || l.getElementType() == Tag.TAG_LIST;
            StringBuilder b = new StringBuilder(nested ? "[\n" : "[");
            for (int i = 0; i < l.size(); i++) {
                b.append(nested ? inner : "").append(child.visit(l.get(i)));
                b.append(i < l.size() - 1 ? (nested ? ",\n" : ", ") : (nested ? "\n" : ""));
            }
            return b.append(nested ? pad : "").append(']').toString();
        }
        if (tag instanceof IntArrayTag a) return tag.toString().replace("[I;", "[I; ").replace(",", ", ");
        return tag.toString();
    }
}
