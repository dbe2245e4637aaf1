// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/** Factory of damage sources for one level, looking types up in its damage type registry. */
public class DamageSources {
    private final Registry<DamageType> damageTypes;
    private final Map<ResourceKey<DamageType>, DamageSource> plain = new HashMap<>();

    public DamageSources(RegistryAccess access) { this.damageTypes = access.registryOrThrow(Registries.DAMAGE_TYPE); }

    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        // A key absent from the registry falls back to a direct holder built from DamageTypes'
        // fixed vanilla table, which is rebuilt on each miss. Only a key missing from that table
        // too throws here, whereas the game's lookup throws at once for any key its registry
        // lacks.
        return damageTypes.getHolder(key).<Holder<DamageType>>map(h -> h).orElseGet(() -> {
            DamageType t = DamageTypes.standInDefaults().get(key);
            if (t == null) throw new IllegalStateException("Missing damage type " + key);
            return Holder.direct(t);
        });
    }
    public DamageSource source(ResourceKey<DamageType> key) { return plain.computeIfAbsent(key, k -> new DamageSource(holder(k))); }
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(holder(key), entity); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }

    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
    public DamageSource campfire() { return source(DamageTypes.CAMPFIRE); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource hotFloor() { return source(DamageTypes.HOT_FLOOR); }
    public DamageSource inWall() { return source(DamageTypes.IN_WALL); }
    public DamageSource cramming() { return source(DamageTypes.CRAMMING); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource starve() { return source(DamageTypes.STARVE); }
    public DamageSource cactus() { return source(DamageTypes.CACTUS); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource flyIntoWall() { return source(DamageTypes.FLY_INTO_WALL); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
    public DamageSource dragonBreath() { return source(DamageTypes.DRAGON_BREATH); }
    public DamageSource sweetBerryBush() { return source(DamageTypes.SWEET_BERRY_BUSH); }
    public DamageSource freeze() { return source(DamageTypes.FREEZE); }
    public DamageSource stalagmite() { return source(DamageTypes.STALAGMITE); }
    public DamageSource fallingBlock(Entity e) { return source(DamageTypes.FALLING_BLOCK, e); }
    public DamageSource anvil(Entity e) { return source(DamageTypes.FALLING_ANVIL, e); }
    public DamageSource fallingStalactite(Entity e) { return source(DamageTypes.FALLING_STALACTITE, e); }
    public DamageSource sting(LivingEntity e) { return source(DamageTypes.STING, e); }
    public DamageSource mobAttack(LivingEntity e) { return source(DamageTypes.MOB_ATTACK, e); }
    public DamageSource playerAttack(Player p) { return source(DamageTypes.PLAYER_ATTACK, p); }
    public DamageSource arrow(AbstractArrow arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    public DamageSource trident(Entity t, Entity owner) { return source(DamageTypes.TRIDENT, t, owner); }
    public DamageSource fireworks(Entity f, Entity owner) { return source(DamageTypes.FIREWORKS, f, owner); }
    public DamageSource fireball(Entity f, Entity owner) { return owner == null ? source(DamageTypes.UNATTRIBUTED_FIREBALL, f) : source(DamageTypes.FIREBALL, f, owner); }
    public DamageSource witherSkull(Entity s, Entity owner) { return source(DamageTypes.WITHER_SKULL, s, owner); }
    public DamageSource thrown(Entity t, Entity owner) { return source(DamageTypes.THROWN, t, owner); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource thorns(Entity e) { return source(DamageTypes.THORNS, e); }
    public DamageSource explosion(Entity direct, Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
}
