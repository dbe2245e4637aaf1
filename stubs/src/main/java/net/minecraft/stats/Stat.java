// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.stats;

import java.util.Objects;

/** One counted statistic: a stat type applied to a value (an item, a block, a custom id). */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;
    private final StatFormatter formatter;
    protected Stat(StatType<T> type, T value, StatFormatter formatter) { this.type = type; this.value = value; this.formatter = formatter; }
    public StatType<T> getType() { return type; }
    public T getValue() { return value; }
    public String format(int v) { return formatter.format(v); }
    public String getName() { return type + ":" + value; }
    @Override public boolean equals(Object o) { return this == o || o instanceof Stat<?> s && s.type == type && Objects.equals(s.value, value); }
    @Override public int hashCode() { return Objects.hash(type, value); }
    @Override public String toString() { return "Stat{name=" + getName() + "}"; }
}
