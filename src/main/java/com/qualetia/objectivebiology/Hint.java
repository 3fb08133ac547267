/*
 * Shows a fixed set of five pages from a second password-protected PDF asset and reopens it at the
 * page last viewed. onCreate loads pages 634 to 638 at the page saved under a single preferences
 * key, onPageChanged keeps the title showing the position, and onStop saves the current page back.
 * A Firebase child listener on "AdNetwork" supplies ad IDs and then builds an AdMob or Facebook
 * banner, which is added to the layout only once it has loaded. The only menu item handled is Up.
 */
package com.qualetia.objectivebiology;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Hint extends AppCompatActivity implements OnPageChangeListener {

    /**
     * Null unless the AdMob path ran, hence the null checks in the lifecycle methods.
     */
    private AdView adView;
    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Viewer for the five pages; onStop reads its current page.
     */
    PDFView hint;

    private int pageNumber = 0;
    private int savedPage;

    //Admob
    AdRequest adRequest;
    /**
     * Set by AdNetworkListener before either prepare method is called; null until then.
     */
    public String SdkId, BannerId, FullscreenId, FbBannerId, FbFullscreenId, FbAppId;

    //Firebase
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    /**
     * Kept so onDestroy can remove this listener from the same reference.
     */
    ChildEventListener childEventListener;

    //Facebook Banner
    private com.facebook.ads.AdView fbAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);

        //Firebase instance
        FirebaseApp.initializeApp(/*context=*/ this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        childEventListener = databaseReference.addChildEventListener(new AdNetworkListener());

        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // One key serves the whole activity because it always shows the same pages; a missing key
        // gives page 0.
        savedPage = preferences.getInt("retrievedPage", 0);
        pageNumber = savedPage;

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        hint = findViewById(R.id.pdfHint);
        // The five indices stay in the listed order, and defaultPage counts within them, so a
        // saved 2 opens on the third listed page.
        hint.fromAsset("cguide.pdf").defaultPage(pageNumber)
                .pages(634,635,636,637,638)
                .password("CGUIDE_PDF_PASSWORD")
                .onPageChange(this)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }
    /**
     * page is zero-based; e.g. page 0 with a pageCount of 5 sets "Answers, Page 1/5".
     */
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        setTitle(String.format("%s, Page %s/%s","Answers", page + 1, pageCount));
    }
    /**
     * Called only from onChildAdded, after SdkId and BannerId hold the record's values.
     */
    private void prepareGBanner() {
        MobileAds.initialize(this, SdkId.toString());

        final AdView mAdView = new AdView(Hint.this);
        // Stored so onPause, onResume and onDestroy can reach the latest banner.
        adView = mAdView;
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(this.BannerId);

        if(mAdView.getAdSize()!=null || mAdView.getAdUnitId()!=null){
            mAdView.loadAd(new AdRequest.Builder().build());
        }

        // The banner joins ad_View only after a successful load, so a failed request leaves
        // nothing on screen.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                findViewById(R.id.ad_View).setVisibility(View.VISIBLE);
                // A refreshed banner loads again while it is already shown.
                if (mAdView.getParent() == null) {
                    ((LinearLayout)findViewById(R.id.ad_View)).addView(mAdView);
                }

                //Margin
                PDFView pdf = findViewById(R.id.pdfHint);
                // Needs margin-capable layout params from the PDF view's parent, or the cast
                // throws.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pdf.getLayoutParams();
                // 140 pixels are reserved beneath the PDF view, and requestLayout applies the
                // change.
                layoutParams.setMargins(0, 0, 0, 140);
                pdf.requestLayout();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
            @Override
            public void onAdClicked() {
            }


        });
    }

    /**
     * Builds the Facebook banner from FbBannerId and adds it to fb_banner only after a successful
     * load.
     */
    private void prepareFbBanner() {

        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, this.FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            // Errors are ignored, so the container stays empty and the PDF margin is unchanged.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (fbAdView.getParent() == null) {
                    // A view that already has a parent cannot be added again, so a repeated load
                    // callback skips this step.
                    adContainer.addView(fbAdView);
                }

                //Margin
                PDFView pdf = findViewById(R.id.pdfHint);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pdf.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 140);
                pdf.requestLayout();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        fbAdView.setAdListener(adListener);
        // The listener is set first so that the asynchronous load result reaches it.
        fbAdView.loadAd();
    }
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Takes the page from the viewer rather than pageNumber; apply writes it in the
        // background.
        savedPage = hint.getCurrentPage();
        editor.putInt("retrievedPage", savedPage);
        editor.apply();
    }

    /**
     * Up finishes the activity and then still defers to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The Facebook banner has no pause or resume here; it is only destroyed in onDestroy.
     */
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * Frees whichever banners exist and detaches the listener so no ad record arrives after
     * destruction.
     */
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.fbAdView != null) {
            this.fbAdView.destroy();
        }
        databaseReference.removeEventListener(childEventListener);
        super.onDestroy();
    }

    /**
     * Reads each "AdNetwork" child as a Model, fills the ID fields and builds one banner per child
     * added; every other event is ignored.
     */
    private class AdNetworkListener implements ChildEventListener {

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            Model model = dataSnapshot.getValue(Model.class);

            //Setting Admob Ids
            SdkId = model.getGsdkID();
            BannerId = model.getGbannerID();
            FullscreenId = model.getGfsID();
            //Setting FB Ids
            FbBannerId = model.getFbbannerID();
            FbFullscreenId = model.getFbfsID();

            String checkAds = model.getIsGAds();
            // Only the exact text "true" picks AdMob; null or any other value falls back to
            // Facebook.
            if(checkAds !=null && checkAds.equals("true")) {
                prepareGBanner();
            }
            else {
                prepareFbBanner();
            }
        }
        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        }
        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
        }
        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        }
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }
}
