// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
    }

    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public GameProfile getGameProfile() { return gameProfile; }
    public abstract boolean isCreative();

    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    /**
     * This is fixed at standing height, where the game lowers the eyes for crouching, swimming and
     * sleeping poses.
     */
    @Override public float getEyeHeight() { return 1.62f; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        // The dropped item is spawned without the velocity the game gives to a thrown or dropped
        // item.
        ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        e.setPickUpDelay(40);
        level().addFreshEntity(e);
        return e;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return (isCreative() || isSpectator()) && !source.getMsgId().equals("genericKill");
    }

    /** A player takes no hit of 0 damage: it never reaches the living entity's pipeline. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike the game, this passes damage on without first scaling difficulty-dependent
        // damage.
        return amount != 0 && super.hurt(source, amount);
    }

    public void displayClientMessage(Component message, boolean actionBar) { }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
