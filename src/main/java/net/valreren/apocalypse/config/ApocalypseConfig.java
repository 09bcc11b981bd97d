/*
 * Declares the mod's whole configuration as one NeoForge ModConfigSpec and exposes a typed handle
 * for each entry. A static initializer hands the private constructor to the builder. The builder
 * defines every entry inside nested sections (general, spawning, hordes, hearing, stats,
 * structures, atmosphere, weapons) and yields both the finished spec and the instance that holds
 * the handles. Other code reads a value through a handle's get(). The four static helpers at the
 * end do so on every call, scaling a base number by a global multiplier and, for damage, health
 * and hearing, by a fixed hardcore factor.
 */
package net.valreren.apocalypse.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Mod configuration. Every statistic of the mod is exposed here so the whole apocalypse can be
 * rebalanced without touching the code: population caps, spawn weights, hordes, hearing ranges
 * and the base statistics of each of the five species.
 */
public final class ApocalypseConfig {

    /**
     * The finished schema produced by the builder. It and CONFIG come from the same configure
     * call, so every handle in CONFIG belongs to this spec.
     */
    public static final ModConfigSpec SPEC;
    public static final ApocalypseConfig CONFIG;

    static {
        // configure passes a fresh builder to the constructor and lets it define every entry. It
        // then builds the spec and returns it paired with the constructed instance. Because this
        // runs in the static initializer, both constants are set when the class first loads,
        // before damage, health, speed or hearing can touch CONFIG.
        final Pair<ApocalypseConfig, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(ApocalypseConfig::new);
        SPEC = pair.getRight();
        CONFIG = pair.getLeft();
    }

    // Global multipliers, applied on top of every individual statistic.

    public final ModConfigSpec.DoubleValue globalDamageMultiplier;
    /**
     * Each multiplier is read by the matching static helper below, and any hardcore factor is
     * applied after it. Speed is the one statistic with no hardcore factor.
     */
    public final ModConfigSpec.DoubleValue globalHealthMultiplier;
    public final ModConfigSpec.DoubleValue globalSpeedMultiplier;

    /** When enabled, the mod pushes a little further than the per species baseline. */
    public final ModConfigSpec.BooleanValue hardcoreMode;

    // Spawning.

    public final ModConfigSpec.IntValue normalSpawnWeight;
    /**
     * Weights are relative, not percentages. Among these five alone the defaults sum to 90 + 22 +
     * 3 + 14 + 1 = 130, so a Normal takes 90/130, about 69%, and a Coleric 1/130, under 1%. A
     * weight of 0 is allowed by the range.
     */
    public final ModConfigSpec.IntValue bigSpawnWeight;
    public final ModConfigSpec.IntValue goonSpawnWeight;
    public final ModConfigSpec.IntValue viralSpawnWeight;
    public final ModConfigSpec.IntValue colericSpawnWeight;

    /**
     * Both caps are only range-checked here: 4 to 400 per player and 1 to 64 per chunk. This class
     * stores them and does no counting itself.
     */
    public final ModConfigSpec.IntValue maxZombiesPerPlayer;
    public final ModConfigSpec.IntValue maxZombiesPerChunk;
    /**
     * A multiplier rather than an added chance. Its range starts at 1.0, so this value can never
     * lower the night spawn probability.
     */
    public final ModConfigSpec.DoubleValue nightSpawnBonus;
    public final ModConfigSpec.BooleanValue allowDaylightSpawning;

    // Hordes.

    public final ModConfigSpec.BooleanValue hordesEnabled;
    public final ModConfigSpec.DoubleValue hordeChance;
    /**
     * hordeMinSize and hordeMaxSize are range-checked each on its own, both within 2 to 60, with
     * defaults 4 and 12.
     */
    public final ModConfigSpec.IntValue hordeMinSize;
    public final ModConfigSpec.IntValue hordeMaxSize;
    public final ModConfigSpec.DoubleValue hordeLeaderBonus;
    public final ModConfigSpec.IntValue hordeCallRadius;

    // Hearing & noise propagation.

