package com.quadalia.entity;

import com.quadalia.registry.ModItems;
import com.google.common.base.Predicate;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * A drivable car with up to three riders. A riding player steers and
 * works the throttle and brake; driving burns fuel, refilled with gas
 * items, and a diamond fits a faster engine.
 */
public class EntityBearCar extends EntityLiving implements BearRideable, BearRoadVehicle
{
	private static final DataParameter<Boolean> UPGRADED = EntityDataManager.func_187226_a(EntityBearCar.class, DataSerializers.field_187198_h);
	private static final DataParameter<Integer> FUEL = EntityDataManager.func_187226_a(EntityBearCar.class, DataSerializers.field_187192_b);

	/** Ticks of driving one gas item adds. */
	public static final int FUEL_PER_GAS = 3600;

	/** Tank capacity in ticks of driving. */
	public static final int MAX_FUEL = 18000;

	/** Seat bottom in car-local space (forward, upward, strafe). */
	private static final double SEAT_X = -0.234, SEAT_Y = 0.45, SEAT_Z = 0.031;

	/** Ticks left in the enter animation. */
	public int enterAnimTicks = 0;
	private double lastSpeed;
	private int hornCooldown;

	// ---- Steering / driving model ----------------------------------------
	/** Smoothed steering (-1..1). */
	private float steer;

	/** Steering wheel locks to ±26°; anything inside the 1.6° dead zone is straight. */
	private static final float FULL_LOCK = 26.0F, DEAD_ZONE = 1.6F, WHEEL_SPEED = 0.33F;
	/** Yaw deg/tick per unit of speed, capped at MAX_TURN. */
	private static final float TURN_PER_SPEED = 21.0F, MAX_TURN = 7.0F;
	/** Top speed in blocks/tick, stock and diamond-engined. */
	private static final double TOP_SPEED = 0.55, TOP_SPEED_DIAMOND = 0.85;
	/** Reverse top speed as a fraction of forward (like a real car). */
	private static final double REVERSE_FRACTION = 0.4;
	/** Per-tick acceleration from the engine. */
	private static final double ACCELERATION = 0.018;
	/** Per-tick brake deceleration, and the per-tick speed factor while coasting. */
	private static final double BRAKING = 0.055, COAST_DRAG = 0.965;
	/** Empty tank: limp-home cap. */
	private static final double NO_GAS_TOP_SPEED = 0.04;
	/** Signed forward speed in blocks/tick (negative = reverse). */
	private static final DataParameter<Float> SPEED = EntityDataManager.func_187226_a(EntityBearCar.class, DataSerializers.field_187193_c);
	/** Steering-wheel angle (degrees, ±{@value #FULL_LOCK}), synced so other players see the lock. */
	private static final DataParameter<Float> WHEEL_ANGLE = EntityDataManager.func_187226_a(EntityBearCar.class, DataSerializers.field_187193_c);
	/** Wheel lock in degrees for rendering. */
	public static final float VISUAL_LOCK = 26.0F;
	/** Wheel angle from the previous tick (render interpolates against it). */
	public float prevWheelAngle;
	/** Accumulated wheel spin (degrees). */
	public float wheelSpin, wheelSpinO;
	private static final float DEGREES_PER_BLOCK = 150.0F;
	/** How far (±degrees) riders may look around the car's facing. */
	private static final float LOOK_ROUND = 105.0F;

	/** Driver seat, then two back seats (capacity 3). */
	private static final double[][] SEATS =
	{
		{ SEAT_X, SEAT_Z },
		{  0.42, -0.36 },
		{  0.42,  0.36 },
	};

	public EntityBearCar(World world)
	{
		super(world);
		this.func_70105_a(1.6F, 1.2F);
		this.field_70138_W = 1F; // drives up full blocks
	}

