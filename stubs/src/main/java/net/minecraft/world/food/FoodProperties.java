// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** What eating an item gives: food points, saturation, eat time, effects. */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
                             Optional<ItemStack> usingConvertsTo, List<PossibleEffect> effects) {

    public int eatDurationTicks() { return (int) (eatSeconds * 20.0F); }

    public record PossibleEffect(MobEffectInstance effectSource, float probability) {
        public MobEffectInstance effect() { return new MobEffectInstance(effectSource); }
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        /**
         * No builder method in this stub sets this field, so every built FoodProperties has
         * canAlwaysEat false; the game's Builder offers alwaysEdible() to set it true.
         */
        private boolean canAlwaysEat;
        private float eatSeconds = 1.6F;
        private Optional<ItemStack> usingConvertsTo = Optional.empty();
        private final List<PossibleEffect> effects = new ArrayList<>();

        public Builder nutrition(int nutrition) { this.nutrition = nutrition; return this; }

        public Builder saturationModifier(float modifier) { this.saturationModifier = modifier; return this; }

        public Builder fast() { this.eatSeconds = 0.8F; return this; }

        public Builder effect(MobEffectInstance effect, float probability) {
            effects.add(new PossibleEffect(effect, probability));
            return this;
        }

        public Builder usingConvertsTo(ItemLike item) {
            this.usingConvertsTo = Optional.of(new ItemStack(item));
            return this;
        }

        public FoodProperties build() {
            float saturation = nutrition * saturationModifier * 2.0F;
            return new FoodProperties(nutrition, saturation, canAlwaysEat, eatSeconds, usingConvertsTo, List.copyOf(effects));
        }
    }
}
