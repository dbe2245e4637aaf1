// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

/** A translation key with arguments, resolved through Language at read time. */
public class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) { this.key = key; this.fallback = fallback; this.args = args; }

    public String getKey() { return key; }
    public Object getArgument(int i) { return i >= 0 && i < args.length ? args[i] : null; }

    @Override public String text() {
        String format = fallback != null ? Language.getInstance().getOrDefault(key, fallback) : Language.getInstance().getOrDefault(key);
        Matcher m = FORMAT.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0, last = 0;
        while (m.find()) {
            out.append(format, last, m.start());
            String type = m.group(2);
            // This also fills %d, copies other specifiers through as written and writes "null" for
            // a missing argument; the game supports only %s and %% and shows the raw format for
            // anything else or a bad index.
            if ("%".equals(type)) out.append('%');
            else if ("s".equals(type) || "d".equals(type)) {
                int idx = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = getArgument(idx);
                out.append(a instanceof Component c ? c.getString() : String.valueOf(a));
            } else out.append(m.group());
            last = m.end();
        }
        out.append(format.substring(last));
        return out.toString();
    }
    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && key.equals(t.key) && java.util.Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args); }
    @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
