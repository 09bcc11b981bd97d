// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createMonsterAttributes() {
        return Mob.createMobAttributes().add(Attributes.ATTACK_DAMAGE);
    }

    /** No block light, and the sky light (darkened at night) no brighter than a random 0..7. */
    public static boolean isDarkEnoughToSpawn(ServerLevelAccessor level, BlockPos pos, RandomSource random) {
        // Unlike Minecraft, there is no check of sky light against a random 0..31, no
        // per-dimension light limits and no thunder handling here.
        int blockLight = level.getBrightness(LightLayer.BLOCK, pos);
        if (blockLight > 0) return false;
        int skyLight = level.getBrightness(LightLayer.SKY, pos) - level.getLevel().getSkyDarken();
        return Math.max(blockLight, skyLight) <= random.nextInt(8);
    }

    @Override protected boolean shouldDespawnInPeaceful() { return true; }
    @Override public SoundSource getSoundSource() { return SoundSource.HOSTILE; }
}
