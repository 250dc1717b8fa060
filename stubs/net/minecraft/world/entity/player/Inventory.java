// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public static boolean isHotbarSlot(int i) { return i >= 0 && i < 9; }
    public int getContainerSize() { return 41; }
    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    private NonNullList<ItemStack> listOf(int i) { return i < 36 ? items : i < 40 ? armor : offhand; }
    private int indexOf(int i) { return i < 36 ? i : i < 40 ? i - 36 : i - 40; }

    public ItemStack getItem(int i) {
        return i < 0 || i >= getContainerSize() ? ItemStack.EMPTY : listOf(i).get(indexOf(i));
    }

    public void setItem(int i, ItemStack s) {
        if (i >= 0 && i < getContainerSize()) listOf(i).set(indexOf(i), s);
    }

    public ItemStack removeItemNoUpdate(int i) {
        ItemStack s = getItem(i);
        setItem(i, ItemStack.EMPTY);
        return s;
    }

    public void clearContent() {
        items.clear();
        armor.clear();
        offhand.clear();
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasRoom(ItemStack in, ItemStack with) {
        return !in.isEmpty() && ItemStack.isSameItemSameComponents(in, with) && in.isStackable() && in.getCount() < in.getMaxStackSize();
    }

    public int getSlotWithRemainingSpace(ItemStack s) {
        if (hasRoom(getSelected(), s)) return selected;
        if (hasRoom(getItem(40), s)) return 40;
        for (int i = 0; i < items.size(); i++) if (hasRoom(items.get(i), s)) return i;
        return -1;
    }

    /** Puts the stack in (topping up matching stacks, then empty slots); what does not fit stays in it. True when any went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot >= 0) {
                ItemStack in = getItem(slot);
                int n = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
                in.grow(n);
                stack.shrink(n);
                continue;
            }
            slot = getFreeSlot();
            // When nothing more fits, the rest stays in the stack even for a creative player,
            // where the game empties the stack and reports success.
            if (slot < 0) break;
            setItem(slot, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        return stack.getCount() < before;
    }
}
