// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /**
     * Built with Holder.direct and never registered, unlike the game, whose constants are holders
     * bound to the mob-effect registry.
     */
    public static final Holder<MobEffect> MOVEMENT_SPEED = Holder.direct(new MobEffect("speed", false));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect("slowness", false));
    public static final Holder<MobEffect> HEAL = Holder.direct(new MobEffect("instant_health", true));
    public static final Holder<MobEffect> HARM = Holder.direct(new MobEffect("instant_damage", true));
    public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect("regeneration", false));
    public static final Holder<MobEffect> FIRE_RESISTANCE = Holder.direct(new MobEffect("fire_resistance", false));
    public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect("blindness", false));
    public static final Holder<MobEffect> NIGHT_VISION = Holder.direct(new MobEffect("night_vision", false));
    public static final Holder<MobEffect> ABSORPTION = Holder.direct(new MobEffect("absorption", false));
    public static final Holder<MobEffect> GLOWING = Holder.direct(new MobEffect("glowing", false));
    public static final Holder<MobEffect> LEVITATION = Holder.direct(new MobEffect("levitation", false));
    public static final Holder<MobEffect> DARKNESS = Holder.direct(new MobEffect("darkness", false));

    private MobEffects() {}
}
