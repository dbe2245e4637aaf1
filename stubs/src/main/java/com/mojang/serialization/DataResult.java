// Stand-in for the host (DataFixerUpper), written for this mod: not the real library code.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A decoded/encoded value, or an error message (with an optional partial value). */
public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {

    record Success<R>(R value) implements DataResult<R> {}

    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        @Override public String toString() { return "DataResult.Error[" + message() + "]"; }
    }

    static <R> DataResult<R> success(R value) { return new Success<>(value); }
    static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message, Optional.empty()); }
    static <R> DataResult<R> error(Supplier<String> message, R partial) { return new Error<>(message, Optional.ofNullable(partial)); }

    default boolean isSuccess() { return this instanceof Success; }
    default boolean isError() { return this instanceof Error; }

    default Optional<R> result() { return this instanceof Success<R> s ? Optional.ofNullable(s.value()) : Optional.empty(); }
    default Optional<Error<R>> error() { return this instanceof Error<R> e ? Optional.of(e) : Optional.empty(); }
    default Optional<R> resultOrPartial() { return this instanceof Success<R> s ? Optional.ofNullable(s.value()) : ((Error<R>) this).partialValue(); }
    default Optional<R> resultOrPartial(Consumer<String> onError) {
        if (this instanceof Error<R> e) { onError.accept(e.message()); return e.partialValue(); }
        return result();
    }

    default R getOrThrow() { return getOrThrow(IllegalStateException::new); }
    default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (this instanceof Success<R> s) return s.value();
        throw exception.apply(((Error<R>) this).message());
    }
    default R getPartialOrThrow() { return getPartialOrThrow(IllegalStateException::new); }
    default <E extends Throwable> R getPartialOrThrow(Function<String, E> exception) throws E {
        if (this instanceof Success<R> s) return s.value();
        Error<R> e = (Error<R>) this;
        if (e.partialValue().isPresent()) return e.partialValue().get();
        throw exception.apply(e.message());
    }

    default <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (this instanceof Success<R> s) return success(f.apply(s.value()));
        Error<R> e = (Error<R>) this;
        return new Error<>(e.messageSupplier(), e.partialValue().map(f));
    }
    default <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> f) {
        if (this instanceof Success<R> s) return f.apply(s.value());
        Error<R> e = (Error<R>) this;
        if (e.partialValue().isPresent()) {
            DataResult<R2> inner = f.apply(e.partialValue().get());
            Optional<R2> p = inner.resultOrPartial();
            String msg = inner instanceof Error<R2> ie ? e.message() + "; " + ie.message() : e.message();
            return new Error<>(() -> msg, p);
        }
        return new Error<>(e.messageSupplier(), Optional.empty());
    }
    default DataResult<R> mapError(java.util.function.UnaryOperator<String> f) {
        if (this instanceof Error<R> e) return new Error<>(() -> f.apply(e.message()), e.partialValue());
        return this;
    }
    default DataResult<R> ifSuccess(Consumer<? super R> c) { if (this instanceof Success<R> s) c.accept(s.value()); return this; }
    default DataResult<R> ifError(Consumer<? super Error<R>> c) { if (this instanceof Error<R> e) c.accept(e); return this; }
    default DataResult<R> promotePartial(Consumer<String> onError) {
        if (this instanceof Error<R> e) { onError.accept(e.message()); return e.partialValue().<DataResult<R>>map(DataResult::success).orElse(this); }
        return this;
    }
    /**
     * Always stable in this stub; the library carries a lifecycle on each result and combines it
     * through map and flatMap.
     */
    default Lifecycle lifecycle() { return Lifecycle.stable(); }
}
