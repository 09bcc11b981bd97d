package net.valreren.apocalypse.block;

/**
 * A pipe section with a grated top. It has the same bore and placement as {@link LargePipeBlock},
 * so pipe runs with a grate every few blocks stay passable for a crawling player.
 */
public class PipeGrateBlock extends LargePipeBlock {

    public PipeGrateBlock(Properties properties) {
        super(properties);
    }
}
