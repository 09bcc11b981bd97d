package net.valreren.apocalypse.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.common.noise.NoiseManager;
import net.valreren.apocalypse.common.noise.NoiseType;
import net.valreren.apocalypse.common.spawn.StructureZone;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.ai.BigWeaponAttackGoal;
import net.valreren.apocalypse.entity.ai.InvestigateNoiseGoal;
import net.valreren.apocalypse.entity.ai.StalkAndWanderGoal;
import net.valreren.apocalypse.registry.ModItems;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * The <strong>Big Zombie</strong> — a slow, heavy door-breaker that may spawn holding a
 * melee tool. Its swing cadence depends on what it holds:
 * <ul>
 *   <li><strong>Wrench</strong> — the fastest swing.</li>
 *   <li><strong>Pipe</strong> — a slightly slower swing.</li>
 *   <li><strong>Bare-handed</strong> — the slowest of the three.</li>
 * </ul>
 *
 * <p>Industrial and maintenance outfits wear a vest texture; all others use the plain skin.</p>
 */
public class BigZombie extends AbstractApocalypseZombie {

    private static final ResourceLocation TEXTURE_PLAIN =
            ApocalypseMod.id("textures/entity/big.png");
    private static final ResourceLocation TEXTURE_VEST =
            ApocalypseMod.id("textures/entity/big_vest.png");

    /** Attack cadence (ticks between swings) per weapon tier. Lower = faster. */
    private static final int INTERVAL_WRENCH = 20;   // fastest
    /**
     * At 20 ticks per second, swings come every 1.0 s with a wrench, 1.25 s with a pipe and 1.45 s
     * bare-handed.
     */
    private static final int INTERVAL_PIPE = 25;     // slightly slower
    private static final int INTERVAL_BARE = 29;     // slowest

    private static final double BASE_HEALTH = 60.0;
    private static final double BASE_DAMAGE = 8.0;
    private static final double BASE_SPEED = 0.15;   // plodding

    public BigZombie(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // The config values pass through applyConfiguredStats and replace the health, damage and
        // speed given in createAttributes. The BASE_* constants therefore only seed the supplier.
        applyConfiguredStats(ApocalypseConfig.CONFIG.bigHealth.get(),
                ApocalypseConfig.CONFIG.bigDamage.get(),
                ApocalypseConfig.CONFIG.bigSpeed.get());
        // Keeps the weapon it spawned with instead of picking up items.
        this.setCanPickUpLoot(false);
    }

