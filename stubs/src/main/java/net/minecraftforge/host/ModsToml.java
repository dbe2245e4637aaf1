// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Reads META-INF/mods.toml the way the loader needs it: the [[mods]] entries (strings, ''' multi-line strings,
 * booleans, numbers; # comments); the keys of other tables are read past.
 */
public final class ModsToml {
    private final List<Map<String, Object>> mods = new ArrayList<>();

    public static ModsToml parse(String text) {
        ModsToml toml = new ModsToml();
        Map<String, Object> current = new LinkedHashMap<>();
        String[] lines = text.split("\\r?\\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = stripComment(lines[i]).trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                current = new LinkedHashMap<>();
                // Only [[mods]] tables are kept. A [[dependencies]] table or any other table is
                // parsed into a map that is then dropped, whereas Forge reads the dependencies
                // too.
                if (line.startsWith("[[") && line.substring(2, line.length() - 2).trim().equals("mods")) toml.mods.add(current);
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("mods.toml line " + (i + 1) + ": expected key = value: " + line);
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (value.startsWith("'''") || value.startsWith("\"\"\"")) {
                String quote = value.substring(0, 3);
                StringBuilder sb = new StringBuilder();
                String rest = value.substring(3);
                while (!rest.contains(quote)) {
                    sb.append(rest).append('\n');
                    if (++i >= lines.length) throw new IllegalArgumentException("mods.toml: unclosed " + quote);
                    rest = lines[i];
                }
                sb.append(rest, 0, rest.indexOf(quote));
                current.put(key, sb.toString().strip());
            } else if (value.startsWith("\"") || value.startsWith("'")) {
                char q = value.charAt(0);
                int end = value.indexOf(q, 1);
                if (end < 0) throw new IllegalArgumentException("mods.toml line " + (i + 1) + ": unclosed string");
                // Escapes such as \" are not decoded here, unlike TOML's basic strings, and the
                // value ends at the first matching quote.
                current.put(key, value.substring(1, end));
            } else if (value.equals("true") || value.equals("false")) {
                current.put(key, Boolean.parseBoolean(value));
            } else {
                try {
                    // Arrays, inline tables and floats are not parsed as TOML would parse them;
                    // they are kept as their raw text.
                    current.put(key, Long.parseLong(value));
                } catch (NumberFormatException e) {
                    current.put(key, value);
                }
            }
        }
        return toml;
    }

    private static String stripComment(String line) {
        boolean inString = false;
        char q = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (inString) {
                if (c == q) inString = false;
            } else if (c == '"' || c == '\'') {
                inString = true;
                q = c;
            } else if (c == '#') {
                return line.substring(0, i);
            }
        }
        return line;
    }

    /** The IModInfo of each [[mods]] entry. */
    public List<IModInfo> modInfos() {
        List<IModInfo> out = new ArrayList<>();
        for (Map<String, Object> mod : mods) out.add(new Info(mod));
        return out;
    }

    private static final class Info implements IModInfo {
        private final Map<String, Object> values;
        private final ArtifactVersion version;

        Info(Map<String, Object> values) {
            this.values = values;
            Object id = values.get("modId");
            if (id == null) throw new IllegalArgumentException("mods.toml: a [[mods]] entry has no modId");
            this.version = new DefaultArtifactVersion(String.valueOf(values.getOrDefault("version", "1")));
        }

        @Override public String getModId() { return String.valueOf(values.get("modId")); }

        @Override public ArtifactVersion getVersion() { return version; }

        @Override public String getNamespace() { return getModId(); }
    }
}
