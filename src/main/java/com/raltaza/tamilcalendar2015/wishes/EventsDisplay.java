/*
 * Shows the wishes of one category as a list read from the Firebase Realtime Database node
 * "Wishes/<category>", where the category comes lowercased from the launching intent. onCreate
 * wires the toolbar, a banner ad and a RecyclerView whose adapter shares eventContentList. The
 * child listener appends one EventContent per child and later patches likes in place. A background
 * thread waits ten seconds and, if no child has arrived by then, shows a toast and hides the
 * progress bar. setEventLikes writes an incremented like count back, and onDestroy detaches the
 * listener and destroys the banner.
 */
package com.raltaza.tamilcalendar2015.wishes;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.tamilcalendar2015.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class EventsDisplay extends AppCompatActivity {

    /**
     * Same list object the adapter holds, so items added here show after notifyDataSetChanged
     * without handing the adapter a new list.
     */
    private List<EventContent> eventContentList;
    private RecyclerView recyclerView;
    private EventDisplayCardAdapter adapter;
    private ProgressBar mProgress;
    private FrameLayout adContainerView;
    private AdView adView;
    private ActionBar actionBar;
    String cat;
    private static final String TAG = "Banner";
    /**
     * Stays 0 until the first onChildAdded sets it to 1; the timeout check reads it to decide
     * whether to warn.
     */
    Integer dataArrived = 0;
    /**
     * Both are kept as fields so onDestroy can remove exactly the listener added in onCreate.
     */
    private DatabaseReference wishesRef;
    private ChildEventListener wishesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_display);

        initToolbar();
        initializeBottomSheetAd();


        mProgress = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recycler_view_event);

        eventContentList = new ArrayList<EventContent>();
        adapter = new EventDisplayCardAdapter(EventsDisplay.this, eventContentList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(EventsDisplay.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new EventDisplayCardAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {

            }

            @Override
            public void onItemLongClick(int position, View v) {

            }
        });

        // Stays visible until the first child arrives or the ten-second timeout fires, whichever
        // comes first.
        mProgress.setVisibility(View.VISIBLE);

        // Sleeps off the UI thread, then posts the check back with runOnUiThread because the Toast
        // and view visibility must be touched on the UI thread; an interrupted sleep is logged and
        // the check runs early.
        Thread timeoutThread = new Thread(new Runnable() {

            public void run() {
                try {
                    Thread.sleep(10000);
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                }
                // if nothing has arrived yet, report it and hide the progress bar
                runOnUiThread(new Runnable() {
                    public void run() {
                        // If any wish has already arrived, the timeout does nothing, so a slow but
                        // successful load shows no warning.
                        if(dataArrived==0){
                            Toast toast = Toast.makeText(EventsDisplay.this, "We're Sorry! Please check your Internet connection and try again.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                            toast.show();
                            mProgress.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        // start thread
        timeoutThread.start();


        // Requires extras holding a "category" string, otherwise this throws a
        // NullPointerException; for example "Diwali" becomes "diwali" and the path
        // "Wishes/diwali".
        cat = getIntent().getExtras().getString("category");
        cat = cat.toLowerCase();
        wishesRef = FirebaseDatabase.getInstance().getReference("Wishes").child(cat);
        // Fires onChildAdded once for each existing child and then once for each new one, so the
        // list fills one item at a time.
        wishesListener = wishesRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // The key becomes the event id that onChildChanged matches on; "shortdesc" is
                // stored as the event date, and any missing child gives null.
                String eventid = dataSnapshot.getKey();
                String likes = dataSnapshot.child("likes").getValue(String.class);
                String event = dataSnapshot.child("name").getValue(String.class);
                String date = dataSnapshot.child("shortdesc").getValue(String.class);
                String image = dataSnapshot.child("image").getValue(String.class);

                EventContent eventContent = new EventContent();
                eventContent.setEventId(eventid);
                eventContent.setEventImage(image);
                eventContent.setEventName(event);
                eventContent.setEventDate(date);
                eventContent.setEventLikes(likes);
                eventContent.setEventCategory(cat);

                eventContentList.add(eventContent);

                // Notifies after every child, and the first one also clears the progress bar and
                // marks data as arrived.
                adapter.notifyDataSetChanged();
                dataArrived = 1;
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                // A changed wish, such as one just liked, shows its stored likes.
                for (EventContent eventContent : eventContentList) {
                    // Only the likes field is refreshed; name, date and image changes to an
                    // existing wish are not copied.
                    if (eventContent.getEventId().equals(dataSnapshot.getKey())) {
                        eventContent.setEventLikes(dataSnapshot.child("likes").getValue(String.class));
                    }
                }
                adapter.notifyDataSetChanged();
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
        });
    }

    /**
     * The container starts hidden and the listener shows it only on a successful load, so a failed
     * ad leaves no empty gap; the request waits until MobileAds.initialize calls back.
     */
    public void initializeBottomSheetAd() {
        adContainerView = findViewById(R.id.id_Banner_FrameLayout);
        adContainerView.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_events_display));
        adView.setAdSize(adSize());
        adContainerView.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(EventsDisplay.TAG, "Loading banner is failed");
                adContainerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                Log.d(EventsDisplay.TAG, "Banner is loaded");
                adContainerView.setVisibility(View.VISIBLE);
            }
        });
        //Once initialization has completed, load the ads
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
     * Converts the screen width from pixels to dp for the adaptive anchored banner, e.g. 1080 px
     * at density 3.0 gives 360.
     */
    private AdSize adSize() {
        float density = getResources().getDisplayMetrics().density;

        int adWidth = (int) (getResources().getDisplayMetrics().widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        // The listener added in onCreate would otherwise outlive this screen.
        wishesRef.removeEventListener(wishesListener);
        adView.destroy();
        super.onDestroy();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("வாழ்த்துக்கள்");
    }

    /**
     * Reads the current likes as a decimal string, adds one and stores the result as a string, so
     * "4" becomes "5"; null or non-numeric input throws NumberFormatException. When cat matches
     * this screen's category, the write comes back through onChildChanged and updates the list.
     */
    public void setEventLikes(String eventid, String like, String cat) {

        DatabaseReference wishRef = FirebaseDatabase.getInstance().getReference("Wishes").child(cat).child(eventid);
        DatabaseReference likesRef = wishRef.child("likes");
        Integer likes = Integer.parseInt(like) +1;

        wishRef.child("likes").setValue(likes.toString());
        likesRef.setValue(likes.toString());
    }
}
