/*
 * Tests the mod's weapons, ammunition and creative tab by having the shared test player use and
 * attack with items in a live test world. Before each test the player's 41 inventory slots,
 * position, look and game mode are saved, the inventory is emptied, and the player is put in
 * survival at a fixed spot facing +z. After each test all of that is restored, and item drops,
 * bullets and zombies are cleared. Sounds, particles and recoil are read from packets sent since a
 * recorded index, and noise events from a listener registered once for the class.
 */
package net.valreren.apocalypse;

import static net.minecraft.world.InteractionResult.*;
import static net.valreren.apocalypse.TestWorld.*;
import static net.valreren.apocalypse.item.weapon.PistolItem.*;
import static net.valreren.apocalypse.registry.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.common.noise.*;
import net.valreren.apocalypse.entity.projectile.BulletEntity;
import net.valreren.apocalypse.registry.*;
import org.junit.jupiter.api.*;

class ItemsTest {
    /**
     * Copy-on-write, so streaming it in an assertion works on a snapshot even if an event is added
     * meanwhile; tests clear it before acting.
     */
    private static final List<NoiseEvent> NOISES = new CopyOnWriteArrayList<>();
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * Box around the test spot at 40.5, 65, 40.5, inside which leftover drops and bullets are
     * discarded after each test.
     */
    private static final AABB AREA = new AABB(20, 50, 20, 72, 90, 140);
    /**
     * JUnit creates a new instance for each test method by default, so these fields and saved
     * belong to a single test.
     */
    private final ServerPlayer p = player();
    private final Inventory inv = p.getInventory();
    private final List<ItemStack> saved = new ArrayList<>();
    private Vec3 pos;
    private float yRot, xRot;
    private GameType mode;
    private int slot;

    static {
        NoiseManager.observe((level, event) -> NOISES.add(event));
    }

    @BeforeEach
    void takePlayer() {
        pos = p.position();
        yRot = p.getYRot();
        xRot = p.getXRot();
        mode = p.isCreative() ? GameType.CREATIVE : p.isSpectator() ? GameType.SPECTATOR : GameType.SURVIVAL;
        slot = inv.selected;
        // Slots 0 to 40 are the 36 main slots, the 4 armour slots and the offhand; each is saved
        // and then emptied, so rounds() sees only what the test adds.
        for (int i = 0; i < 41; i++) {
            saved.add(inv.getItem(i));
            inv.setItem(i, ItemStack.EMPTY);
        }
        inv.selected = 0;
        p.setGameMode(GameType.SURVIVAL);
        p.getAbilities().invulnerable = true; // zombies drawn by shots must not kill it
        p.moveTo(40.5, 65, 40.5, 0.0F, 0.0F); // facing +z, level
    }

    @AfterEach
    void givePlayerBack() {
        for (int i = 0; i < 41; i++) inv.setItem(i, saved.get(i));
        inv.selected = slot;
        p.setShiftKeyDown(false);
        p.setGameMode(mode);
        p.moveTo(pos.x, pos.y, pos.z, yRot, xRot);
        // A zero-tick cooldown replaces any pistol cooldown still running, so the next test can
        // fire at once.
        p.getCooldowns().addCooldown(PISTOL.get(), 0);
        // Only item drops and bullets are discarded here; zombies go through clearZombies.
        level().getEntitiesOfClass(Entity.class, AREA, e -> e instanceof ItemEntity || e instanceof BulletEntity)
                .forEach(Entity::discard);
        clearZombies();
    }

