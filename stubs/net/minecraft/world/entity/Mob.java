// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    private static final ResourceLocation RANDOM_SPAWN_BONUS_ID = ResourceLocation.withDefaultNamespace("random_spawn_bonus");

    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    protected int xpReward;
    private int ambientSoundTime;
    @Nullable private LivingEntity target;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private boolean persistenceRequired;
    private boolean canPickUpLoot;
    private boolean aggressive;
    private boolean noAi;
    private BlockPos restrictCenter = BlockPos.ZERO;
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.navigation = createNavigation(level);
        this.sensing = new Sensing(this);
        if (!level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public MoveControl getMoveControl() { return moveControl; }
    public Sensing getSensing() { return sensing; }

    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
    public boolean isNoAi() { return noAi; }
    public void setCanPickUpLoot(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }

    public boolean isWithinRestriction(BlockPos pos) {
        return restrictRadius == -1.0F || restrictCenter.distSqr(pos) < (double) (restrictRadius * restrictRadius);
    }

    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    @Override protected float getEquipmentDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }

    /** Gives the follow range its random spawn bonus; returns the group data unchanged. */
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        AttributeInstance followRange = getAttribute(Attributes.FOLLOW_RANGE);
        if (followRange != null && !followRange.hasModifier(RANDOM_SPAWN_BONUS_ID)) {
            followRange.addPermanentModifier(new AttributeModifier(RANDOM_SPAWN_BONUS_ID, random.triangle(0.0, 0.11), AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        // Never sets left-handedness, which Minecraft picks at random while finalizing a spawn.
        return spawnGroupData;
    }

    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        BlockPos below = pos.below();
        // Any block with a collision shape below passes; Minecraft asks the block whether this
        // type may spawn on it, which rejects some solid blocks.
        return spawnType == MobSpawnType.SPAWNER || !level.getBlockState(below).getCollisionShape(level, below).isEmpty();
    }

    // ---- ticking ----
    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            playAmbientSound();
        }
    }

    @Override
    public void aiStep() {
        if (!level().isClientSide() && !isDeadOrDying()) {
            checkDespawn();
            if (!isRemoved() && !noAi) serverAiStep();
        }
        super.aiStep();
    }

    protected void serverAiStep() {
        // Minecraft ticks sensing before the selectors; this stub does not.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
    }

    public void checkDespawn() {
        if (level().getDifficulty() == Difficulty.PEACEFUL && shouldDespawnInPeaceful()) {
            discard();
            return;
        }
        if (persistenceRequired) return;
        Player nearest = level().getNearestPlayer(this, -1.0);
        if (nearest == null) return;
        double distanceSqr = nearest.distanceToSqr(this);
        int despawn = getType().getCategory().getDespawnDistance();
        // Only the hard despawn distance applies; Minecraft also despawns idle mobs at random
        // beyond the category's no-despawn distance.
        if (distanceSqr > (double) despawn * despawn && removeWhenFarAway(distanceSqr)) discard();
    }

    protected boolean shouldDespawnInPeaceful() { return false; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }

    // ---- combat ----
    public boolean doHurtTarget(Entity target) {
        // Weapon enchantments add no damage or knockback here, unlike Minecraft.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        AttributeInstance knockbackAttribute = getAttribute(Attributes.ATTACK_KNOCKBACK);
        double knockback = knockbackAttribute == null ? 0.0 : knockbackAttribute.getValue();
        boolean hit = target.hurt(damageSources().mobAttack(this), damage);
        if (hit) {
            if (knockback > 0.0 && target instanceof LivingEntity living) {
                float yaw = getYRot() * Mth.DEG_TO_RAD;
                living.knockback(knockback * 0.5, Mth.sin(yaw), -Mth.cos(yaw));
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
            setLastHurtMob(target);
        }
        return hit;
    }

    // ---- sounds ----
    @Nullable protected SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    // ---- saving ----
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        tag.putBoolean("NoAI", noAi);
        tag.putBoolean("CanPickUpLoot", canPickUpLoot);
        // Hands and drop chance go under separate keys of this stub, not Minecraft's hand item and
        // drop chance lists, so these saves do not match real ones.
        tag.put("MainHand", getMainHandItem().saveOptional(level().registryAccess()));
        tag.put("OffHand", getOffhandItem().saveOptional(level().registryAccess()));
        tag.putFloat("MainHandDropChance", getEquipmentDropChance(EquipmentSlot.MAINHAND));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        noAi = tag.getBoolean("NoAI");
        canPickUpLoot = tag.getBoolean("CanPickUpLoot");
        if (tag.contains("MainHand")) setItemSlot(EquipmentSlot.MAINHAND, ItemStack.parseOptional(level().registryAccess(), tag.getCompound("MainHand")));
        if (tag.contains("OffHand")) setItemSlot(EquipmentSlot.OFFHAND, ItemStack.parseOptional(level().registryAccess(), tag.getCompound("OffHand")));
        if (tag.contains("MainHandDropChance")) setDropChance(EquipmentSlot.MAINHAND, tag.getFloat("MainHandDropChance"));
    }
}