	@Override
	protected void func_110147_ax()
	{
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(40.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
	}

	@Override
	protected void func_184651_r() {}

	@Override
	protected void func_70088_a()
	{
		super.func_70088_a();
		this.field_70180_af.func_187214_a(FUEL, 0);
		this.field_70180_af.func_187214_a(UPGRADED, Boolean.FALSE);
		this.field_70180_af.func_187214_a(SPEED, 0.0F);
		this.field_70180_af.func_187214_a(WHEEL_ANGLE, 0.0F);
	}

	public float getSpeed()
	{
		return this.field_70180_af.func_187225_a(SPEED);
	}

	public float getWheelAngle()
	{
		return this.field_70180_af.func_187225_a(WHEEL_ANGLE);
	}

	public int getFuel()
	{
		return this.field_70180_af.func_187225_a(FUEL);
	}

	public void setFuel(int fuel)
	{
		// Fuel is kept within 0..18000, which is five gas items.
		this.field_70180_af.func_187227_b(FUEL, Math.max(0, Math.min(fuel, MAX_FUEL)));
	}

	public boolean isUpgraded()
	{
		return this.field_70180_af.func_187225_a(UPGRADED);
	}

	@Override
	public void func_70014_b(NBTTagCompound tag)
	{
		super.func_70014_b(tag);
		tag.func_74757_a("SpeedUpgrade", this.isUpgraded());
		tag.func_74768_a("Fuel", this.getFuel());
	}

	@Override
	public void func_70037_a(NBTTagCompound tag)
	{
		super.func_70037_a(tag);
		this.field_70180_af.func_187227_b(UPGRADED, tag.func_74767_n("SpeedUpgrade"));
		// Loaded fuel passes through the same clamp.
		this.setFuel(tag.func_74762_e("Fuel"));
	}

	private double horizontalSpeed()
	{
		return Math.abs(this.getSpeed());
	}

	// ---- Update -----------------------------------------------------------

	@Override
	public void func_70071_h_()
	{
		// The synced angle is captured before the update can change it, so rendering can
		// interpolate between ticks.
		this.prevWheelAngle = this.getWheelAngle();
		super.func_70071_h_();

		if (this.enterAnimTicks > 0)
		{
			this.enterAnimTicks--;
		}

		// wheel spin follows the speed; client side only, kept within one turn
		if (this.field_70170_p.field_72995_K)
		{
			this.wheelSpinO = this.wheelSpin;
			this.wheelSpin += this.getSpeed() * DEGREES_PER_BLOCK;
			if (this.wheelSpin >= 360.0F || this.wheelSpin <= -360.0F)
			{
				// Whole turns are taken off both the current and previous spin so render
				// interpolation between them never jumps a full circle; for example 370 and 365
				// become 10 and 5, and -370 rounds toward zero to -10.
				float turns = (float) (this.wheelSpin > 0.0F ? Math.floor(this.wheelSpin / 360.0F) : Math.ceil(this.wheelSpin / 360.0F));
				this.wheelSpin -= turns * 360.0F;
				this.wheelSpinO -= turns * 360.0F;
			}
		}

		// coast to a stop whenever nobody is steering (wheel springs back)
		if (!this.field_70170_p.field_72995_K && this.ridingPlayer() == null)
		{
			// With no player aboard, the server takes the speed from the car's actual motion
			// along its facing, so it falls as the car really slows.
			double facing = Math.toRadians(this.field_70177_z);
			float coasting = (float) (-Math.sin(facing) * this.field_70159_w + Math.cos(facing) * this.field_70179_y);
			// Without this snap the float would shrink toward zero forever and the car would never
			// report standing still.
			if (Math.abs(coasting) < 0.001F) coasting = 0.0F;
			this.field_70180_af.func_187227_b(SPEED, coasting);
			// The wheel springs back 15% per tick, and the synced angle follows, so other players
			// see it straighten.
			this.steer *= 0.85F;
			this.field_70180_af.func_187227_b(WHEEL_ANGLE, this.steer * FULL_LOCK);
		}

		// burn fuel only while actually moving
		if (!this.field_70170_p.field_72995_K && this.func_184207_aI() && this.getFuel() > 0
			&& this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y > 1e-4)
		{
			this.setFuel(this.getFuel() - 1);
		}

		// Ram living things next to the car; damage and knockback scale
		// with speed, and slow driving does no harm.
		if (!this.field_70170_p.field_72995_K && this.func_184207_aI())
		{
			final double speed = this.horizontalSpeed();
			// Below 0.18 blocks per tick the car pushes through living things without harm.
			if (speed > 0.18)
			{
				List<EntityLivingBase> hits = this.field_70170_p.func_175647_a(
					EntityLivingBase.class, this.func_174813_aQ().func_72314_b(0.4, 0.0, 0.4),
					new Predicate<EntityLivingBase>() {
						@Override
						public boolean apply(EntityLivingBase input)
						{
							// The car, its own riders and dead entities are never rammed.
							return input != null && input != EntityBearCar.this
								&& !EntityBearCar.this.func_184196_w(input)
								&& input.func_70089_S();
						}
					});
				for (EntityLivingBase hit : hits)
				{
					// Damage is speed times 34, capped at 20: 0.3 gives 10.2, stock top speed 0.55
					// gives 18.7, and 0.85 hits the cap.
					float damage = (float) Math.min(20.0, speed * 34.0);
					// The hit cooldown is cleared so the ram lands on every tick of contact.
					hit.field_70172_ad = 0;
					hit.func_70097_a(DamageSource.func_76358_a(this), damage);
					Vec3d push = new Vec3d(hit.field_70165_t - this.field_70165_t, 0.0, hit.field_70161_v - this.field_70161_v);
					// An entity at the car's centre gives a zero-length offset that cannot be
					// normalised, so the car's own motion sets the push direction.
					if (push.func_189985_c() < 1e-4) push = new Vec3d(this.field_70159_w, 0.0, this.field_70179_y);
					// Knockback is speed times 3.5, capped at 1.8, so the cap is reached from
					// about 0.51 blocks per tick.
					push = push.func_72432_b().func_186678_a(Math.min(1.8, speed * 3.5));
					hit.func_70024_g(push.field_72450_a, 0.45, push.field_72449_c);
					hit.field_70133_I = true;
					this.func_184185_a(SoundEvents.field_187718_dS, 1.0F, 0.8F);
					if (this.field_70170_p instanceof WorldServer)
					{
						((WorldServer) this.field_70170_p).func_175739_a(EnumParticleTypes.CRIT,
							hit.field_70165_t, hit.field_70163_u + 0.8, hit.field_70161_v, 8, 0.3, 0.3, 0.3, 0.3);
					}
				}
			}
		}

		// hitting a wall at speed damages the car and nearly stops it
		double speedNow = this.horizontalSpeed();
		if (!this.field_70170_p.field_72995_K && this.func_184207_aI())
		{
			// The previous tick's speed is used because the impact has already cut this tick's
			// speed; 0.35 is the threshold, and 0.55 costs 7.5 health, capped at 8.
			if (this.field_70123_F && this.lastSpeed > 0.35)
			{
				float damage = (float) Math.min(8.0, (this.lastSpeed - 0.3) * 30.0);
				this.func_70097_a(DamageSource.field_76377_j, damage);
				this.func_184185_a(SoundEvents.field_187689_f, 1.2F, 1.6F);
				if (this.field_70170_p instanceof WorldServer)
				{
					((WorldServer) this.field_70170_p).func_175739_a(EnumParticleTypes.CRIT,
						this.field_70165_t, this.field_70163_u + 0.6, this.field_70161_v, 14, 0.5, 0.4, 0.5, 0.25);
				}
				this.field_70159_w *= 0.15;
				this.field_70181_x *= 0.15;
				this.field_70179_y *= 0.15;
			}

			// chime now and then when the tank is nearly empty
			if (this.getFuel() > 0 && this.getFuel() < 400 && this.field_70173_aa % 200 == 0)
			{
				this.func_184185_a(SoundEvents.field_193807_ew, 0.6F, 2.0F);
			}
		}
		// This runs after the wall check, so the next tick compares against this tick's speed.
		this.lastSpeed = speedNow;

		// engine noise: pitch tracks speed
		if (this.field_70170_p.field_72995_K && this.func_184207_aI() && this.getFuel() > 0 && this.field_70173_aa % 4 == 0)
		{
			// Pitch runs from 0.45 when stopped to 1.55, reached at about 0.46 blocks per tick.
			float pitch = 0.45F + (float) Math.min(1.1, speedNow * 2.4);
			this.field_70170_p.func_184134_a(this.field_70165_t, this.field_70163_u, this.field_70161_v,
				SoundEvents.field_187679_dF, SoundCategory.NEUTRAL,
				0.28F, pitch, false);
		}

		// headlight particles ahead of the car at night
		if (this.field_70170_p.field_72995_K && this.func_184207_aI() && !this.field_70170_p.func_72935_r() && this.field_70173_aa % 2 == 0)
		{
			Vec3d beam = this.func_70676_i(1.0F).func_186678_a(2.2);
			this.field_70170_p.func_175688_a(EnumParticleTypes.END_ROD,
				this.field_70165_t + beam.field_72450_a, this.field_70163_u + 0.55, this.field_70161_v + beam.field_72449_c,
				0.0, 0.0, 0.0);
		}

		// exhaust smoke from the tailpipe while the engine is running
		if (this.field_70170_p.field_72995_K && this.func_184207_aI() && this.getFuel() > 0 && this.field_70173_aa % 6 == 0)
		{
			// This rotates the local offset by the car's yaw, as seat placement does; at yaw 0 the
			// offset (2.05, 0.05) lands at world (0.05, -2.05), opposite the +Z direction drive
			// moves at that yaw.
			double angle = Math.toRadians(-this.field_70177_z + 90.0F);
			double ex = 2.05, ez = 0.05;
			double wx = ex * Math.cos(angle) + ez * Math.sin(angle);
			double wz = -ex * Math.sin(angle) + ez * Math.cos(angle);
			this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL,
				this.field_70165_t + wx, this.field_70163_u + 0.35, this.field_70161_v + wz, 0.0, 0.03, 0.0);
		}
	}

