/*
 * A horde-forming zombie mob whose stats come from config, whose goals drive floating, door
 * breaking, melee, noise investigation and wandering, and whose targeting covers players,
 * villagers and iron golems. The nullable horde reference is the state its pieces share:
 * onFinalizeInZone may create it at spawn, setHorde assigns it, setTarget uses it to pass a newly
 * acquired target to nearby idle members of the same group, and the save and load overrides carry
 * it through the entity's NBT. The texture lookup and the variant count both derive from one
 * three-entry array.
 */
package net.valreren.apocalypse.entity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreakDoorGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.common.spawn.StructureZone;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.ai.ApocalypseMeleeAttackGoal;
import net.valreren.apocalypse.entity.ai.InvestigateNoiseGoal;
import net.valreren.apocalypse.entity.ai.StalkAndWanderGoal;
import net.valreren.apocalypse.entity.horde.Horde;
import net.valreren.apocalypse.entity.horde.HordeSpawner;

import org.jetbrains.annotations.Nullable;

/**
 * "Normal" infected: a zombie that operates in groups (hordes).
 *
 * <p>Behaviour:
 * <ul>
 *   <li><b>Perception</b> - it investigates noise through {@link InvestigateNoiseGoal}.</li>
 *   <li><b>Attack</b> - melee through {@link ApocalypseMeleeAttackGoal}, breaking doors
 *       on difficulties above easy.</li>
 *   <li><b>Hordes</b> - members share a {@link Horde}; when one acquires a new target,
 *       nearby idle members of the same group adopt it.</li>
 *   <li><b>Wandering</b> - through {@link StalkAndWanderGoal}.</li>
 * </ul>
 */
public class NormalZombie extends AbstractApocalypseZombie {

    /** Vertical window (blocks) for horde aggro propagation. */
    private static final double CALL_HEIGHT = 6.0;

    // Three texture variants, indexed by the mob's variant (see AbstractApocalypseZombie#getVariant).
    private static final ResourceLocation[] TEXTURES = {
            ApocalypseMod.id("textures/entity/normal_1.png"),
            ApocalypseMod.id("textures/entity/normal_2.png"),
            ApocalypseMod.id("textures/entity/normal_3.png")
    };

    /**
     * Roaming radius in blocks handed to StalkAndWanderGoal; smaller values keep the mob closer to
     * its area.
     */
    private static final int ROAM_RADIUS = 48;

    /**
     * Null while the zombie belongs to no group; in that state setTarget passes nothing on and
     * addAdditionalSaveData writes no horde data.
     */
    @Nullable
    private Horde horde;

    // Default attribute values; the constructor then applies the configured stats via applyConfiguredStats.
    private static final double BASE_HEALTH = 24.0D;
    private static final double BASE_DAMAGE = 4.0D;
    private static final double BASE_SPEED = 0.17D;

    public NormalZombie(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        applyConfiguredStats(ApocalypseConfig.CONFIG.normalHealth.get(),
                ApocalypseConfig.CONFIG.normalDamage.get(), ApocalypseConfig.CONFIG.normalSpeed.get());
    }

    /**
     * Starts from the shared base attributes and adds this species' defaults; FOLLOW_RANGE of 35
     * limits how far the nearest-target goals search.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractApocalypseZombie.createBaseAttributes()
                .add(Attributes.MAX_HEALTH, BASE_HEALTH)
                .add(Attributes.ATTACK_DAMAGE, BASE_DAMAGE)
                .add(Attributes.MOVEMENT_SPEED, BASE_SPEED)
                .add(Attributes.SCALE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 35.0D);
    }

    /**
     * Lower priority numbers run first, so floating beats everything and melee pre-empts
     * investigating noise or wandering.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Doors may be broken on every difficulty except EASY.
        this.goalSelector.addGoal(1, new BreakDoorGoal(this, difficulty -> difficulty != Difficulty.EASY));
        this.goalSelector.addGoal(2, new ApocalypseMeleeAttackGoal(this, 1.0D, 20, 0.55D));
        this.goalSelector.addGoal(3, new InvestigateNoiseGoal(this, 1.0D, 8));
        this.goalSelector.addGoal(4, new StalkAndWanderGoal(this, 0.75D, ROAM_RADIUS, 60, 180));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // setAlertOthers makes a hurt zombie call nearby mobs of its kind onto the attacker, on
        // top of the horde propagation in setTarget.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // The true flag requires line of sight before a player is chosen.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Villagers are picked without a line-of-sight check, while iron golems at the same
        // priority need one.
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));

        // Lets the navigation path through doors.
        if (this.getNavigation() instanceof GroundPathNavigation groundNav) {
            groundNav.setCanOpenDoors(true);
        }
    }

    // ---- Appearance ----

    @Override
    public ResourceLocation getTextureLocation() {
        // floorMod keeps the index within 0 to 2 even for odd variants: a variant of 4 gives 1 and
        // a variant of -1 gives 2.
        return TEXTURES[Math.floorMod(getVariant(), TEXTURES.length)];
    }

    @Override
    public int getVariantCount() {
        return TEXTURES.length;
    }

    // ---- Senses / propagation ----

    @Override
    public double getHearingRangeMultiplier() {
        // Baseline multiplier; other species scale their hearing relative to this 1.0.
        return 1.0D;
    }

    @Override
    public String speciesName() {
        return "Normal";
    }

    // ---- Pack membership ----

    @Nullable
    public Horde getHorde() {
        return horde;
    }

    public void setHorde(@Nullable Horde horde) {
        this.horde = horde;
    }

    /** Forms a horde for natural, chunk-generation and structure spawns that don't already belong to one. */
    @Override
    protected void onFinalizeInZone(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                    StructureZone zone) {
        // Skips zombies that already carry a horde and reinforcement spawns, so a group never
        // nests a second group inside itself.
        if (horde != null || spawnType == MobSpawnType.REINFORCEMENT) return;
        if (spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION
                || spawnType == MobSpawnType.STRUCTURE) {
            // Only these three spawn types start a group; spawn eggs, commands and other types
            // leave the zombie solo.
            HordeSpawner.formHorde(level, this, difficulty, zone);
        }
    }

    /** Whenever this zombie locks onto a new target, nearby idle horde mates inherit it. */
    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // The old target is read before super.setTarget replaces it, so a repeat of the same
        // target can be told apart from a new one.
        LivingEntity previous = getTarget();
        super.setTarget(target);
        // Propagation happens only server side, only for a non-null target that differs from the
        // previous one, and only when in a horde.
        if (target == null || target == previous || horde == null || level().isClientSide) return;

        double radius = ApocalypseConfig.CONFIG.hordeCallRadius.get();
        // With a call radius of 16, the box reaches 16 blocks out horizontally on each side and 6
        // blocks up and down beyond this mob's own bounds.
        AABB box = getBoundingBox().inflate(radius, CALL_HEIGHT, radius);
        // Only living, idle members whose horde matches by sameGroupAs qualify; members already
        // fighting keep their own targets.
        List<NormalZombie> nearby = level().getEntitiesOfClass(NormalZombie.class, box, other ->
                other != this && other.isAlive() && other.getTarget() == null
                        && other.horde != null && other.horde.sameGroupAs(horde));
        for (NormalZombie member : nearby) {
            member.adoptTarget(target);
        }
    }

    // ---- Persistence ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (horde != null) {
            // The horde writes its data into the same tag as the entity's other fields.
            horde.save(tag);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Runs on every load, so whatever Horde.load returns replaces any horde set before
        // reading.
        this.horde = Horde.load(tag);
    }
}
