/*
 * Shows one chapter's answer pages from a password-protected PDF asset and remembers the last page
 * read for each chapter. The chapter comes from the Integer in the launching intent's "selectedId"
 * extra. onCreate maps that integer to a range of PDF page indices, loads only those pages at the
 * page saved in this activity's preferences, and onStop writes the current page back under the
 * same chapter-specific key. Separately, a Firebase child listener on the "AdNetwork" node copies
 * ad unit IDs into fields and then builds either an AdMob or a Facebook banner, whose load
 * callbacks insert the view and make room under the PDF. The options menu adds an item that hides
 * the action bar until Back is pressed, and a dialog that jumps to a typed page.
 */
package com.qualetia.objectivebiology;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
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

import java.io.Serializable;

public class Answers extends AppCompatActivity implements OnPageChangeListener {

    /**
     * Google banner built by prepareGBanner; it stays null on the Facebook path, which is why
     * onPause, onResume and onDestroy check it first.
     */
    private AdView adView;
    private final String TAG = MainActivity.class.getSimpleName();

    PDFView hint;
    /**
     * Chapter number taken from the extra; it also suffixes the preferences key, so each chapter
     * keeps its own saved page.
     */
    Integer chapterIndex=0;
    /**
     * Raw "selectedId" extra; onCreate and onPageChanged cast it to Integer, so the extra has to
     * be an Integer.
     */
    Serializable selectedBook;

    /**
     * Zero-based page handed to defaultPage on load and then updated by onPageChanged.
     */
    private int pageNumber = 0;
    private int savedPage;

    //Admob
    AdRequest adRequest;
    /**
     * The activity itself, used as the Context for inflating and building the jump dialog.
     */
    final Context c = this;
    /**
     * Filled in by AdNetworkListener from the Firebase record and null until onChildAdded runs,
     * which is why the banners are only built from inside that callback.
     */
    public String SdkId, BannerId, FullscreenId, FbBannerId, FbFullscreenId, FbAppId;

    //Firebase
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    /**
     * Kept so onDestroy can detach this exact listener from the same reference.
     */
    ChildEventListener childEventListener;

    //Fullscreen status
    public boolean isFullscreen;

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

        // getPreferences opens a file private to this activity, so its keys cannot clash with keys
        // of the same name in other activities.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        Intent intent = getIntent();
        selectedBook = intent.getSerializableExtra("selectedId");
        chapterIndex = (Integer) selectedBook;
        // Key is "retrievedPage" followed by the chapter number, e.g. "retrievedPage3" for chapter
        // 3; a chapter never saved before starts at page 0.
        savedPage = preferences.getInt("retrievedPage" + chapterIndex, 0);
        pageNumber = savedPage;

        // The Up arrow reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int pages[] = null;
        int start = 0,end=0;

