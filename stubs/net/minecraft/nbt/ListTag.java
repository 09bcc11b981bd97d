// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public byte getElementType() { return type; }
    @Override public byte getId() { return TAG_LIST; }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }

    @Override public Tag set(int i, Tag tag) {
        check(tag);
        return list.set(i, tag);
    }

    @Override public void add(int i, Tag tag) {
        check(tag);
        list.add(i, tag);
    }

    /**
     * Emptying keeps the element type; the real list resets it.
     */
    @Override public Tag remove(int i) { return list.remove(i); }

    private void check(Tag tag) {
        if (type == TAG_END) type = tag.getId();
        else if (type != tag.getId()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
    }

    /**
     * Negative indexes throw; the real method gives an empty compound.
     */
    public CompoundTag getCompound(int i) { return i < size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override public String getAsString() { return toString(); }
    @Override public String toString() { return list.toString(); }
}
