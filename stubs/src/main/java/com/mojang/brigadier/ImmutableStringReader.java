// Stand-in for the host (Brigadier), written for this mod: not the real game code.
package com.mojang.brigadier;

/** Read-only view of a StringReader. */
public interface ImmutableStringReader {
    String getString();

    int getRemainingLength();

    int getTotalLength();

    int getCursor();

    String getRead();

    String getRemaining();

    boolean canRead(int length);

    boolean canRead();

    char peek();

    char peek(int offset);
}
