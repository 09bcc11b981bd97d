/*
 * Models a slow, heavy zombie whose balance stats come from config. Hits under 4 damage that do
 * not bypass armor are cut to 30% before normal damage handling. The texture is chosen from the
 * inherited outfit. Structure spawns receive a heavy rebar in the main hand. Heavy footstep sounds
 * and occasional roars at loud noises add to its presence.
 */
package net.valreren.apocalypse.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.common.noise.NoiseEvent;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.ai.GoonHeavyAttackGoal;
import net.valreren.apocalypse.entity.ai.InvestigateNoiseGoal;
import net.valreren.apocalypse.entity.ai.StalkAndWanderGoal;

/**
 * The Goon — a giant, slow brute with high health, heavy damage and a long windup on its
 * heavy attack. Shrugs off weak hits.
 */
public class GoonZombie extends AbstractApocalypseZombie {

    /** Ticks from charge-up to impact. */
    public static final int WINDUP_TICKS = 26;

    /** Hits below this amount (unless they bypass armor) are scaled down. */
    private static final float WEAK_HIT_THRESHOLD = 4.0F;
    /** Damage multiplier applied to weak (below-threshold) hits. */
    private static final float WEAK_HIT_SCALE = 0.3F;

    private static final ResourceLocation TEXTURE_INDUSTRIAL = ApocalypseMod.id("textures/entity/goon_industrial.png");
    private static final ResourceLocation TEXTURE_MAINTENANCE = ApocalypseMod.id("textures/entity/goon_maintenance.png");
    private static final ResourceLocation TEXTURE_FIREFIGHTER = ApocalypseMod.id("textures/entity/goon_firefighter.png");

    // Base attributes
    private static final double BASE_HEALTH = 160.0;
    private static final double BASE_DAMAGE = 18.0;
    private static final double BASE_SPEED = 0.14;

    public GoonZombie(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Pull from config for server-authored balance.
        applyConfiguredStats(
                ApocalypseConfig.CONFIG.goonHealth.get(),
                ApocalypseConfig.CONFIG.goonDamage.get(),
                ApocalypseConfig.CONFIG.goonSpeed.get());
        // With loot pickup off, the main hand keeps whatever was set at spawn, such as the rebar
        // from onFinalizeInZone.
        this.setCanPickUpLoot(false);
        this.xpReward = 30;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractApocalypseZombie.createBaseAttributes()
                .add(Attributes.MAX_HEALTH, BASE_HEALTH)
                .add(Attributes.ATTACK_DAMAGE, BASE_DAMAGE)
                .add(Attributes.MOVEMENT_SPEED, BASE_SPEED)
                .add(Attributes.SCALE, 1.38 /* ~1.38x height, ~2.1x volume */)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.85)
                .add(Attributes.ATTACK_KNOCKBACK, 1.6)
                .add(Attributes.STEP_HEIGHT, 1.5 /* big legs, big step */)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    protected void registerGoals() {
        // The heavy attack goal at priority 1 outranks noise investigation (3) and wandering (4),
        // so combat takes over movement.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Heavy melee with a windup-charged attack.
        this.goalSelector.addGoal(1, new GoonHeavyAttackGoal(this, 1.0));

        // Marches toward noise it hears, otherwise stalks and wanders.
        this.goalSelector.addGoal(3, new InvestigateNoiseGoal(this, 1.0, 10));
        this.goalSelector.addGoal(4, new StalkAndWanderGoal(this, 0.65, 36, 100, 260));

        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 14.0f));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.animal.IronGolem.class, true));
    }

    @Override
    public ResourceLocation getTextureLocation() {
        // URBAN maps to the firefighter texture, MAINTENANCE to its own, and any other outfit
        // falls to the industrial texture.
        return switch (getOutfit()) {
            case MAINTENANCE    -> TEXTURE_MAINTENANCE;
            case URBAN          -> TEXTURE_FIREFIGHTER;
            default             -> TEXTURE_INDUSTRIAL;
        };
    }

    @Override
    public double getHearingRangeMultiplier() {
        // Big and dull — hears slightly less than the baseline.
        return 0.85;
    }

    @Override
    public String speciesName() {
        return "Goon";
    }

    /** Heavy wind-up, locks them into a committed attack. */
    @Override
    public int getWindupDuration() {
        return WINDUP_TICKS;
    }

    public boolean isHeavyAttackCharging() {
        // True for as long as the inherited windup counter is above zero, which renderers or goals
        // can use to show the charge.
        return this.getWindupTicks() > 0;
    }

    @Override
    protected void onFinalizeInZone(net.minecraft.world.level.ServerLevelAccessor level,
                                    net.minecraft.world.DifficultyInstance difficulty,
                                    net.minecraft.world.entity.MobSpawnType spawnType,
                                    net.valreren.apocalypse.common.spawn.StructureZone zone) {
        // Structure-spawned Goons hold heavy rebar — low chance it drops.
        this.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND,
                new net.minecraft.world.item.ItemStack(net.valreren.apocalypse.registry.ModItems.HEAVY_REBAR.get()));
        // The rebar drops 12% of the time.
        this.setDropChance(net.minecraft.world.entity.EquipmentSlot.MAINHAND, 0.12f);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Strict comparison: 3.0 becomes 0.9, while exactly 4.0 passes unchanged. Damage tagged as
        // bypassing armor is never scaled, however small.
        if (amount < WEAK_HIT_THRESHOLD && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_ARMOR)) {
            amount *= WEAK_HIT_SCALE;
        }
        return super.hurt(source, amount);
    }

    @Override
    protected void playStepSound(net.minecraft.core.BlockPos blockPos, net.minecraft.world.level.block.state.BlockState state) {
        // Heavier "thud" step to exaggerate footfalls
        this.playSound(net.valreren.apocalypse.registry.ModSounds.GOON_STEP.get(), 0.5f, 0.8f + this.getRandom().nextFloat() * 0.1f);
    }

    @Override
    protected void onNoiseReaction(NoiseEvent event, double distance, double loudness) {
        // Occasional roar when a loud noise event is heard
        if (event.type().isLoud() && this.getRandom().nextFloat() < 0.4f) {
            this.level().playSound(null, this.getX(), this.getEyeY(), this.getZ(),
                    net.valreren.apocalypse.registry.ModSounds.GOON_ROAR.get(), SoundSource.HOSTILE, 1.1f, this.getVoicePitch());
        }
    }
    
}
