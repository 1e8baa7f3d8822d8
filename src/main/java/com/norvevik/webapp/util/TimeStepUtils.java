/*
 * Logs elapsed wall-clock milliseconds between named checkpoints, using two shared static times;
 * initStep must be called first, or the totals count from the epoch.
 */
package com.norvevik.webapp.util;

import android.util.Log;

/**
 * @ClassName: TimeStepUtils.java
 * @Description: 计算代码执行时间，用于测试 e.g. 统计 a、b之间代码执行耗时 TimeStepUtils.initStep();
 *               a
 *
 *               TimeStepUtils.addStep("a->b"); b
 *
 *               TimeStepUtils.addStep("b->finish");
 */
public class TimeStepUtils {

    private static String TAG = TimeStepUtils.class.getName();

    private static long startTime = 0;
    private static long lastTime = 0;

    public static void initStep() {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
    }

    public static void addStep(String tag) {
        long now = System.currentTimeMillis();
        // Example: init at 1000, then addStep at 1250 and at 1400, logs 250/250 and then 150/400.
        long lastStep = now - lastTime;
        long totalStep = now - startTime;
        lastTime = now;
        Log.i(TAG, tag + " 单步耗时:" + lastStep + " 总耗时:" + totalStep);
    }
}
