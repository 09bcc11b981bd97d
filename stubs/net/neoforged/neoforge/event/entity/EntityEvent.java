// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.neoforged.neoforge.event.entity;

import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class EntityEvent extends Event {
    private final Entity entity;

    protected EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    /** Posted when an entity in a level moves into another section. */
    public static class EnteringSection extends EntityEvent {
        private final SectionPos oldPos;
        private final SectionPos newPos;

        public EnteringSection(Entity entity, SectionPos oldPos, SectionPos newPos) {
            super(entity);
            this.oldPos = oldPos;
            this.newPos = newPos;
        }

        public SectionPos getOldPos() { return oldPos; }
        public SectionPos getNewPos() { return newPos; }
        public boolean didChunkChange() { return oldPos.x() != newPos.x() || oldPos.z() != newPos.z(); }
    }
}
