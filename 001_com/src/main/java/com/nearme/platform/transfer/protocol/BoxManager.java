/*
 * Single shared BoxManager, created lazily on the first getInstance call, whose start and cancel
 * come from RunnerManager.
 */
package com.nearme.platform.transfer.protocol;

import com.nearme.platform.transfer.protocol.runner.RunnerManager;

public class BoxManager extends RunnerManager {
    private static final String TAG = BoxManager.class.getSimpleName();
    private static BoxManager sInstance;

    private BoxManager() {}
    
    public static BoxManager getInstance() {
        // The first call creates the instance; later calls return the same one.
        if(sInstance == null) {
            sInstance = new BoxManager();
        }
        
        return sInstance;
    }
}
