// Stand-in for the host (Brigadier), written for this mod: not the real game code.
package com.mojang.brigadier;

/** A text a command error or feedback carries. */
public interface Message {
    String getString();
}
