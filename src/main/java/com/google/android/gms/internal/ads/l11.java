package com.google.android.gms.internal.ads;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;

/**
 * AbstractExecutorService.submit builds every task through newTaskFor, so each returned future is
 * a v21. The casts to i4.a_2 rely on that.
 */
public abstract class l11 extends AbstractExecutorService implements l21 {
    public final i4.a_2 a(Runnable runnable) {
        return (i4.a_2) super.submit(runnable);
    }

    public final i4.a_2 b(Callable callable) {
        return (i4.a_2) super.submit(callable);
    }

    @Override
    public final <T> RunnableFuture<T> newTaskFor(Runnable runnable,
                                                     T value) {
        // The Runnable is wrapped so that it returns the given value when it completes.
        return new v21(Executors.callable(runnable, value));
    }

    @Override
    public final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new v21(callable);
    }

    @Override
    public final Future submit(Runnable runnable) {
        return (i4.a_2) super.submit(runnable);
    }

    @Override
    public final Future submit(Runnable runnable, Object value) {
        return (i4.a_2) super.submit(runnable, value);
    }

    @Override
    public final Future submit(Callable callable) {
        return (i4.a_2) super.submit(callable);
    }
}