	// ---- Riding -----------------------------------------------------------

	@Override
	protected void func_184200_o(Entity passenger)
	{
		super.func_184200_o(passenger);
		this.enterAnimTicks = 8; // play the enter animation whenever someone gets in
	}

	@Override
	protected boolean func_184219_q(Entity passenger)
	{
		// Capacity is the number of seats.
		return this.func_184188_bt().size() < SEATS.length;
	}

	@Override
	public void func_184232_k(Entity passenger)
	{
		if (!this.func_184196_w(passenger)) return;
		EntityPlayer driving = this.ridingPlayer();
		int seat;
		if (passenger == driving)
		{
			seat = 0;
		}
		else
		{
			// other riders take seats by boarding order; the driver's seat
			// stays free for the driver when there is one
			seat = this.func_184188_bt().indexOf(passenger);
			// A non-driver listed first would take the driver's seat, so it is sent past the end
			// of the list and the clamp below puts it in the last seat; for riders [villager,
			// player], the villager gets seat 2.
			if (driving != null && seat == 0) seat = this.func_184188_bt().size();
			// With a driver aboard, only seats 1 and 2 are open to others; without one, seat 0 is
			// open too.
			seat = Math.max(driving != null ? 1 : 0, Math.min(seat, SEATS.length - 1));
		}
		double sx = SEATS[seat][0], sz = SEATS[seat][1];
		double angle = Math.toRadians(-this.field_70177_z + 90.0F);
		double wx = sx * Math.cos(angle) + sz * Math.sin(angle);
		double wz = -sx * Math.sin(angle) + sz * Math.cos(angle);
		passenger.func_70107_b(this.field_70165_t + wx, this.field_70163_u + SEAT_Y + passenger.func_70033_W(), this.field_70161_v + wz);
		this.sitStill(passenger);
	}

