/*
 * Turns a held item into a two-mode gun: using it fires a short bolt, or a longer burning beam
 * once the stack is braced. inventoryTick counts still, on-ground ticks into a brace counter and
 * lets heat bleed off. use reads the brace to pick the mode, calls shoot for the hit scan, adds
 * heat, and then either sets a short item cooldown or vents. All state (heat, brace count, next
 * cooling tick) lives in the stack's custom data. Each helper re-reads that data before writing,
 * so updates made one after another don't overwrite each other.
 */
package com.quadalia.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Melee item that also fires a bolt along the aim line. Held still on the
 * ground for a short while, it braces and the next shot is a stronger,
 * burning beam. Moving breaks the brace. Shots build heat; at the limit the
 * item vents and goes on a long cooldown.
 */
public class TurretHeadItem extends Item {

    /**
     * Heat budget: a bolt adds 1 and a beam adds 3, capped at 6, and reaching 6 vents. From zero,
     * five bolts leave heat at 5 and the sixth vents; a beam fired at heat 3 or more vents at
     * once.
     */
    private static final int HEAT_MAX = 6;
    private static final int BOLT_HEAT = 1;
    private static final int BEAM_HEAT = 3;
    /**
     * Item cooldowns in ticks: 70 after venting, 6 after a bolt, 12 after a beam.
     */
    private static final int VENT_TICKS = 70;
    private static final int BOLT_GAP = 6;
    private static final int BEAM_GAP = 12;
    /**
     * The first heat point drops 20 ticks after the latest shot, then one more every 10 ticks, so
     * heat 5 is gone after 20 + 4 × 10 = 60 ticks without firing.
     */
    private static final int COOL_DELAY = 20;
    private static final int COOL_EVERY = 10;
    /**
     * The brace counter must reach 20 still ticks. 0.0016 is 0.04 squared, so horizontal movement
     * under 0.04 blocks per tick counts as still.
     */
    private static final int BRACE_TICKS = 20;
    private static final double BRACE_STILL_SQR = 0.0016;
    /**
     * Slack is the extra radius around the aim line within which a target still counts as hit. The
     * range is the maximum reach before a wall shortens it.
     */
    private static final float BOLT_DAMAGE = 6f;
    private static final float BEAM_DAMAGE = 12f;
    private static final double BOLT_RANGE = 24.0;
    private static final double BEAM_RANGE = 40.0;
    private static final double BOLT_SLACK = 0.9;
    private static final double BEAM_SLACK = 1.3;
    /**
     * Both the particle trail and the hit test ignore anything closer than 0.6 blocks ahead of the
     * eye.
     */
    private static final double LINE_START = 0.6;
    private static final int BEAM_FIRE_SECONDS = 4;

    /**
     * A missing key reads as 0, so a fresh stack starts cold and unbraced.
     */
    private static final String TAG_HEAT = "TurretHeat";
    private static final String TAG_BRACE = "TurretBrace";
    private static final String TAG_COOL_AT = "TurretCoolAt";

    /**
     * These stats apply in the main hand only. Subtracting 3.2 from a player's base attack speed
     * of 4 leaves 0.8 swings per second.
     */
    private static ItemAttributeModifiers swingModifiers() {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                        ResourceLocation.fromNamespaceAndPath("quadalia", "turret_head_damage"),
                        3.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                        ResourceLocation.fromNamespaceAndPath("quadalia", "turret_head_speed"),
                        -3.2, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }

    public TurretHeadItem(Item.Properties properties) {
        super(properties.attributes(swingModifiers()));
    }

    // ---- notes ----

    private static CompoundTag notes(ItemStack stack) {
        // Returns a copy, or an empty tag when the stack has no custom data, so edits take effect
        // only once passed back through putNotes.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.copyTag();
    }