    public final ModConfigSpec.DoubleValue hearingRangeMultiplier;
    /**
     * These radii are base values in blocks. If passed through hearing(), the default gunshot
     * radius becomes 72 × 1.0 × 1.3 = 93.6 with hardcore on.
     */
    public final ModConfigSpec.DoubleValue gunshotNoiseRadius;
    public final ModConfigSpec.DoubleValue explosionNoiseRadius;
    public final ModConfigSpec.DoubleValue blockBreakNoiseRadius;
    public final ModConfigSpec.DoubleValue impactNoiseRadius;
    public final ModConfigSpec.IntValue investigationTicks;
    /**
     * Range 1 to 512, so at least one listener is always allowed per noise.
     */
    public final ModConfigSpec.IntValue maxListenersPerNoise;

    // Per species base statistics.

    public final ModConfigSpec.DoubleValue normalHealth;
    public final ModConfigSpec.DoubleValue normalDamage;
    public final ModConfigSpec.DoubleValue normalSpeed;

    public final ModConfigSpec.DoubleValue bigHealth;
    public final ModConfigSpec.DoubleValue bigDamage;
    public final ModConfigSpec.DoubleValue bigSpeed;

    public final ModConfigSpec.DoubleValue goonHealth;
    public final ModConfigSpec.DoubleValue goonDamage;
    public final ModConfigSpec.DoubleValue goonSpeed;

    public final ModConfigSpec.DoubleValue viralHealth;
    public final ModConfigSpec.DoubleValue viralDamage;
    public final ModConfigSpec.DoubleValue viralSpeed;

    public final ModConfigSpec.DoubleValue colericHealth;
    public final ModConfigSpec.DoubleValue colericDamage;
    public final ModConfigSpec.DoubleValue colericSpeed;
    /**
     * A per-second rate ranging from 0 to 100. Unlike health, damage and speed, no helper in this
     * class scales it.
     */
    public final ModConfigSpec.DoubleValue colericSunDamage;

    // World generation spacing (values are in chunks).

    public final ModConfigSpec.IntValue sortingStationSpacing;
    /**
     * Values are in chunks. Spacing has a minimum of 1 and separation a minimum of 0, and each
     * pair is defined side by side but range-checked independently.
     */
    public final ModConfigSpec.IntValue sortingStationSeparation;
    public final ModConfigSpec.IntValue urbanZoneSpacing;
    public final ModConfigSpec.IntValue urbanZoneSeparation;
    public final ModConfigSpec.IntValue industrialZoneSpacing;
    public final ModConfigSpec.IntValue industrialZoneSeparation;
    public final ModConfigSpec.IntValue sewerSpacing;
    public final ModConfigSpec.IntValue sewerSeparation;
    public final ModConfigSpec.IntValue abandonedCitySpacing;
    public final ModConfigSpec.IntValue abandonedCitySeparation;

    // Horror atmosphere.

    public final ModConfigSpec.BooleanValue ambientSoundsEnabled;
    /**
     * At 20 ticks per second, the default 240 is 12 seconds and the floor of 40 is 2 seconds.
     */
    public final ModConfigSpec.IntValue ambientSoundInterval;
    public final ModConfigSpec.DoubleValue ambientSoundChance;
    public final ModConfigSpec.BooleanValue jumpscaresEnabled;
    public final ModConfigSpec.DoubleValue jumpscareChance;
    public final ModConfigSpec.BooleanValue playerDeathScreamEnabled;

    // Apocalyptic ambience.

    /** Recolour the overworld: dead foliage, muted water, a sky caught between dusk and fire. */
    public final ModConfigSpec.BooleanValue apocalypticSkies;
    public final ModConfigSpec.BooleanValue ashParticles;
    public final ModConfigSpec.BooleanValue darkerNights;
    /** Warn the player when the sun starts to go. */
    public final ModConfigSpec.BooleanValue nightfallCueEnabled;

    // Noise based gameplay.

    /** Gunshots and explosions draw fresh Virals in. */
    public final ModConfigSpec.BooleanValue noiseSummonsEnabled;
    /**
     * The default 260 ticks is 13 seconds. The floor of 20 ticks keeps at least one second between
     * summons.
     */
    public final ModConfigSpec.IntValue noiseSummonCooldown;
    public final ModConfigSpec.IntValue noiseViralCount;
    /** Night waves of every species around each player. */
    public final ModConfigSpec.BooleanValue nightWavesEnabled;
    /**
     * The default 200 ticks gives 10 seconds between waves for one player.
     */
    public final ModConfigSpec.IntValue nightWaveInterval;
    public final ModConfigSpec.IntValue nightWaveSize;

