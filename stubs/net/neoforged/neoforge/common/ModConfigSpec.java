// Stand-in for NeoForge 21.1 (host), written for the Gost mod's calls; not the real class.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

import net.neoforged.fml.config.IConfigSpec;

/** Config values with defaults and ranges, kept in a TOML file of `key = value` lines under `[section]` headers. */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    /** Host: every value back to its default, then the file's values where it exists (else the file is written). */
    public void load(Path file) {
        this.file = file;
        values.forEach(ConfigValue::reset);
        if (!Files.exists(file)) {
            save();
            return;
        }
        Map<String, String> raw = new HashMap<>();
        String section = "";
        try {
            for (String line : Files.readAllLines(file)) {
                String s = line.trim();
                // Only whole-line comments, section headers and plain key = value lines are
                // understood, not the rest of TOML syntax.
                if (s.isEmpty() || s.startsWith("#")) continue;
                if (s.startsWith("[") && s.endsWith("]")) {
                    section = s.substring(1, s.length() - 1).trim() + ".";
                } else if (s.contains("=")) {
                    int eq = s.indexOf('=');
                    raw.put(section + s.substring(0, eq).trim(), s.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ConfigValue<?> v : values) {
            String r = raw.get(String.join(".", v.path));
            // A value that is missing or invalid in the file keeps its default, and the file is
            // left as it is, where NeoForge corrects such entries and saves the corrected file.
            if (r != null) v.parse(r);
        }
    }

    public void save() {
        if (file == null) return;
        StringBuilder b = new StringBuilder();
        String section = null;
        for (ConfigValue<?> v : values) {
            String sec = String.join(".", v.path.subList(0, v.path.size() - 1));
            if (!sec.equals(section)) {
                section = sec;
                if (!sec.isEmpty()) b.append(b.length() == 0 ? "" : "\n").append('[').append(sec).append("]\n");
            }
            String indent = sec.isEmpty() ? "" : "\t";
            if (v.comment != null) for (String c : v.comment.split("\n")) b.append(indent).append('#').append(c).append('\n');
            if (v.range() != null) b.append(indent).append("#Range: ").append(v.range()).append('\n');
            Object val = v.value;
            b.append(indent).append(v.path.get(v.path.size() - 1)).append(" = ")
                .append(val instanceof String s ? "\"" + s + "\"" : String.valueOf(val)).append('\n');
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, b.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String p) {
            path.addAll(Arrays.asList(p.split("\\.")));
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int n) {
            for (int i = 0; i < n; i++) path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            v.comment = comment;
            comment = null;
            values.add(v);
            return v;
        }

        private List<String> path(String key) {
            List<String> p = new ArrayList<>(path);
            p.addAll(Arrays.asList(key.split("\\.")));
            return p;
        }

        public BooleanValue define(String key, boolean def) { return add(new BooleanValue(path(key), def)); }
        public <T> ConfigValue<T> define(String key, T def) { return add(new ConfigValue<>(path(key), def)); }
        public IntValue defineInRange(String key, int def, int min, int max) { return add(new IntValue(path(key), def, min, max)); }
        public DoubleValue defineInRange(String key, double def, double min, double max) { return add(new DoubleValue(path(key), def, min, max)); }

        public ModConfigSpec build() { return new ModConfigSpec(new ArrayList<>(values)); }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        String comment;
        T value;
        ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * This returns the default before any load, where NeoForge throws an IllegalStateException
         * if a value is read before its config is loaded.
         */
        @Override public T get() { return value; }

        public void set(T v) {
            if (!accepts(v)) throw new IllegalArgumentException("Value " + v + " is out of range " + range() + " for " + String.join(".", path));
            value = v;
        }

        void reset() { value = defaultValue; }

        boolean accepts(Object v) { return v != null && defaultValue.getClass().isInstance(v); }
        String range() { return null; }

        /** A value read from the file; an unreadable or out-of-range one leaves the default. */
        @SuppressWarnings("unchecked")
        void parse(String raw) {
            Object v = convert(raw);
            if (v != null && accepts(v)) value = (T) v;
        }

        Object convert(String raw) {
            return raw.length() >= 2 && raw.startsWith("\"") && raw.endsWith("\"") ? raw.substring(1, raw.length() - 1) : null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, def); }


        @Override
        Object convert(String raw) { return raw.equals("true") ? Boolean.TRUE : raw.equals("false") ? Boolean.FALSE : null; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int def, int min, int max) {
            super(path, def);
            this.min = min;
            this.max = max;
        }

        @Override boolean accepts(Object v) { return v instanceof Integer i && i >= min && i <= max; }
        @Override String range() { return min + " ~ " + max; }

        @Override
        Object convert(String raw) {
            try {
                return Integer.parseInt(raw);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, double def, double min, double max) {
            super(path, def);
            this.min = min;
            this.max = max;
        }

        @Override boolean accepts(Object v) { return v instanceof Double d && d >= min && d <= max; }
        @Override String range() { return min + " ~ " + max; }

        @Override
        Object convert(String raw) {
            try {
                return Double.parseDouble(raw);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
