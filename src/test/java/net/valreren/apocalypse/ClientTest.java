/*
 * Checks the client side of the mod in a running client: registered renderers, the scale and arm
 * pose a zombie renderer applies, the manhole lid angle, pistol item properties, and fog colour
 * and distance. Each render call gets a buffer source that returns null, so the tests read what
 * rendering leaves on models, entities and static fog fields rather than drawn output. Tests that
 * change the world, the player or config undo it in finally blocks.
 */
package net.valreren.apocalypse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.valreren.apocalypse.block.entity.ManholeCoverBlockEntity;
import net.valreren.apocalypse.client.model.ManholeCoverModel;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;
import net.valreren.apocalypse.entity.GoonZombie;
import net.valreren.apocalypse.entity.projectile.BulletEntity;
import net.valreren.apocalypse.registry.ModBlockEntities;
import net.valreren.apocalypse.registry.ModBlocks;
import net.valreren.apocalypse.registry.ModDataComponents;
import net.valreren.apocalypse.registry.ModEntities;
import net.valreren.apocalypse.registry.ModItems;
import org.junit.jupiter.api.Test;

class ClientTest {

    /**
     * Looks up the registered renderer for a zombie type; the cast requires that renderer to be a
     * LivingEntityRenderer.
     */
    @SuppressWarnings("unchecked")
    private static <T extends AbstractApocalypseZombie> LivingEntityRenderer<T, ?> renderer(EntityType<T> type) {
        return (LivingEntityRenderer<T, ?>) Minecraft.getInstance().entityRenderers.get(type);
    }

