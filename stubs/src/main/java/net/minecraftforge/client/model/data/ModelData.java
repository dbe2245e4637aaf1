// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.client.model.data;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/** Extra per-block data handed to baked models (none here but what callers put in). */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData(Collections.emptyMap());

    private final Map<Object, Object> properties;

    private ModelData(Map<Object, Object> properties) {
        this.properties = properties;
    }

    public boolean has(Object property) {
        return properties.containsKey(property);
    }

    public Object get(Object property) {
        return properties.get(property);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<Object, Object> properties = new IdentityHashMap<>();

        public Builder with(Object property, Object value) {
            properties.put(property, value);
            return this;
        }

        public ModelData build() {
            return new ModelData(Collections.unmodifiableMap(properties));
        }
    }
}