	/** Keep a rider's body facing with the car and limit how far they can
	 * look around it. */
	private void sitStill(Entity rider)
	{
		if (rider instanceof EntityLivingBase)
		{
			((EntityLivingBase) rider).field_70761_aq = this.field_70177_z;
		}
		// The offset is wrapped to -180..180 before clamping, so a rider at 350° against a car at
		// 10° counts as -20°, not 340°.
		float off = MathHelper.func_76142_g(rider.field_70177_z - this.field_70177_z);
		float allowed = MathHelper.func_76131_a(off, -LOOK_ROUND, LOOK_ROUND);
		// Current and previous yaw shift by the same amount so the clamp shows no interpolated
		// snap.
		rider.field_70126_B += allowed - off;
		rider.field_70177_z += allowed - off;
		rider.func_70034_d(rider.field_70177_z);
	}

	@Override
	public void func_184190_l(Entity rider)
	{
		this.sitStill(rider);
	}

	@Override
	public boolean func_184645_a(EntityPlayer player, EnumHand hand)
	{
		ItemStack stack = player.func_184586_b(hand);
		// A diamond on an already upgraded car falls through to the boarding check below.
		if (stack.func_77973_b() == ModItems.BEAR_DIAMOND && !this.isUpgraded())
		{
			if (!this.field_70170_p.field_72995_K)
			{
				// Creative players keep the item.
				if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
				this.field_70180_af.func_187227_b(UPGRADED, Boolean.TRUE);
				this.func_184185_a(SoundEvents.field_187698_i, 0.7F, 1.4F);
				player.func_146105_b(new TextComponentString("Diamond engine fitted"), true);
			}
			return true;
		}
		if (stack.func_77973_b() == ModItems.BEAR_GAS)
		{
			if (!this.field_70170_p.field_72995_K)
			{
				if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
				// setFuel clamps to the tank, so gas added at 16000 fills it to 18000, and the
				// item is spent even on a full tank.
				this.setFuel(this.getFuel() + FUEL_PER_GAS);
				this.func_184185_a(SoundEvents.field_187630_M, 1.0F, 1.0F);
			}
			return true;
		}
		// Sneaking players skip boarding and get the default interaction.
		if (this.func_184188_bt().size() < SEATS.length && !player.func_70093_af())
		{
			if (!this.field_70170_p.field_72995_K)
			{
				// True is returned on both sides, but only the server mounts the player.
				player.func_184220_m(this);
			}
			return true;
		}
		return super.func_184645_a(player, hand);
	}