    @Test
    @SuppressWarnings("unchecked")
    void everyEntityAndTheManholeHaveRenderersAndTheModelsPoseFromTheHooks() {
        ServerPlayer player = TestWorld.player();
        Minecraft mc = Minecraft.getInstance();
        // Seven types: the five zombies and both projectiles.
        for (EntityType<?> type : new EntityType<?>[] {ModEntities.NORMAL_ZOMBIE.get(), ModEntities.BIG_ZOMBIE.get(),
                ModEntities.GOON_ZOMBIE.get(), ModEntities.VIRAL_ZOMBIE.get(), ModEntities.COLERIC_ZOMBIE.get(),
                ModEntities.BULLET.get(), ModEntities.ACID_SPIT.get()}) {
            assertNotNull(mc.entityRenderers.get(type), type.toString());
        }
        assertNotNull(mc.blockEntityRenderers.get(ModBlockEntities.MANHOLE_COVER.get()));
        // The bullet is drawn as the item it supplies, a pistol round.
        BulletEntity bullet = new BulletEntity(player.level(), player);
        // The bullet is built with the player as owner; after one render the entity's item is
        // compared, so the check needs no drawing into a buffer.
        var shot = (ThrownItemRenderer<BulletEntity>) mc.entityRenderers.get(ModEntities.BULLET.get());
        shot.render(bullet, 0F, 0F, new PoseStack(), type -> null, 0);
        assertSame(ModItems.PISTOL_AMMO.get(), bullet.getItem().getItem());

        ServerLevel level = TestWorld.level();
        // The goon is removed along with all zombies in finally, even if an assertion fails.
        GoonZombie goon = ModEntities.GOON_ZOMBIE.get().spawn(level, new BlockPos(20, 65, -20), MobSpawnType.COMMAND);
        try {
            LivingEntityRenderer<GoonZombie, ?> renderer = renderer(ModEntities.GOON_ZOMBIE.get());
            assertEquals(goon.getTextureLocation(), renderer.getTextureLocation(goon));
            HumanoidModel<?> model = (HumanoidModel<?>) renderer.getModel();
            PoseStack pose = new PoseStack();
            float[] drawn = new float[1];
            // Each time a buffer is requested, the lambda records the pose's Y scale, keeping the
            // last value, and returns null.
            renderer.render(goon, 0F, 0F, pose, type -> { drawn[0] = pose.last().scaleY; return null; }, 0);
            assertEquals(1.38F, drawn[0], 1e-5); // sized by its SCALE once
            // The arm angle from the plain render is the baseline; after one wind-up tick is set,
            // the next render must lower xRot by more than 0.5 radians.
            float idle = model.rightArm.xRot;
            goon.setWindupTicks(1);
            renderer.render(goon, 0F, 0F, new PoseStack(), type -> null, 0);
            // Nearly all of the wind-up played: the weapon arm is up, well past the reach.
            assertTrue(model.rightArm.xRot < idle - 0.5F, model.rightArm.xRot + " vs " + idle);
        } finally {
            TestWorld.clearZombies();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void theManholeRendererTipsTheLidByTheOpenProgress() throws Exception {
        ServerLevel level = TestWorld.level();
        BlockPos pos = new BlockPos(24, 64, -24);
        // Whatever stood here before, finally leaves a grass block.
        level.setBlock(pos, ModBlocks.MANHOLE_COVER.get().defaultBlockState(), 3);
        try {
            ManholeCoverBlockEntity cover = (ManholeCoverBlockEntity) level.getBlockEntity(pos);
            cover.setTargetOpen(true);
            // Forty ticks is far past the 14 ticks a full swing takes in the block tests, so
            // progress is 1.
            TestWorld.tick(40);
            BlockEntityRenderer<ManholeCoverBlockEntity> renderer = (BlockEntityRenderer<ManholeCoverBlockEntity>)
                    Minecraft.getInstance().blockEntityRenderers.get(ModBlockEntities.MANHOLE_COVER.get());
            renderer.render(cover, 1F, new PoseStack(), type -> null, 0, 0);
            // The model is read by reflection from a private field named model; renaming that
            // field breaks this test.
            Field field = renderer.getClass().getDeclaredField("model");
            field.setAccessible(true);
            ModelPart lid = ((ManholeCoverModel) field.get(renderer)).lid();
            // At full progress the lid is tipped a quarter turn about X, to minus pi over two.
            assertEquals(-Math.PI / 2, lid.xRot, 1e-5);
        } finally {
            level.setBlock(pos, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        }
    }

    @Test
    void pistolPropertiesFollowAmmoAndReload() {
        ServerPlayer player = TestWorld.player();
        ItemStack pistol = new ItemStack(ModItems.PISTOL.get());
        // Both properties act as 0 or 1 flags: ammo reads 0 with no AMMO component and 1 with 3
        // rounds, and reloading turns 1 once RELOAD_TICKS is 5.
        assertEquals(0F, property(pistol, "ammo", player));
        pistol.set(ModDataComponents.AMMO.get(), 3);
        assertEquals(1F, property(pistol, "ammo", player));
        assertEquals(0F, property(pistol, "reloading", player));
        pistol.set(ModDataComponents.RELOAD_TICKS.get(), 5);
        assertEquals(1F, property(pistol, "reloading", player));
    }

    private static float property(ItemStack stack, String name, ServerPlayer player) {
        // Resolves the item property under the mod's namespace and evaluates it for the player's
        // level with seed 0.
        return ItemProperties.getProperty(stack, ApocalypseMod.id(name)).call(stack, player.level(), player, 0);
    }

    @Test
    void fogIsDarkerRedderAndNearerAtNightForASurvivalPlayerAndMoreSoUnderground() {
        ServerPlayer player = TestWorld.player();
        ServerLevel level = TestWorld.level();
        // The day time is saved for finally, which also sets darkerNights back to true, empties
        // the roof spot and returns the player to survival.
        long time = level.getDayTime();
        BlockPos roof = player.blockPosition().above(3);
        try {
            player.setGameMode(GameType.SURVIVAL);
            level.setDayTime(1000);
            // By day the darker-nights option changes nothing: the fog end is the same with it on
            // and off.
            float[] day = frame();
            TestWorld.config("atmosphere.darkerNights", false);
            float[] dayOff = frame();
            assertEquals(dayOff[3], day[3], 1e-4, "unchanged by day");
            level.setDayTime(18000);
            // base is the night fog with the option off; night is the same frame with it on.
            float[] base = frame();
            TestWorld.config("atmosphere.darkerNights", true);
            float[] night = frame();
            // Night fog keeps 22% of each colour channel plus a small tint, larger for red than
            // for blue. Its end shrinks to 34% of base but never below 22; for example, a base end
            // of 50 gives max(22, 17) = 22.
            assertEquals(base[0] * 0.22F + 0.055F, night[0], 1e-4);
            assertEquals(base[2] * 0.22F + 0.022F, night[2], 1e-4);
            assertEquals(Math.max(22F, base[3] * 0.34F), night[3], 1e-3);
            // A stone block three above the player counts as a roof and tightens the factor to
            // 0.28.
            level.setBlock(roof, Blocks.STONE.defaultBlockState(), 3);
            assertEquals(Math.max(22F, base[3] * 0.28F), frame()[3], 1e-3);
            level.setBlock(roof, Blocks.AIR.defaultBlockState(), 3);
            // A creative player gets the unmodified fog end even at night with the option on.
            player.setGameMode(GameType.CREATIVE);
            assertEquals(base[3], frame()[3], 1e-4);
        } finally {
            TestWorld.config("atmosphere.darkerNights", true);
            level.setBlock(roof, Blocks.AIR.defaultBlockState(), 3);
            player.setGameMode(GameType.SURVIVAL);
            level.setDayTime(time);
        }
    }

    /**
     * Renders one client frame at partial tick 0 and returns the fog red, green, blue and end
     * values left in FogRenderer's static fields.
     */
    private static float[] frame() {
        Minecraft.getInstance().renderFrame(0F);
        return new float[] {FogRenderer.fogRed, FogRenderer.fogGreen, FogRenderer.fogBlue, FogRenderer.fogEnd};
    }
}
