// Stand-in for the host (Brigadier), written for this mod: not the real game code.
package com.mojang.brigadier;

/** A plain-string Message. */
public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) { this.string = string; }

    @Override public String getString() { return string; }

    @Override public String toString() { return string; }
}
