/*
 * Runs tasks either on background threads from a shared executor or on the main thread, optionally
 * after a delay, through a Handler bound to the main Looper.
 */
package com.example.foundationlib.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    private static Handler mainHandler;


    /**
     * The holder class is loaded on first access, so the JVM builds the pool lazily and only once.
     */
    private static class ExecutorHolder {
        /**
         * A SynchronousQueue with no upper bound on threads hands each task to an idle thread or
         * starts a new one, so tasks never wait in a queue; a keep-alive of 0 ends idle threads
         * beyond the one core thread at once.
         */
        public static ExecutorService executor = new ThreadPoolExecutor(1,
                Integer.MAX_VALUE, 0L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "ThreadUtils workService");
            }
        });
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            // Can be created from any thread, since it binds to the main Looper and not to the
            // caller's.
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }


    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    public static void runOnWorkThread(Runnable runnable) {
        // submit wraps the task in a Future that is discarded, so an exception from the runnable
        // is kept in that Future and not reported.
        ExecutorHolder.executor.submit(runnable);
    }


    public static void runOnMainThread(Runnable runnable) {
        // A delay of 0 still posts to the message queue, so the task runs later even when the
        // caller is on the main thread.
        runOnMainThreadDelayed(runnable, 0L);
    }


    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }
}
