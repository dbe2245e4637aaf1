// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** One instance of damage: its type, the direct and causing entities, and a position. */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity, directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 pos) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity; this.damageSourcePosition = pos;
    }
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type, Vec3 pos) { this(type, null, null, pos); }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    public Entity getDirectEntity() { return directEntity; }
    public Entity getEntity() { return causingEntity; }
    public DamageType type() { return type.value(); }
    public boolean is(TagKey<DamageType> tag) {
        // Unlike the game, which asks only the holder, this also matches when the holder's vanilla
        // key is in the table DamageTypes keeps for that tag path; a direct holder has no key, so
        // it gets no such match.
        return type.is(tag) || DamageTypes.standInTagged(type.unwrapKey().orElse(null), tag);
    }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
    public Vec3 getSourcePosition() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.position() : null;
    }
    public boolean isCreativePlayer() { return causingEntity instanceof Player p && p.getAbilities().instabuild; }
    public boolean scalesWithDifficulty() {
        switch (type().scaling()) {
            case NEVER: return false;
            case WHEN_CAUSED_BY_LIVING_NON_PLAYER: return causingEntity instanceof LivingEntity && !(causingEntity instanceof Player);
            default: return true;
        }
    }
    @Override public String toString() { return "DamageSource (" + type().msgId() + ")"; }
}
