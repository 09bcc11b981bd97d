// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int x, int y) {
        xTexOffs = x;
        yTexOffs = y;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return addBox(x, y, z, width, height, depth, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        cubes.add(new CubeDefinition(xTexOffs, yTexOffs, x, y, z, width, height, depth, grow));
        return this;
    }

    List<CubeDefinition> getCubes() {
        return List.copyOf(cubes);
    }

    record CubeDefinition(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                          CubeDeformation grow) {
        /**
         * Keeps only the grown bounds and texture origin; the real bake builds the box's six
         * textured faces.
         */
        ModelPart.Cube bake(int texWidth, int texHeight) {
            return new ModelPart.Cube(x - grow.growX(), y - grow.growY(), z - grow.growZ(),
                    x + width + grow.growX(), y + height + grow.growY(), z + depth + grow.growZ(),
                    texU / (float) texWidth, texV / (float) texHeight);
        }
    }
}
