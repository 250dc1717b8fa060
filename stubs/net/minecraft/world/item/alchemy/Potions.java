// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.item.alchemy;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Potions {
    private static final Map<String, Holder<Potion>> BY_ID = new LinkedHashMap<>();
    public static final Holder<Potion> NIGHT_VISION = register(new Potion("night_vision", new MobEffectInstance(MobEffects.NIGHT_VISION, 3600)));
    public static final Holder<Potion> SLOWNESS = register(new Potion("slowness", new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 1800)));
    public static final Holder<Potion> HEALING = register(new Potion("healing", new MobEffectInstance(MobEffects.HEAL, 1)));

    private static Holder<Potion> register(Potion p) {
        // Unlike the game, nothing is entered in the potion registry.
        Holder<Potion> h = Holder.direct(p);
        BY_ID.put(p.toString(), h);
        return h;
    }

    /** Host lookup by id ("minecraft:healing"), for saved item stacks. */
    public static Holder<Potion> byId(String id) { return BY_ID.get(id); }
}
