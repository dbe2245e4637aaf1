/*
 * Runs a heat-limited ranged weapon whose whole state lives in three tags on the stack: heat, a
 * brace counter and the world time at which cooling may next step. func_77663_a counts the brace
 * up while the holder stays still and calls coolDown on every pass. func_77659_a fires a beam when
 * the brace is complete and a bolt otherwise, adds heat, and then either vents or sets a short
 * item cooldown. shoot stops at the first block found by clearRange and damages the living
 * entities that nearLine places within the slack of the line.
 */
package com.quadalia.item;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.stats.StatList;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * A melee weapon that also fires down the line of sight on right-click. Held
 * still on the ground for a second it braces, and the next shot is a longer,
 * stronger beam that sets targets on fire. Every shot adds heat; at the limit
 * the barrel vents and the item goes on a long cooldown.
 */
public class ItemTurretHead extends Item {

    // ---- Balance ----

    /** Heat at which the barrel vents. */
    private static final int HEAT_MAX = 6;
    /**
     * Heat is capped at HEAT_MAX, so from cold the sixth bolt vents, and so does the second beam.
     */
    private static final int BOLT_HEAT = 1;
    private static final int BEAM_HEAT = 3;

    /** Cooldown ticks an overheat costs. */
    private static final int VENT_TICKS = 70;

    /** Cooldown ticks after each shot. */
    private static final int BOLT_GAP = 6;
    /**
     * These gaps apply only to shots that don't vent; a vent sets VENT_TICKS instead.
     */
    private static final int BEAM_GAP = 12;

    /** Ticks after a shot before the barrel starts cooling, and ticks between
     *  each point of heat lost afterwards. */
    private static final int COOL_DELAY = 20;
    /**
     * Heat 5 at the moment of a shot loses its last point 60 ticks later: the first drop comes 20
     * ticks after the shot, then one drop every 10 ticks.
     */
    private static final int COOL_EVERY = 10;

    /** Ticks held still before the weapon is braced. */
    private static final int BRACE_TICKS = 20;
    /**
     * This is compared against the squared horizontal step, so a step shorter than 0.04 blocks
     * counts as still.
     */
    private static final double BRACE_STILL_SQR = 0.0016;

    private static final float BOLT_DAMAGE = 6.0f;
    private static final float BEAM_DAMAGE = 12.0f;
    private static final double BOLT_RANGE = 24.0;
    private static final double BEAM_RANGE = 40.0;
    /** How wide off the exact line still counts as on target. */
    private static final double BOLT_SLACK = 0.9;
    private static final double BEAM_SLACK = 1.3;
    /** Where the line starts, in blocks in front of the eye. */
    private static final double LINE_START = 0.6;
    private static final int BEAM_FIRE_SECONDS = 4;

    /**
     * Heat and brace are int tags; TAG_COOL_AT is a long, written and read directly rather than
     * through readTag and writeTag.
     */
    private static final String TAG_HEAT = "TurretHeat";
    private static final String TAG_BRACE = "TurretBrace";
    private static final String TAG_COOL_AT = "TurretCoolAt";

    /** Melee damage and attack speed while held in the main hand. */
    private final Multimap<String, AttributeModifier> swingModifiers;

    /**
     * The modifiers are built once and the same multimap is returned on every call.
     */
    public ItemTurretHead() {
        func_77625_d(1);
        ImmutableMultimap.Builder<String, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(SharedMonsterAttributes.field_111264_e.func_111108_a(),
                new AttributeModifier(field_111210_e, "Weapon modifier", 3.0D, 0));
        builder.put(SharedMonsterAttributes.field_188790_f.func_111108_a(),
                new AttributeModifier(field_185050_h, "Weapon modifier", -3.2D, 0));
        this.swingModifiers = builder.build();
    }

    @Override
    public Multimap<String, AttributeModifier> getAttributeModifiers(EntityEquipmentSlot slot, ItemStack stack) {
        // Only the main hand gets melee modifiers; every other slot gets an empty map.
        return slot == EntityEquipmentSlot.MAINHAND ? swingModifiers : ImmutableMultimap.of();
    }

