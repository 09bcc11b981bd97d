// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    protected GameType gameMode = GameType.SURVIVAL;
    private Pose forcedPose;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED, 4.0);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    @Override public boolean isInvulnerableTo(DamageSource source) { return super.isInvulnerableTo(source) || abilities.invulnerable; }
    public void awardStat(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }

    @Nullable public Pose getForcedPose() { return forcedPose; }
    public void setForcedPose(@Nullable Pose pose) { this.forcedPose = pose; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        inventory.tick();
        setPose(forcedPose != null ? forcedPose : isShiftKeyDown() && !abilities.flying ? Pose.CROUCHING : Pose.STANDING);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** Attack damage with the main-hand item's modifiers applied, unless they already are. */
    public float getAttackDamage() {
        AttributeInstance damage = getAttribute(Attributes.ATTACK_DAMAGE);
        List<AttributeModifier> held = new ArrayList<>();
        getMainHandItem().forEachModifier(EquipmentSlot.MAINHAND, (attribute, modifier) -> {
            if (attribute.equals(Attributes.ATTACK_DAMAGE) && !damage.hasModifier(modifier.id())) {
                damage.addTransientModifier(modifier);
                held.add(modifier);
            }
        });
        float value = (float) damage.getValue();
        held.forEach(modifier -> damage.removeModifier(modifier.id()));
        return value;
    }

    /**
     * Unlike Minecraft's attack, this one skips the attack-strength cooldown, critical hits,
     * knockback, sweeping and enchantment bonuses, and only hurts the target and then runs the
     * weapon's hurt hooks.
     */
    public void attack(Entity target) {
        if (isSpectator() || target == this) return;
        ItemStack weapon = getMainHandItem();
        if (target.hurt(damageSources().playerAttack(this), getAttackDamage()) && target instanceof LivingEntity living
                && weapon.hurtEnemy(living, this)) {
            weapon.postHurtEnemy(living, this);
        }
    }

    /**
     * The randomly flag is ignored here: the item always leaves at 0.3 along the look direction.
     * Minecraft instead throws it in a random direction when randomly is true.
     */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setDeltaMovement(getLookAngle().scale(0.3));
        level().addFreshEntity(item);
        return item;
    }
}
