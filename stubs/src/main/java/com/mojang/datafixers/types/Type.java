// Stand-in for the host (DataFixerUpper), written for this mod: not the real library code.
package com.mojang.datafixers.types;

/** A data-fixer type description; the stand-in never fixes data, so this only carries a name. */
public abstract class Type<A> {
    @Override public String toString() { return getClass().getSimpleName(); }
}
