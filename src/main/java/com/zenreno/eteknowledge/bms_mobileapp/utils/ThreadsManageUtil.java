package com.zenreno.eteknowledge.bms_mobileapp.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*线程池工具类*/
public class ThreadsManageUtil {
    /**
     * Unbounded, so a task that never returns (BeepUtil's Looper) does not hold up the others.
     */
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

    /**
     * Each task runs on an idle pooled thread or a new one, never queued behind a busy task.
     */
    public static void runOnCachedPool(Runnable runnable) {
        cachedPool.execute(runnable);
    }
}
