/*
 * Shows a two-column grid of greeting categories, each a Tamil display name with a cover drawable,
 * and opens a display screen for the category tapped. onCreateView builds the grid and gives a
 * list to EventsGridViewAdapter. It then fills that same list through prepareAlbums, so the
 * adapter and the click handler read one shared list in one order. A tap maps the entry's Tamil
 * name to a Latin category key and sends it as the "category" extra of an Intent whose action
 * names the EventsDisplay screen. GridSpacingItemDecoration spaces the cells evenly, using a pixel
 * gap that dpToPx converts from dp.
 */
package com.raltaza.tamilcalendar2015.wishes;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.tamilcalendar2015.R;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {

    
    private RecyclerView recyclerView;
    private EventsGridViewAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; the click handler indexes it by adapter
     * position, so list order must equal grid order.
     */
    private List<EventCategories> albumList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_one, container, false);

        recyclerView = v.findViewById(R.id.recycler_view);
        // A fresh list is made each time the view is created, so recreating the view rebuilds the
        // 22 entries rather than appending them a second time.
        albumList = new ArrayList<>();
        adapter = new EventsGridViewAdapter(getContext(), albumList);

        // The span count of 2 here must equal the spanCount given to the decoration, or the
        // decoration's column arithmetic no longer matches the real columns.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new EventsGridViewAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.d("ContentValues", "onItemClick position: " + position);


                // The adapter position is a valid index here because prepareAlbums adds entries in
                // the same order the grid shows them.
                String message = albumList.get(position).getEventName();
                   // Each branch maps one display name, compared exactly (hyphens included), to a
                   // Latin key. A name with no branch passes through unchanged as Tamil text.
                   // Every name added in prepareAlbums has a branch, so adding a category needs a
                   // matching branch here.
                   if (message.equals("பிறந்த-நாள்"))
               {
                      message="birthday";

               }
               else if (message.equals("குழந்தைகள்-தினம்"))
                {
               message="childrensday";
                }
                else if (message.equals("தீபாவளி"))
                {
                    message="diwali";
                }
                else if (message.equals("கிறிஸ்துமஸ்"))
                {
                    message="cristmas";
                }
                else if (message.equals("விழாக்கள்"))
                {
                    message="festivel";
                }
                else if (message.equals("நண்பர்கள்-தினம்"))
                {
                    message="friendship";
                }
                else if (message.equals("காலை-வணக்கம்"))
                {
                    message="gudmrng";
                }
                else if (message.equals("மாலை-வணக்கம்"))
                {
                    message="gudeveng";
                }
                else if (message.equals("சுதந்திர-தினம்"))
                {
                    message="independent";
                }
                else if (message.equals("நேர்காணல்"))
                {
                    message="interview";
                }
                else if (message.equals("பயணம்"))
                {
                    message="journy";
                }
                else if (message.equals("தொழிலாளர்-தினம்"))
                {
                    message="labour";
                }
                else if (message.equals("காதலர்-தினம்"))
                {
                    message="loversday";
                }
                else if (message.equals("அன்னையர்-தினம்"))
                {
                    message="mothers";
                }
                else if (message.equals("புத்தாண்டு"))
                {
                    message="newyear";
                }
                else if (message.equals("பொங்கல்"))
                {
                    message="pongal";
                }
                else if (message.equals("ரம்ஜான்"))
                {
                    message="ramzan";
                }
                    else if (message.equals("குடியரசு-தினம்"))
                {
                    message="republic";
                }
                else if (message.equals("ஆசிரியர்-தினம்"))
                {
                    message="teachersday";
                }
                else if (message.equals("திருமண-நாள்"))
                {
                    message="wedding";
                }
                else if (message.equals("நல்வரவு"))
                {
                    message="welcome";
                }
                else if (message.equals("பெண்கள்-தினம்"))
                {
                    message="womensday";
                }

                Log.d("cat =", message);
                // Implicit intent resolved by this action string, so an activity must declare it
                // in an intent filter, or startActivity throws ActivityNotFoundException.
                Intent intent = new Intent("com.raltaza.tamilcalendar2015.wishes.EventsDisplay");
                // The receiving screen reads the mapped key under "category".
                intent.putExtra("category",message);
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(int position, View v) {
                // A long press only logs and starts nothing.
                Log.d("ContentValues", "onItemLongClick pos = " + position);
            }
        });



        // Runs after the adapter is attached, so its closing notifyDataSetChanged makes the grid
        // bind the newly added entries.
        prepareAlbums();

        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Adds nothing beyond the superclass behaviour.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Adds the wish categories shown in the grid
     */
    private void prepareAlbums() {
        // Entry i of this array is the cover for the (i+1)-th category added below, so reordering
        // one side without the other pairs names with the wrong pictures.
        int[] covers = new int[]{
                R.drawable.birthday,
                R.drawable.childrensday,
                R.drawable.diwali,
                R.drawable.cristmas,
                R.drawable.festivel,
                R.drawable.friendship,
                R.drawable.gudmrng,
                R.drawable.gudeveng,
                R.drawable.independent,
                R.drawable.interview,
                R.drawable.journy,
                R.drawable.labourhire,
                R.drawable.loversday,
                R.drawable.mothers,
                R.drawable.newyear,
                R.drawable.pongal,
                R.drawable.ramzan,
                R.drawable.republic,
                R.drawable.teachersday,
                R.drawable.wedding,
                R.drawable.welcome,
                R.drawable.womensday

        };

        // Each entry pairs a display name with its cover and is appended in grid order, 22 in all.
        EventCategories category1 = new EventCategories("பிறந்த-நாள்", covers[0]);
        albumList.add(category1);

        EventCategories category2 = new EventCategories("குழந்தைகள்-தினம்", covers[1]);
        albumList.add(category2);

        EventCategories category3 = new EventCategories("தீபாவளி", covers[2]);
        albumList.add(category3);

        EventCategories category4 = new EventCategories("கிறிஸ்துமஸ்", covers[3]);
        albumList.add(category4);

        EventCategories category5 = new EventCategories("விழாக்கள்", covers[4]);
        albumList.add(category5);

        EventCategories category6 = new EventCategories("நண்பர்கள்-தினம்", covers[5]);
        albumList.add(category6);

        EventCategories category7 = new EventCategories("காலை-வணக்கம்", covers[6]);
        albumList.add(category7);

        EventCategories category8 = new EventCategories("மாலை-வணக்கம்", covers[7]);
        albumList.add(category8);

        EventCategories category9 = new EventCategories("சுதந்திர-தினம்", covers[8]);
        albumList.add(category9);

        EventCategories category10 = new EventCategories("நேர்காணல்", covers[9]);
        albumList.add(category10);

        EventCategories category11 = new EventCategories("பயணம்", covers[10]);
        albumList.add(category11);

        EventCategories category12 = new EventCategories("தொழிலாளர்-தினம்", covers[11]);
        albumList.add(category12);

        EventCategories category13 = new EventCategories("காதலர்-தினம்", covers[12]);
        albumList.add(category13);

        EventCategories category14 = new EventCategories("அன்னையர்-தினம்", covers[13]);
        albumList.add(category14);

        EventCategories category15 = new EventCategories("புத்தாண்டு", covers[14]);
        albumList.add(category15);

        EventCategories category16 = new EventCategories("பொங்கல்", covers[15]);
        albumList.add(category16);

        EventCategories category17 = new EventCategories("ரம்ஜான்", covers[16]);
        albumList.add(category17);

        EventCategories category18 = new EventCategories("குடியரசு-தினம்", covers[17]);
        albumList.add(category18);

        EventCategories category19 = new EventCategories("ஆசிரியர்-தினம்", covers[18]);
        albumList.add(category19);

        EventCategories category20 = new EventCategories("திருமண-நாள்", covers[19]);
        albumList.add(category20);

        EventCategories category21 = new EventCategories("நல்வரவு", covers[20]);
        albumList.add(category21);

        EventCategories category22 = new EventCategories("பெண்கள்-தினம்", covers[21]);
        albumList.add(category22);

        // notify data changes to list adapater
        adapter.notifyDataSetChanged();
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of columns; must match the grid layout manager's span count.
         */
        private int spanCount;
        /**
         * Gap in pixels between cells, and around the outside when includeEdge is set.
         */
        private int spacing;
        /**
         * When true, outer edges get a full gap too; when false, gaps appear only between cells.
         */
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position of the child being laid out, used to find its column and whether it
            // is in the first row.
            int position = parent.getChildAdapterPosition(view); // item position
            // Column 0 or 1 for the two-column grid, e.g. position 5 % 2 = 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Splits the gap so outer edges get a full gap and neighbours share one. With
                // spacing 30 and 2 columns, column 0 gets left 30 and right 15, column 1 gets left
                // 15 and right 30. The gap between them is 15 + 15 = 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap; lower rows are separated by the bottom gap of
                // the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // No outer margins: with spacing 30, column 0 gets left 0 and right 15, column 1
                // gets left 15 and right 0, so only the inner gap is 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Top gap for every row after the first separates rows without padding the top
                // edge.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // getResources needs the fragment attached to a context; it is called from onCreateView,
        // where it is.
        Resources r = getResources();
        // Multiplies dp by the display density and rounds, e.g. 10 dp at density 2.0 gives 20 px,
        // at 2.625 gives 26.25, rounded to 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