    // ---- Heat & bracing (stored in the stack's NBT) ----

    private static int readTag(ItemStack stack, String key) {
        // A stack without a compound reads as 0 for every key.
        NBTTagCompound tag = stack.func_77978_p();
        return tag == null ? 0 : tag.func_74762_e(key);
    }

    private static void writeTag(ItemStack stack, String key, int value) {
        // Creates the compound on the first write, so callers need no null check.
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        stack.func_77978_p().func_74768_a(key, value);
    }

    public static int getHeat(ItemStack stack) {
        return readTag(stack, TAG_HEAT);
    }

    public static boolean isBraced(ItemStack stack) {
        // True once the counter reaches 20, and still true at 21, where the counting stops.
        return readTag(stack, TAG_BRACE) >= BRACE_TICKS;
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected) {
        // Holding means the selected slot, or being the very same stack object that func_184592_cb
        // returns on a living holder.
        boolean held = selected
                || (entity instanceof EntityLivingBase
                    && ((EntityLivingBase) entity).func_184592_cb() == stack);
        if (!held) {
            // Not in hand: the brace is lost, the barrel keeps cooling.
            if (readTag(stack, TAG_BRACE) != 0) writeTag(stack, TAG_BRACE, 0);
            coolDown(stack, world);
            return;
        }

        double dx = entity.field_70165_t - entity.field_70169_q;
        double dz = entity.field_70161_v - entity.field_70166_s;
        // Only horizontal movement counts, and entity.field_70122_E must also be set.
        boolean still = dx * dx + dz * dz < BRACE_STILL_SQR && entity.field_70122_E;
        int brace = readTag(stack, TAG_BRACE);
        if (!still) {
            if (brace != 0) writeTag(stack, TAG_BRACE, 0);
        } else if (brace <= BRACE_TICKS) {
            writeTag(stack, TAG_BRACE, brace + 1);
            // The particles and sound play only in a WorldServer and only for players.
            if (brace + 1 == BRACE_TICKS && world instanceof WorldServer
                    && entity instanceof EntityPlayer) {
                EntityPlayer player = (EntityPlayer) entity;
                Vec3d muzzle = player.func_174824_e(1.0f)
                        .func_178787_e(player.func_70040_Z().func_186678_a(1.0));
                ((WorldServer) world).func_175739_a(EnumParticleTypes.CRIT_MAGIC,
                        muzzle.field_72450_a, muzzle.field_72448_b, muzzle.field_72449_c,
                        6, 0.15, 0.15, 0.15, 0.02);
                world.func_184148_a(null, entity.field_70165_t, entity.field_70163_u,
                        entity.field_70161_v, SoundEvents.field_189107_dL,
                        SoundCategory.PLAYERS, 0.35f, 2.0f);
            }
        }

        coolDown(stack, world);
    }

    /** Drops one point of heat every COOL_EVERY ticks, once the hold set by the
     *  last shot has passed. */
    private static void coolDown(ItemStack stack, World world) {
        // For example, a shot at tick 100 that leaves heat 3 sets the cool-at time to 120. Heat
        // then becomes 2 at 120, 1 at 130 and 0 at 140.
        int heat = readTag(stack, TAG_HEAT);
        if (heat <= 0) return;
        NBTTagCompound tag = stack.func_77978_p();
        long now = world.func_82737_E();
        if (tag != null && now < tag.func_74763_f(TAG_COOL_AT)) return;
        writeTag(stack, TAG_HEAT, heat - 1);
        stack.func_77978_p().func_74772_a(TAG_COOL_AT, now + COOL_EVERY);
    }

    /**
     * Overwrites any pending cooling step, so steady firing keeps heat from dropping at all.
     */
    private static void holdHeat(ItemStack stack, World world) {
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        stack.func_77978_p().func_74772_a(TAG_COOL_AT, world.func_82737_E() + COOL_DELAY);
    }

