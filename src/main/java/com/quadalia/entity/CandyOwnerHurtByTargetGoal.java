/*
 * Makes a pet turn on whatever last hurt its owner. canUse reads the owner's last attacker and the
 * time of that hit, and start sets the attacker as target and stores that time in lastSeen. A hit
 * already answered then cannot set the target again; the owner must be hurt anew. stop clears the
 * cached attacker.
 */
package com.quadalia.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

public class CandyOwnerHurtByTargetGoal extends TargetGoal {
    private LivingEntity attacker;
    /**
     * The owner's last-hurt-by timestamp as read at the last start; it begins at 0.
     */
    private int lastSeen;

    public CandyOwnerHurtByTargetGoal(PathfinderMob pet) {
        super(pet, false);
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        Player owner = PetHelper.owner(this.mob);
        if (owner == null) return false;
        this.attacker = owner.getLastHurtByMob();
        // The timestamp only changes on a new hit, so comparing it with lastSeen lets each hit
        // trigger the goal once.
        int seen = owner.getLastHurtByMobTimestamp();
        return seen != this.lastSeen
                && PetHelper.isFairTarget(this.mob, this.attacker)
                && this.canAttack(this.attacker, TargetingConditions.DEFAULT);
    }

    @Override
    public void start() {
        this.mob.setTarget(this.attacker);
        Player owner = PetHelper.owner(this.mob);
        if (owner != null) this.lastSeen = owner.getLastHurtByMobTimestamp();
        super.start();
    }

    @Override
    public void stop() {
        this.attacker = null;
        super.stop();
    }
}
