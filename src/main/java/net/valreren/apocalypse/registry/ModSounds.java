/*
 * Registers the mod's sound events, grouped by zombies, player and world ambience, weapons, the
 * manhole cover, pipe movement and nightfall hordes. Each field goes through the private register
 * helper, which derives both the registry id and the event's resource location from one name. The
 * holders resolve only once register(IEventBus) attaches SOUNDS to the mod bus and the registry
 * event has run.
 */
package net.valreren.apocalypse.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.apocalypse.ApocalypseMod;

public final class ModSounds {

    /**
     * Must be declared before the fields below, because they call register during static
     * initialization, which runs in declaration order.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "apocalypse");

    // --- Zombies
    public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_AMBIENT = register("zombie_ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_ATTACK  = register("zombie_attack");
    public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_HURT    = register("zombie_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_DEATH   = register("zombie_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> VIRAL_SCREAM   = register("viral_scream");
    public static final DeferredHolder<SoundEvent, SoundEvent> COLERIC_ROAR   = register("coleric_roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> GOON_STEP      = register("goon_step");
    public static final DeferredHolder<SoundEvent, SoundEvent> GOON_ROAR      = register("goon_roar");

    // --- Player / world
    public static final DeferredHolder<SoundEvent, SoundEvent> JUMPSCARE       = register("jumpscare");
    public static final DeferredHolder<SoundEvent, SoundEvent> PLAYER_DEATH    = register("player_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_SEWER   = register("ambient_sewer");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_SORTING_STATION = register("ambient_sorting_station");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_DISTANT_TERROR = register("ambient_distant_terror");

    // --- Weapons
    public static final DeferredHolder<SoundEvent, SoundEvent> PISTOL_SHOOT    = register("pistol_shoot");
    public static final DeferredHolder<SoundEvent, SoundEvent> PISTOL_RELOAD   = register("pistol_reload");
    public static final DeferredHolder<SoundEvent, SoundEvent> PISTOL_DRY_FIRE = register("pistol_dry_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> REBAR_SWING     = register("rebar_swing");
    public static final DeferredHolder<SoundEvent, SoundEvent> REBAR_IMPACT    = register("rebar_impact");
    public static final DeferredHolder<SoundEvent, SoundEvent> WRENCH_HIT      = register("wrench_hit");

    // --- Manhole cover
    public static final DeferredHolder<SoundEvent, SoundEvent> MANHOLE_OPEN  = register("manhole_open");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANHOLE_CLOSE = register("manhole_close");

    // --- Large pipe locomotion
    public static final DeferredHolder<SoundEvent, SoundEvent> PIPE_STEP  = register("pipe_step");
    public static final DeferredHolder<SoundEvent, SoundEvent> PIPE_CRAWL = register("pipe_crawl");

    // --- Horde / nightfall
    public static final DeferredHolder<SoundEvent, SoundEvent> NIGHTFALL   = register("nightfall");
    public static final DeferredHolder<SoundEvent, SoundEvent> VIRAL_SWARM = register("viral_swarm");

    /**
     * The registry key and the SoundEvent location both come from name, so they cannot drift
     * apart; a variable-range event's audible distance grows with volume, so a sound played at
     * volume 2 reaches 32 blocks where volume 1 reaches 16.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(ApocalypseMod.id(name)));
    }

    /**
     * Overloads the private helper by parameter type; this one hooks the deferred register onto
     * the mod bus and must be called during mod construction, or no field above ever resolves.
     */
    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }

    private ModSounds() {}
}
