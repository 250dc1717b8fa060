/*
 * Defines the game's special items. Each has an id, a Chinese name, a vanilla base item, an
 * optional potion and a description. create() builds a named, unbreakable stack with its id stored
 * in custom data, and getType() reads that id back to recognise the stack. byId() resolves typed
 * text to a type, and isTool() checks a separate boolean marker.
 */
package cn.lanvovik.gost_mod_1786756317.items;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Unbreakable;

public enum GostItemType {
    ADRENALINE("adrenaline", "肾上腺素", Items.SPLASH_POTION, Potions.NIGHT_VISION, "人类专属：使用后获得速度II，持续10秒"),
    RAGE("rage", "狂暴药水", Items.SPLASH_POTION, Potions.HEALING, "鬼专属：使用后获得速度II，持续10秒"),
    SOUL_DETECTOR("soul_detector", "灵魂探测器", Items.COMPASS, null, "母体专属：使用后揭示所有玩家位置25秒"),
    ICE_BALL("ice_ball", "凝冰球", Items.SNOWBALL, null, "投掷凝冰球，命中玩家减速IV 4秒"),
    SOUL_CONTROL("soul_control", "控魂术", Items.CLOCK, null, "人类专属：全场鬼魂无法移动6秒"),
    REAPER("reaper", "收割者", Items.STONE_SWORD, null, "猎魔人武器：左键单体攻击，右键范围收割(4格)"),
    DIVINE_REDEEM("divine_redeem", "神之救赎", Items.TOTEM_OF_UNDYING, null, "救赎者专属：右键鬼玩家将其转化回人类"),
    DASH_SPEAR("dash_spear", "冲刺矛", Items.TRIDENT, null, "使用后向前冲刺8格(无法撞击玩家)"),
    SECOND_CHANCE("second_chance", "第二机会", Items.TOTEM_OF_UNDYING, null, "人类专用：被鬼感染时自动免疫一次(冷却180秒)"),
    PEARL("pearl", "传送珍珠", Items.ENDER_PEARL, null, "投掷后传送至落点(冷却20秒)"),
    STEAK("steak", "臭牛排", Items.ROTTEN_FLESH, null, "通用：使用后获得速度III 14秒，附带发光10秒"),
    LEVITATION("levitation", "漂浮药水", Items.LINGERING_POTION, Potions.SLOWNESS, "通用：使用后获得漂浮4.5秒");

    /**
     * Custom-data key holding the item id written by create() and matched by getType().
     */
    public static final String TAG = "gost_item";
    /**
     * Boolean custom-data flag read by isTool(); nothing here sets it.
     */
    public static final String TOOL_TAG = "gost_area_tool";
    private final String id;
    private final String displayName;
    private final Item baseItem;
    private final Holder<Potion> potion;
    private final String description;

    GostItemType(String id, String displayName, Item baseItem, Holder<Potion> potion, String description) {
        this.id = id;
        this.displayName = displayName;
        this.baseItem = baseItem;
        this.potion = potion;
        this.description = description;
    }

    public String id() {
        return id;
    }

    public boolean isGeneric() {
        return this == STEAK || this == LEVITATION;
    }

    public String displayName() {
        return displayName;
    }

    public Item baseItem() {
        return baseItem;
    }

    public ItemStack create() {
        // Potion entries go through PotionContents so the bottle carries that potion; the others
        // are a plain single stack.
        ItemStack s = potion != null ? PotionContents.createItemStack(baseItem, potion) : new ItemStack(baseItem);
        // §6 gold name; the lore below uses §7 gray and §d light purple.
        s.set(DataComponents.CUSTOM_NAME, Component.literal("§6" + displayName));
        s.set(DataComponents.LORE, new ItemLore(List.of(
                Component.literal("§7" + description),
                Component.literal("§d[Gost道具]")
        )));
        s.set(DataComponents.UNBREAKABLE, new Unbreakable(true));
        CustomData.update(DataComponents.CUSTOM_DATA, s, t -> t.putString(TAG, id));
        return s;
    }

    public static GostItemType getType(ItemStack stack) {
        if (stack.isEmpty()) return null;
        // A stack without custom data reads as an empty tag, and a missing key yields an empty id,
        // so null is returned.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        String id = tag.getString(TAG);
        if (id.isEmpty()) return null;
        for (GostItemType t : values()) if (t.id.equals(id)) return t;
        return null;
    }

    public static boolean isTool(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Absent data or key reads as false.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(TOOL_TAG);
    }

    /**
     * Runs two passes. The first looks for an exact match on the id ignoring case, or on the exact
     * display name. The second looks for a substring of the id, display name or enum name, and the
     * first match in declaration order wins. For "pear" there is no exact match, and DASH_SPEAR
     * ("dash_spear") matches before PEARL does.
     */
    public static GostItemType byId(String id) {
        if (id == null) return null;
        for (GostItemType t : values()) {
            if (t.id.equalsIgnoreCase(id) || t.displayName.equals(id)) return t;
        }
        String lower = id.toLowerCase(Locale.ROOT);
        for (GostItemType t : values()) {
            if (t.id.toLowerCase(Locale.ROOT).contains(lower) || t.displayName.contains(id) || t.name().toLowerCase(Locale.ROOT).contains(lower)) return t;
        }
        return null;
    }
}
