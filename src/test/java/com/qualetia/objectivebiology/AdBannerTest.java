/*
 * Checks, on each of the three reader screens, which banner the ad-network record picks and that
 * the banner is built only once. Each test writes a JSON database file, points the database
 * property at it, and builds the screen with chapter index 0. It then idles the main looper so the
 * queued database and ad callbacks run before the asserts. The property is cleared after each
 * test, so later tests see an empty database.
 */
package com.qualetia.objectivebiology;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    private static final Class[] SCREENS = {SecondActivity.class, Answers.class, Hint.class};

    @After
    public void emptyTheDatabase() {
        System.clearProperty("firebase.database.file");
    }

    /**
     * This only creates the screen, and the database answer stays queued on the main looper, so
     * each caller decides whether it arrives before or after the screen goes further.
     */
    private static ActivityController<? extends Activity> screenWithAdNetwork(Class<? extends Activity> screen, String isGAds) throws Exception {
        File config = File.createTempFile("adnetwork", ".json");
        config.deleteOnExit();
        // gfsID and fbfsID are left out, so those record fields stay null.
        Files.write(config.toPath(), ("{\"AdNetwork\": {\"ads\": {\"gsdkID\": \"sdk\", \"gbannerID\": \"banner\","
                + " \"fbbannerID\": \"placement\", \"isGAds\": \"" + isGAds + "\"}}}").getBytes("UTF-8"));
        System.setProperty("firebase.database.file", config.getPath());
        return Robolectric.buildActivity(screen, new Intent().putExtra("selectedId", Integer.valueOf(0))).create();
    }

    private static Activity shownWithAdNetwork(Class<? extends Activity> screen, String isGAds) throws Exception {
        Activity shown = screenWithAdNetwork(screen, isGAds).start().resume().visible().get();
        // This delivers the queued database child and the first ad callback.
        shadowOf(Looper.getMainLooper()).idle();
        int pdf = screen == SecondActivity.class ? R.id.pdfBook : R.id.pdfHint;
        // The PDF view must end with a 140 px bottom margin, whichever banner wins.
        assertEquals(140, ((ViewGroup.MarginLayoutParams) shown.findViewById(pdf).getLayoutParams()).bottomMargin);
        return shown;
    }

    @Test
    public void googleBannerFillsAdViewOnceThroughRefreshes() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            LinearLayout adView = shownWithAdNetwork(screen, "true").findViewById(R.id.ad_View);
            assertEquals(View.VISIBLE, adView.getVisibility());
            ((com.google.android.gms.ads.AdView) adView.getChildAt(0)).loadAd(new AdRequest.Builder().build());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, adView.getChildCount());
        }
    }

    @Test
    public void otherwiseFacebookBannerFillsFbBannerOnceThroughRefreshes() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity shown = shownWithAdNetwork(screen, "false");
            assertEquals(View.GONE, shown.findViewById(R.id.ad_View).getVisibility());
            LinearLayout fbBanner = shown.findViewById(R.id.fb_banner);
            ((com.facebook.ads.AdView) fbBanner.getChildAt(0)).loadAd();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, fbBanner.getChildCount());
        }
    }

    @Test
    public void screenClosedBeforeTheDatabaseAnswersBuildsNoBanner() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            // The screen is destroyed before the looper idles, so the database child arrives after
            // destroy and must add nothing to fb_banner.
            Activity closed = screenWithAdNetwork(screen, "false").destroy().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((LinearLayout) closed.findViewById(R.id.fb_banner)).getChildCount());
        }
    }
}
