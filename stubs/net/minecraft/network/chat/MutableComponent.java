// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.network.chat;

import java.util.Arrays;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final Contents contents;
    private Style style = Style.EMPTY;

    MutableComponent(Contents contents) { this.contents = contents; }

    @Override public String getString() { return contents.resolve(); }
    @Override public Style getStyle() { return style; }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style = style.applyFormats(formats);
        return this;
    }

    @Override public String toString() { return getString(); }

    interface Contents {
        String resolve();
    }

    record Literal(String text) implements Contents {
        @Override public String resolve() { return text; }
    }

    record Translatable(String key, Object[] args) implements Contents {
        @Override public String resolve() {
            Object[] resolved = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
            String pattern = Language.getInstance().getOrDefault(key);
            try {
                // String.format accepts any Java specifier here, while real translations parse
                // only %s and %n$s.
                return resolved.length == 0 ? pattern : String.format(pattern, resolved);
            } catch (java.util.IllegalFormatException e) {
                return pattern;
            }
        }
    }
}