    /** How often Virals come up out of the drains near a player. */
    public final ModConfigSpec.IntValue sewerEmergenceInterval;
    public final ModConfigSpec.IntValue sewerEmergenceCount;
    /** Waves inside the tunnels themselves, around a player who is down there. */
    public final ModConfigSpec.IntValue sewerWaveInterval;
    public final ModConfigSpec.IntValue sewerWaveSize;
    /** Extra Colerics released as the night starts. */
    public final ModConfigSpec.IntValue colericNightSurge;

    // Weapons.

    public final ModConfigSpec.DoubleValue pistolDamage;
    public final ModConfigSpec.IntValue pistolCooldown;
    public final ModConfigSpec.IntValue pistolReloadTicks;
    public final ModConfigSpec.IntValue pistolMagazineSize;
    public final ModConfigSpec.DoubleValue pistolRecoil;
    public final ModConfigSpec.DoubleValue pistolSpread;

    /**
     * Definition order drives the layout of the generated file. Each push opens a named section,
     * and every following define lands under that section's path until the matching pop. Each
     * comment() call attaches text to the next define or push only. The handles are assigned to
     * final fields, so every field must be set exactly once here.
     */
    private ApocalypseConfig(ModConfigSpec.Builder builder) {
        // Opens the general section. Every push in this constructor is balanced by a pop before
        // the next top-level section opens.
        builder.comment("Global multipliers applied on top of every individual statistic.").push("general");
        this.globalDamageMultiplier = builder
                .comment("Multiplier applied to the damage of every zombie of this mod.")
                .defineInRange("globalDamageMultiplier", 1.0, 0.1, 20.0);
        this.globalHealthMultiplier = builder
                .comment("Multiplier applied to the health of every zombie of this mod.")
                .defineInRange("globalHealthMultiplier", 1.0, 0.1, 20.0);
        this.globalSpeedMultiplier = builder
                .comment("Multiplier applied to the movement speed of every zombie of this mod.")
                .defineInRange("globalSpeedMultiplier", 1.0, 0.1, 5.0);
        this.hardcoreMode = builder
                .comment("Hardcore apocalypse: bigger hordes, sharper hearing and tougher zombies.")
                .define("hardcoreMode", true);
        // Closes general. Without this pop, spawning would nest inside general and every key path
        // below would shift.
        builder.pop();

        builder.comment("Natural spawning of the different zombie species.").push("spawning");
        this.normalSpawnWeight = builder
                .comment("Biome spawn weight of the Normal zombie (the common one).")
                .defineInRange("normalSpawnWeight", 90, 0, 1000);
        this.bigSpawnWeight = builder
                .comment("Biome spawn weight of the Big zombie.")
                .defineInRange("bigSpawnWeight", 22, 0, 1000);
        this.goonSpawnWeight = builder
                .comment("Biome spawn weight of the Goon. Should stay low, it is a mini boss.")
                .defineInRange("goonSpawnWeight", 3, 0, 1000);
        this.viralSpawnWeight = builder
                .comment("Biome spawn weight of the Viral.")
                .defineInRange("viralSpawnWeight", 14, 0, 1000);
        this.colericSpawnWeight = builder
                .comment("Biome spawn weight of the Coleric. Meeting one must be an event.")
                .defineInRange("colericSpawnWeight", 1, 0, 1000);
        this.maxZombiesPerPlayer = builder
                .comment("Hard cap of mod zombies tracked around a single player.")
                .defineInRange("maxZombiesPerPlayer", 130, 4, 400);
        this.maxZombiesPerChunk = builder
                .comment("Hard cap of mod zombies allowed inside one chunk.")
                .defineInRange("maxZombiesPerChunk", 22, 1, 64);
        this.nightSpawnBonus = builder
                .comment("Extra spawn probability multiplier applied during the night.")
                .defineInRange("nightSpawnBonus", 2.5, 1.0, 10.0);
        this.allowDaylightSpawning = builder
                .comment("Whether zombies may also spawn during the day, with a much lower chance.")
                .define("allowDaylightSpawning", true);
        builder.pop();

        builder.comment("Grouping behaviour of Normal zombies.").push("hordes");
        // Defined without a preceding comment() call, so this entry carries no explanatory text in
        // the file.
        this.hordesEnabled = builder.define("hordesEnabled", true);
        this.hordeChance = builder
                .comment("Probability that a naturally spawned Normal zombie starts a horde.")
                .defineInRange("hordeChance", 0.5, 0.0, 1.0);
        // No comment() here either. The bounds 2 to 60 match hordeMaxSize, so both can be set to
        // the same value.
        this.hordeMinSize = builder.defineInRange("hordeMinSize", 4, 2, 60);
        this.hordeMaxSize = builder
                .comment("Upper bound of a horde. Keeps entity counts sane.")
                .defineInRange("hordeMaxSize", 12, 2, 60);
        this.hordeLeaderBonus = builder
                .comment("Stat bonus fraction granted to a few members of a large horde.")
                .defineInRange("hordeLeaderBonus", 0.25, 0.0, 2.0);
        this.hordeCallRadius = builder
                .comment("Radius in blocks used by a horde member to call its neighbours.")
                .defineInRange("hordeCallRadius", 24, 4, 96);
        builder.pop();

        builder.comment("Noise propagation and the hearing of the different species.").push("hearing");
        this.hearingRangeMultiplier = builder
                .comment("Global multiplier applied to every hearing range.")
                .defineInRange("hearingRangeMultiplier", 1.0, 0.1, 5.0);
        // The four noise radii share a range of 1 to 256 blocks. That bound applies to the base
        // value only, not to the result of hearing().
        this.gunshotNoiseRadius = builder.defineInRange("gunshotNoiseRadius", 72.0, 1.0, 256.0);
        this.explosionNoiseRadius = builder.defineInRange("explosionNoiseRadius", 110.0, 1.0, 256.0);
        this.blockBreakNoiseRadius = builder.defineInRange("blockBreakNoiseRadius", 14.0, 1.0, 256.0);
        this.impactNoiseRadius = builder.defineInRange("impactNoiseRadius", 20.0, 1.0, 256.0);
        // The default 400 ticks is 20 seconds. The range spans 1 second to 5 minutes (6000 ticks).
        this.investigationTicks = builder
                .comment("How long a zombie keeps searching around a noise before giving up.")
                .defineInRange("investigationTicks", 400, 20, 6000);
        this.maxListenersPerNoise = builder
                .comment("Upper bound of zombies notified by a single noise event, for performance.")
                .defineInRange("maxListenersPerNoise", 48, 1, 512);
        builder.pop();

        builder.comment("Base statistics of each species, before the global multipliers.").push("stats");
        // Nested sections give paths like stats.normal.health. That is why the same short keys can
        // repeat for each species below.
        builder.push("normal");
        // The key "health" is unique only through its enclosing section. Defining it outside a
        // push would clash with the other species' health entries.
        this.normalHealth = builder.defineInRange("health", 24.0, 1.0, 1024.0);
        this.normalDamage = builder.defineInRange("damage", 4.0, 0.0, 1024.0);
        this.normalSpeed = builder.defineInRange("speed", 0.17, 0.01, 2.0);
        builder.pop();
        builder.push("big");
        this.bigHealth = builder.defineInRange("health", 60.0, 1.0, 1024.0);
        this.bigDamage = builder.defineInRange("damage", 8.0, 0.0, 1024.0);
        this.bigSpeed = builder.defineInRange("speed", 0.15, 0.01, 2.0);
        builder.pop();
        builder.push("goon");
        this.goonHealth = builder.defineInRange("health", 160.0, 1.0, 1024.0);
        this.goonDamage = builder.defineInRange("damage", 18.0, 0.0, 1024.0);
        this.goonSpeed = builder.defineInRange("speed", 0.14, 0.01, 2.0);
        builder.pop();
        builder.push("viral");
        this.viralHealth = builder.defineInRange("health", 30.0, 1.0, 1024.0);
        this.viralDamage = builder.defineInRange("damage", 6.5, 0.0, 1024.0);
        this.viralSpeed = builder.defineInRange("speed", 0.42, 0.01, 2.0);
        builder.pop();
        builder.push("coleric");
        this.colericHealth = builder.defineInRange("health", 110.0, 1.0, 1024.0);
        this.colericDamage = builder.defineInRange("damage", 14.0, 0.0, 1024.0);
        this.colericSpeed = builder.defineInRange("speed", 0.38, 0.01, 2.0);
        // The file key is "sunDamage" under stats.coleric, not the field name colericSunDamage.
        this.colericSunDamage = builder
                .comment("Damage per second suffered by a Coleric that stays under direct sunlight.")
                .defineInRange("sunDamage", 2.0, 0.0, 100.0);
        // The first pop closes coleric and the second closes stats. Dropping either would nest the
        // structures section under the wrong parent.
        builder.pop();
        builder.pop();

        builder.comment("World generation frequency. Spacing and separation are measured in chunks.").push("structures");
        // Each spacing has a floor of 1, so it can never be zero. Each separation may be 0.
        this.sortingStationSpacing = builder.defineInRange("sortingStationSpacing", 40, 1, 4096);
        this.sortingStationSeparation = builder.defineInRange("sortingStationSeparation", 16, 0, 4096);
        this.urbanZoneSpacing = builder.defineInRange("urbanZoneSpacing", 30, 1, 4096);
        this.urbanZoneSeparation = builder.defineInRange("urbanZoneSeparation", 12, 0, 4096);
        this.industrialZoneSpacing = builder.defineInRange("industrialZoneSpacing", 44, 1, 4096);
        this.industrialZoneSeparation = builder.defineInRange("industrialZoneSeparation", 18, 0, 4096);
        this.sewerSpacing = builder.defineInRange("sewerSpacing", 5, 1, 4096);
        this.sewerSeparation = builder.defineInRange("sewerSeparation", 1, 0, 4096);
        this.abandonedCitySpacing = builder.defineInRange("abandonedCitySpacing", 72, 1, 4096);
        this.abandonedCitySeparation = builder.defineInRange("abandonedCitySeparation", 34, 0, 4096);
        builder.pop();

        // Besides sound cues, this section also holds the ambience flags, noise summons, night
        // waves, sewer waves and the Coleric surge. All of their keys therefore sit under
        // atmosphere.
        builder.comment("Horror atmosphere.").push("atmosphere");
        this.ambientSoundsEnabled = builder.define("ambientSoundsEnabled", true);
        this.ambientSoundInterval = builder
                .comment("Minimum ticks between two ambient horror cues for the same player.")
                .defineInRange("ambientSoundInterval", 240, 40, 24000);
        // A probability between 0.0 and 1.0, with 0.8 as the default.
        this.ambientSoundChance = builder.defineInRange("ambientSoundChance", 0.8, 0.0, 1.0);
        this.jumpscaresEnabled = builder
                .comment("Play the jumpscare cue when a Viral or a Coleric bursts out at close range.")
                .define("jumpscaresEnabled", true);
        this.jumpscareChance = builder.defineInRange("jumpscareChance", 0.6, 0.0, 1.0);
        this.playerDeathScreamEnabled = builder
                .comment("Play a death scream when a player is killed by one of these zombies.")
                .define("playerDeathScreamEnabled", true);
        this.apocalypticSkies = builder
                .comment("Repaint the overworld: pale red sky and fog, dead foliage, murky water.")
                .define("apocalypticSkies", true);
        // The dependency on apocalypticSkies is stated only in the comment text. This class stores
        // the two flags independently.
        this.ashParticles = builder
                .comment("Drift ash through the air. Requires apocalypticSkies.")
                .define("ashParticles", true);
        this.darkerNights = builder
                .comment("Pull the fog in and drain the light at night, so darkness is really dark.")
                .define("darkerNights", true);
        this.nightfallCueEnabled = builder
                .comment("Play the warning sound as the light starts to go.")
                .define("nightfallCueEnabled", true);
        this.noiseSummonsEnabled = builder
                .comment("Let gunshots and explosions bring a pack of Virals up from somewhere out of sight.")
                .define("noiseSummonsEnabled", true);
        this.noiseSummonCooldown = builder
                .comment("Ticks before a loud noise can summon anything again in the same dimension.")
                .defineInRange("noiseSummonCooldown", 260, 20, 24000);
        // The range starts at 0, which the entry's own text treats as switching the pack off.
        this.noiseViralCount = builder
                .comment("Virals sent towards a loud noise. Zero switches the pack off.")
                .defineInRange("noiseViralCount", 8, 0, 40);
        this.nightWavesEnabled = builder
                .comment("Turn every night into a siege: waves of all five species around every player.")
                .define("nightWavesEnabled", true);
        this.nightWaveInterval = builder
                .comment("Ticks between two night waves for the same player.")
                .defineInRange("nightWaveInterval", 200, 20, 24000);
        // The range allows 0 to 100 zombies per wave, with 12 as the default.
        this.nightWaveSize = builder
                .comment("Zombies per night wave. The population caps still apply on top of this.")
                .defineInRange("nightWaveSize", 12, 0, 100);
        this.sewerEmergenceInterval = builder
                .comment("Ticks between two waves of Virals climbing out of the drains near a player.")
                .defineInRange("sewerEmergenceInterval", 900, 100, 24000);
        this.sewerEmergenceCount = builder
                .comment("Virals per wave coming up out of the sewers. Zero switches it off.")
                .defineInRange("sewerEmergenceCount", 4, 0, 30);
        this.sewerWaveInterval = builder
                .comment("Ticks between two waves of zombies fed into the tunnels around a player who is down there.")
                .defineInRange("sewerWaveInterval", 160, 20, 24000);
        this.sewerWaveSize = builder
                .comment("Zombies per wave inside the sewers. Zero switches it off.")
                .defineInRange("sewerWaveSize", 7, 0, 60);
        // The default 9 and the upper bound of 60 both apply per player, as the entry describes.
        this.colericNightSurge = builder
                .comment("Colerics that come up around each player when night falls. Zero switches it off.")
                .defineInRange("colericNightSurge", 9, 0, 60);
        builder.pop();

        builder.comment("Firearms.").push("weapons");
        this.pistolDamage = builder.defineInRange("pistolDamage", 7.5, 0.0, 200.0);
        this.pistolCooldown = builder
                .comment("Ticks between two shots.")
                .defineInRange("pistolCooldown", 9, 1, 200);
        // 34 ticks is 1.7 seconds, compared with pistolCooldown's default of 9 ticks (0.45
        // seconds) between shots.
        this.pistolReloadTicks = builder.defineInRange("pistolReloadTicks", 34, 1, 400);
        this.pistolMagazineSize = builder.defineInRange("pistolMagazineSize", 8, 1, 64);
        this.pistolRecoil = builder
                .comment("Vertical camera kick applied to the shooter, in degrees.")
                .defineInRange("pistolRecoil", 2.6, 0.0, 45.0);
        // Spread and recoil share a range of 0 to 45 degrees. A value of 0.0 is allowed for both.
        this.pistolSpread = builder
                .comment("Bullet inaccuracy in degrees.")
                .defineInRange("pistolSpread", 1.6, 0.0, 45.0);
        builder.pop();
    }

