/*
 * Looks for activities that stay registered after they should be gone. checkMemoryLeak requests a
 * garbage collection and starts one background Checker at a time. The Checker compares the two
 * name lists from NearmeActivity, retries with more collections while unreported candidates
 * remain, then logs and remembers any new ones. The static leaked list makes each name reported at
 * most once per process.
 */
package com.nearme.plugin.framework.core.monitor;

import android.content.Context;

import com.nearme.plugin.framework.core.activity.NearmeActivity;
import com.nearme.atlas.log.NearmeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存使用情况监控类
 * 用于检测内存泄露
 */
public class MemoryMonitor {

    private static final String TAG = MemoryMonitor.class.getSimpleName();

    private static MemoryMonitor mInstance;

    /**
     * Set before the Checker thread starts and cleared when it ends or fails, so repeated calls
     * during a check start nothing.
     */
    private boolean mChecking = false;

    private static List<String> mLeakedActivities;

    private MemoryMonitor() {

    }

    public static MemoryMonitor getInstance() {
        if(mInstance == null) {
            mInstance = new MemoryMonitor();
        }

        return mInstance;
    }

    /**
     * 检测内存泄露
     * @param ctx 上下文
     */
    public void checkMemoryLeak(Context ctx) {
        if(mChecking == false) {
            mChecking = true;
            // Collection is requested before the thread starts, so released activities can already
            // be collected by the time the lists are read.
            System.gc();
            new Thread(new Checker(ctx)).start();
        }
    }


    private class Checker implements Runnable {
        private Context context;

        public Checker(Context ctx) {
            this.context = ctx;
        }


        @Override
        public void run() {
            try{
                NearmeLog.i(TAG, 1, "start memory-leak check");
                if(mLeakedActivities == null) {
                    mLeakedActivities = new ArrayList<String>();
                }

                long startTime = System.currentTimeMillis();
                StringBuffer sBuffer = new StringBuffer();
                List<String> activityList = NearmeActivity.getActivityList();
                List<String> aList = NearmeActivity.getActivityStack();


                int index = 0;
                // Up to 20 rounds, each a collection, a 500 ms sleep and another collection, so
                // about 10 seconds at most; the loop runs only while the first list is at least as
                // long as the stack.
                int MAX_TRY_TIMES = 20;
                while(index < MAX_TRY_TIMES && activityList.size() >= aList.size()) {
                    // Walks both lists in order: j moves only when a name equals the next stack
                    // entry, so names outside that in-order match are candidates. For list [A, B,
                    // C] and stack [A, C], B is the candidate.
                    int j = 0;
                    boolean needGC = false;
                    for(int i = 0; i < activityList.size(); i++) {
                        String activityName = activityList.get(i);
                        if(j < aList.size()) {
                            if(!activityName.equals(aList.get(j))) {
                                // Candidates already reported do not trigger another round.
                                if(!mLeakedActivities.contains(activityName)) {
                                    needGC = true;
                                    break;
                                }
                            } else {
                                j++;
                            }
                        } else {
                            if(!mLeakedActivities.contains(activityName)) {
                                needGC = true;
                                break;
                            }
                        }
                    }
                    // No new candidates are left, so no more waiting is needed.
                    if(!needGC) {
                        break;
                    }

                    System.gc();
                    Thread.sleep(500);
                    index++;
                    System.gc();
                }

                boolean hasLeak = false;
                // Same walk once more, now collecting new candidates and adding them to the static
                // list so later checks skip them.
                if(activityList != null && aList != null && activityList.size() >= aList.size()) {
                    int j = 0;
                    ArrayList<String> ls = new ArrayList<String>();
                    for(int i = 0; i < activityList.size(); i++) {
                        String activityName = activityList.get(i);

                        if(j < aList.size()) {
                            if(!activityName.equals(aList.get(j))) {
                                if(!mLeakedActivities.contains(activityName)){
                                    ls.add(activityName);
                                    mLeakedActivities.add(activityName);
                                }
                            } else {
                                j++;
                            }
                        } else {
                            if(!mLeakedActivities.contains(activityName)){
                                ls.add(activityName);
                                mLeakedActivities.add(activityName);
                            }
                        }
                    }


                    if(ls.size() > 0) {
                        sBuffer.append("这些activity有泄露咯：").append(ls.toString());
                        hasLeak = true;
                    }
                }


                if(hasLeak == true) {
                    NearmeLog.e(TAG, 1, "has memory leak in these activities : " + sBuffer);
                } else {
                    NearmeLog.e(TAG, 1, "very good. no memory leak");
                }

                // Cleared in both the normal and the exception path so the next checkMemoryLeak
                // call can start a check.
                mChecking = false;
            } catch (Exception e) {
                NearmeLog.e(TAG, 1, "checker run failed .exception occured : " + NearmeLog.getStackTraceString(e));
                mChecking = false;
            }
        }
    }
}
