/*
 * Registers the mod's items: three blunt weapons, the pistol with its ammo and ammo box, two
 * crafting materials, five spawn eggs and block items for four blocks from ModBlocks. Each
 * DeferredItem resolves only after register attaches ITEMS to the mod bus and the item registry
 * event runs. Weapon classes supply their own attribute modifiers through createAttributes, while
 * durability, stack size and rarity are set here on the properties handed to each item's
 * constructor.
 */
package net.valreren.apocalypse.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.apocalypse.item.AmmoBoxItem;
import net.valreren.apocalypse.item.weapon.HeavyRebarItem;
import net.valreren.apocalypse.item.weapon.PipeWeaponItem;
import net.valreren.apocalypse.item.weapon.PistolItem;
import net.valreren.apocalypse.item.weapon.WrenchItem;

public final class ModItems {

    /**
     * Must stay above the fields that use it, since static fields initialize in declaration order.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("apocalypse");

    // --- Blunt weapons.
    public static final DeferredItem<WrenchItem> WRENCH =
            ITEMS.registerItem("wrench", WrenchItem::new,
                    new Item.Properties().durability(340).attributes(WrenchItem.createAttributes()));

    public static final DeferredItem<PipeWeaponItem> PIPE =
            ITEMS.registerItem("pipe", PipeWeaponItem::new,
                    new Item.Properties().durability(280).attributes(PipeWeaponItem.createAttributes()));

    public static final DeferredItem<HeavyRebarItem> HEAVY_REBAR =
            ITEMS.registerItem("heavy_rebar", HeavyRebarItem::new,
                    new Item.Properties().durability(900).rarity(Rarity.RARE)
                            .attributes(HeavyRebarItem.createAttributes()));

    // --- Firearm: the pistol and its ammo.
    public static final DeferredItem<PistolItem> PISTOL =
            ITEMS.registerItem("pistol", PistolItem::new,
                    new Item.Properties().durability(420).stacksTo(1)
                            .rarity(Rarity.UNCOMMON));

    /**
     * Ammo is a plain Item with no behaviour class and stacks to 64, while ammo boxes stack only
     * to 16.
     */
    public static final DeferredItem<Item> PISTOL_AMMO =
            ITEMS.registerSimpleItem("pistol_ammo", new Item.Properties().stacksTo(64));

    public static final DeferredItem<AmmoBoxItem> AMMO_BOX =
            ITEMS.registerItem("ammo_box", AmmoBoxItem::new, new Item.Properties().stacksTo(16));

    // --- Crafting materials.
    public static final DeferredItem<Item> SCRAP_METAL =
            ITEMS.registerSimpleItem("scrap_metal", new Item.Properties());

    public static final DeferredItem<Item> GUNPOWDER_CASING =
            ITEMS.registerSimpleItem("gunpowder_casing", new Item.Properties());

    // --- Spawn eggs.
    public static final DeferredItem<DeferredSpawnEggItem> NORMAL_ZOMBIE_EGG =
            ITEMS.registerItem("normal_zombie_spawn_egg",
                    props -> new DeferredSpawnEggItem(ModEntities.NORMAL_ZOMBIE, 0x3B4A32, 0x6C7A5B, props),
                    new Item.Properties());

    public static final DeferredItem<DeferredSpawnEggItem> BIG_ZOMBIE_EGG =
            ITEMS.registerItem("big_zombie_spawn_egg",
                    props -> new DeferredSpawnEggItem(ModEntities.BIG_ZOMBIE, 0x4A4436, 0xD9A21B, props),
                    new Item.Properties());

    public static final DeferredItem<DeferredSpawnEggItem> GOON_ZOMBIE_EGG =
            ITEMS.registerItem("goon_zombie_spawn_egg",
                    props -> new DeferredSpawnEggItem(ModEntities.GOON_ZOMBIE, 0x2E2A26, 0xB3341E, props),
                    new Item.Properties());

    public static final DeferredItem<DeferredSpawnEggItem> VIRAL_ZOMBIE_EGG =
            ITEMS.registerItem("viral_zombie_spawn_egg",
                    props -> new DeferredSpawnEggItem(ModEntities.VIRAL_ZOMBIE, 0x2B3A3A, 0x8ED0C0, props),
                    new Item.Properties());

    public static final DeferredItem<DeferredSpawnEggItem> COLERIC_ZOMBIE_EGG =
            ITEMS.registerItem("coleric_zombie_spawn_egg",
                    props -> new DeferredSpawnEggItem(ModEntities.COLERIC_ZOMBIE, 0x3A1E1E, 0xC22B1B, props),
                    new Item.Properties());

    // --- Block items.
    public static final DeferredItem<BlockItem> MANHOLE_COVER_ITEM =
            ITEMS.registerSimpleBlockItem("manhole_cover", ModBlocks.MANHOLE_COVER);

    public static final DeferredItem<BlockItem> LARGE_PIPE_ITEM =
            ITEMS.registerSimpleBlockItem("large_pipe", ModBlocks.LARGE_PIPE);

    public static final DeferredItem<BlockItem> PIPE_JUNCTION_ITEM =
            ITEMS.registerSimpleBlockItem("pipe_junction", ModBlocks.PIPE_JUNCTION);

    public static final DeferredItem<BlockItem> PIPE_GRATE_ITEM =
            ITEMS.registerSimpleBlockItem("pipe_grate", ModBlocks.PIPE_GRATE);

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }

    private ModItems() {}
}
