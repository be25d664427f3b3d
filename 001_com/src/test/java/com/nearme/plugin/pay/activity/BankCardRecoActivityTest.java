/*
 * Checks that the card recognition screen refuses to scan and closes itself in two cases: started
 * with no app key, or with a key that the recognition engine rejects. In both cases it shows a
 * toast naming the engine's error code and sends no broadcast. startScan gives the screen a back
 * camera and then waits until it finishes; the test runs each refusal through startScan in turn.
 */
package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.pelrofen.ccrengine.CCREngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankCardRecoActivityTest {

    private static BankCardRecoActivity startScan(Intent intent) throws Exception {
        // Registers camera 0 as back-facing so the screen has a back camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        BankCardRecoActivity activity = Robolectric.buildActivity(BankCardRecoActivity.class, intent).setup().get();
        // Waits up to 100 rounds of 20 ms, about two seconds. Each sleep lets background work post
        // back, and the main looper then runs what was posted. The loop stops early once the
        // screen is finishing. A screen that never finishes is still returned, so the caller's
        // assertion fails.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void theScanRefusesWithoutALicenceOrWithAKeyTheEngineDoesNotPassAndCloses() throws Exception {
        // the bank screen's scan button starts it with no extras; a key alone passes no licence either
        Intent noKey = new Intent(RuntimeEnvironment.getApplication(), BankCardRecoActivity.class);
        // The copy constructor leaves noKey without the key extra, so the two starts differ only
        // in that extra.
        Intent key = new Intent(noKey).putExtra("EXTRA_KEY_APP_KEY", "ABCDEFGHIJKLMNOPQRSTUVWXY3");
        // Each row pairs a start intent with the engine code the toast must show: no key gives
        // ERROR_APP_KEY, and a key alone gives ERROR_APP.
        Object[][] refusals = { { noKey, CCREngine.ERROR_APP_KEY }, { key, CCREngine.ERROR_APP } };
        for (Object[] refusal : refusals) {
            BankCardRecoActivity activity = startScan((Intent) refusal[0]);
            assertTrue(activity.isFinishing());
            assertEquals(activity.getString(R.string.pp_bank_reco_refused, refusal[1]),
                    ShadowToast.getTextOfLatestToast());
            // A refusal must not broadcast any result.
            assertTrue(shadowOf(activity).getBroadcastIntents().isEmpty());
        }
    }
}
