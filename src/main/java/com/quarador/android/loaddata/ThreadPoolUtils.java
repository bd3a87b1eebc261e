/*
 * Runs submitted Runnables on one static pool and keeps each one's Future in a map keyed by the
 * Runnable, so that remove can cancel it later. Both methods are synchronized because they share a
 * plain HashMap.
 */
package com.quarador.android.loaddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 */

public class ThreadPoolUtils {
    private static final String TAG = "ThreadPoolUtils";
    // 当前机器可用处理器个数
    private static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();
    // 核心线程数
    private static final int CORE_POOL_SIZE = AVAILABLE_PROCESSORS * 3 + 2;
    // 最大线程数
    private static int MAX_POOL_SIZE = 100;
    //等待时长
    private static int KEEP_ALIVE_TIME = 1000 * 10;
    private static TimeUnit keepAliveTimeUnit = TimeUnit.SECONDS;

    //轮询队列
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);

    //保存任务开始执行的结果
    private static Map<Runnable, Future<?>> map = new HashMap<>();

    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger integer = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "myThreadPool thread:"
                    + integer.getAndIncrement());
        }
    };
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            KEEP_ALIVE_TIME, keepAliveTimeUnit, workQueue,
            threadFactory);


    //禁止外部调用构造器
    private ThreadPoolUtils() {
    }

    /**
     * Futures of finished tasks are pruned on each call, which keeps the map small. Submitting the
     * same Runnable again replaces its earlier Future.
     */
    public static synchronized void execute(Runnable runnable) {
        Future<?> submit = threadPool.submit(runnable);
        Log.d(TAG, "submit11:" + submit);
        //清除已结束任务的记录，再将任务与执行结果存储
        Iterator<Future<?>> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isDone()) {
                iterator.remove();
            }
        }
        map.put(runnable, submit);
    }

    public static synchronized void remove(Runnable runnable) {
        //先取出Future，再取消任务
        Future<?> future = map.remove(runnable);
        if (future != null) {
            // Passing true interrupts the worker thread if the task is already running; a queued
            // task will not start.
            future.cancel(true);
        }
    }


}
