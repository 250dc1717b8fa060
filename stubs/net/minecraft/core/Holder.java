// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public String toString() { return "Direct{" + value + "}"; }
    }
}
