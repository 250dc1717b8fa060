// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.WrittenBookContent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item == null ? Items.AIR : item;
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item i) { return getItem() == i; }
    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int n) {
        if (this != EMPTY) count = n;
    }

    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }

    /**
     * This is taken from the item alone, where the game reads the stack's own max-stack-size
     * component.
     */
    public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }
    /**
     * The game also makes a damaged stack unstackable, but durability does not exist in this stub.
     */
    public boolean isStackable() { return getMaxStackSize() > 1; }

    public ItemStack copy() { return copyWithCount(getCount()); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, n);
        c.components.putAll(components);
        return c;
    }

    public ItemStack split(int n) {
        int k = Math.min(n, getCount());
        ItemStack part = copyWithCount(k);
        shrink(k);
        return part;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T def) {
        T v = get(type);
        return v == null ? def : v;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }


    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return this == EMPTY ? null : (T) components.remove(type); }

    public Component getHoverName() {
        Component c = get(DataComponents.CUSTOM_NAME);
        if (c != null) return c;
        WrittenBookContent book = get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (book != null && !book.title().raw().isEmpty()) return Component.literal(book.title().raw());
        return getItem().getName(this);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }


    // ---- saving: id, count, custom data, custom name and potion ----

    public Tag saveOptional(HolderLookup.Provider lookup) {
        CompoundTag t = new CompoundTag();
        if (isEmpty()) return t;
        t.putString("id", item.toString());
        t.putInt("count", count);
        CompoundTag c = new CompoundTag();
        CustomData data = get(DataComponents.CUSTOM_DATA);
        if (data != null) c.put("minecraft:custom_data", data.copyTag());
        Component name = get(DataComponents.CUSTOM_NAME);
        if (name != null) c.putString("minecraft:custom_name", name.getString());
        PotionContents pc = get(DataComponents.POTION_CONTENTS);
        if (pc != null && pc.potion().isPresent()) c.putString("minecraft:potion_contents", pc.potion().get().value().toString());
        if (!c.isEmpty()) t.put("components", c);
        return t;
    }

    public static ItemStack parseOptional(HolderLookup.Provider lookup, CompoundTag tag) {
        Item item = Items.byId(tag.getString("id"));
        if (item == null || item == Items.AIR) return EMPTY;
        ItemStack s = new ItemStack(item, tag.contains("count", Tag.TAG_ANY_NUMERIC) ? tag.getInt("count") : 1);
        CompoundTag c = tag.getCompound("components");
        if (c.contains("minecraft:custom_data", Tag.TAG_COMPOUND)) s.set(DataComponents.CUSTOM_DATA, CustomData.of(c.getCompound("minecraft:custom_data")));
        if (c.contains("minecraft:custom_name")) s.set(DataComponents.CUSTOM_NAME, Component.literal(c.getString("minecraft:custom_name")));
        Holder<Potion> potion = Potions.byId(c.getString("minecraft:potion_contents"));
        if (potion != null) s.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return s;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }

    @Override
    public int hashCode() { return Objects.hash(item, count); }
}
