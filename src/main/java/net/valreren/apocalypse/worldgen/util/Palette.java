package net.valreren.apocalypse.worldgen.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A weighted set of blocks. {@link #pick} maps a value in {@code [0, 1)} onto the entries in
 * the order they were added, each taking a share of the range equal to its weight over the
 * total, so the same value always picks the same block.
 */
public final class Palette {

    private final BlockState[] states;
    /** Running weight totals: entry i covers [cumulative[i-1], cumulative[i]). */
    private final int[] cumulative;

    private Palette(BlockState[] states, int[] cumulative) {
        this.states = states;
        this.cumulative = cumulative;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The entry whose share holds {@code value}. For weights 46 and 54, 0.45 picks the first
     * and 0.46 the second. Values outside {@code [0, 1)} are clamped to the first or last entry.
     */
    public BlockState pick(float value) {
        int total = cumulative[cumulative.length - 1];
        int point = Math.min(Math.max((int) (value * total), 0), total - 1);
        for (int i = 0; i < cumulative.length; i++) {
            if (point < cumulative[i]) {
                return states[i];
            }
        }
        return states[states.length - 1];
    }

    public static final class Builder {
        private final List<BlockState> states = new ArrayList<>();
        private final List<Integer> weights = new ArrayList<>();

        private Builder() {}

        /** Adds {@code block}'s default state with a positive weight. */
        public Builder add(Block block, int weight) {
            if (weight <= 0) {
                throw new IllegalArgumentException("Palette weight must be positive: " + weight);
            }
            states.add(block.defaultBlockState());
            weights.add(weight);
            return this;
        }

        public Palette build() {
            if (states.isEmpty()) {
                throw new IllegalStateException("A palette needs at least one block");
            }
            int[] cumulative = new int[weights.size()];
            int sum = 0;
            for (int i = 0; i < cumulative.length; i++) {
                sum += weights.get(i);
                cumulative[i] = sum;
            }
            return new Palette(states.toArray(new BlockState[0]), cumulative);
        }
    }
}