        // Each chapter from 0 to 38 maps to a fixed start (inclusive) and end (exclusive);
        // neighbouring ranges can share a page, e.g. chapter 0 covers 325 to 330 and chapter 1
        // starts at 330. Any other value leaves both at 0.
        if(selectedBook.equals(0)){
            start = 325;
            end = 331;
        }
        else if (selectedBook.equals(1)){
            start = 330;
            end = 335;
        }
        else if (selectedBook.equals(2)){
            start = 334;
            end = 340;
        }
        else if (selectedBook.equals(3)){
            start = 339;
            end = 345;
        }
        else if (selectedBook.equals(4)){
            start = 344;
            end = 352;
        }
        else if (selectedBook.equals(5)){
            start = 351;
            end = 361;
        }
        else if (selectedBook.equals(6)){
            start = 360;
            end = 366;
        }
        else if (selectedBook.equals(7)){
            start = 365;
            end = 372;
        }
        else if (selectedBook.equals(8)){
            start = 371;
            end = 378;
        }
        else if (selectedBook.equals(9)){
            start = 377;
            end = 384;
        }
        else if (selectedBook.equals(10)){
            start = 383;
            end = 388;
        }
        else if (selectedBook.equals(11)){
            start = 387;
            end = 391;
        }
        else if (selectedBook.equals(12)){
            start = 391;
            end = 399;
        }
        else if (selectedBook.equals(13)){
            start = 398;
            end = 403;
        }
        else if (selectedBook.equals(14)){
            start = 402;
            end = 409;
        }
        else if (selectedBook.equals(15)){
            start = 408;
            end = 414;
        }
        else if (selectedBook.equals(16)){
            start = 414;
            end = 420;
        }
        else if (selectedBook.equals(17)){
            start = 419;
            end = 425;
        }
        else if (selectedBook.equals(18)){
            start = 424;
            end = 432;
        }
        else if (selectedBook.equals(19)){
            start = 431;
            end = 437;
        }
        else if (selectedBook.equals(20)){
            start = 436;
            end = 444;
        }
        else if (selectedBook.equals(21)){
            start = 443;
            end = 449;
        }
        else if (selectedBook.equals(22)){
            start = 448;
            end = 453;
        }
        else if (selectedBook.equals(23)){
            start = 453;
            end = 461;
        }
        else if (selectedBook.equals(24)){
            start = 460;
            end = 467;
        }
        else if (selectedBook.equals(25)){
            start = 466;
            end = 472;
        }
        else if (selectedBook.equals(26)){
            start = 471;
            end = 478;
        }
        else if (selectedBook.equals(27)){
            start = 477;
            end = 484;
        }
        else if (selectedBook.equals(28)){
            start = 483;
            end = 490;
        }
        else if (selectedBook.equals(29)){
            start = 490;
            end = 498;
        }
        else if (selectedBook.equals(30)){
            start = 497;
            end = 502;
        }
        else if (selectedBook.equals(31)){
            start = 501;
            end = 506;
        }
        else if (selectedBook.equals(32)){
            start = 505;
            end = 512;
        }
        else if (selectedBook.equals(33)){
            start = 511;
            end = 517;
        }
        else if (selectedBook.equals(34)){
            start = 516;
            end = 521;
        }
        else if (selectedBook.equals(35)){
            start = 520;
            end = 526;
        }
        else if (selectedBook.equals(36)){
            start = 525;
            end = 529;
        }
        else if (selectedBook.equals(37)){
            start = 528;
            end = 535;
        }
        else if (selectedBook.equals(38)){
            start = 577;
            end = 590;
        }

