/*
 * Names the phases a game can be in, each paired with a Chinese label that display() returns.
 */
package cn.lanvovik.gost_mod_1786756317.game;

public enum GamePhase {
    WAITING("等待中"),
    STARTING("准备阶段"),
    INFECTION("感染阶段"),
    DIVINE_GUARDIAN("神圣守护"),
    HUNTER("猎魔人阶段"),
    ENDED("结算阶段");

    private final String display;

    GamePhase(String display) {
        this.display = display;
    }

    public String display() {
        return display;
    }
}
