// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ClickEvent c && c.action == action && c.value.equals(value); }

    @Override
    public int hashCode() { return action.hashCode() * 31 + value.hashCode(); }

    public enum Action { RUN_COMMAND }
}
