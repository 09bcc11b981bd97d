// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod and the stand-in name, registered in BuiltInRegistries.BLOCK at class init. */
public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air().sound(SoundType.EMPTY)));
    public static final Block STONE = register("stone", new Block(props(1.5F, SoundType.STONE)));
    /**
     * Bedrock breaks at strength 1.5 here, whereas Minecraft's bedrock is unbreakable, with
     * strength -1.
     */
    public static final Block BEDROCK = register("bedrock", new Block(props(1.5F, SoundType.STONE)));
    /**
     * Dirt has strength 1.5 and stone sound here, whereas Minecraft's dirt has strength 0.5 and
     * gravel sound.
     */
    public static final Block DIRT = register("dirt", new Block(props(1.5F, SoundType.STONE)));
    /**
     * Minecraft's grass block has strength 0.6, not 1.5.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(props(1.5F, SoundType.GRASS)));
    public static final Block ANDESITE = register("andesite", new Block(props(1.5F, SoundType.STONE)));
    public static final Block POLISHED_ANDESITE = register("polished_andesite", new Block(props(1.5F, SoundType.STONE)));
    public static final Block BLACKSTONE = register("blackstone", new Block(props(1.5F, SoundType.STONE)));
    public static final Block BRICKS = register("bricks", new Block(props(1.5F, SoundType.STONE)));
    public static final Block COAL_BLOCK = register("coal_block", new Block(props(1.5F, SoundType.STONE)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(props(1.5F, SoundType.STONE)));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(props(1.5F, SoundType.STONE)));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(props(1.5F, SoundType.STONE)));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", new Block(props(1.5F, SoundType.STONE)));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(props(1.5F, SoundType.STONE)));
    public static final Block CRACKED_DEEPSLATE_TILES = register("cracked_deepslate_tiles", new Block(props(1.5F, SoundType.STONE)));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", new Block(props(1.5F, SoundType.STONE)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(props(1.5F, SoundType.STONE)));
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block(props(1.5F, SoundType.STONE)));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(props(1.5F, SoundType.STONE)));
    public static final Block SMOOTH_STONE = register("smooth_stone", new Block(props(1.5F, SoundType.STONE)));
    /**
     * Minecraft's gravel has strength 0.6, not 1.5.
     */
    public static final Block GRAVEL = register("gravel", new Block(props(1.5F, SoundType.GRAVEL)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(props(1.5F, SoundType.WOOD)));
    /**
     * Minecraft's iron block has strength 5 and resistance 6, not 1.5.
     */
    public static final Block IRON_BLOCK = register("iron_block", new Block(props(1.5F, SoundType.METAL)));
    public static final Block TERRACOTTA = register("terracotta", new Block(props(1.5F, SoundType.STONE)));
    public static final Block WHITE_TERRACOTTA = register("white_terracotta", new Block(props(1.5F, SoundType.STONE)));
    public static final Block LIGHT_GRAY_TERRACOTTA = register("light_gray_terracotta", new Block(props(1.5F, SoundType.STONE)));
    public static final Block WHITE_CONCRETE = register("white_concrete", new Block(props(1.5F, SoundType.STONE)));
    public static final Block BLACK_CONCRETE = register("black_concrete", new Block(props(1.5F, SoundType.STONE)));
    public static final Block BLUE_CONCRETE = register("blue_concrete", new Block(props(1.5F, SoundType.STONE)));
    public static final Block BROWN_CONCRETE = register("brown_concrete", new Block(props(1.5F, SoundType.STONE)));
    public static final Block CYAN_CONCRETE = register("cyan_concrete", new Block(props(1.5F, SoundType.STONE)));
    public static final Block GRAY_CONCRETE = register("gray_concrete", new Block(props(1.5F, SoundType.STONE)));
    public static final Block GREEN_CONCRETE = register("green_concrete", new Block(props(1.5F, SoundType.STONE)));
    public static final Block LIGHT_GRAY_CONCRETE = register("light_gray_concrete", new Block(props(1.5F, SoundType.STONE)));
    public static final Block ORANGE_CONCRETE = register("orange_concrete", new Block(props(1.5F, SoundType.STONE)));
    public static final Block RED_CONCRETE = register("red_concrete", new Block(props(1.5F, SoundType.STONE)));
    /**
     * From here to the chain, each entry is a plain Block with strength 1.5 rather than
     * Minecraft's own block class and strength for it, so there are no facings, connections,
     * contents or menus.
     */
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(props(1.5F, SoundType.WOOD)));
    public static final Block SMITHING_TABLE = register("smithing_table", new Block(props(1.5F, SoundType.WOOD)));
    public static final Block BARREL = register("barrel", new Block(props(1.5F, SoundType.WOOD)));
    public static final Block HOPPER = register("hopper", new Block(props(1.5F, SoundType.METAL).noOcclusion()));
    public static final Block CAULDRON = register("cauldron", new Block(props(1.5F, SoundType.METAL).noOcclusion()));
    public static final Block ANVIL = register("anvil", new Block(props(1.5F, SoundType.ANVIL).noOcclusion()));
    public static final Block GRINDSTONE = register("grindstone", new Block(props(1.5F, SoundType.STONE).noOcclusion()));
    public static final Block IRON_BARS = register("iron_bars", new Block(props(1.5F, SoundType.METAL).noOcclusion()));
    public static final Block GRAY_STAINED_GLASS = register("gray_stained_glass", new Block(props(1.5F, SoundType.GLASS).noOcclusion()));
    public static final Block GRAY_STAINED_GLASS_PANE = register("gray_stained_glass_pane", new Block(props(1.5F, SoundType.GLASS).noOcclusion()));
    public static final Block CHAIN = register("chain", new Block(props(1.5F, SoundType.CHAIN).noOcclusion()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().noCollission().replaceable().strength(100.0F)));
    public static final Block COBWEB = register("cobweb", new Block(props(4.0F, SoundType.WOOL).noCollission()));
    public static final Block HANGING_ROOTS = register("hanging_roots", new Block(props(0.0F, SoundType.GRASS).noCollission().replaceable()));
    public static final Block RAIL = register("rail", new Block(props(0.7F, SoundType.METAL).noCollission()));
    public static final Block LEVER = register("lever", new HorizontalDirectionalBlock(props(0.5F, SoundType.STONE).noCollission()));
    public static final Block TORCH = register("torch", new Block(props(0.0F, SoundType.WOOD).noCollission().lightLevel(s -> 14)));
    public static final Block GLOWSTONE = register("glowstone", new Block(props(0.3F, SoundType.GLASS).lightLevel(s -> 15)));
    public static final Block LANTERN = register("lantern", new LanternBlock(props(3.5F, SoundType.LANTERN).noOcclusion().lightLevel(s -> 15)));
    public static final Block REDSTONE_LAMP = register("redstone_lamp", new RedstoneLampBlock(props(0.3F, SoundType.GLASS)
            .lightLevel(s -> s.getValue(BlockStateProperties.LIT) ? 15 : 0)));
    /**
     * These furnaces are plain facing blocks that never give light, whereas Minecraft's furnace
     * and blast furnace have block entities and a lit state that emits light 13.
     */
    public static final Block FURNACE = register("furnace", new HorizontalDirectionalBlock(props(3.5F, SoundType.STONE)));
    public static final Block BLAST_FURNACE = register("blast_furnace", new HorizontalDirectionalBlock(props(3.5F, SoundType.STONE)));
    public static final Block LADDER = register("ladder", new LadderBlock(props(0.4F, SoundType.LADDER).noOcclusion()));
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new PointedDripstoneBlock(props(1.5F, SoundType.STONE).noOcclusion()));
    public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", new SlabBlock(props(2.0F, SoundType.STONE)));
    public static final Block SMOOTH_STONE_SLAB = register("smooth_stone_slab", new SlabBlock(props(2.0F, SoundType.STONE)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(props(3.0F, SoundType.WOOD).noOcclusion()));
    public static final Block CHEST = register("chest", new ChestBlock(props(2.5F, SoundType.WOOD)));

    static {
        // The doors tag holds only the oak door here, while Minecraft's data puts every door, the
        // iron door included, in it.
        bind(BlockTags.DOORS, OAK_DOOR);
    }

    private Blocks() {}

    private static BlockBehaviour.Properties props(float strength, SoundType sound) {
        return BlockBehaviour.Properties.of().strength(strength).sound(sound);
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }

    private static void bind(TagKey<Block> tag, Block... blocks) {
        List<Holder<Block>> holders = new java.util.ArrayList<>();
        for (Block b : blocks) holders.add(b.builtInRegistryHolder());
        BuiltInRegistries.BLOCK.bindTag(tag, holders);
    }
}
