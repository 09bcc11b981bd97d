package net.valreren.apocalypse.entity.horde;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

import org.jetbrains.annotations.Nullable;

/**
 * A horde is a small group of zombies that share a UUID. One member is the
 * leader, the zombie the horde formed around. Elite members get a health and
 * damage bonus that scales with the horde's size.
 *
 * <h3>Elite membership</h3>
 * About a quarter of a horde's companions spawn as <em>elites</em>; the rest
 * stay common and get no bonus. The leader is always elite.
 *
 * @param id     shared identifier; equal ids mean the same horde.
 * @param size   number of zombies in the horde, the leader included.
 * @param leader whether this member is the horde's leader.
 * @param elite  whether this member receives the elite bonus.
 */
public record Horde(UUID id, int size, boolean leader, boolean elite) {

    /** NBT key the horde is stored under on a zombie. */
    public static final String TAG = "Horde";

    private static final ResourceLocation HEALTH_BONUS_ID = ApocalypseMod.id("horde_health_bonus");
    private static final ResourceLocation DAMAGE_BONUS_ID = ApocalypseMod.id("horde_damage_bonus");

    /** Share of the configured bonus that a non-leader elite receives. */
    private static final double ELITE_SHARE = 0.5;

    /**
     * Normalizes all input, including what load reads back. A size below 1 becomes 1, and a leader
     * is always elite whatever flag is passed.
     */
    public Horde(UUID id, int size, boolean leader, boolean elite) {
        this.id = id;
        this.size = Math.max(1, size);
        this.leader = leader;
        this.elite = elite || leader;
    }

    /** Whether {@code other} belongs to the same horde as this member. */
    public boolean sameGroupAs(@Nullable Horde other) {
        // Only the id is compared, so members of one horde may differ in size and role.
        return other != null && this.id.equals(other.id);
    }

    /**
     * The fraction of base health/damage the bonus amounts to. Common members
     * get none. For elites it is the configured bonus scaled by the horde's
     * size relative to the configured maximum; the leader gets the full
     * configured bonus, other elites half of it.
     */
    public double bonusFraction() {
        if (!this.elite) {
            return 0.0;
        }
        double leaderBonus = ApocalypseConfig.CONFIG.hordeLeaderBonus.get();
        // The floor of 2 keeps the divisor positive when the configured maximum is 0 or 1.
        int fullSize = Math.max(2, ApocalypseConfig.CONFIG.hordeMaxSize.get());
        // This is size over full size, capped at 1. With a bonus of 0.4, a maximum of 8 and a size
        // of 4 it gives 0.5, so the leader gets 0.2 and another elite 0.1.
        double fullness = Math.min(1.0, (double) this.size / fullSize);
        return leaderBonus * (this.leader ? 1.0 : ELITE_SHARE) * fullness;
    }

    /**
     * Applies (or refreshes) this member's bonus modifiers and tops the zombie
     * up to its new maximum health. Modifiers are permanent, identified by
     * fixed ids so repeated application replaces rather than stacks.
     */
    public void applyBonus(AbstractApocalypseZombie zombie) {
        double fraction = bonusFraction();
        applyModifier(zombie.getAttribute(Attributes.MAX_HEALTH), HEALTH_BONUS_ID, fraction);
        applyModifier(zombie.getAttribute(Attributes.ATTACK_DAMAGE), DAMAGE_BONUS_ID, fraction);
        // Runs after the modifiers so the raised maximum is used, which also fully heals the
        // zombie.
        zombie.setHealth(zombie.getMaxHealth());
    }

    private static void applyModifier(@Nullable AttributeInstance attribute, ResourceLocation id, double fraction) {
        if (attribute == null) {
            return;
        }
        // Removing first makes reapplying replace the bonus, and a zero fraction simply clears it.
        attribute.removeModifier(id);
        if (fraction > 0.0) {
            // ADD_MULTIPLIED_BASE adds fraction times the base value, so base health 20 at 0.1
            // gains 2.
            attribute.addPermanentModifier(new AttributeModifier(id, fraction, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }

    public void save(CompoundTag tag) {
        CompoundTag hordeTag = new CompoundTag();
        hordeTag.putUUID("Id", this.id);
        hordeTag.putInt("Size", this.size);
        hordeTag.putBoolean("Leader", this.leader);
        hordeTag.putBoolean("Elite", this.elite);
        tag.put(TAG, hordeTag);
    }

    @Nullable
    public static Horde load(CompoundTag tag) {
        if (!tag.contains(TAG)) {
            return null;
        }
        CompoundTag hordeTag = tag.getCompound(TAG);
        // A tag without an id counts as no horde. Missing Size, Leader or Elite read as 0 or
        // false, and the constructor then lifts size to 1.
        if (!hordeTag.hasUUID("Id")) {
            return null;
        }
        return new Horde(
            hordeTag.getUUID("Id"),
            hordeTag.getInt("Size"),
            hordeTag.getBoolean("Leader"),
            hordeTag.getBoolean("Elite")
        );
    }
}
