// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;

    private Style(ChatFormatting color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    /**
     * Gives the ChatFormatting itself; the real Style returns a TextColor.
     */
    public ChatFormatting getColor() { return color; }

    public Style applyFormats(ChatFormatting... fs) {
        Style s = this;
        for (ChatFormatting f : fs) {
            if (f == ChatFormatting.RESET) s = EMPTY;
            else if (f.isColor()) s = new Style(f, s.formats);
            else {
                Set<ChatFormatting> next = EnumSet.copyOf(s.formats.isEmpty() ? EnumSet.of(f) : s.formats);
                next.add(f);
                s = new Style(s.color, next);
            }
        }
        return s;
    }

    @Override public String toString() { return "Style{color=" + color + ", formats=" + formats + "}"; }
}
