// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TagParser {
    private static final Pattern DOUBLE_NO_SUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?[bslfd]?", Pattern.CASE_INSENSITIVE);
    private final String s;
    private int pos;

    private TagParser(String s) { this.s = s; }

    /**
     * Malformed text throws IllegalArgumentException here, while the game's parseTag throws
     * CommandSyntaxException.
     */
    public static CompoundTag parseTag(String text) {
        TagParser p = new TagParser(text);
        CompoundTag tag = p.compound();
        p.skip();
        if (p.pos < p.s.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private IllegalArgumentException error(String msg) {
        return new IllegalArgumentException(msg + " at position " + pos);
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private char peek() {
        skip();
        if (pos >= s.length()) throw error("Unexpected end of input");
        return s.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private CompoundTag compound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (peek() == '}') { pos++; return tag; }
        while (true) {
            String key = peek() == '"' || peek() == '\'' ? quoted() : unquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.put(key, value());
            if (peek() == ',') { pos++; continue; }
            expect('}');
            return tag;
        }
    }

    private Tag value() {
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return StringTag.valueOf(quoted());
        String t = unquoted();
        if (t.isEmpty()) throw error("Expected value");
        return typed(t);
    }

    private Tag list() {
        expect('[');
        // Only the [I; typed array is read here, while the game also reads [B; byte and [L; long
        // arrays.
        if (s.startsWith("I;", pos)) {
            pos += 2;
            List<Integer> ints = new ArrayList<>();
            while (peek() != ']') {
                ints.add(Integer.parseInt(unquoted()));
                if (peek() == ',') pos++;
            }
            pos++;
            return new IntArrayTag(ints.stream().mapToInt(Integer::intValue).toArray());
        }
        ListTag l = new ListTag();
        while (peek() != ']') {
            try {
                l.add(value());
            } catch (UnsupportedOperationException e) {
                throw error(e.getMessage());
            }
            if (peek() == ',') pos++;
            else if (peek() != ']') throw error("Expected ',' or ']'");
        }
        pos++;
        return l;
    }

    private String quoted() {
        char q = s.charAt(pos++);
        StringBuilder b = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == '\\' && pos < s.length()) {
                char n = s.charAt(pos++);
                b.append(n == 'n' ? '\n' : n);
            } else if (c == q) {
                return b.toString();
            } else {
                b.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String unquoted() {
        skip();
        int start = pos;
        while (pos < s.length() && String.valueOf(s.charAt(pos)).matches("[A-Za-z0-9._+-]")) pos++;
        return s.substring(start, pos);
    }

    private static Tag typed(String t) {
        if (t.equalsIgnoreCase("true")) return ByteTag.valueOf(true);
        if (t.equalsIgnoreCase("false")) return ByteTag.valueOf(false);
        if (!NUMBER.matcher(t).matches()) return StringTag.valueOf(t);
        try {
            if (DOUBLE_NO_SUFFIX.matcher(t).matches()) return DoubleTag.valueOf(Double.parseDouble(t));
            char last = Character.toLowerCase(t.charAt(t.length() - 1));
            String n = t.substring(0, t.length() - 1);
            switch (last) {
                case 'b': return ByteTag.valueOf(Byte.parseByte(n));
                case 's': return ShortTag.valueOf(Short.parseShort(n));
                case 'l': return LongTag.valueOf(Long.parseLong(n));
                case 'f': return FloatTag.valueOf(Float.parseFloat(n));
                case 'd': return DoubleTag.valueOf(Double.parseDouble(n));
                default: return IntTag.valueOf(Integer.parseInt(t));
            }
        } catch (NumberFormatException e) {
            return StringTag.valueOf(t);
        }
    }
}
