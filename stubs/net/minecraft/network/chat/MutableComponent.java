// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final Contents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(Contents contents) { this.contents = contents; }

    Contents contents() { return contents; }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public String getContentsString() { return contents.resolve(); }

    public MutableComponent setStyle(Style s) {
        style = s;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) { return setStyle(style.applyFormats(formats)); }
    public MutableComponent withStyle(Style s) { return setStyle(s); }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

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
                return resolved.length == 0 ? pattern : String.format(pattern, resolved);
            } catch (java.util.IllegalFormatException e) {
                return pattern;
            }
        }
    }
}
