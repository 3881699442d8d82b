package com.bridabex.gurleensethi.captiveportalx.sync;

import io.reactivex.functions.Consumer;

/**
 * A consumer that prints the stack trace of the received error.
 *
 * @param <T> The value type which can be ignored
 */
final class StackTraceLogger<T> implements
        Consumer<Throwable> {
    /**
     * Single raw-typed instance, used as the live poll's error consumer; it only prints.
     */
    public static final StackTraceLogger instance = new StackTraceLogger<>();

    @Override
    public final void accept(Throwable throwable) {
        if (throwable != null)
            throwable.printStackTrace();
    }
}
