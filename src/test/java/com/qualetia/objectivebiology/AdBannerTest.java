package com.qualetia.objectivebiology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @After
    public void emptyTheDatabase() {
        System.clearProperty("firebase.database.file");
    }

    private static Activity chapterWithAdNetwork(String isGAds) throws Exception {
        File config = File.createTempFile("adnetwork", ".json");
        config.deleteOnExit();
        Files.write(config.toPath(), ("{\"AdNetwork\": {\"ads\": {\"gsdkID\": \"sdk\", \"gbannerID\": \"banner\","
                + " \"fbbannerID\": \"placement\", \"isGAds\": \"" + isGAds + "\"}}}").getBytes("UTF-8"));
        System.setProperty("firebase.database.file", config.getPath());
        Activity chapter = Robolectric.buildActivity(SecondActivity.class,
                new Intent().putExtra("selectedId", Integer.valueOf(0))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(140, ((ViewGroup.MarginLayoutParams) chapter.findViewById(R.id.pdfBook).getLayoutParams()).bottomMargin);
        return chapter;
    }

    @Test
    public void googleBannerFillsAdView() throws Exception {
        LinearLayout adView = chapterWithAdNetwork("true").findViewById(R.id.ad_View);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertTrue(adView.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void otherwiseFacebookBannerFillsFbBanner() throws Exception {
        Activity chapter = chapterWithAdNetwork("false");
        assertEquals(View.GONE, chapter.findViewById(R.id.ad_View).getVisibility());
        assertTrue(((LinearLayout) chapter.findViewById(R.id.fb_banner)).getChildAt(0) instanceof com.facebook.ads.AdView);
    }
}
