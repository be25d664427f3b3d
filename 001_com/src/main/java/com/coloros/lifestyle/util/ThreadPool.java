/*
 * Supplies one process-wide ThreadPoolExecutor, created on the first getInstance call. It has two
 * core threads, a maximum of three and a 5 ms keep-alive, and queues waiting tasks in an unbounded
 * queue.
 */
package com.coloros.lifestyle.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    public static final String TAG = ThreadPool.class.getSimpleName();

    private static ThreadPool.ExecutorPool instance;

    public static ThreadPool.ExecutorPool getInstance() {
        if (instance == null) {
            // instance is checked again after the class lock is taken, since another thread may
            // have created it while this one waited.
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool.ExecutorPool(2, 3, 5L);
                }
            }
        }
        return instance;
    }

    public static class ExecutorPool {
        private ThreadPoolExecutor executor;
        private int corePoolSize;
        private int maximumPoolSize;
        private long keepAliveTime;

        private ExecutorPool(int paramInt1, int paramInt2, long paramLong) {
            this.corePoolSize = paramInt1;
            this.maximumPoolSize = paramInt2;
            this.keepAliveTime = paramLong;
            createExecutor();
        }

        private void createExecutor() {
            // Because the LinkedBlockingQueue has no capacity limit, ThreadPoolExecutor queues
            // tasks once two threads are busy instead of starting a third. The rejection policy
            // therefore acts only after shutdown.
            this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maximumPoolSize, this.keepAliveTime,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy());
            //AbortPolicy-拒绝策略，任务被拒绝时直接抛异常
        }

        public ThreadPoolExecutor getExecutor() {
            return this.executor;
        }
    }
}