    // ---- Firing ----

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // While the item cooldown runs, the pull fails and leaves the brace untouched.
        if (player.func_184811_cZ().func_185141_a(this)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // Beam or bolt is decided from the brace before the brace is cleared further down.
        boolean beam = isBraced(stack);
        // Only the server shoots and tracks heat; the client still clears the brace, records the
        // stat and swings.
        if (!world.field_72995_K) {
            WorldServer server = (WorldServer) world;
            if (beam) {
                shoot(server, player, BEAM_RANGE, BEAM_DAMAGE, BEAM_SLACK, true);
                world.func_184148_a(null, player.field_70165_t, player.field_70163_u,
                        player.field_70161_v, SoundEvents.field_187606_E,
                        SoundCategory.PLAYERS, 1.4f, 0.7f);
            } else {
                shoot(server, player, BOLT_RANGE, BOLT_DAMAGE, BOLT_SLACK, false);
                world.func_184148_a(null, player.field_70165_t, player.field_70163_u,
                        player.field_70161_v, SoundEvents.field_187606_E,
                        SoundCategory.PLAYERS, 0.9f, 1.7f);
            }
            // Add the shot's heat and delay cooling; at the limit the barrel vents.
            int heat = Math.min(HEAT_MAX, getHeat(stack) + (beam ? BEAM_HEAT : BOLT_HEAT));
            // The hold is set before venting, so even after a vent, cooling waits COOL_DELAY ticks
            // before it can step again.
            holdHeat(stack, world);
            if (heat >= HEAT_MAX) {
                vent(server, player, stack);
            } else {
                writeTag(stack, TAG_HEAT, heat);
                player.func_184811_cZ().func_185145_a(this, beam ? BEAM_GAP : BOLT_GAP);
            }
        }
        // Every trigger pull breaks the brace.
        writeTag(stack, TAG_BRACE, 0);
        player.func_71029_a(StatList.func_188057_b(this));
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Clears all heat at once and swaps in the long cooldown. The smoke appears 0.8 blocks ahead
     * of the eye and 0.2 lower.
     */
    private void vent(WorldServer server, EntityPlayer player, ItemStack stack) {
        writeTag(stack, TAG_HEAT, 0);
        player.func_184811_cZ().func_185145_a(this, VENT_TICKS);
        Vec3d out = player.func_174824_e(1.0f)
                .func_178787_e(player.func_70040_Z().func_186678_a(0.8))
                .func_178786_a(0.0, 0.2, 0.0);
        server.func_175739_a(EnumParticleTypes.SMOKE_LARGE, out.field_72450_a, out.field_72448_b,
                out.field_72449_c, 12, 0.2, 0.1, 0.2, 0.01);
        server.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                SoundEvents.field_187646_bt, SoundCategory.PLAYERS, 0.7f, 1.4f);
    }

