// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, this::onAttributeUpdated));
    }


    protected void onAttributeUpdated(AttributeInstance a) {
        if (a.getAttribute() == Attributes.MAX_HEALTH && health > getMaxHealth()) health = getMaxHealth();
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    public void heal(float amount) {
        LivingHealEvent e = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (e.isCanceled() || e.getAmount() <= 0) return;
        if (health > 0) setHealth(health + e.getAmount());
    }

    public boolean isInvulnerableTo(DamageSource source) { return false; }

    /** The damage pipeline: incoming-damage event, health falls, a totem in hand may save, else death. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved() || isDeadOrDying() || isInvulnerableTo(source)) return false;
        LivingIncomingDamageEvent e = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (e.isCanceled()) return false;
        // Health drops by the event amount as is, without Minecraft's armor, effect, absorption or
        // invulnerability-tick reductions.
        float damage = Math.max(0, e.getAmount());
        if (damage > 0) setHealth(health - damage);
        if (isDeadOrDying() && !checkTotemDeathProtection(source)) die(source);
        return true;
    }

    private boolean checkTotemDeathProtection(DamageSource source) {
        // Only genericKill skips the totem, where Minecraft skips it for any source tagged to
        // bypass invulnerability, such as the void.
        if (source.getMsgId().equals("genericKill")) return false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack s = getItemInHand(hand);
            if (s.is(Items.TOTEM_OF_UNDYING)) {
                s.shrink(1);
                setHealth(1);
                removeAllEffects();
                addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
                addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
                addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
                return true;
            }
        }
        return false;
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        // Base living entities are then discarded at once; Minecraft drops loot and removes the
        // body after a death animation.
        onDeath(source);
    }

    /** Host: what happens after a death that nothing cancelled. */
    protected void onDeath(DamageSource source) { discard(); }

    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance inst) { return addEffect(inst, null); }

    public boolean addEffect(MobEffectInstance inst, Entity source) {
        MobEffectInstance old = effects.get(inst.getEffect());
        if (old == null) {
            effects.put(inst.getEffect(), inst);
            return true;
        }
        return old.update(inst);
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    /** Applies an instant effect (healing or harming) at once. */
    public void applyInstantEffect(MobEffectInstance inst) {
        // Unlike Minecraft, undead targets are not reversed: healing always heals and harming
        // always harms.
        if (inst.getEffect() == MobEffects.HEAL) heal(4 << inst.getAmplifier());
        else if (inst.getEffect() == MobEffects.HARM) hurt(damageSources().magic(), 6 << inst.getAmplifier());
    }

    // ---- hands ----

    public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }
    /**
     * The stack is ignored and hands always hold the empty stack unless a subclass overrides
     * getItemInHand.
     */
    public void setItemInHand(InteractionHand hand, ItemStack stack) { }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    @Override
    public void tick() {
        super.tick();
        for (MobEffectInstance inst : new ArrayList<>(effects.values())) {
            if (inst.getEffect().value().isInstantenous()) {
                effects.remove(inst.getEffect());
                applyInstantEffect(inst);
            } else if (!inst.tick()) {
                effects.remove(inst.getEffect());
            }
        }
    }
}
