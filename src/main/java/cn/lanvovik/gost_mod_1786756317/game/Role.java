/*
 * Names the three match roles and the Chinese label each shows through display(); isGhost() splits
 * them into two sides.
 */
package cn.lanvovik.gost_mod_1786756317.game;

public enum Role {
    HUMAN("人类"),
    GHOST("鬼"),
    MOTHER("母体");

    private final String display;

    Role(String display) {
        this.display = display;
    }

    public String display() {
        return display;
    }

    /** 普通鬼与母体都属于鬼阵营。 */
    public boolean isGhost() {
        return this != HUMAN;
    }
}
