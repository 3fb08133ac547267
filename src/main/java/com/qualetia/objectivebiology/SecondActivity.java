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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class SecondActivity extends AppCompatActivity implements OnPageChangeListener {


    /**
     * This flag belongs to this instance, whose action bar it tells of. The fullscreen menu item
     * sets it, and the first back press clears it.
     */
    public boolean isFullscreen =false;


    // tag for log messages
    private final String TAG = SecondActivity.class.getSimpleName();

    // Pdf viewer object is initiated here
    PDFView book;

    private int pageNumber = 0;
    /**
     * This holds the chapter index as an Integer and forms part of the preferences key used for
     * the saved page.
     */
    Integer chapterIndex = 0;
    Button btn_hint;

    // gets back to the previous selected page or chapter position
    private int savedPage;

    /**
     * This activity context is used to inflate and build the jump dialog.
     */
    final Context c = this;

    // firebase is initiated here
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener childEventListener;

    // getting all the ids from firebase is done here
    public String SdkId;
    public String BannerId;
    public String FullscreenId;
    public String FbBannerId;
    public String FbFullscreenId;
    public String isGAds;

    // selected chapter index is kept in here
    Serializable selectedBook;

    // google banner ads are initiated here
    AdRequest adRequest;
    private AdView adView;

    // facebook banner ads are initiated here
    private com.facebook.ads.AdView fbAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        //firebase is initiated from here
        FirebaseApp.initializeApp(SecondActivity.this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        // The listener is registered before the PDF loads. Ads therefore appear whenever the
        // database answers, independent of the viewer, until onDestroy removes it.
        childEventListener = databaseReference.addChildEventListener(new AdNetworkListener());

        // when the book or chapter is opened / selected the specific page number is saved in Preferences
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);

        //chapter id from the intent
        selectedBook = getIntent().getSerializableExtra("selectedId");

        // convert the value of selected Id to Integer
        chapterIndex = (Integer) selectedBook;

        // get back previously saved page Id
        savedPage = preferences.getInt("retrievedPage" + chapterIndex, 0);

        pageNumber = savedPage;

        // show the up button in the action bar
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // display a message to users about page scrolling
        Toast.makeText(SecondActivity.this,"To Scroll use Page Number Button", Toast.LENGTH_LONG).show();

        // page range of the selected chapter
        int startPage = 0;
        int endPage = 0;

        // Each chapter index maps to a zero-based, half-open page range of the PDF, from startPage
        // up to but not including endPage. For example, index 1 covers pages 7 to 14, which is 8
        // pages. Index 38 jumps to 535–576. Any index not listed leaves both values at 0, so the
        // page array below is empty.
        if (selectedBook.equals(0)) { 	// 0 is index number
            startPage = 0;
            endPage = 7;
        } else if (selectedBook.equals(1)) {
            startPage = 7;
            endPage = 15;

        } else if (selectedBook.equals(2)) {
            startPage = 15;
            endPage = 26;

        } else if (selectedBook.equals(3)) {
            startPage = 26;
            endPage = 37;

        } else if (selectedBook.equals(4)) {
            startPage = 37;
            endPage = 47;

        } else if (selectedBook.equals(5)) {
            startPage = 47;
            endPage = 59;

        } else if (selectedBook.equals(6)) {
            startPage = 59;
            endPage = 69;

        } else if (selectedBook.equals(7)) {
            startPage = 69;
            endPage = 80;

        } else if (selectedBook.equals(8)) {
            startPage = 80;
            endPage = 88;

        } else if (selectedBook.equals(9)) {
            startPage = 88;
            endPage = 95;

        } else if (selectedBook.equals(10)) {
            startPage = 95;
            endPage = 102;

        } else if (selectedBook.equals(11)) {
            startPage = 102;
            endPage =110;

        } else if (selectedBook.equals(12)) {
            startPage = 110;
            endPage = 120;

        } else if (selectedBook.equals(13)) {
            startPage = 120;
            endPage = 128;

        } else if (selectedBook.equals(14)) {
            startPage = 128;
            endPage = 136;

        } else if (selectedBook.equals(15)) {
            startPage = 136;
            endPage = 145;

        } else if (selectedBook.equals(16)) {
            startPage = 145;
            endPage = 153;

        } else if (selectedBook.equals(17)) {
            startPage = 153;
            endPage = 161;

        } else if (selectedBook.equals(18)) {
            startPage = 161;
            endPage = 169;

        } else if (selectedBook.equals(19)) {
            startPage = 169;
            endPage = 178;

        } else if (selectedBook.equals(20)) {
            startPage = 178;
            endPage = 188;

        } else if (selectedBook.equals(21)) {
            startPage = 188;
            endPage = 196;

        } else if (selectedBook.equals(22)) {
            startPage = 196;
            endPage = 203;

        } else if (selectedBook.equals(23)) {
            startPage = 203;
            endPage = 211;

        } else if (selectedBook.equals(24)) {
            startPage = 211;
            endPage = 225;

        } else if (selectedBook.equals(25)) {
            startPage = 225;
            endPage = 232;

        } else if (selectedBook.equals(26)) {
            startPage = 232;
            endPage = 241;

        } else if (selectedBook.equals(27)) {
            startPage = 241;
            endPage = 251;

        } else if (selectedBook.equals(28)) {
            startPage = 251;
            endPage = 260;

        } else if (selectedBook.equals(29)) {
            startPage = 260;
            endPage = 269;

        } else if (selectedBook.equals(30)) {
            startPage = 269;
            endPage = 275;

        } else if (selectedBook.equals(31)) {
            startPage = 275;
            endPage = 281;

        } else if (selectedBook.equals(32)) {
            startPage = 281;
            endPage = 288;

        } else if (selectedBook.equals(33)) {
            startPage = 288;
            endPage = 294;

        } else if (selectedBook.equals(34)) {
            startPage = 294;
            endPage = 302;

        } else if (selectedBook.equals(35)) {
            startPage = 302;
            endPage = 309;

        } else if (selectedBook.equals(36)) {
            startPage = 309;
            endPage = 315;

        } else if (selectedBook.equals(37)) {
            startPage = 315;
            endPage = 323;

        } else if (selectedBook.equals(38)) {
            startPage = 535;
            endPage = 577;

        }
        //convert  book start and end page to index

        int[] pages = new int[endPage - startPage];
        int p = 0;

        // This fills the array with consecutive page indices, so startPage 7 and endPage 15 give
        // {7, 8, …, 14}. The viewer shows only these pages, and its page positions count from 0
        // within the chapter.
        for (int i = startPage; i < endPage; i++) {
            pages[p] = i;
            p++;
        }

        // pdf viewer code here !!

        book = findViewById(R.id.pdfBook);
        // defaultPage gets the position saved in onStop from book.getCurrentPage(). That position
        // counts within this chapter's page list, not within the whole PDF.
        book.fromAsset("obio.pdf") // pdf file is read from the assets
                .defaultPage(pageNumber)
                .onPageChange(this)
                .password("obiotechrk")
                .pages(pages)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .enableAnnotationRendering(true)
                .load();

        // hint button opens the answers of the selected chapter
        btn_hint = findViewById(R.id.hint);
        btn_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SecondActivity.this, Answers.class);
                // The same chapter index is passed on, so Answers opens the answers for this
                // chapter.
                intent.putExtra("selectedId", selectedBook);
                startActivity(intent);
            }
        });
    }// end of On create here

    // get the page number and set it in app's title section
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // The chapter index and the page are both zero-based, so 1 is added to each for display.
        // For example, index 0 at page 0 of 7 shows "Chapter_1, Page 1/7".
        setTitle(String.format("%s, Page %s/%s", "Chapter_" + (((Integer) selectedBook) + 1), page + 1, pageCount));
    }

    private void prepareGBanner() {

        MobileAds.initialize(SecondActivity.this, SdkId.toString());
        final AdView mAdView = new AdView(SecondActivity.this);
        adView = mAdView;
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(BannerId);
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(new AdRequest.Builder().build());
        }
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                findViewById(R.id.ad_View).setVisibility(View.VISIBLE);
                // A refreshed banner loads again while it is already shown.
                if (mAdView.getParent() == null) {
                    ((LinearLayout) findViewById(R.id.ad_View)).addView(mAdView);
                }
                PDFView pdfView=findViewById(R.id.pdfBook);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                // The 140 px bottom margin keeps the PDF clear of the banner. It is set only once
                // an ad has actually loaded, so the PDF uses the full height when no ad shows.
                layoutParams.setMargins(0,0,0,140);
                pdfView.requestLayout();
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
        });
    }
    private void prepareFbBanner(){
        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        // The ad is created with the fixed 50 dp banner height and is added to fb_banner only
        // after it loads.
        fbAdView = new com.facebook.ads.AdView(SecondActivity.this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (fbAdView.getParent() == null) {
                    adContainer.addView(fbAdView);
                }
                PDFView pdfView=findViewById(R.id.pdfBook);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                // This gives the same 140 px bottom margin as the Google banner, so the PDF layout
                // is the same whichever network serves the ad.
                layoutParams.setMargins(0,0,0,140);
                pdfView.requestLayout();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbAdView.loadAd();
    }
    @Override
    protected void onStop() {
        super.onStop();

        // save the current page number of this chapter
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        // Saving here keeps the reading position whenever the activity leaves the screen. apply()
        // writes in the background, and onCreate reads the value back under the same key.
        savedPage = book.getCurrentPage();
        editor.putInt("retrievedPage" + chapterIndex, savedPage);
        editor.apply();
    }

    // Actionbar menu here
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_second, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Actionbar menu button section
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After finish() the switch matches nothing, so control still reaches the superclass
        // handler at the end.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // switch case is used for Action bar Menu

        switch (item.getItemId()) {

            case R.id.jump:

                //selected jump action dialog will be shown
                LayoutInflater li = LayoutInflater.from(c);
                final View mView = li.inflate(R.layout.jumpto_input_dialog_box, null);


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);

                // set the jump input layout as the view of the alertdialog builder
                alertDialogBuilder.setView(mView);

                // Because the dialog can't be cancelled, back presses and outside taps don't close
                // it. It closes only through JUMP or CANCEL.
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("JUMP",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // get user input and jump to that page
                                        EditText userInput = mView
                                                .findViewById(R.id.userInputDialog);
                                        String pageText = userInput.getText().toString();
                                        if (pageText != null && !pageText.isEmpty()) {
                                            // The number typed is 1-based, matching the title,
                                            // while jumpTo takes a 0-based position. So an input
                                            // of 5 jumps to position 4 within the chapter. Empty
                                            // input, or text that is no number that fits an int,
                                            // does nothing.
                                            try {
                                                SecondActivity.this.book.jumpTo(Integer.valueOf(pageText) - 1, true);
                                            } catch (NumberFormatException e) {
                                                // no such page
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton("CANCEL",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();

                break;
            case R.id.fullscreen_mode:

                //Selected fullscreen mode hides the action bar
                getSupportActionBar().hide();
                isFullscreen = true;
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (null != adView) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adView) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        databaseReference.removeEventListener(childEventListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen mode, the first back press only brings the action bar back. Only a press
        // outside fullscreen closes the chapter.
        if(isFullscreen){
            isFullscreen=false;
            getSupportActionBar().show();
        }else {
            super.finish();
        }
    }

    private class AdNetworkListener implements ChildEventListener {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            // The ad IDs stay null until this callback runs, so banners are only prepared here. It
            // fires once for every child under "AdNetwork", and each call overwrites the IDs and
            // prepares another banner.
            Model model = dataSnapshot.getValue(Model.class);
            SecondActivity.this.SdkId = model.getGsdkID();
            SecondActivity.this.BannerId = model.getGbannerID();
            SecondActivity.this.FullscreenId = model.getGfsID();
            SecondActivity.this.FbBannerId = model.getFbbannerID();
            SecondActivity.this.FbFullscreenId = model.getFbfsID();
            String isgads = model.getIsGAds();
            // Only the exact text "true" selects the Google banner. A missing value or any other
            // text selects the Facebook banner.
            if (isgads!=null && isgads.equals("true")) {
                prepareGBanner();
            }
            else {
                prepareFbBanner();
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }
}
