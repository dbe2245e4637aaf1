package com.quadalia.entity;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Owner/ally lookups for candy-tamed animals. Animals that are not
 *  {@link CandyTamed} short-circuit every method. */
public final class PetHelper {

    private PetHelper() {}

    /** The candy-owner of a tamed animal, or null. */
    public static Player owner(LivingEntity animal) {
        if (animal instanceof CandyTamed tamed && tamed.isCandyTamed()) {
            UUID id = tamed.getCandyOwner();
            // Only players in the animal's own level are found, so an owner elsewhere yields null.
            return id == null ? null : animal.level().getPlayerByUUID(id);
        }
        return null;
    }

    public static boolean isMyOwner(LivingEntity animal, LivingEntity maybeOwner) {
        if (animal instanceof CandyTamed tamed && tamed.isCandyTamed()) {
            // A non-player or a null owner id never matches, because equals(null) is false.
            return maybeOwner instanceof Player && maybeOwner.getUUID().equals(tamed.getCandyOwner());
        }
        return false;
    }

    public static boolean sameOwner(LivingEntity a, LivingEntity b) {
        if (a instanceof CandyTamed ta && b instanceof CandyTamed tb) {
            // Two tamed animals that both lack an owner id are not counted as allies.
            return ta.isCandyTamed() && tb.isCandyTamed()
                    && ta.getCandyOwner() != null && ta.getCandyOwner().equals(tb.getCandyOwner());
        }
        return false;
    }

    /** Could 'pet' rightfully attack 'target' without it counting as attacking its owner/ally. */
    public static boolean isFairTarget(LivingEntity pet, LivingEntity target) {
        if (target == null || !target.isAlive() || target == pet) return false;
        if (isMyOwner(pet, target) || sameOwner(pet, target)) return false;
        // Vehicle entities are never fair targets, even when they are unowned.
        return !(target instanceof BearCarEntity || target instanceof BearPlaneEntity
                || target instanceof BearTrafficCarEntity);
    }
}
