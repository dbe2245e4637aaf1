// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Keys of vanilla damage types, with their built-in values and tag membership (the game reads these from data). */
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> CAMPFIRE = key("campfire");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");
    ResourceKey<DamageType> HOT_FLOOR = key("hot_floor");
    ResourceKey<DamageType> IN_WALL = key("in_wall");
    ResourceKey<DamageType> CRAMMING = key("cramming");
    ResourceKey<DamageType> DROWN = key("drown");
    ResourceKey<DamageType> STARVE = key("starve");
    ResourceKey<DamageType> CACTUS = key("cactus");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> FLY_INTO_WALL = key("fly_into_wall");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> DRAGON_BREATH = key("dragon_breath");
    ResourceKey<DamageType> DRY_OUT = key("dry_out");
    ResourceKey<DamageType> SWEET_BERRY_BUSH = key("sweet_berry_bush");
    ResourceKey<DamageType> FREEZE = key("freeze");
    ResourceKey<DamageType> STALAGMITE = key("stalagmite");
    ResourceKey<DamageType> FALLING_BLOCK = key("falling_block");
    ResourceKey<DamageType> FALLING_ANVIL = key("falling_anvil");
    ResourceKey<DamageType> FALLING_STALACTITE = key("falling_stalactite");
    ResourceKey<DamageType> STING = key("sting");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = key("mob_attack_no_aggro");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> TRIDENT = key("trident");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    ResourceKey<DamageType> FIREWORKS = key("fireworks");
    ResourceKey<DamageType> FIREBALL = key("fireball");
    ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = key("unattributed_fireball");
    ResourceKey<DamageType> WITHER_SKULL = key("wither_skull");
    ResourceKey<DamageType> THROWN = key("thrown");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    ResourceKey<DamageType> THORNS = key("thorns");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> SONIC_BOOM = key("sonic_boom");
    ResourceKey<DamageType> BAD_RESPAWN_POINT = key("bad_respawn_point");
    ResourceKey<DamageType> OUTSIDE_BORDER = key("outside_border");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    private static ResourceKey<DamageType> key(String name) { return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)); }

    /** Stand-in: vanilla damage types by key (for the host to put into the damage type registry). */
    static Map<ResourceKey<DamageType>, DamageType> standInDefaults() {
        // These values are fixed in code, while the game loads each damage type from data packs,
        // so a pack that changes a type's scaling, exhaustion or message id has no effect on a
        // type resolved from this map.
        Map<ResourceKey<DamageType>, DamageType> m = new LinkedHashMap<>();
        m.put(IN_FIRE, new DamageType("inFire", 0.1f, DamageEffects.BURNING));
        m.put(CAMPFIRE, new DamageType("inFire", 0.1f, DamageEffects.BURNING));
        m.put(LIGHTNING_BOLT, new DamageType("lightningBolt", 0.1f));
        m.put(ON_FIRE, new DamageType("onFire", 0.0f, DamageEffects.BURNING));
        m.put(LAVA, new DamageType("lava", 0.1f, DamageEffects.BURNING));
        m.put(HOT_FLOOR, new DamageType("hotFloor", 0.1f, DamageEffects.BURNING));
        m.put(IN_WALL, new DamageType("inWall", 0.0f));
        m.put(CRAMMING, new DamageType("cramming", 0.0f));
        m.put(DROWN, new DamageType("drown", 0.0f, DamageEffects.DROWNING));
        m.put(STARVE, new DamageType("starve", 0.0f));
        m.put(CACTUS, new DamageType("cactus", 0.1f));
        m.put(FALL, new DamageType("fall", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0f, DamageEffects.HURT, DeathMessageType.FALL_VARIANTS));
        m.put(FLY_INTO_WALL, new DamageType("flyIntoWall", 0.0f));
        m.put(FELL_OUT_OF_WORLD, new DamageType("outOfWorld", 0.0f));
        m.put(GENERIC, new DamageType("generic", 0.0f));
        m.put(MAGIC, new DamageType("magic", 0.0f));
        m.put(WITHER, new DamageType("wither", 0.0f));
        m.put(DRAGON_BREATH, new DamageType("dragonBreath", 0.0f));
        m.put(DRY_OUT, new DamageType("dryout", 0.1f));
        m.put(SWEET_BERRY_BUSH, new DamageType("sweetBerryBush", 0.1f, DamageEffects.POKING));
        m.put(FREEZE, new DamageType("freeze", 0.0f, DamageEffects.FREEZING));
        m.put(STALAGMITE, new DamageType("stalagmite", 0.0f));
        m.put(FALLING_BLOCK, new DamageType("fallingBlock", 0.1f));
        m.put(FALLING_ANVIL, new DamageType("anvil", 0.1f));
        m.put(FALLING_STALACTITE, new DamageType("fallingStalactite", 0.1f));
        m.put(STING, new DamageType("sting", 0.1f));
        m.put(MOB_ATTACK, new DamageType("mob", 0.1f));
        m.put(MOB_ATTACK_NO_AGGRO, new DamageType("mob", 0.1f));
        m.put(PLAYER_ATTACK, new DamageType("player", 0.1f));
        m.put(ARROW, new DamageType("arrow", 0.1f));
        m.put(TRIDENT, new DamageType("trident", 0.1f));
        m.put(MOB_PROJECTILE, new DamageType("mob", 0.1f));
        m.put(FIREWORKS, new DamageType("fireworks", 0.1f));
        m.put(FIREBALL, new DamageType("fireball", 0.1f, DamageEffects.BURNING));
        m.put(UNATTRIBUTED_FIREBALL, new DamageType("onFire", 0.1f, DamageEffects.BURNING));
        m.put(WITHER_SKULL, new DamageType("witherSkull", 0.1f));
        m.put(THROWN, new DamageType("thrown", 0.1f));
        m.put(INDIRECT_MAGIC, new DamageType("indirectMagic", 0.0f));
        m.put(THORNS, new DamageType("thorns", 0.1f, DamageEffects.THORNS));
        m.put(EXPLOSION, new DamageType("explosion", DamageScaling.ALWAYS, 0.1f));
        m.put(PLAYER_EXPLOSION, new DamageType("explosion.player", DamageScaling.ALWAYS, 0.1f));
        m.put(SONIC_BOOM, new DamageType("sonic_boom", DamageScaling.ALWAYS, 0.0f));
        // In the game this type's death message type is INTENTIONAL_GAME_DESIGN; the three-value
        // constructor used here leaves it DEFAULT, so code that branches on it sees a plain death
        // message.
        m.put(BAD_RESPAWN_POINT, new DamageType("badRespawnPoint", DamageScaling.ALWAYS, 0.1f));
        m.put(OUTSIDE_BORDER, new DamageType("outsideBorder", 0.0f));
        m.put(GENERIC_KILL, new DamageType("genericKill", 0.0f));
        return m;
    }

    /** Stand-in: vanilla tag membership (data/minecraft/tags/damage_type in the game), by tag path. */
    static boolean standInTagged(ResourceKey<DamageType> key, TagKey<DamageType> tag) {
        // Only minecraft keys can match, and the tag is picked by its path alone, so a tag of any
        // namespace whose path is, say, is_fire gets the vanilla list. The game reads membership
        // per full tag id from data packs, where a pack can add or remove entries that these fixed
        // sets never reflect.
        if (key == null || !"minecraft".equals(key.location().getNamespace())) return false;
        String k = key.location().getPath();
        Set<String> members;
        switch (tag.location().getPath()) {
            case "bypasses_armor": members = Set.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath",
                "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border"); break;
            case "bypasses_invulnerability": members = Set.of("out_of_world", "generic_kill"); break;
            case "bypasses_effects": members = Set.of("starve"); break;
            case "bypasses_resistance": members = Set.of("out_of_world", "generic_kill"); break;
            case "bypasses_enchantments": members = Set.of("sonic_boom"); break;
            case "bypasses_shield": members = Set.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath",
                "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "falling_anvil", "falling_stalactite", "outside_border"); break;
            case "is_fire": members = Set.of("in_fire", "campfire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball"); break;
            case "is_projectile": members = Set.of("arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown"); break;
            case "is_explosion": members = Set.of("fireworks", "explosion", "player_explosion", "bad_respawn_point"); break;
            case "is_fall": members = Set.of("fall", "stalagmite"); break;
            case "is_drowning": members = Set.of("drown"); break;
            case "is_freezing": members = Set.of("freeze"); break;
            case "is_lightning": members = Set.of("lightning_bolt"); break;
            case "no_anger": members = Set.of("mob_attack_no_aggro"); break;
            case "no_impact": members = Set.of("drown"); break;
            case "always_most_significant_fall": members = Set.of("out_of_world"); break;
            case "witch_resistant_to": members = Set.of("magic", "indirect_magic", "sonic_boom", "thorns"); break;
            case "ignites_armor_stands": members = Set.of("in_fire"); break;
            case "burns_armor_stands": members = Set.of("on_fire"); break;
            case "avoids_guardian_thorns": members = Set.of("magic", "thorns", "explosion", "player_explosion"); break;
            case "always_triggers_silverfish": members = Set.of("magic"); break;
            case "damages_helmet": members = Set.of("falling_anvil", "falling_block", "falling_stalactite"); break;
            case "no_knockback": members = Set.of("explosion", "player_explosion", "bad_respawn_point", "in_wall", "cramming", "drown", "fly_into_wall",
                "generic", "wither", "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill",
                "sonic_boom", "outside_border", "on_fire", "in_fire", "campfire", "lava", "hot_floor", "cactus", "sweet_berry_bush", "lightning_bolt"); break;
            default: return false;
        }
        return members.contains(k);
    }
}