    /** One shot down the line of sight: the first block stops it, every mob near
     *  the line is hit, dust marks the way. */
    private void shoot(WorldServer server, EntityPlayer player, double range, float damage,
                       double slack, boolean burns) {
        Vec3d from = player.func_174824_e(1.0f);
        Vec3d dir = player.func_70040_Z();
        // Range is cut short at the first block the trace hits, so mobs behind a wall are never
        // hit.
        double reach = clearRange(server, from, dir, range);

        // Beams place dust every 0.35 blocks and bolts every 0.6, so an unblocked bolt leaves
        // roughly 40 points.
        for (double d = LINE_START; d < reach; d += burns ? 0.35 : 0.6) {
            Vec3d p = from.func_178787_e(dir.func_186678_a(d));
            redDust(server, p);
        }
        Vec3d end = from.func_178787_e(dir.func_186678_a(reach));
        server.func_175739_a(EnumParticleTypes.CRIT_MAGIC, end.field_72450_a,
                end.field_72448_b, end.field_72449_c, burns ? 10 : 4,
                0.1, 0.1, 0.1, 0.03);

        // This box spans eye to end, grown by slack + 1 on every side. It is only a coarse filter;
        // nearLine makes the real test.
        AxisAlignedBB sweep = new AxisAlignedBB(from.field_72450_a, from.field_72448_b, from.field_72449_c,
                end.field_72450_a, end.field_72448_b, end.field_72449_c).func_186662_g(slack + 1.0);
        List<EntityLivingBase> onLine = server.func_175647_a(EntityLivingBase.class, sweep,
                new Predicate<EntityLivingBase>() {
            @Override
            public boolean apply(EntityLivingBase other) {
                // Rejects the shooter, nulls and entities failing func_70089_S, and players for
                // whom func_175149_v is true; the rest must pass func_70067_L.
                if (other == null || other == player || !other.func_70089_S()) return false;
                if (other instanceof EntityPlayer && ((EntityPlayer) other).func_175149_v()) return false;
                return other.func_70067_L();
            }
        });
        for (EntityLivingBase hit : onLine) {
            if (!nearLine(from, dir, reach, hit, slack)) continue;
            // Each entity within reach of the line is damaged, and only beams also set it on fire.
            hit.func_70097_a(DamageSource.func_76365_a(player), damage);
            if (burns) hit.func_70015_d(BEAM_FIRE_SECONDS);
        }
    }

    private static void redDust(WorldServer server, Vec3d at) {
        server.func_180505_a(EnumParticleTypes.REDSTONE, true,
                at.field_72450_a, at.field_72448_b, at.field_72449_c,
                0, 1.0, 0.25, 0.15, 1.0);
    }

    private static double clearRange(World world, Vec3d from, Vec3d dir, double max) {
        Vec3d to = from.func_178787_e(dir.func_186678_a(max));
        RayTraceResult wall = world.func_147447_a(from, to, false, true, false);
        // With no hit, the full range is used; otherwise the range is the distance from the eye to
        // the hit point.
        return wall == null ? max : wall.field_72307_f.func_72438_d(from);
    }

    private static boolean nearLine(Vec3d from, Vec3d dir, double length,
                                    EntityLivingBase other, double slack) {
        // The target point is the entity's mid-height, taken relative to the eye.
        Vec3d to = new Vec3d(other.field_70165_t, other.field_70163_u + other.field_70131_O * 0.5,
                other.field_70161_v).func_178788_d(from);
        // along is the projection onto dir, which measures blocks along the line when dir has unit
        // length.
        double along = to.func_72430_b(dir);
        if (along < LINE_START || along > length) return false;
        // For example, a bolt's slack of 0.9 plus half of a 0.6 width gives a gap of 1.2, and the
        // squared perpendicular distance must fall below 1.44.
        double gap = slack + other.field_70130_N * 0.5;
        return to.func_178788_d(dir.func_186678_a(along)).func_189985_c() < gap * gap;
    }

    // ---- Tooltip & animation ----

    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> lines, ITooltipFlag flag) {
        lines.add(TextFormatting.GRAY
                + I18n.func_74838_a(
                "item.quadalia.turret_head.bolt"));
        lines.add(TextFormatting.GRAY
                + I18n.func_74838_a(
                "item.quadalia.turret_head.beam"));
        int heat = getHeat(stack);
        // The heat line turns red at 5 or 6, one short of the vent or at it, and is dark gray
        // below that.
        lines.add((heat >= HEAT_MAX - 1 ? TextFormatting.RED
                        : TextFormatting.DARK_GRAY)
                + I18n.func_74837_a(
                "item.quadalia.turret_head.heat", heat, HEAT_MAX));
        if (isBraced(stack)) {
            lines.add(TextFormatting.GOLD
                    + I18n.func_74838_a(
                    "item.quadalia.turret_head.ready"));
        }
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack from, ItemStack to, boolean slotChanged) {
        // Tag changes are ignored here, so the heat and brace writes made on every update don't
        // restart the equip animation.
        return slotChanged || from.func_77973_b() != to.func_77973_b();
    }
}
