/*
 * Shows a bundled HTML page in a WebView under a toolbar, with an adaptive banner ad at the
 * bottom. onCreate sets the layout, configures the toolbar, starts the banner, and then loads the
 * page. The banner container stays hidden until an ad actually loads. The request is sent only
 * after the Mobile Ads SDK reports that initialization is complete.
 */
package com.raltaza.tamilcalendar2015.calendar;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltaza.tamilcalendar2015.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AstamiActivity extends AppCompatActivity {

    private ActionBar actionBar;

    private AdView adView;
    private FrameLayout adContainerView;
    private static final String TAG = "Banner";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, because the toolbar, the banner
        // frame and the WebView all come from it.
        setContentView(R.layout.activity_webview);
        initToolbar();
        initializeBottomSheetAd();
        WebView myWebView = findViewById(R.id.webview);

        myWebView.loadUrl("file:///android_asset/astami.html");
    }



    /**
     * Installs the layout's toolbar as the action bar, enables the up arrow and sets a fixed Tamil
     * title.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("அஷ்டமி நாட்கள்");
    }

    /**
     * The frame starts hidden, and the listener shows it on load and hides it again on failure, so
     * a failed ad leaves no empty strip. The AdView is attached before any request, and loadBanner
     * runs only from the initialization callback.
     */
    public void initializeBottomSheetAd() {
        adContainerView = findViewById(R.id.id_Banner_FrameLayout);
        adContainerView.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_webview));
        adView.setAdSize(adSize());
        adContainerView.addView(adView);
        adView.setAdListener( new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, "Loading banner is failed");
                adContainerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Banner is loaded");
                adContainerView.setVisibility(View.VISIBLE);
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadBanner();
            }
        });
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive size. Example: 1080 px
     * at density 2.625 gives 411 dp, since 411.43 is truncated.
     */
    private AdSize adSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
