// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

/**
 * The current language: translation key -> format string. The stand-in starts empty (keys
 * print as themselves); the host injects a map read from assets/<ns>/lang/en_us.json.
 */
public abstract class Language {
    public static final String DEFAULT = "en_us";
    private static volatile Language instance = fromMap(new HashMap<>());

    public static Language getInstance() { return instance; }
    public static void inject(Language language) { instance = language; }

    public abstract String getOrDefault(String key, String fallback);
    public abstract boolean has(String key);
    public abstract boolean isDefaultRightToLeft();
    public String getOrDefault(String key) { return getOrDefault(key, key); }

    /** Stand-in hook: a language backed by a map (the host fills it from lang JSON). */
    public static Language fromMap(Map<String, String> map) {
        return new Language() {
            @Override public String getOrDefault(String key, String fallback) { return map.getOrDefault(key, fallback); }
            @Override public boolean has(String key) { return map.containsKey(key); }
            @Override public boolean isDefaultRightToLeft() { return false; }
        };
    }
}
