/*
 * Holds shared, read-only weighted block palettes for walls, roofs, floors, roads, rubble,
 * foundations, sewers and machinery, each built once when the class loads through Palette.builder,
 * plus a fixed array of concrete colours. StructureCanvas fills consume a Palette by calling pick
 * with a per-position hash, so the same coordinates resolve to the same block each time. Every
 * palette's weights add up to 100, so each weight reads directly as a share of that palette's
 * total.
 */
package net.valreren.apocalypse.worldgen.util;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared material palettes. Structures pick from these so every piece uses
 * the same set of worn materials instead of defining its own. Weights favour
 * the base block; the rarer accent blocks add variety.
 */
public final class Palettes {

    /**
     * Private and empty so the class only serves as a holder for its static constants and is never
     * instantiated.
     */
    private Palettes() {}

    // ─── Walls ────────────────────────────────────────────────────────────
    public static final Palette INDUSTRIAL_WALL = Palette.builder()
            .add(Blocks.GRAY_CONCRETE, 46)
            .add(Blocks.LIGHT_GRAY_CONCRETE, 22)
            .add(Blocks.ANDESITE, 14)
            .add(Blocks.CRACKED_STONE_BRICKS, 10)
            .add(Blocks.COBBLESTONE, 5)
            .add(Blocks.STONE_BRICKS, 3)
            .build();

    /**
     * Light gray concrete leads at 44 of 100, and iron block and cracked stone bricks sit at 3
     * each as rare accents.
     */
    public static final Palette WAREHOUSE_WALL = Palette.builder()
            .add(Blocks.LIGHT_GRAY_CONCRETE, 44)
            .add(Blocks.GRAY_CONCRETE, 24)
            .add(Blocks.SMOOTH_STONE, 16)
            .add(Blocks.ANDESITE, 10)
            .add(Blocks.IRON_BLOCK, 3)
            .add(Blocks.CRACKED_STONE_BRICKS, 3)
            .build();

    /**
     * Has five entries. White terracotta at 34 and light gray concrete at 26 together make up 60
     * of the 100 weight.
     */
    public static final Palette OFFICE_WALL = Palette.builder()
            .add(Blocks.WHITE_TERRACOTTA, 34)
            .add(Blocks.LIGHT_GRAY_CONCRETE, 26)
            .add(Blocks.SMOOTH_STONE, 18)
            .add(Blocks.LIGHT_GRAY_TERRACOTTA, 12)
            .add(Blocks.CRACKED_STONE_BRICKS, 10)
            .build();

    /**
     * Has the most entries of any palette, seven. Bricks at 30 lead and cobblestone at 4 is the
     * rarest.
     */
    public static final Palette HOUSE_WALL = Palette.builder()
            .add(Blocks.BRICKS, 30)
            .add(Blocks.TERRACOTTA, 18)
            .add(Blocks.STONE_BRICKS, 16)
            .add(Blocks.CRACKED_STONE_BRICKS, 14)
            .add(Blocks.MOSSY_STONE_BRICKS, 10)
            .add(Blocks.WHITE_TERRACOTTA, 8)
            .add(Blocks.COBBLESTONE, 4)
            .build();

    // ─── Roofs / floors ──────────────────────────────────────────────────
    public static final Palette ROOF = Palette.builder()
            .add(Blocks.DEEPSLATE_TILES, 32)
            .add(Blocks.GRAY_CONCRETE, 28)
            .add(Blocks.CRACKED_DEEPSLATE_TILES, 20)
            .add(Blocks.POLISHED_DEEPSLATE, 12)
            .add(Blocks.COBBLED_DEEPSLATE, 8)
            .build();

    /**
     * Smooth stone at 34 dominates, and polished andesite at 8 is the accent, out of a total of
     * 100.
     */
    public static final Palette CONCRETE_FLOOR = Palette.builder()
            .add(Blocks.SMOOTH_STONE, 34)
            .add(Blocks.GRAY_CONCRETE, 26)
            .add(Blocks.LIGHT_GRAY_CONCRETE, 18)
            .add(Blocks.ANDESITE, 14)
            .add(Blocks.POLISHED_ANDESITE, 8)
            .build();