	/**
	 * The first player in the passenger list drives, whatever the boarding order; null when no
	 * player rides.
	 */
	private EntityPlayer ridingPlayer()
	{
		for (Entity rider : this.func_184188_bt())
		{
			if (rider instanceof EntityPlayer) return (EntityPlayer) rider;
		}
		return null;
	}

	@Override
	public Entity func_184179_bs()
	{
		return this.ridingPlayer();
	}

	@Override public boolean func_82171_bF()
	{
		return true;
	}

	/**
	 * Player car-driving. W is throttle, S brakes and then reverses;
	 * steering follows the rider's facing and A/D.
	 */
	@Override
	public void func_191986_a(float strafe, float vertical, float forward)
	{
		EntityPlayer player = this.ridingPlayer();
		if (player != null && this.func_82171_bF())
		{
			this.steerFrom(player);

			// braking at speed slows sharply and sounds the horn,
			// rate-limited so holding S doesn't repeat it every tick
			if (this.hornCooldown > 0) this.hornCooldown--;
			if (player.field_191988_bg < 0.0F && this.horizontalSpeed() > 0.12)
			{
				this.field_70159_w *= 0.72;
				this.field_70179_y *= 0.72;
				if (!this.field_70170_p.field_72995_K)
				{
					if (this.hornCooldown <= 0 && this.horizontalSpeed() > 0.12)
					{
						this.hornCooldown = 25; // just over a second
						this.func_184185_a(SoundEvents.field_187679_dF, 1.5F, 0.55F);
					}
					if (this.horizontalSpeed() > 0.15 && this.field_70170_p instanceof WorldServer)
					{
						((WorldServer) this.field_70170_p).func_175739_a(
							EnumParticleTypes.SMOKE_LARGE,
							this.field_70165_t, this.field_70163_u + 0.1, this.field_70161_v, 4, 0.5, 0.0, 0.5, 0.01);
					}
				}
				if (this.getSpeed() > 0.0F) this.field_70180_af.func_187227_b(SPEED, this.getSpeed() * 0.72F);
			}

			this.drive(player);
			return;
		}
		super.func_191986_a(strafe, vertical, forward);
	}

