/*
 * Holds one player's per-game state: role, alive flag, special-role flags, timers and counters.
 * All are public mutable fields, and only the UUID is fixed at construction.
 */
package cn.lanvovik.gost_mod_1786756317.game;

import java.util.UUID;

public class GamePlayerData {
    public final UUID uuid;
    public String name;
    public Role role = Role.HUMAN;
    public boolean alive = true;
    public boolean guardian;
    public boolean hunter;
    public boolean redeemer;
    public boolean redeemUsed;
    public int deadTicks;
    public long survivalTicks;
    public int infectionCount;
    public int kills;
    public int motherKills;
    public int redeemCount;
    public int reaperHits;
    public int motherHits;
    /**
     * Starts at 20.0, the vanilla player maximum health.
     */
    public double savedMaxHealth = 20.0;

    public GamePlayerData(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }
}