    /**
     * Black and gray concrete together carry 70 of 100. Blackstone, coal block and gravel share
     * the remaining 30.
     */
    public static final Palette ASPHALT = Palette.builder()
            .add(Blocks.BLACK_CONCRETE, 40)
            .add(Blocks.GRAY_CONCRETE, 30)
            .add(Blocks.BLACKSTONE, 16)
            .add(Blocks.COAL_BLOCK, 8)
            .add(Blocks.GRAVEL, 6)
            .build();

    /**
     * Light gray concrete and polished andesite together carry 64 of 100, leaving gravel at 6 as
     * the rarest entry.
     */
    public static final Palette PAVEMENT = Palette.builder()
            .add(Blocks.LIGHT_GRAY_CONCRETE, 38)
            .add(Blocks.POLISHED_ANDESITE, 26)
            .add(Blocks.SMOOTH_STONE, 20)
            .add(Blocks.ANDESITE, 10)
            .add(Blocks.GRAVEL, 6)
            .build();

    // ─── Ground / rubble / foundations ───────────────────────────────────
    public static final Palette RUBBLE = Palette.builder()
            .add(Blocks.COBBLESTONE, 26)
            .add(Blocks.GRAVEL, 24)
            .add(Blocks.ANDESITE, 18)
            .add(Blocks.CRACKED_STONE_BRICKS, 16)
            .add(Blocks.MOSSY_COBBLESTONE, 10)
            .add(Blocks.COBBLED_DEEPSLATE, 6)
            .build();

    /**
     * Stone takes 40 of 100 and dirt 6, mixing a natural ground block into the base material.
     */
    public static final Palette FOUNDATION = Palette.builder()
            .add(Blocks.STONE, 40)
            .add(Blocks.COBBLESTONE, 24)
            .add(Blocks.ANDESITE, 20)
            .add(Blocks.GRAVEL, 10)
            .add(Blocks.DIRT, 6)
            .build();

    // ─── Underground ──────────────────────────────────────────────────────
    public static final Palette SEWER_WALL = Palette.builder()
            .add(Blocks.STONE_BRICKS, 30)
            .add(Blocks.MOSSY_STONE_BRICKS, 26)
            .add(Blocks.CRACKED_STONE_BRICKS, 20)
            .add(Blocks.MOSSY_COBBLESTONE, 14)
            .add(Blocks.COBBLESTONE, 6)
            .add(Blocks.DEEPSLATE_BRICKS, 4)
            .build();

    /**
     * The three stone brick variants together take 74 of 100, and gravel and cobblestone split the
     * remaining 26.
     */
    public static final Palette SEWER_FLOOR = Palette.builder()
            .add(Blocks.STONE_BRICKS, 28)
            .add(Blocks.MOSSY_STONE_BRICKS, 24)
            .add(Blocks.CRACKED_STONE_BRICKS, 22)
            .add(Blocks.GRAVEL, 14)
            .add(Blocks.COBBLESTONE, 12)
            .build();

    /**
     * Iron block carries 16 of 100 here, far more than its 3 in WAREHOUSE_WALL.
     */
    public static final Palette MACHINERY = Palette.builder()
            .add(Blocks.SMOOTH_STONE, 30)
            .add(Blocks.POLISHED_ANDESITE, 24)
            .add(Blocks.GRAY_CONCRETE, 20)
            .add(Blocks.IRON_BLOCK, 16)
            .add(Blocks.ANDESITE, 10)
            .build();

    /** Mismatched bright concrete used for worn-out shipping containers. */
    public static final BlockState[] CONTAINER_COLOURS = {
            Blocks.RED_CONCRETE.defaultBlockState(),
            Blocks.BLUE_CONCRETE.defaultBlockState(),
            Blocks.GREEN_CONCRETE.defaultBlockState(),
            Blocks.ORANGE_CONCRETE.defaultBlockState(),
            Blocks.CYAN_CONCRETE.defaultBlockState(),
            Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState(),
            Blocks.BROWN_CONCRETE.defaultBlockState(),
    };
}
