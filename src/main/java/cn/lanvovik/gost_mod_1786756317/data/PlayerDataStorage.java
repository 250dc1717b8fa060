/*
 * Saves a player's main, armor and offhand items plus their base max health to a per-player SNBT
 * text file, and later puts them back. saveInventory packs everything into one CompoundTag under
 * the constant keys below. restoreInventory parses that tag, reapplies health, refills each list
 * slot by slot, and then deletes the file. Any stack whose slot is already taken is dropped at the
 * player's feet.
 */
package cn.lanvovik.gost_mod_1786756317.data;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.SnbtPrinterTagVisitor;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class PlayerDataStorage {

    private static final String TAG_MAIN = "main";
    private static final String TAG_ARMOR = "armor";
    private static final String TAG_OFFHAND = "offhand";
    private static final String TAG_MAX_HEALTH = "maxHealth";

    /**
     * Save and restore both resolve the file name from the player UUID in this folder, so the two
     * must stay in step.
     */
    public static Path dir(ServerPlayer p) {
        return p.getServer().getServerDirectory().resolve("gost").resolve("playerdata");
    }

    public static void saveInventory(ServerPlayer p) {
        try {
            Path dir = dir(p);
            Files.createDirectories(dir);
            var inv = p.getInventory();
            CompoundTag tag = new CompoundTag();
            tag.put(TAG_MAIN, saveList(inv.items, p.registryAccess()));
            tag.put(TAG_ARMOR, saveList(inv.armor, p.registryAccess()));
            tag.put(TAG_OFFHAND, saveList(inv.offhand, p.registryAccess()));
            tag.putDouble(TAG_MAX_HEALTH, p.getAttribute(Attributes.MAX_HEALTH).getBaseValue());
            // 把CompoundTag转成snbt字符串再保存(曲线救国)
            String snbt = new SnbtPrinterTagVisitor().visit(tag);
            // Overwrites any earlier snapshot for the same UUID; IO failures are only printed.
            Files.writeString(dir.resolve(p.getUUID() + ".yml"),snbt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearInventory(ServerPlayer p) {
        // 一键清空玩家原本的生存背包
        p.getInventory().clearContent();
    }

    public static void restoreInventory(ServerPlayer p) {
        try {
            Path file = dir(p).resolve(p.getUUID() + ".yml");
            // With no snapshot there is nothing to restore, so calls after the file has been
            // deleted do nothing.
            if (!Files.exists(file)) return;
            String snbt = Files.readString(file);
            // 字符串snbt读取为CompoundTag，重新转换回用
            CompoundTag tag = TagParser.parseTag(snbt);
            // The type check means a snapshot without a stored max health leaves the current base
            // value unchanged.
            if (tag.contains(TAG_MAX_HEALTH, Tag.TAG_DOUBLE))
                p.getAttribute(Attributes.MAX_HEALTH).setBaseValue(tag.getDouble(TAG_MAX_HEALTH));

            restoreList(p, p.getInventory().items, tag.getList(TAG_MAIN, Tag.TAG_COMPOUND), "主背包");
            restoreList(p, p.getInventory().armor, tag.getList(TAG_ARMOR, Tag.TAG_COMPOUND), "护甲");
            restoreList(p, p.getInventory().offhand, tag.getList(TAG_OFFHAND, Tag.TAG_COMPOUND), "副手");
            // The file is deleted only after all three lists are restored; an exception before
            // this point keeps it for a later attempt.
            Files.delete(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ListTag saveList(NonNullList<ItemStack> list, HolderLookup.Provider lookup) {
        ListTag out = new ListTag();
        // saveOptional also writes empty slots, so entry i in the tag still matches slot i, which
        // restoreList relies on.
        for (ItemStack s : list) out.add(s.saveOptional(lookup));
        return out;
    }

    // 将保存的物品还原到玩家背包
    private static void restoreList(ServerPlayer p, NonNullList<ItemStack> target, ListTag list, String label) {
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size() && i < target.size(); i++) {
            ItemStack s = ItemStack.parseOptional(p.registryAccess(), list.getCompound(i));
            if (s.isEmpty()) continue;
            // A filled slot is never overwritten; for example, a saved helmet goes to the ground
            // if the player already wears one.
            if (target.get(i).isEmpty()) target.set(i, s);
            else dropAtFeet(p, s, label);
        }
    }

    private static void dropAtFeet(ServerPlayer p, ItemStack stack, String label) {
        ItemEntity e = new ItemEntity(p.level(), p.getX(), p.getY() + 0.5, p.getZ(), stack);
        // Zero pickup delay lets the player grab the stack at once; the true flag shows the
        // message on the action bar.
        e.setPickUpDelay(0);
        p.level().addFreshEntity(e);
        p.displayClientMessage(Component.literal("§e[Gost] " + label + "栏已满，" +
                stack.getHoverName().getString() + " 掉落在你脚下"), true);
    }
}