        // Size is end minus start, e.g. chapter 0 gives 331 - 325 = 6 slots; a chapter that
        // matched no branch gives an empty array.
        pages = new int[end-start];
        int index=0;
        // index counts from 0 as start climbs to end - 1, so chapter 0 fills the slots with 325,
        // 326, 327, 328, 329 and 330 in order.
        while(start<end) {
            pages[index] = start;
            start = start+1;
            index=index+1;
        }
        hint = findViewById(R.id.pdfHint);
        // Only the listed pages are loaded, so defaultPage and the page numbers later passed to
        // onPageChanged count within that subset. Night mode is read from MainActivity once, at
        // load time.
        hint.fromAsset("obio.pdf").defaultPage(pageNumber).onPageChange(this)
                .password("OBIO_PDF_PASSWORD").pages(pages).nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this)).load();
    }

    /**
     * Called by the viewer with a zero-based page; e.g. chapter index 4 on page 2 with a pageCount
     * of 8 sets the title "Ch_5_Answer, Page 3/8".
     */
    public void onPageChanged(int page, int pageCount) {
        // onStop saves from hint.getCurrentPage(), not from this field.
        pageNumber = page;
        setTitle(String.format("%s, Page %s/%s","Ch_"+(((Integer) selectedBook) +1)+"_Answer", page + 1, pageCount));
    }

    /**
     * Called only from onChildAdded, after SdkId and BannerId have been set from the Firebase
     * record.
     */
    private void prepareGBanner() {
        MobileAds.initialize(this, this.SdkId);

        final AdView mAdView = new AdView(Answers.this);
        // Stored so the lifecycle methods can pause, resume and destroy it; a later call replaces
        // this reference with the new banner.
        adView = mAdView;
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(this.BannerId);

        if(mAdView.getAdSize()!=null || mAdView.getAdUnitId()!=null){
            mAdView.loadAd(new AdRequest.Builder().build());
        }

        // The banner is only put into the layout once a load succeeds, so a failed request never
        // leaves an empty slot.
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
                // The cast needs the PDF view's parent to give it margin-capable layout params, or
                // it throws.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pdf.getLayoutParams();
                // setMargins works in pixels: 140 pixels are reserved below the PDF view, and
                // requestLayout makes the changed params take effect.
                layoutParams.setMargins(0, 0, 0, 140);
                pdf.requestLayout();
            }
            // On failure nothing is added, so ad_View keeps the visibility the layout gave it and
            // the PDF keeps its margin.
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
     * Same flow as prepareGBanner for Facebook: build a banner with FbBannerId, then add it to
     * fb_banner only once it loads.
     */
    private void prepareFbBanner() {

        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, this.FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            // Errors are ignored, leaving fb_banner empty and the PDF margin unchanged.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (fbAdView.getParent() == null) {
                    // Adding a view that already has a parent throws, so the check keeps a
                    // repeated load callback from adding it again.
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
        // The listener is attached before loadAd so that the asynchronous result reaches it.
        fbAdView.loadAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Saves the viewer's own current page under the same chapter key onCreate reads; apply
        // writes to disk in the background without blocking onStop.
        savedPage = hint.getCurrentPage();
        editor.putInt("retrievedPage"+chapterIndex, savedPage);
        editor.apply();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_second, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up finishes the activity but still runs the checks below, and every item returns whatever
     * the superclass returns.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // isFullscreen tells of this instance's action bar.
        // onBackPressed clears it and shows the action bar again.
        if (id == R.id.fullscreen_mode) {
            getSupportActionBar().hide();
            isFullscreen= true;
        }
        else if (id == R.id.jump) {
            // The view is inflated without a parent and then handed to the dialog through setView.
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(c);
            final View mView = layoutInflaterAndroid.inflate(R.layout.jumpto_input_dialog_box, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(c);
            alertDialogBuilderUserInput.setView(mView);

            // Not cancelable, so Back and outside touches do not close it; only JUMP or Cancel
            // does.
            alertDialogBuilderUserInput
                    .setCancelable(false)
                    .setPositiveButton("JUMP", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogBox, int id) {
                            // The user types a 1-based page, while jumpTo takes a zero-based
                            // index, so "5" jumps to index 4. Text that is not a whole number
                            // that fits an int does nothing.
                            String str = ((EditText) mView.findViewById(R.id.userInputDialog)).getText().toString();
                            if (str != null && !str.isEmpty()) {
                                try {
                                    hint.jumpTo(Integer.valueOf(str) - 1);
                                } catch (NumberFormatException e) {
                                    // no such page
                                }
                            }
                        }
                    })

                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    // Closes the dialog without jumping.
                                    dialogBox.cancel();
                                }
                            });

            AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
            alertDialogAndroid.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the Google banner is paused and resumed; the Facebook banner is handled only in
     * onDestroy.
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
     * Releases whichever banners were made and detaches the Firebase listener, so a later ad
     * record cannot build banners for a destroyed activity.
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
     * With the action bar hidden, the first Back only shows it again, and a second Back finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if(isFullscreen) {
            isFullscreen = false;
            getSupportActionBar().show();
        }
        else {
            this.finish();
        }
    }

    /**
     * Receives each child of "AdNetwork" as a Model. onChildAdded fires for every existing child
     * when attached and for any child added later, and each call builds a new banner. Changes,
     * removals, moves and cancellation are ignored, so edited IDs only take effect when the
     * activity is next created.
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

            // Only the exact string "true" selects AdMob; null, "false" or any other text falls
            // back to the Facebook banner.
            String checkAds = model.getIsGAds();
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
