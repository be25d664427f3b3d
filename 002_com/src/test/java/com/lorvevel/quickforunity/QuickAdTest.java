/*
 * Checks the ad placements QuickAdCommon offers to Unity: the banner, the interstitial, the
 * rewarded video and the splash. setUp clears the static ad state, makes GLinkADManager choose and
 * initialise a channel manager again, grants the permissions and starts QuickActivity. Ads show as
 * AlertDialogs here and are closed through closeAdDialog. Time-based behaviour, such as how long a
 * video was watched and when the splash closes, is driven by moving the main looper's clock
 * forward with idleFor.
 */
package com.lorvevel.quickforunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welmetor.glinklibrary.adchannel.oppo.OppoADManager;
import com.welmetor.glinklibrary.manager.GLinkADManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ads as Unity calls them on QuickAdCommon, through QuickBanner, QuickInterstitial,
 * QuickVideo, QuickSplashActivity, GLinkADManager and OppoADManager to the ad SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAdTest {

    private QuickActivity activity;

    @Before
    public void setUp() {
        // Robolectric keeps static fields from one test to the next; a game just started has none.
        QuickBanner.mBannerParentLayout = null;
        QuickInterstitial.instance().mInterstitialAd = null;
        QuickVideo.instance().mVideoAd = null;
        // Clearing the instance makes initApplication build a new channel manager, which re-reads
        // the ad settings from the app's meta-data.
        OppoADManager.instance = null;
        GLinkADManager.initApplication(RuntimeEnvironment.getApplication(), "");

        // Granted before the Activity is built, because QuickActivity's init waits for these
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(QuickActivity.class).setup().get();
        // Runs startup work, including loading the ads, so they are available when the test
        // starts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> unity() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            out.add(item.msg);
        }
        return out;
    }

    private static String callback(String name) {
        return "QuickManager.OnQuickCallback({\"callback\":\"" + name + "\"})";
    }

    private static void closeAdDialog() {
        // Closing the ad's dialog triggers its close handling; idle runs the callbacks and the
        // reload this posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void bannerShowsAtBottomAndHides() {
        assertTrue(QuickAdCommon.isBannerAvailable("GLBanner"));
        QuickAdCommon.showBanner("GLBanner", 1);
        FrameLayout banner = QuickBanner.mBannerParentLayout;
        // The banner's root view is the Activity's decor view, so the banner is attached to the
        // Activity's own window.
        assertSame(activity.getWindow().getDecorView(), banner.getRootView());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        // The banner sits in a RelativeLayout and is pinned to its bottom edge through the
        // ALIGN_PARENT_BOTTOM rule.
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        QuickAdCommon.hideBanner("GLBanner");
        // Hiding only makes the banner INVISIBLE: it stays attached with the same layout, ready to
        // be shown again.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialShowsAndReloadsAfterClose() {
        assertTrue(QuickAdCommon.isInterstitialAvailable("GLInterstitial"));
        QuickAdCommon.showInterstitial("GLInterstitial");
        // While it is being shown the interstitial is not available; it becomes available again
        // only after closing reloads it.
        assertFalse(QuickAdCommon.isInterstitialAvailable("GLInterstitial"));
        closeAdDialog();
        assertTrue(unity().contains(callback("onInterstitialClosed")));
        assertTrue(QuickAdCommon.isInterstitialAvailable("GLInterstitial"));
    }

    @Test
    public void videoWatchedToTheEndCompletesAndReloads() {
        assertTrue(QuickAdCommon.isVideoAvailable("GLVideo"));
        QuickAdCommon.showVideo("GLVideo");
        // Moves the clock 15 seconds forward so the video counts as watched to the end before it
        // is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        closeAdDialog();
        assertTrue(unity().contains(callback("onVideoComplete")));
        assertFalse(unity().contains(callback("onVideoSkipped")));
        assertTrue(QuickAdCommon.isVideoAvailable("GLVideo"));
    }

    @Test
    public void videoClosedBeforeTheEndIsSkipped() {
        QuickAdCommon.showVideo("GLVideo");
        // Closing after only 5 seconds should report the video as skipped and give no reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        closeAdDialog();
        assertTrue(unity().contains(callback("onVideoSkipped")));
        assertFalse(unity().contains(callback("onVideoComplete")));
    }

    @Test
    public void splashShowsThenClosesItself() {
        // Starting QuickActivity in setUp launches the splash screen; this picks up the Intent it
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickSplashActivity.class.getName(), intent.getComponent().getClassName());
        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class, intent).setup().get();
        idle();
        // Right after setup the splash screen is still showing.
        assertFalse(splash.isFinishing());
        // After 3 more seconds the splash screen has finished by itself and reported
        // onSplashClosed to Unity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertTrue(unity().contains(callback("onSplashClosed")));
    }

    @Test
    public void splashOfUnknownPlacementClosesAtOnce() {
        // The build's settings have no placement id for "GLNone", so the splash screen should
        // finish at once and still send onSplashClosed.
        Intent intent = new Intent(activity, QuickSplashActivity.class).putExtra("SplashID", "GLNone");
        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class, intent).setup().get();
        idle();
        assertTrue(splash.isFinishing());
        assertTrue(unity().contains(callback("onSplashClosed")));
    }
}