    @Test
    void creativeTabEntriesInOrderWithPistolIcon() {
        // The tab is looked up under the mod's id main; the assertion pins both which items it
        // shows and their order.
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ApocalypseMod.id("main"));
        assertEquals(List.of("wrench", "pipe", "heavy_rebar", "pistol", "pistol_ammo", "ammo_box", "scrap_metal",
                "gunpowder_casing", "manhole_cover", "large_pipe", "pipe_junction", "pipe_grate", "normal_zombie_spawn_egg",
                "big_zombie_spawn_egg", "goon_zombie_spawn_egg", "viral_zombie_spawn_egg", "coleric_zombie_spawn_egg"),
                tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList());
        // The four blocks are named by their block.
        assertEquals(List.of("block.apocalypse.manhole_cover", "block.apocalypse.large_pipe", "block.apocalypse.pipe_junction",
                "block.apocalypse.pipe_grate"), tab.getDisplayItems().subList(8, 12).stream().map(s -> s.getItem().getDescriptionId()).toList());
        assertSame(PISTOL.get(), tab.getIconItem().getItem());
    }

    @Test
    void pistolShotHurtsAZombieWithNoiseSmokeRecoilWearAndCooldown() {
        // Zero spread sends the bullet straight along +z into the zombie six blocks ahead; finally
        // restores both settings.
        config("weapons.pistolSpread", 0.0);
        config("general.globalDamageMultiplier", 2.0);
        try {
            var zombie = ModEntities.NORMAL_ZOMBIE.get().spawn(level(), new BlockPos(40, 65, 46), MobSpawnType.COMMAND);
            ItemStack pistol = pistol(2);
            float health = zombie.getHealth();
            // Packets after this index, and the freshly cleared noise list, belong to this shot
            // alone.
            int from = sent();
            NOISES.clear();
            assertEquals(SUCCESS, p.useItem(MAIN));
            // One shot costs one round and one point of durability.
            assertEquals(1, getAmmo(pistol));
            assertEquals(1, pistol.getDamageValue());
            assertEquals(List.of(ModSounds.PISTOL_SHOOT.get()), playerSounds(from));
            ClientboundLevelParticlesPacket smoke = packets(from, ClientboundLevelParticlesPacket.class).get(0);
            assertEquals(ParticleTypes.SMOKE, smoke.particle());
            // Smoke appears at eye height, 0.7 blocks in front of the player along +z.
            assertEquals(new Vec3(40.5, p.getEyeY(), 41.2), new Vec3(smoke.x(), smoke.y(), smoke.z()));
            ClientboundPlayerPositionPacket recoil = packets(from, ClientboundPlayerPositionPacket.class).get(0);
            // Recoil arrives as a relative position packet with id -1 carrying the player's new
            // pitch; starting level, the pitch ends between -3.25 and -1.95, which is 0.75 to 1.25
            // times 2.6 degrees upward.
            assertEquals(List.of(-1, RelativeMovement.ALL, p.getXRot()), List.of(recoil.id(), recoil.relativeArguments(), recoil.xRot()));
            assertTrue(p.getXRot() <= -0.75 * 2.6 + 1e-4 && p.getXRot() >= -1.25 * 2.6 - 1e-4);
            assertTrue(NOISES.stream().anyMatch(n -> n.type() == NoiseType.GUNSHOT && n.source() == p && n.pos().equals(p.position())));
            BulletEntity bullet = level().getEntitiesOfClass(BulletEntity.class, AREA, b -> true).get(0);
            assertSame(p, bullet.getOwner());
            // The bullet travels 3.6 blocks per tick along +z.
            assertEquals(3.6, bullet.getDeltaMovement().z, 1e-6);
            tick(2); // 7.5 x multiplier 2 x hardcore 1.25
            assertEquals(health - 18.75F, zombie.getHealth(), 1e-4);
            // The cooldown still holds 8 ticks after the shot and is gone after 9.
            tick(6);
            assertTrue(p.getCooldowns().isOnCooldown(PISTOL.get()));
            tick(1);
            assertFalse(p.getCooldowns().isOnCooldown(PISTOL.get()));
            config("general.globalDamageMultiplier", 1.0); // a follow-up shot 9 ticks on still lands: 7.5 x 1.25
            zombie.setPos(40.5, 65, 46.5); // back in the line of fire, wherever it has walked
            assertEquals(SUCCESS, p.useItem(MAIN));
            tick(2);
            // The total loss is 18.75 + 9.375 = 28.125.
            assertEquals(health - 18.75F - 9.375F, zombie.getHealth(), 1e-4);
        } finally {
            config("weapons.pistolSpread", 1.6);
            config("general.globalDamageMultiplier", 1.0);
        }
    }

    @Test
    void reloadAndAmmoRules() {
        ItemStack pistol = pistol(0);
        // No ammo, no rounds: a dry fire, no bullet; the tooltip hints at reloading.
        int from = sent();
        assertEquals(FAIL, p.useItem(MAIN));
        assertEquals(List.of(ModSounds.PISTOL_DRY_FIRE.get()), playerSounds(from));
        assertTrue(level().getEntitiesOfClass(BulletEntity.class, AREA, b -> true).isEmpty());
        assertEquals(List.of("Ammo: 0/8 RED", "Out of ammo: reload with pistol ammo or an ammo box DARK_GRAY"), tooltip(pistol));
        // With no reload running, the bar stays hidden.
        assertFalse(PISTOL.get().isBarVisible(pistol));
        tick(8);

        // Empty magazine with rounds: a reload a second use does not restart; loose rounds first, then a
        // whole box, its rest given back loose.
        inv.setItem(5, new ItemStack(PISTOL_AMMO.get(), 3));
        inv.setItem(6, new ItemStack(AMMO_BOX.get(), 2));
        from = sent();
        // CONSUME rather than SUCCESS marks a use that starts or continues a reload.
        assertEquals(CONSUME, p.useItem(MAIN));
        assertEquals(List.of(ModSounds.PISTOL_RELOAD.get()), playerSounds(from));
        assertEquals(CONSUME, p.useItem(MAIN));
        // 34 ticks remain after both uses, with no tick between them.
        assertEquals(34, getReloadTicks(pistol));
        assertEquals(List.of("Ammo: 0/8 RED", "Reloading... GOLD"), tooltip(pistol));
        assertTrue(PISTOL.get().isBarVisible(pistol));
        assertEquals(0xE0A33C, PISTOL.get().getBarColor(pistol));
        tick(17);
        // Halfway through, at 17 of 34 ticks, the bar is 7 wide.
        assertEquals(7, PISTOL.get().getBarWidth(pistol));
        tick(16);
        // After 33 ticks the magazine is still empty; rounds load only on the final tick, together
        // with the trapdoor sound.
        assertEquals(0, getAmmo(pistol));
        from = sent();
        tick(1);
        assertEquals(8, getAmmo(pistol));
        assertEquals(List.of(SoundEvents.IRON_TRAPDOOR_CLOSE), playerSounds(from));
        assertTrue(inv.getItem(5).isEmpty());
        // Filling 8 takes the 3 loose rounds, then opens one box of 16 for the other 5, whose 11
        // leftovers come back loose; boxes drop from 2 to 1.
        assertEquals(List.of(11, 1), rounds());
        assertEquals(List.of("Ammo: 8/8 GRAY"), tooltip(pistol));

        // A sneak-use with a partial magazine reloads; switching away cancels it with nothing taken.
        pistol.set(ModDataComponents.AMMO.get(), 5);
        p.setShiftKeyDown(true);
        assertEquals(CONSUME, p.useItem(MAIN));
        inv.selected = 1;
        tick(1);
        // Changing the selected slot for one tick zeroes the reload, and 40 further ticks load
        // nothing and take nothing.
        assertEquals(0, getReloadTicks(pistol));
        inv.selected = 0;
        tick(40);
        assertEquals(5, getAmmo(pistol));
        assertEquals(List.of(11, 1), rounds());
        // Again, held: loose rounds suffice, so the box stays shut.
        assertEquals(CONSUME, p.useItem(MAIN));
        tick(34);
        assertEquals(8, getAmmo(pistol));
        // Topping 5 up to 8 takes 3 of the 11 loose rounds.
        assertEquals(List.of(8, 1), rounds());
        // A sneak-use with a full magazine fires instead.
        assertEquals(SUCCESS, p.useItem(MAIN));
        assertEquals(7, getAmmo(pistol));
        p.setShiftKeyDown(false);

        // Infinite materials reload an empty magazine without any rounds, and take none.
        tick(10);
        // The ten ticks just before this outlast the shot's cooldown, which ends by the ninth
        // tick.
        p.setGameMode(GameType.CREATIVE);
        pistol.set(ModDataComponents.AMMO.get(), 0);
        assertEquals(CONSUME, p.useItem(MAIN));
        tick(34);
        assertEquals(8, getAmmo(pistol));
        // The creative reload leaves the stock at 8 loose rounds and 1 box.
        assertEquals(List.of(8, 1), rounds());

        // A magazine bigger than a box opens the boxes stacked in one slot one after another.
        p.setGameMode(GameType.SURVIVAL);
        inv.setItem(6, new ItemStack(AMMO_BOX.get(), 2));
        // A 40-round magazine holding 8 needs 32: the 8 loose rounds, the first box's 16, then 8
        // from the second box with 8 returned loose, leaving 8 loose and no boxes.
        config("weapons.pistolMagazineSize", 40);
        try {
            p.setShiftKeyDown(true);
            assertEquals(CONSUME, p.useItem(MAIN));
            tick(34);
            assertEquals(40, getAmmo(pistol));
            assertEquals(List.of(8, 0), rounds());
        } finally {
            config("weapons.pistolMagazineSize", 8);
        }
    }

    @Test
    void ammoBoxGivesSixteenRoundsAndDropsWhatDoesNotFit() {
        inv.setItem(0, new ItemStack(AMMO_BOX.get(), 1));
        int from = sent();
        p.useItem(MAIN);
        // The last box in hand: its 16 rounds stay, though the host then clears the hand.
        assertEquals(List.of(16, 0), rounds());
        assertEquals(List.of(SoundEvents.ITEM_FRAME_REMOVE_ITEM), playerSounds(from));
        // In a full inventory the rounds fall to the ground as one stack of 16.
        inv.setItem(0, new ItemStack(AMMO_BOX.get(), 2));
        // Slots 1 to 35 are filled with full stacks of scrap, leaving no room in the main
        // inventory; slot 0 keeps one box after the use.
        for (int i = 1; i < 36; i++) inv.setItem(i, new ItemStack(SCRAP_METAL.get(), 64));
        p.useItem(MAIN);
        assertEquals(List.of(0, 1), rounds());
        // All 16 rounds land as a single item entity, and none enter the inventory.
        assertEquals(List.of(16), level().getEntitiesOfClass(ItemEntity.class, AREA, e -> e.getItem().is(PISTOL_AMMO.get()))
                .stream().map(e -> e.getItem().getCount()).toList());
    }

    @Test
    void meleeWeaponsHitWithTheirDamageWearAndSounds() {
        // Each weapon is checked on a fresh zombie; the rebar plays a swing and then an impact
        // sound.
        hit(WRENCH.get(), 6.0F, List.of(ModSounds.WRENCH_HIT.get()));
        hit(PIPE.get(), 7.0F, List.of(SoundEvents.CHAIN_HIT));
        hit(HEAVY_REBAR.get(), 10.0F, List.of(ModSounds.REBAR_SWING.get(), ModSounds.REBAR_IMPACT.get()));
    }

    /**
     * Puts a new stack of the weapon in slot 0, hits a zombie 1.5 blocks ahead, and expects
     * exactly damage off its health, one point of wear and the given player sounds in order. The
     * zombie is discarded afterwards, so the next call starts clean.
     */
    private void hit(Item weapon, float damage, List<SoundEvent> sounds) {
        ItemStack stack = new ItemStack(weapon);
        inv.setItem(0, stack);
        var zombie = ModEntities.NORMAL_ZOMBIE.get().spawn(level(), new BlockPos(40, 65, 42), MobSpawnType.COMMAND);
        float health = zombie.getHealth();
        int from = sent();
        p.attack(zombie);
        assertEquals(health - damage, zombie.getHealth(), 1e-4);
        assertEquals(1, stack.getDamageValue());
        assertEquals(sounds, playerSounds(from));
        zombie.discard();
    }

    /**
     * Puts a pistol with the given AMMO value in slot 0, the selected slot, and returns that same
     * stack so later checks see its changes.
     */
    private ItemStack pistol(int ammo) {
        ItemStack pistol = new ItemStack(PISTOL.get());
        pistol.set(ModDataComponents.AMMO.get(), ammo);
        inv.setItem(0, pistol);
        return pistol;
    }

    private List<Integer> rounds() { // loose rounds, boxes
        // Sums counts over all 41 slots, first for loose pistol ammo and then for ammo boxes.
        return Stream.of(PISTOL_AMMO.get(), AMMO_BOX.get()).map(item -> IntStream.range(0, 41).mapToObj(inv::getItem)
                .filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum()).toList();
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        // Each line becomes its text, a space and its style's colour name, e.g. Ammo: 8/8 GRAY.
        return lines.stream().map(c -> c.getString() + " " + c.getStyle().getColor().name()).toList();
    }

    private List<SoundEvent> playerSounds(int from) {
        // Only sounds in the PLAYERS source count, kept in the order sent.
        return packets(from, ClientboundSoundPacket.class).stream().filter(s -> s.source() == SoundSource.PLAYERS)
                .map(s -> s.sound().value()).toList();
    }

    private int sent() {
        return p.connection.sent.size();
    }

    private <T> List<T> packets(int from, Class<T> type) {
        List<Packet<?>> sent = p.connection.sent;
        // Takes the packets sent from index from onward, keeps those of the given class in send
        // order, and casts them.
        return sent.subList(from, sent.size()).stream().filter(type::isInstance).map(type::cast).toList();
    }
}
