// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/** Names of vanilla DamageType tags (members come from data). */
public final class DamageTypeTags {
    private DamageTypeTags() {}
    public static final TagKey<DamageType> BYPASSES_ARMOR = create("bypasses_armor");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability");
    public static final TagKey<DamageType> BYPASSES_COOLDOWN = create("bypasses_cooldown");
    public static final TagKey<DamageType> BYPASSES_EFFECTS = create("bypasses_effects");
    public static final TagKey<DamageType> BYPASSES_RESISTANCE = create("bypasses_resistance");
    public static final TagKey<DamageType> BYPASSES_ENCHANTMENTS = create("bypasses_enchantments");
    public static final TagKey<DamageType> BYPASSES_SHIELD = create("bypasses_shield");
    public static final TagKey<DamageType> IS_FIRE = create("is_fire");
    public static final TagKey<DamageType> IS_PROJECTILE = create("is_projectile");
    public static final TagKey<DamageType> IS_EXPLOSION = create("is_explosion");
    public static final TagKey<DamageType> IS_FALL = create("is_fall");
    public static final TagKey<DamageType> IS_DROWNING = create("is_drowning");
    public static final TagKey<DamageType> IS_FREEZING = create("is_freezing");
    public static final TagKey<DamageType> IS_LIGHTNING = create("is_lightning");
    public static final TagKey<DamageType> NO_KNOCKBACK = create("no_knockback");
    public static final TagKey<DamageType> NO_IMPACT = create("no_impact");
    public static final TagKey<DamageType> ALWAYS_MOST_SIGNIFICANT_FALL = create("always_most_significant_fall");
    public static final TagKey<DamageType> WITCH_RESISTANT_TO = create("witch_resistant_to");
    public static final TagKey<DamageType> IS_PLAYER_ATTACK = create("is_player_attack");

    /**
     * The game keeps this String overload private; here it is public, so code calling it compiles
     * against this stub but not against the game.
     */
    public static TagKey<DamageType> create(String name) { return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)); }
    public static TagKey<DamageType> create(ResourceLocation name) { return TagKey.create(Registries.DAMAGE_TYPE, name); }
}
