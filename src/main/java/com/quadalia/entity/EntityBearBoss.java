/*
 * Runs a large boss mob whose server-side tick drives every ability from one method. The method
 * syncs a boss bar to the health ratio, seats minion waves on perches, throws riders, enters rage
 * once at half health, then runs charge, leap-and-slam, eye lasers, landing shockwave and contact
 * shoves. Integer cooldown fields gate each ability and shrink twice as fast while raging. The
 * minion and rage flags are the only state written to NBT; the rider-placement override and
 * passenger cap share the PERCHES table.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;
import com.google.common.base.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.BossInfo;
import net.minecraft.world.BossInfoServer;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * The Bear Boss — a huge bear with a boss bar and a large health pool.
 * It spawns four minions riding on it, and rages at half health — faster,
 * stronger, and with another minion wave.
 *
 * Abilities:
 *  - Charge at distant targets and a ground slam shockwave (knocks targets back)
 *  - Eye lasers: two particle beams from its eyes that damage and ignite the target
 *  - Throws its riders at the target
 *  - Drops boss loot
 */
public class EntityBearBoss extends EntityMob {

    /**
     * Updated every server tick from the health ratio; players only see it after the tracking hook
     * below adds them, and they are removed again when tracking stops.
     */
    private final BossInfoServer bossInfo =
            new BossInfoServer(new TextComponentString("THE BEAR BOSS"), BossInfo.Color.RED, BossInfo.Overlay.NOTCHED_10);
    /**
     * Ticks until the next leap; set to 140 after each leap and lowered by speedFactor, so it can
     * drop below zero, which is why the checks use <= 0.
     */
    private int slamCooldown = 100;
    /**
     * True from take-off until the landing shockwave; while set, no new leap starts and lasers
     * hold fire.
     */
    private boolean slamming = false;
    /**
     * Ticks until the next laser volley, reset to 70 after each one.
     */
    private int laserCooldown = 60;
    /**
     * False at spawn and again right after rage, so the tick method spawns two waves in all unless
     * a reload restores a different value.
     */
    private boolean minionsSpawned = false;
    /**
     * Flips to true only once; it doubles cooldown decay and shortens the charge reset.
     */
    private boolean raging = false;
    /**
     * Ticks until the next charge; reset to 300, or 160 while raging.
     */
    private int chargeCooldown = 200;

    /** Rider offsets relative to the boss, one per passenger, rotated with its yaw. */
    private static final Vec3d[] PERCHES = {
        new Vec3d(0.0, 11.3, 0.0),
        new Vec3d(3.2, 6.6, -0.4),
        new Vec3d(-3.2, 6.6, -0.4),
        new Vec3d(1.6, 8.7, 0.6),
        new Vec3d(-1.4, 3.2, 1.0)
    };