    /** Apply the global damage multiplier and hardcore bonus to a base value. */
    public static double damage(double base) {
        double value = base * CONFIG.globalDamageMultiplier.get();
        if (CONFIG.hardcoreMode.get()) {
            value *= 1.25;
        }
        return value;
    }

    /**
     * Health is the base times the global health multiplier, then times 1.2 when hardcore is on.
     * The Normal base of 24 gives 24 × 1.0 × 1.2 = 28.8, and the Goon base of 160 gives 192.
     */
    public static double health(double base) {
        double value = base * CONFIG.globalHealthMultiplier.get();
        if (CONFIG.hardcoreMode.get()) {
            value *= 1.2;
        }
        return value;
    }

    /**
     * No hardcore factor applies to speed. Viral base 0.42 at the maximum multiplier of 5.0 gives
     * 2.1, which is above the 2.0 bound that applies only to the base value.
     */
    public static double speed(double base) {
        return base * CONFIG.globalSpeedMultiplier.get();
    }

    /**
     * Hearing is the base times hearingRangeMultiplier, then times 1.3 when hardcore is on. An
     * explosion base of 110 gives 143 with defaults, and 110 × 5 × 1.3 = 715 at the maximum
     * multiplier, well past the 256 bound on the base radius.
     */
    public static double hearing(double base) {
        double value = base * CONFIG.hearingRangeMultiplier.get();
        if (CONFIG.hardcoreMode.get()) {
            value *= 1.3;
        }
        return value;
    }
}