	/**
	 * The wheel eases toward a target lock taken from the rider's facing
	 * relative to the car (with a ±1.6° dead zone) plus A/D. The yaw rate
	 * scales with speed, so a stopped car never turns in place.
	 */
	private void steerFrom(EntityPlayer player)
	{
		float wanted = MathHelper.func_76142_g(player.field_70177_z - this.field_70177_z);
		// Facing 13° off the car gives half lock; beyond 26° the lock is full.
		float target = Math.abs(wanted) < DEAD_ZONE ? 0.0F : MathHelper.func_76131_a(wanted / FULL_LOCK, -1.0F, 1.0F);
		// A/D push the lock further
		target = MathHelper.func_76131_a(target - player.field_70702_br * 0.55F, -1.0F, 1.0F);

		// The wheel closes a third of the gap each tick: from 0 toward 1 it goes 0.33, 0.55, 0.70.
		this.steer += (target - this.steer) * WHEEL_SPEED;
		this.field_70180_af.func_187227_b(WHEEL_ANGLE, this.steer * FULL_LOCK);

		double speed = this.horizontalSpeed();
		// Turn rate is 21° per tick per block/tick of speed, capped at 7°, which is reached at
		// about 0.33.
		float rate = Math.min(MAX_TURN, (float) (speed * TURN_PER_SPEED));
		// steering flips while S is held at speed, like backing up a car
		boolean backwards = player.field_191988_bg < 0.0F && this.lastSpeed > 0.02;
		// lastSpeed is a magnitude, so this flips steering whenever S is held while the car still
		// moves, in either direction.
		this.field_70177_z += this.steer * rate * (backwards ? -1.0F : 1.0F);
		this.field_70761_aq = this.field_70759_as = this.field_70177_z;
		this.field_70125_A = 0.0F; // the car stays level
	}

	private void drive(EntityPlayer player)
	{
		double top = this.isUpgraded() ? TOP_SPEED_DIAMOND : TOP_SPEED;
		// Even a fitted diamond engine gives only 0.04 blocks/tick on an empty tank; pressing gas
		// when faster drops speed straight to the cap, while coasting keeps it.
		if (this.getFuel() <= 0) top = NO_GAS_TOP_SPEED; // crawl home
		double speed = this.getSpeed();
		float pedal = player.field_191988_bg;
		// At 0.018 per tick, 0.55 is reached in about 31 ticks and 0.85 in about 48.
		if (pedal > 0.0F) speed = Math.min(top, speed + ACCELERATION);       // gas
		else if (pedal < 0.0F)
		{
			// brake while rolling forward; once stopped, slowly reverse
			double reverseTop = -top * REVERSE_FRACTION;
			// Braking from 0.55 stops the car in 10 ticks and never crosses zero; reverse then
			// builds to 0.22 stock, 0.34 upgraded, or 0.016 on an empty tank.
			speed = speed > 0.0 ? Math.max(0.0, speed - BRAKING) : Math.max(reverseTop, speed - ACCELERATION);
		}
		else                                                                   // coast
		{
			speed *= COAST_DRAG;
			if (Math.abs(speed) < 0.001) speed = 0.0;
		}
		// The signed speed is synced so clients can drive wheel spin, engine pitch and steering
		// from it.
		this.field_70180_af.func_187227_b(SPEED, (float) speed);

		// move along the car's facing; negative speed drives backwards
		double yaw = Math.toRadians(this.field_70177_z);
		this.field_70159_w = -Math.sin(yaw) * speed;
		this.field_70179_y = Math.cos(yaw) * speed;
		// On the ground, upward motion is dropped; in the air, gravity 0.08 and drag 0.98 apply
		// per tick.
		if (this.field_70122_E)
		{
			this.field_70181_x = Math.min(0.0, this.field_70181_x);
		}
		else
		{
			this.field_70181_x -= 0.08;
			this.field_70181_x *= 0.98;
		}
		this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);

		// don't grind against walls forever
		if (this.field_70123_F)
		{
			// After bumping a wall, the next tick starts at 40% of this speed.
			this.field_70180_af.func_187227_b(SPEED, (float) (speed * 0.4));
		}
	}

	@Override public double func_70042_X() { return 1.4D; }
	/** No fall damage. */
	@Override public void func_180430_e(float distance, float damageMultiplier) {}

	/** Never despawns. */
	@Override protected boolean func_70692_ba() { return false; }

	@Override
	protected void func_70628_a(boolean wasRecentlyHit, int lootingModifier)
	{
		super.func_70628_a(wasRecentlyHit, lootingModifier);
		// The car item drops in addition to the default drops.
		this.func_70099_a(new ItemStack(ModItems.BEAR_CAR_ITEM), 0.0F);
	}
}