    private static void putNotes(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static int readTag(ItemStack stack, String key) {
        return notes(stack).getInt(key);
    }

    /**
     * Changes one key in a fresh copy and writes the whole tag back, which keeps every other key.
     */
    private static void writeTag(ItemStack stack, String key, int value) {
        CompoundTag tag = notes(stack);
        tag.putInt(key, value);
        putNotes(stack, tag);
    }

    public static int getHeat(ItemStack stack) {
        return readTag(stack, TAG_HEAT);
    }

    public static boolean isBraced(ItemStack stack) {
        // Uses >= because the counter climbs one past 20, to 21, before it stops.
        return readTag(stack, TAG_BRACE) >= BRACE_TICKS;
    }

    // ---- brace + heat sink ----

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // The off-hand check compares by identity, so only this exact stack instance counts as
        // held there.
        boolean inHand = selected || (entity instanceof LivingEntity living && living.getOffhandItem() == stack);

        // Out of hand the brace is dropped, but heat still bleeds off.
        if (!inHand) {
            if (readTag(stack, TAG_BRACE) != 0) {
                writeTag(stack, TAG_BRACE, 0);
            }
            coolDown(stack, level);
            return;
        }

        // Only horizontal motion since the last tick is measured; being off the ground fails the
        // onGround check instead.
        double dx = entity.getX() - entity.xOld;
        double dz = entity.getZ() - entity.zOld;
        boolean still = (dx * dx + dz * dz) < BRACE_STILL_SQR && entity.onGround();

        int brace = readTag(stack, TAG_BRACE);
        if (still) {
            // Counting stops after writing 21, so a long stand doesn't rewrite the tag every tick.
            // The signal below fires only on the tick the count reaches exactly 20.
            if (brace <= BRACE_TICKS) {
                writeTag(stack, TAG_BRACE, brace + 1);
                // Sparks and sound fire once per brace, only on the server and only when the
                // holder is a player.
                if (brace + 1 == BRACE_TICKS
                        && level instanceof ServerLevel server && entity instanceof Player bracer) {
                    // The beam is ready.
                    Vec3 muzzle = bracer.getEyePosition().add(bracer.getLookAngle().scale(1.0));
                    server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                            muzzle.x, muzzle.y, muzzle.z, 6, 0.15, 0.15, 0.15, 0.02);
                    level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                            SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.35f, 2.0f);
                }
            }
        } else if (brace != 0) {
            // Moving breaks the brace.
            writeTag(stack, TAG_BRACE, 0);
        }

        coolDown(stack, level);
    }

    /** Drops one point of heat every few ticks once the cooling time is reached. */
    private static void coolDown(ItemStack stack, Level level) {
        // At zero heat this returns at once, leaving the cooling time untouched.
        int heat = readTag(stack, TAG_HEAT);
        if (heat <= 0) {
            return;
        }
        CompoundTag tag = notes(stack);
        long now = level.getGameTime();
        // Nothing happens before the scheduled tick. After it, one point drops and the next drop
        // is set 10 ticks later. For example, a last shot at tick 100 schedules 120, and heat then
        // falls at 120, 130, 140.
        if (now < tag.getLong(TAG_COOL_AT)) {
            return;
        }
        tag.putInt(TAG_HEAT, heat - 1);
        tag.putLong(TAG_COOL_AT, now + COOL_EVERY);
        putNotes(stack, tag);
    }

    /** Firing pushes the start of cooling out. */
    private static void holdHeat(ItemStack stack, Level level) {
        CompoundTag tag = notes(stack);
        // Overwrites any pending time, so each shot restarts the 20-tick wait, even partway
        // through cooling.
        tag.putLong(TAG_COOL_AT, level.getGameTime() + COOL_DELAY);
        putNotes(stack, tag);
    }

    // ---- the shots ----

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Fails on both sides while any cooldown runs, whether the bolt gap, the beam gap or the
        // vent.
        if (player.getCooldowns().isOnCooldown(this)) {
            return InteractionResultHolder.fail(stack);
        }
        // The mode is read before the brace is cleared further down.
        boolean beam = isBraced(stack);

        // Shooting, heat and cooldowns happen on the server only; both sides clear the brace,
        // award the stat and swing.
        if (!level.isClientSide) {
            ServerLevel server = (ServerLevel) level;
            if (beam) {
                shoot(server, player, BEAM_RANGE, BEAM_DAMAGE, BEAM_SLACK, true);
                server.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.4f, 0.7f);
            } else {
                shoot(server, player, BOLT_RANGE, BOLT_DAMAGE, BOLT_SLACK, false);
                server.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.9f, 1.7f);
            }

            // Clamped to 6; for example, a beam at heat 4 gives min(6, 7) = 6 and vents.
            int heat = Math.min(HEAT_MAX, getHeat(stack) + (beam ? BEAM_HEAT : BOLT_HEAT));
            // Pushed before the vent check, so a non-venting shot always makes cooling wait 20
            // ticks from now.
            holdHeat(stack, level);
            if (heat >= HEAT_MAX) {
                // Overheated: vent.
                vent(server, player, stack);
            } else {
                writeTag(stack, TAG_HEAT, heat);
                player.getCooldowns().addCooldown(this, beam ? BEAM_GAP : BOLT_GAP);
            }
        }

        // Any shot spends the brace.
        writeTag(stack, TAG_BRACE, 0);
        player.awardStat(Stats.ITEM_USED.get(this));
        player.swing(hand);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /** Clears all heat and locks the item on a long cooldown. */
    private void vent(ServerLevel server, Player player, ItemStack stack) {
        // Heat drops to zero at once instead of bleeding off, and the 70-tick cooldown takes the
        // place of the usual shot gap.
        writeTag(stack, TAG_HEAT, 0);
        player.getCooldowns().addCooldown(this, VENT_TICKS);

        // Smoke and hiss in front of the player.
        Vec3 out = player.getEyePosition().add(player.getLookAngle().scale(0.8)).subtract(0, 0.2, 0);
        server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                out.x, out.y, out.z, 12, 0.2, 0.1, 0.2, 0.01);
        server.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.7f, 1.4f);
    }

    private void shoot(ServerLevel server, Player player, double range, float damage, double slack, boolean burns) {
        Vec3 from = player.getEyePosition();
        Vec3 dir = player.getLookAngle();
        // The scan stops at the first solid block, so walls limit both the trail and who can be
        // hit.
        double reach = clearRange(server, player, from, dir, range);

        // Red dust trail along the shot.
        DustParticleOptions glow = new DustParticleOptions(new Vector3f(1.0f, 0.25f, 0.15f), burns ? 1.6f : 0.9f);
        // Trail points are spaced 0.35 blocks for a beam and 0.6 for a bolt. An unblocked 24-block
        // bolt gives about 39 particles.
        for (double d = LINE_START; d < reach; d += (burns ? 0.35 : 0.6)) {
            Vec3 p = from.add(dir.scale(d));
            server.sendParticles(glow, p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0.0);
        }
        Vec3 end = from.add(dir.scale(reach));
        server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                end.x, end.y, end.z, burns ? 10 : 4, 0.1, 0.1, 0.1, 0.03);

        // The box from the eye to the end point, grown by slack plus one block, is only a coarse
        // filter; nearLine does the exact test.
        AABB sweep = new AABB(from, end).inflate(slack + 1.0);
        List<LivingEntity> onLine = server.getEntitiesOfClass(LivingEntity.class, sweep,
                other -> other != player && other.isAlive() && !other.isSpectator() && other.isPickable());
        for (LivingEntity hit : onLine) {
            if (!nearLine(from, dir, reach, hit, slack)) {
                continue;
            }
            // Every target near the line is hurt, so one shot can pierce several, and the damage
            // counts as the player's attack.
            hit.hurt(player.damageSources().playerAttack(player), damage);
            if (burns) {
                hit.igniteForSeconds(BEAM_FIRE_SECONDS);
            }
        }
    }

    /** Distance down the aim line to the first thing solid. */
    private static double clearRange(Level level, Player player, Vec3 from, Vec3 dir, double max) {
        Vec3 to = from.add(dir.scale(max));
        BlockHitResult wall = level.clip(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a miss the full range is used; otherwise it is the straight distance from the eye to
        // the hit point.
        return wall.getType() == HitResult.Type.MISS ? max : wall.getLocation().distanceTo(from);
    }

    /** Is {@code other} within {@code slack} of the segment, and ahead of the muzzle? */
    private static boolean nearLine(Vec3 from, Vec3 dir, double length, LivingEntity other, double slack) {
        // Aims at the body centre (feet position raised by half the box height), taken relative to
        // the eye.
        Vec3 to = other.position().add(0, other.getBbHeight() * 0.5, 0).subtract(from);
        // The look vector has unit length, so this dot product is the distance along the aim line.
        double along = to.dot(dir);
        // Rejects targets nearer than the muzzle or past the wall.
        if (along < LINE_START || along > length) {
            return false;
        }
        // For example, a bolt's 0.9 slack plus half of a 0.6-wide target gives a 1.2-block radius.
        // Comparing squares avoids a square root.
        double gap = slack + other.getBbWidth() * 0.5;
        return to.subtract(dir.scale(along)).lengthSqr() < gap * gap;
    }

    // ---- feel ----

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> lines, TooltipFlag flag) {
        lines.add(Component.translatable("item.quadalia.turret_head.bolt")
                .withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("item.quadalia.turret_head.beam")
                .withStyle(ChatFormatting.GRAY));
        int heat = getHeat(stack);
        // Heat turns red at 5 of 6, one shot before a bolt would vent.
        lines.add(Component.translatable("item.quadalia.turret_head.heat", heat, HEAT_MAX)
                .withStyle(heat >= HEAT_MAX - 1 ? ChatFormatting.RED : ChatFormatting.DARK_GRAY));
        if (isBraced(stack)) {
            lines.add(Component.translatable("item.quadalia.turret_head.ready")
                    .withStyle(ChatFormatting.GOLD));
        }
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack from, ItemStack to, boolean slotChanged) {
        // The brace counter is rewritten into the stack while it is held. Comparing only slot and
        // item type keeps those data changes from replaying the equip animation.
        return slotChanged || from.getItem() != to.getItem();
    }
}