    /** A slow, tough bruiser: high health, larger scale, some knockback resistance. */
    public static AttributeSupplier.Builder createAttributes() {
        // Adding an attribute again replaces the base value, e.g. FOLLOW_RANGE 36 replaces 40.
        // SCALE 1.18 also deepens the voice through getVoicePitch.
        return AbstractApocalypseZombie.createBaseAttributes()
                .add(Attributes.MAX_HEALTH, BASE_HEALTH)
                .add(Attributes.ATTACK_DAMAGE, BASE_DAMAGE)
                .add(Attributes.MOVEMENT_SPEED, BASE_SPEED)
                .add(Attributes.SCALE, 1.18)             // hulking body
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.35) // partly resists being shoved
                .add(Attributes.ATTACK_KNOCKBACK, 0.6)   // a connecting swing shoves the target back
                .add(Attributes.FOLLOW_RANGE, 36.0);
    }

    @Override
    protected void registerGoals() {
        // Lower priority numbers win when goals compete for the same controls. Attacking therefore
        // outranks investigating noise, which outranks stalking and wandering.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Breaks doors on any difficulty except Peaceful.
        this.goalSelector.addGoal(1, new BreakDoorGoal(this, diff -> diff != Difficulty.PEACEFUL));
        // Weapon melee: wrench fast, pipe slower, bare-handed slowest.
        this.goalSelector.addGoal(2, new BigWeaponAttackGoal(this, 1.0));
        this.goalSelector.addGoal(3, new InvestigateNoiseGoal(this, 1.0, 8));
        this.goalSelector.addGoal(4, new StalkAndWanderGoal(this, 0.7, 40, 80, 220));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // The true flag requires line of sight before a player or golem is chosen.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));

        // This lets paths route through doors, which the door-breaking goal needs in order to find
        // a door in the way.
        if (this.getNavigation() instanceof GroundPathNavigation nav) {
            nav.setCanOpenDoors(true);
        }
    }

    // ---- Renderer hooks ---------------------------------------------------------------------

    @Override
    public ResourceLocation getTextureLocation() {
        // The uniform outfits get the vest skin; everything else uses plain flesh.
        return switch (getOutfit()) {
            case INDUSTRIAL, MAINTENANCE -> TEXTURE_VEST;
            default -> TEXTURE_PLAIN;
        };
    }

    // Uses the base class's default getVariantCount() (1 = a single plain sheet).

    // ---- Behaviour hooks ----------------------------------------------------------------------

    @Override
    public double getHearingRangeMultiplier() {
        // Noise distances are divided by 1.1, so a noise 11 blocks away is judged as if it were 10
        // blocks away.
        return 1.1;
    }

    @Override
    public String speciesName() {
        return "Big";
    }

    @Override
    protected void onFinalizeInZone(ServerLevelAccessor level, DifficultyInstance difficulty,
                                    MobSpawnType spawnType, StructureZone zone) {
        // Arm it: wrench 55% of the time, pipe 35%, otherwise bare-handed.
        // The held tool sets its attack cadence and rarely drops.
        float roll = this.getRandom().nextFloat();
        // One roll is checked against cumulative thresholds. Below 0.55 gives a wrench (55%), 0.55
        // up to 0.9 a pipe (35%), and 0.9 or above bare hands (10%).
        if (roll < 0.55f) {
            this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WRENCH.get()));
        } else if (roll < 0.9f) {
            this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.PIPE.get()));
        }
        // else: bare-handed — the slowest tier.
        this.setDropChance(EquipmentSlot.MAINHAND, 0.06f);
    }

    /** Swing cadence by weapon tier: wrench fastest, then pipe, bare-handed slowest. */
    public int getAttackInterval() {
        ItemStack hand = this.getMainHandItem();
        if (hand.is(ModItems.WRENCH.get())) {
            return INTERVAL_WRENCH;
        }
        if (hand.is(ModItems.PIPE.get())) {
            return INTERVAL_PIPE;
        }
        // Any held item other than a wrench or pipe also gets the bare-handed cadence, while
        // onWeaponBlow still plays the chain clang for it.
        return INTERVAL_BARE;
    }

    /**
     * Play the weapon blow sound and emit an impact noise. A wrench gets the dedicated
     * wrench hit sound, any other held item a chain clang; a bare fist does nothing here.
     */
    public void onWeaponBlow(LivingEntity victim) {
        ItemStack hand = this.getMainHandItem();
        // This returns before the emit below, so a bare-handed hit makes no impact noise either.
        if (hand.isEmpty()) {
            return; // bare fist: no weapon sound, no noise
        }
        if (hand.is(ModItems.WRENCH.get())) {
            // With a null player the sound reaches every nearby player, at the victim's position.
            // Pitch varies from 0.9 to 1.1 here and from 0.7 to 0.9 for the chain clang below.
            this.level().playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                    ModSounds.WRENCH_HIT.get(), SoundSource.HOSTILE, 1.0F,
                    0.9F + this.getRandom().nextFloat() * 0.2F);
        } else {
            this.level().playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                    SoundEvents.CHAIN_HIT, SoundSource.HOSTILE, 1.1F,
                    0.7F + this.getRandom().nextFloat() * 0.2F);
        }
        // The blow is an impact noise that nearby listeners can hear.
        NoiseManager.emit(this.level(), this.position(), NoiseType.IMPACT, 0.9, this);
    }
}
