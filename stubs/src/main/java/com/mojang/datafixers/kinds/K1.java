// Stand-in for the host (DataFixerUpper), written for this mod: not the real library code.
package com.mojang.datafixers.kinds;

/** Marker for a type constructor. */
public interface K1 {}
