// Stand-in for the host (DataFixerUpper), written for this mod: not the real library code.
package com.mojang.datafixers.kinds;

/** A value of type F<A>. */
public interface App<F extends K1, A> {}
