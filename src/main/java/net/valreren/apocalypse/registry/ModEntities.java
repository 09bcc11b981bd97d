/*
 * Registers the five hostile zombie entity types and two projectile types, each built from its
 * constructor with a hitbox, tracking range and category. Types are created when the registry
 * event runs after register attaches ENTITIES to the mod bus; the spawn eggs in ModItems read them
 * through these suppliers.
 */
package net.valreren.apocalypse.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.apocalypse.entity.BigZombie;
import net.valreren.apocalypse.entity.ColericZombie;
import net.valreren.apocalypse.entity.GoonZombie;
import net.valreren.apocalypse.entity.NormalZombie;
import net.valreren.apocalypse.entity.ViralZombie;
import net.valreren.apocalypse.entity.projectile.AcidSpitEntity;
import net.valreren.apocalypse.entity.projectile.BulletEntity;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "apocalypse");

    /**
     * sized takes width then height in blocks, so this mob is 0.6 wide and 1.95 tall with eyes at
     * 1.74; clientTrackingRange is in chunks, here 8.
     */
    public static final Supplier<EntityType<NormalZombie>> NORMAL_ZOMBIE =
            ENTITIES.register("normal_zombie", () ->
                    EntityType.Builder.of(NormalZombie::new, MobCategory.MONSTER)
                            .sized(0.6F, 1.95F)
                            .eyeHeight(1.74F)
                            .clientTrackingRange(8)
                            .build("normal_zombie"));

    /**
     * Same height as the normal zombie but 0.1 wider, so its hitbox is 0.7 by 0.7, and it is
     * tracked one chunk further.
     */
    public static final Supplier<EntityType<BigZombie>> BIG_ZOMBIE =
            ENTITIES.register("big_zombie", () ->
                    EntityType.Builder.of(BigZombie::new, MobCategory.MONSTER)
                            .sized(0.7F, 1.95F)
                            .eyeHeight(1.79F)
                            .clientTrackingRange(9)
                            .build("big_zombie"));

    /**
     * At 0.75 wide this is the broadest zombie, and its 12-chunk range ties with the coleric
     * zombie as the longest here.
     */
    public static final Supplier<EntityType<GoonZombie>> GOON_ZOMBIE =
            ENTITIES.register("goon_zombie", () ->
                    EntityType.Builder.of(GoonZombie::new, MobCategory.MONSTER)
                            .sized(0.75F, 1.95F)
                            .eyeHeight(1.80F)
                            .clientTrackingRange(12)
                            .build("goon_zombie"));

    /**
     * The only zombie shorter than 1.95, at 1.90 with eyes at 1.70.
     */
    public static final Supplier<EntityType<ViralZombie>> VIRAL_ZOMBIE =
            ENTITIES.register("viral_zombie", () ->
                    EntityType.Builder.of(ViralZombie::new, MobCategory.MONSTER)
                            .sized(0.60F, 1.90F)
                            .eyeHeight(1.70F)
                            .clientTrackingRange(10)
                            .build("viral_zombie"));

    public static final Supplier<EntityType<ColericZombie>> COLERIC_ZOMBIE =
            ENTITIES.register("coleric_zombie", () ->
                    EntityType.Builder.of(ColericZombie::new, MobCategory.MONSTER)
                            .sized(0.7F, 1.95F)
                            .eyeHeight(1.79F)
                            .clientTrackingRange(12)
                            .build("coleric_zombie"));

    /**
     * MISC keeps projectiles out of the mob spawning categories; updateInterval(1) sends the
     * bullet's position to clients every tick.
     */
    public static final Supplier<EntityType<BulletEntity>> BULLET =
            ENTITIES.register("bullet", () ->
                    EntityType.Builder.of(BulletEntity::new, MobCategory.MISC)
                            .sized(0.15F, 0.15F)
                            .clientTrackingRange(4)
                            .updateInterval(1)
                            .build("bullet"));

    /**
     * Acid spit has a larger box and sends updates every second tick, half the bullet's rate.
     */
    public static final Supplier<EntityType<AcidSpitEntity>> ACID_SPIT =
            ENTITIES.register("acid_spit", () ->
                    EntityType.Builder.of(AcidSpitEntity::new, MobCategory.MISC)
                            .sized(0.4F, 0.4F)
                            .clientTrackingRange(6)
                            .updateInterval(2)
                            .build("acid_spit"));

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

    private ModEntities() {}
}