    public EntityBearBoss(World world) {
        super(world);
        this.func_70105_a(5.0F, 10.5F);
        this.field_70728_aV = 100;
        this.func_110163_bv();
        this.field_70178_ae = true;
        this.bossInfo.func_186741_a(true);
        this.bossInfo.func_186743_c(true);
        this.bossInfo.func_186758_d(true);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(1, new EntityAIAttackMelee(this, 1.0D, true));
        this.field_70714_bg.func_75776_a(4, new EntityAIWanderAvoidWater(this, 0.8D));
        this.field_70714_bg.func_75776_a(5, new EntityAIWatchClosest(this, EntityPlayer.class, 24.0F));
        this.field_70714_bg.func_75776_a(6, new EntityAILookIdle(this));
        this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false));
        // Seeks out players as targets.
        this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<>(this, EntityPlayer.class, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(300.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(12.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.28D);
        this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(48.0D);
    }

    /** Excludes the boss and its bear minions from slams and shoves. */
    private static final Predicate<EntityLivingBase> NOT_THE_BEAR_ARMY =
            new Predicate<EntityLivingBase>() {
                @Override
                public boolean apply(EntityLivingBase entity) {
                    // Excludes the boss and every EntityBearEnemy, not only its own minions.
                    return !(entity instanceof EntityBearBoss) && !(entity instanceof EntityBearEnemy);
                }
            };

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Everything below is server-only, which is what lets the cast to WorldServer at the next
        // step and in fireEyeLasers go through.
        if (this.field_70170_p.field_72995_K) return;

        // Boss bar follows health and changes colour as it drops.
        float healthPct = this.func_110143_aJ() / this.func_110138_aP();
        // Example: current 150 over maximum 300 gives 0.5, used both for the bar fill and the rage
        // check below.
        this.bossInfo.func_186735_a(healthPct);
        // 0.5 is not above 0.5, so at exactly half the bar turns yellow in the same tick rage
        // starts; purple begins at 0.25 and below.
        this.bossInfo.func_186745_a(healthPct > 0.5F ? BossInfo.Color.RED
                : healthPct > 0.25F ? BossInfo.Color.YELLOW : BossInfo.Color.PURPLE);

        WorldServer wserver = (WorldServer) this.field_70170_p;

        // Summon a wave of four minions riding on the boss.
        if (!this.minionsSpawned) {
            // The flag is set before the loop, so a wave spawns once even though the loop runs
            // four times.
            this.minionsSpawned = true;
            for (int i = 0; i < 4; i++) {
                EntityBearEnemy minion = new EntityBearEnemy(this.field_70170_p);
                // Each minion starts 5 above the boss with its yaw; once it rides, the perch
                // override moves it to its seat.
                minion.func_70012_b(this.field_70165_t, this.field_70163_u + 5.0D, this.field_70161_v,
                        this.field_70177_z, 0.0F);
                minion.func_110163_bv();
                this.field_70170_p.func_72838_d(minion);
                // Riding goes through the passenger cap below, so a second wave can only fill the
                // perches still free out of five.
                minion.func_184205_a(this, true);
            }
        }

        // Every 300 ticks, throw the first rider toward the target.
        if (this.func_70638_az() != null && !this.func_184188_bt().isEmpty()
                && this.field_70173_aa % 300 == 0) {
            // Index 0 is thrown first; if the rider list shrinks, later riders shift to lower
            // indices and so to earlier perches.
            Entity captive = this.func_184188_bt().get(0);
            captive.func_184210_p();
            // Horizontal offset to the target only; its y is 0, so the throw height comes solely
            // from the fixed 0.9 below.
            Vec3d aim = new Vec3d(this.func_70638_az().field_70165_t - this.field_70165_t, 0.0D,
                    this.func_70638_az().field_70161_v - this.field_70161_v).func_72432_b();
            captive.field_70159_w = aim.field_72450_a * 1.4D;
            captive.field_70181_x = 0.9D;
            captive.field_70179_y = aim.field_72449_c * 1.4D;
            captive.field_70133_I = true;
            this.func_184185_a(SoundEvents.field_190031_ew, 2.0F, 1.2F);
        }

        // Rage at 50% HP — long-lasting speed II / strength II and another minion wave.
        if (!this.raging && healthPct <= 0.5F) {
            this.raging = true;
            this.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 100000, 1));
            this.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 100000, 1));
            this.func_184185_a(SoundEvents.field_190031_ew, 4.0F, 0.5F);
            wserver.func_175739_a(EnumParticleTypes.SMOKE_LARGE, this.field_70165_t, this.field_70163_u + 6.0D,
                    this.field_70161_v, 80, 3.0D, 3.0D, 3.0D, 0.1D);
            this.minionsSpawned = false; // lets the next tick spawn another wave
        }

        // Example: a leap reset of 140 lasts 140 ticks normally but 70 while raging; a charge
        // reset of 160 then lasts 80.
        int speedFactor = this.raging ? 2 : 1;
        if (this.slamCooldown > 0) this.slamCooldown -= speedFactor;
        if (this.chargeCooldown > 0) this.chargeCooldown -= speedFactor;

        // Charge: dash at the target from range.
        if (this.chargeCooldown <= 0 && this.func_70638_az() != null && this.field_70122_E
                && this.func_70068_e(this.func_70638_az()) > 64.0D
                && this.func_70068_e(this.func_70638_az()) < 900.0D) {
            // The window is 64 to 900 by func_70068_e; the slam block runs after this one, so if
            // both are ready in one tick the slam's motion values replace the charge's.
            Vec3d rush = new Vec3d(this.func_70638_az().field_70165_t - this.field_70165_t, 0.0D,
                    this.func_70638_az().field_70161_v - this.field_70161_v).func_72432_b().func_186678_a(1.5D);
            this.field_70159_w = rush.field_72450_a;
            this.field_70181_x = 0.25D;
            this.field_70179_y = rush.field_72449_c;
            this.field_70160_al = true;
            this.field_70133_I = true;
            this.chargeCooldown = this.raging ? 160 : 300;
            this.func_184185_a(SoundEvents.field_187605_cG, 3.0F, 0.5F);
            wserver.func_175739_a(EnumParticleTypes.SMOKE_LARGE, this.field_70165_t, this.field_70163_u + 0.3D,
                    this.field_70161_v, 30, 2.0D, 0.2D, 2.0D, 0.02D);
        }

        EntityLivingBase target = this.func_70638_az();

        // Ground slam: leap toward a nearby target, land with a shockwave.
        if (!this.slamming && this.slamCooldown <= 0 && this.field_70122_E && target != null
                && this.func_70068_e(target) < 400.0D) {
            // y is 0 so the leap's direction is flat; the upward part is the fixed 1.15 below.
            Vec3d toTarget = new Vec3d(target.field_70165_t - this.field_70165_t, 0,
                    target.field_70161_v - this.field_70161_v);
            Vec3d dir = toTarget.func_72432_b().func_186678_a(0.9D);
            this.field_70159_w = dir.field_72450_a;
            this.field_70181_x = 1.15D;
            this.field_70179_y = dir.field_72449_c;
            this.field_70133_I = true;
            // The landing check further down needs vertical motion at or below zero, so with 1.15
            // set here it cannot fire in the take-off tick.
            this.slamming = true;
            this.slamCooldown = 140;
            this.func_184185_a(SoundEvents.field_190031_ew, 2.0F, 0.7F);
        }

        // Eye lasers — fired from the head at medium range.
        if (this.laserCooldown > 0) this.laserCooldown -= speedFactor;
        // Lasers need the target between 36 and 1600 by func_70068_e and seen by func_70635_at;
        // the countdown above runs before the check, so a volley can fire the same tick it reaches
        // zero.
        if (!this.slamming && this.laserCooldown <= 0 && target != null
                && this.func_70068_e(target) > 36.0D && this.func_70068_e(target) < 1600.0D
                && this.func_70635_at().func_75522_a(target)) {
            this.fireEyeLasers(target);
            this.laserCooldown = 70;
        }

        // Landing slam shockwave damages and knocks back everything in reach.
        if (this.slamming && this.field_70122_E && this.field_70181_x <= 0.0D) {
            // Clearing the flag first limits each leap to one shockwave, even if the boss stays
            // grounded next tick.
            this.slamming = false;
            wserver.func_175739_a(EnumParticleTypes.EXPLOSION_LARGE, this.field_70165_t, this.field_70163_u + 0.5D,
                    this.field_70161_v, 12, 3.0D, 0.5D, 3.0D, 0.0D);
            this.func_184185_a(SoundEvents.field_187539_bB, 2.0F, 0.8F);
            // The boss's box grown by 6 sideways and 2 vertically sets the shockwave reach.
            AxisAlignedBB area = this.func_174813_aQ().func_72314_b(6.0D, 2.0D, 6.0D);
            for (EntityLivingBase hit : this.field_70170_p.func_175647_a(
                    EntityLivingBase.class, area, NOT_THE_BEAR_ARMY)) {
                if (hit == this) continue;
                hit.func_70097_a(DamageSource.func_76358_a(this), 10.0F);
                // The 0.2 y only tilts the direction before scaling to 1.6; the lift actually
                // applied is the separate 0.6.
                Vec3d fling = new Vec3d(hit.field_70165_t - this.field_70165_t, 0.2D,
                        hit.field_70161_v - this.field_70161_v)
                        .func_72432_b().func_186678_a(1.6D);
                hit.func_70024_g(fling.field_72450_a, 0.6D, fling.field_72449_c);
                hit.field_70133_I = true;
            }
        }

        // Contact pushes nearby entities, except the bear army, away from the boss.
        AxisAlignedBB bumpArea = this.func_174813_aQ().func_186664_h(0.1D);
        // Runs every tick on a box barely larger than the boss, so touching it gives a steady
        // small push.
        for (EntityLivingBase nearby : this.field_70170_p.func_175647_a(
                EntityLivingBase.class, bumpArea, NOT_THE_BEAR_ARMY)) {
            // Entities for which func_184223_x(this) is true are skipped along with the boss
            // itself.
            if (nearby == this || nearby.func_184223_x(this)) continue;
            Vec3d shove = new Vec3d(nearby.field_70165_t - this.field_70165_t, 0,
                    nearby.field_70161_v - this.field_70161_v);
            // When the offset is almost zero it has no usable direction, so a fixed 0.4 push along
            // +x is used instead.
            shove = shove.func_189985_c() < 1.0E-4D ? new Vec3d(0.4D, 0, 0) : shove.func_72432_b().func_186678_a(0.4D);
            nearby.func_70024_g(shove.field_72450_a, 0.08D, shove.field_72449_c);
            nearby.field_70133_I = true;
        }
    }

    /** Accepts no more passengers than there are perches. */
    @Override
    protected void func_184200_o(Entity passenger) {
        // With five perches, a sixth passenger is refused here and never reaches the superclass.
        if (this.func_184188_bt().size() >= this.PERCHES.length) return;
        super.func_184200_o(passenger);
    }

    /** Pins every passenger to its perch, following boss rotation and movement. */
    @Override
    public void func_184232_k(Entity passenger) {
        // Seat is the passenger's index in the rider list; anything not in the list is left where
        // it is.
        int seat = this.func_184188_bt().indexOf(passenger);
        if (seat < 0) return;
        // Math.min keeps the index inside the table; the offset is rotated by the negated yaw in
        // radians, so seat 1's (3.2, 6.6, -0.4) turns with the boss.
        Vec3d perch = PERCHES[Math.min(seat, this.PERCHES.length - 1)]
                .func_178785_b((float) Math.toRadians(-this.field_70177_z));
        passenger.func_70107_b(this.field_70165_t + perch.field_72450_a, this.field_70163_u + perch.field_72448_b,
                this.field_70161_v + perch.field_72449_c);
    }

    /**
     * Two red beams from the boss's eyes toward the target, drawn as streams
     * of dust particles. The target takes damage and is set on fire.
     */
    private void fireEyeLasers(EntityLivingBase target) {
        WorldServer wserver = (WorldServer) this.field_70170_p;
        this.func_184185_a(SoundEvents.field_187675_cd, 2.0F, 0.6F);
        Vec3d forward = this.func_70040_Z();
        // Perpendicular to forward in the horizontal plane, scaled to 0.9, so sides -1 and +1
        // place the eyes 1.8 apart.
        Vec3d toEyes = new Vec3d(-forward.field_72449_c, 0, forward.field_72450_a).func_72432_b().func_186678_a(0.9D);
        Vec3d head = new Vec3d(this.field_70165_t, this.field_70163_u + 10.5D, this.field_70161_v);
        Vec3d aim = new Vec3d(target.field_70165_t, target.field_70163_u + target.func_70047_e(), target.field_70161_v);
        for (int side = -1; side <= 1; side += 2) {
            // Each eye sits 10.5 up, 2.2 ahead and 0.9 to one side of the boss's position.
            Vec3d from = head.func_178787_e(forward.func_186678_a(2.2D)).func_178787_e(toEyes.func_186678_a(side));
            Vec3d path = aim.func_178788_d(from);
            // Two points per unit of length at 0.5 spacing; for a beam 20 long that is 40
            // particles reaching the target.
            int steps = (int) (path.func_72433_c() * 2.0D);
            Vec3d step = path.func_72432_b().func_186678_a(0.5D);
            Vec3d point = from;
            for (int i = 0; i < steps; i++) {
                wserver.func_180505_a(EnumParticleTypes.REDSTONE, true, point.field_72450_a, point.field_72448_b,
                        point.field_72449_c, 0, 1.0D, 0.1D, 0.1D, 1.0D);
                point = point.func_178787_e(step);
            }
        }
        // Damage and fire are applied once per volley, not once per beam.
        target.func_70097_a(DamageSource.func_76358_a(this), 7.0F);
        target.func_70015_d(3);
    }

    @Override
    public boolean func_70067_L() {
        return true;
    }

    @Override
    public boolean func_70104_M() {
        // Cannot be pushed by other entities.
        return false;
    }

    @Override
    public void func_180430_e(float fallDistance, float damageMultiplier) {
        // No fall damage.
    }

    @Override
    public void func_184178_b(EntityPlayerMP player) {
        // Bar membership follows this tracking hook, so each player is added when the superclass
        // starts tracking them.
        super.func_184178_b(player);
        this.bossInfo.func_186760_a(player);
    }

    @Override
    public void func_184203_c(EntityPlayerMP player) {
        super.func_184203_c(player);
        this.bossInfo.func_186761_b(player);
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        // Only the two flags are saved; cooldowns and the slamming flag return to their field
        // defaults after a reload.
        compound.func_74757_a("MinionsSpawned", this.minionsSpawned);
        compound.func_74757_a("Raging", this.raging);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.minionsSpawned = compound.func_74767_n("MinionsSpawned");
        // A boss saved while raging loads with the flag set, so rage and its minion wave do not
        // trigger again.
        this.raging = compound.func_74767_n("Raging");
    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    protected void func_184610_a(boolean wasRecentlyHit, int lootingModifier, DamageSource source) {
        super.func_184610_a(wasRecentlyHit, lootingModifier, source);
        // Boss loot.
        this.func_70099_a(new ItemStack(ModItems.BEAR_BOSS_HEART), 0.0F);
        // nextInt(3) returns 0 to 2, so 4 to 6 are dropped.
        this.func_70099_a(new ItemStack(ModItems.BEAR_DIAMOND, 4 + this.field_70146_Z.nextInt(3)), 0.0F);
        this.func_70099_a(new ItemStack(Item.func_150898_a(ModBlocks.BEAR_CANDY), 6), 0.0F);
        this.func_70099_a(new ItemStack(ModItems.BEAR_GAS, 3), 0.0F);
        this.func_70099_a(new ItemStack(ModItems.BEAR_IRON, 5), 0.0F);
    }
}
