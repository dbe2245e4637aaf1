// Stand-in for the host (DataFixerUpper), written for this mod: not the real library code.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

/** An applicative over F; the stand-in combines a list of parts with one n-ary function. */
public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    interface Mu {}

    <A> App<F, A> point(A a);

    /** Stand-in hook used by Products: combine every part, then apply fn to their values in order. */
    <R> App<F, R> combine(List<App<F, ?>> parts, Function<Object[], R> fn);
}
