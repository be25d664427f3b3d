package com.nearme.platform.transfer.protocol.runner;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs runners on a thread pool and keeps each one under an id until it finishes, so it can be
 * cancelled by that id.
 */
public class RunnerManager {

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private final HashMap<Integer, Runner> mRunners = new HashMap<Integer, Runner>();

    private int mIdCreator = 0;

    protected RunnerManager() {}

    public int start(final Runner runner) {
        final int id;
        synchronized (mRunners) {
            // Ids start at 1 and rise by one per start.
            id = ++mIdCreator;
            // Stored before execute, so cancel works even before the runner begins.
            mRunners.put(id, runner);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runner.run();
                } finally {
                    synchronized (mRunners) {
                        // In finally, so a runner that throws still leaves the map.
                        mRunners.remove(id);
                    }
                }
            }
        });
        return id;
    }

    public void cancel(int id) {
        Runner runner;
        synchronized (mRunners) {
            // Removing here makes a second cancel of the same id do nothing. Unknown and finished
            // ids are ignored.
            runner = mRunners.remove(id);
        }
        if (runner != null) {
            runner.cancel();
        }
    }
}
