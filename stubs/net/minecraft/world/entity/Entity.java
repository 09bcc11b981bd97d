// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final double EPSILON = 1.0E-7;

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float yRot;
    private float xRot;
    private boolean onGround;
    public boolean hasImpulse;
    public boolean hurtMarked;
    public int tickCount;
    public int invulnerableTime;
    protected boolean wasTouchingWater;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private Pose pose = Pose.STANDING;
    private boolean addedToLevel;
    private float walkDist;
    private float nextStep = 1.0F;
    @Nullable private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        // No base entries are defined before the subclass hook here, unlike Minecraft, whose
        // Entity first defines shared flags, air supply, custom name and pose.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    // ---- identity ----
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RandomSource getRandom() { return random; }
    public SynchedEntityData getEntityData() { return entityData; }
    /**
     * Sources come from a static cache keyed by registry access, or from the built-in fallback
     * when the level has no server; Minecraft returns the level's own DamageSources.
     */
    public DamageSources damageSources() { return DamageSources.of(level.getServer() == null ? null : level.registryAccess()); }

    // ---- position and rotation ----
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getY(double heightScale) { return position.y + getBbHeight() * heightScale; }
    public BlockPos blockPosition() { return blockPosition; }

    public void setPos(double x, double y, double z) {
        SectionPos oldSection = SectionPos.of(blockPosition);
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = makeBoundingBox();
        SectionPos newSection = SectionPos.of(blockPosition);
        if (addedToLevel && !newSection.equals(oldSection)) {
            // The event fires straight from setPos here; NeoForge posts it from the level's entity
            // section tracking when an entity moves into another section.
            NeoForge.EVENT_BUS.post(new EntityEvent.EnteringSection(this, oldSection, newSection));
        }
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Mth.clamp(xRot % 360.0F, -90.0F, 90.0F); }

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * Mth.DEG_TO_RAD;
        float yaw = -yRot * Mth.DEG_TO_RAD;
        float cosYaw = Mth.cos(yaw);
        float sinYaw = Mth.sin(yaw);
        float cosPitch = Mth.cos(pitch);
        return new Vec3(sinYaw * cosPitch, -Mth.sin(pitch), cosYaw * cosPitch);
    }

    /**
     * partialTick is ignored here, while Minecraft interpolates from the previous tick's rotation.
     */
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(xRot, yRot); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public boolean onGround() { return onGround; }

    // ---- size and pose ----
    public AABB getBoundingBox() { return bb; }
    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public double getEyeY() { return position.y + dimensions.eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    protected EntityDimensions getDefaultDimensions(Pose pose) { return type.getDimensions(); }
    public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose); }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        bb = makeBoundingBox();
    }

    public Pose getPose() { return pose; }

    public void setPose(Pose pose) {
        if (this.pose != pose) {
            this.pose = pose;
            refreshDimensions();
        }
    }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isCrouching() { return pose == Pose.CROUCHING; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSpectator() { return false; }
    /**
     * Only removal counts here; Minecraft also honours the invulnerable flag, fire immunity and
     * fall immunity.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }
    public boolean isInWater() { return wasTouchingWater; }

    // ---- ticking and movement ----
    public void tick() { baseTick(); }

    public void baseTick() {
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        // Any fluid counts as water here, lava included; Minecraft checks the water fluid tag
        // against the bounding box.
        wasTouchingWater = !level.getFluidState(blockPosition).isEmpty();
        // Falling below the floor discards the entity at once here; Minecraft calls onBelowWorld,
        // which living entities override to take void damage.
        if (getY() < level.getMinBuildHeight() - 64) discard();
    }

    public float maxUpStep() { return 0.0F; }
    protected double getDefaultGravity() { return 0.0; }
    public double getGravity() { return getDefaultGravity(); }

    protected void applyGravity() {
        double gravity = getGravity();
        if (gravity != 0.0) deltaMovement = deltaMovement.add(0.0, -gravity, 0.0);
    }

    /** Moves by delta, stopping at block collision shapes and stepping up to maxUpStep() when on the ground. */
    public void move(MoverType moverType, Vec3 delta) {
        AABB box = getBoundingBox();
        // Only block shapes collide here, always in Y, X, Z order; Minecraft also collides with
        // the world border and with entities, moves along the larger of X and Z first, and tracks
        // fall distance.
        Vec3 moved = collide(box, delta);
        float step = maxUpStep();
        boolean blockedSideways = Math.abs(moved.x - delta.x) > EPSILON || Math.abs(moved.z - delta.z) > EPSILON;
        if (step > 0.0F && blockedSideways && (onGround || (delta.y < 0.0 && moved.y != delta.y))) {
            Vec3 up = collide(box, new Vec3(0.0, step, 0.0));
            Vec3 across = collide(box.move(up), new Vec3(delta.x, 0.0, delta.z));
            Vec3 down = collide(box.move(up).move(across), new Vec3(0.0, -up.y, 0.0));
            if (across.horizontalDistanceSqr() > moved.horizontalDistanceSqr() + EPSILON) moved = up.add(across).add(down);
        }
        setPos(getX() + moved.x, getY() + moved.y, getZ() + moved.z);
        boolean xBlocked = Math.abs(moved.x - delta.x) > EPSILON;
        boolean zBlocked = Math.abs(moved.z - delta.z) > EPSILON;
        boolean verticalCollision = Math.abs(moved.y - delta.y) > EPSILON;
        onGround = verticalCollision && delta.y < 0.0;
        if (onGround && moverType == MoverType.SELF) stepAlong(moved);
        deltaMovement = new Vec3(xBlocked ? 0.0 : deltaMovement.x, verticalCollision ? 0.0 : deltaMovement.y, zBlocked ? 0.0 : deltaMovement.z);
    }

    private void stepAlong(Vec3 moved) {
        walkDist += (float) moved.horizontalDistance() * 0.6F;
        if (walkDist < nextStep) return;
        nextStep = walkDist + 1.0F;
        BlockPos below = blockPosition.below();
        BlockState state = level.getBlockState(below);
        if (!state.isAir()) playStepSound(below, state);
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
        SoundType sound = state.getSoundType();
        playSound(sound.getStepSound(), sound.getVolume() * 0.15F, sound.getPitch());
    }

    private Vec3 collide(AABB box, Vec3 delta) {
        double dy = sweep(box, delta.y, 1);
        box = box.move(0.0, dy, 0.0);
        double dx = sweep(box, delta.x, 0);
        box = box.move(dx, 0.0, 0.0);
        double dz = sweep(box, delta.z, 2);
        return new Vec3(dx, dy, dz);
    }

    private double sweep(AABB box, double d, int axis) {
        if (d == 0.0) return 0.0;
        AABB region = box.expandTowards(axis == 0 ? d : 0.0, axis == 1 ? d : 0.0, axis == 2 ? d : 0.0);
        int x0 = Mth.floor(region.minX), y0 = Mth.floor(region.minY), z0 = Mth.floor(region.minZ);
        int x1 = Mth.floor(region.maxX - EPSILON), y1 = Mth.floor(region.maxY - EPSILON), z1 = Mth.floor(region.maxZ - EPSILON);
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB shape : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs()) {
                        double[] bmin = {shape.minX + x, shape.minY + y, shape.minZ + z};
                        double[] bmax = {shape.maxX + x, shape.maxY + y, shape.maxZ + z};
                        boolean overlaps = true;
                        for (int a = 0; a < 3; a++) {
                            if (a != axis && (max[a] <= bmin[a] + EPSILON || min[a] >= bmax[a] - EPSILON)) overlaps = false;
                        }
                        if (!overlaps) continue;
                        if (d > 0.0 && max[axis] <= bmin[axis] + EPSILON) d = Math.min(d, bmin[axis] - max[axis]);
                        else if (d < 0.0 && min[axis] >= bmax[axis] - EPSILON) d = Math.max(d, bmax[axis] - min[axis]);
                    }
                }
            }
        }
        return d;
    }

    // ---- damage, distance, sound ----
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        hurtMarked = true;
        return false;
    }

    public boolean isAlive() { return !isRemoved(); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        // No pickup delay is set on the dropped item here, unlike Minecraft, which gives it the
        // default delay.
        if (stack.isEmpty() || level.isClientSide()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        return level.addFreshEntity(item) ? item : null;
    }

    // ---- level membership and removal ----
    public void onAddedToLevel() { addedToLevel = true; }
    public void onRemovedFromLevel() { addedToLevel = false; }

    public void remove(RemovalReason reason) {
        // Only the reason is recorded here; Minecraft also dismounts riders and passengers and
        // notifies the level's entity callback.
        if (removalReason == null) removalReason = reason;
    }

    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removalReason != null; }
    public boolean shouldBeSaved() { return removalReason == null; }

    // ---- saving ----
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Separate PosX, MotionX and Yaw style keys are written here, not the Pos, Motion and
        // Rotation lists that Minecraft uses.
        tag.putDouble("PosX", getX());
        tag.putDouble("PosY", getY());
        tag.putDouble("PosZ", getZ());
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putBoolean("OnGround", onGround);
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        moveTo(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        onGround = tag.getBoolean("OnGround");
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " #" + id + " at " + String.format("%.2f, %.2f, %.2f", getX(), getY(), getZ()) + "]";
    }

    public enum RemovalReason { KILLED, DISCARDED }
}
