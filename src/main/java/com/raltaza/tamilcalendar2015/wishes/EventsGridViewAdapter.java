/*
 * Binds a list of EventCategories to grid cells that show a name and a thumbnail image. Tapping
 * the title or the thumbnail translates the Tamil category name into the lowercase key used under
 * "Wishes". It then opens the wishes list through an implicit intent that carries that key as the
 * "category" extra. Long presses on a holder go to a single listener stored statically, so one
 * listener serves every adapter instance.
 */
package com.raltaza.tamilcalendar2015.wishes;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.tamilcalendar2015.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventsGridViewAdapter extends RecyclerView.Adapter<EventsGridViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<EventCategories> albumList;
    /**
     * Static, so calling setOnItemClickListener on any instance replaces the listener for all of
     * them; it must be set before a long press reaches onLongClick.
     */
    private static ClickListener clickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener{
        public TextView title;
        public ImageView thumbnail;


        /**
         * Looks up the title and thumbnail views once per holder, so binding does not search the
         * view tree again.
         */
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.thumbnail);
        }

        @Override
        public void onClick(View v) {
            Long cat = getItemId();
            Log.e("cat =" , cat.toString());
            Intent eventd = new Intent("com.raltaza.tamilcalendar2015.wishes.EventsDisplay");
            eventd.putExtra("category", cat);
        }

        /**
         * Passes the holder's current adapter position and returns false, leaving the long press
         * unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            return false;
        }
    }

    /**
     * Callback for taps and long presses by adapter position; in this adapter only onItemLongClick
     * is called, from the holder.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
        void onItemLongClick(int position, View v);
    }

    /**
     * Keeps the caller's list by reference, so later edits to it appear once the adapter is
     * notified.
     */
    public EventsGridViewAdapter(Context mContext, List<EventCategories> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        EventsGridViewAdapter.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_startup, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Listeners are set anew on each bind and capture this position's album, so a recycled holder
     * opens the category of its current item.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final EventCategories album = albumList.get(position);
        holder.title.setText(album.getEventName());
        // The thumbnail is an int drawable resource; this direct set is then replaced by Picasso's
        // load of the same resource, fitted and center-cropped, with a placeholder shown until it
        // is decoded.
        holder.thumbnail.setImageResource(album.getThumbnail());

        // loading album cover using Picasso library
        Picasso.get().load(album.getThumbnail()).fit().centerCrop().placeholder(R.drawable.placeholder_2).into(holder.thumbnail);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // button click event
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String cat = album.getEventName();

                // Maps each Tamil name to the child key under "Wishes"; keys must match the
                // database exactly, including spellings such as "cristmas" and "journy". A name
                // with no match is passed on unchanged, and EventsDisplay only lowercases it.
                if ( cat.equals("பிறந்த-நாள்")) {
                    cat = "birthday";
                } else if ( cat.equals("குழந்தைகள்-தினம்")) {
                    cat = "childrensday";
                } else if ( cat.equals("தீபாவளி")) {
                    cat = "diwali";
                } else if ( cat.equals("கிறிஸ்துமஸ்")) {
                    cat = "cristmas";
                } else if ( cat.equals("விழாக்கள்")) {
                    cat = "festivel";
                } else if ( cat.equals("நண்பர்கள்-தினம்")) {
                    cat = "friendship";
                } else if ( cat.equals("காலை-வணக்கம்")) {
                    cat = "gudmrng";
                } else if ( cat.equals("மாலை-வணக்கம்")) {
                    cat = "gudeveng";
                } else if ( cat.equals("சுதந்திர-தினம்")) {
                    cat = "independent";
                } else if ( cat.equals("நேர்காணல்")) {
                    cat = "interview";
                } else if ( cat.equals("பயணம்")) {
                    cat = "journy";
                } else if ( cat.equals("தொழிலாளர்-தினம்")) {
                    cat = "labour";
                } else if ( cat.equals("காதலர்-தினம்")) {
                    cat = "loversday";
                } else if ( cat.equals("அன்னையர்-தினம்")) {
                    cat = "mothers";
                } else if ( cat.equals("புத்தாண்டு")) {
                    cat = "newyear";
                } else if ( cat.equals("பொங்கல்")) {
                    cat = "pongal";
                } else if ( cat.equals("ரம்ஜான்")) {
                    cat = "ramzan";
                } else if ( cat.equals("குடியரசு-தினம்")) {
                    cat = "republic";
                } else if ( cat.equals("ஆசிரியர்-தினம்")) {
                    cat = "teachersday";
                } else if ( cat.equals("திருமண-நாள்")) {
                    cat = "wedding";
                } else if ( cat.equals("நல்வரவு")) {
                    cat = "welcome";
                } else if ( cat.equals("பெண்கள்-தினம்")) {
                    cat = "womensday";
                }

                Log.d("cat =" , cat);

                // Resolved by the action string rather than a class, so an activity must declare
                // this action, otherwise startActivity throws ActivityNotFoundException.
                Intent eventd = new Intent("com.raltaza.tamilcalendar2015.wishes.EventsDisplay");
                eventd.putExtra("category", cat);
                mContext.startActivity(eventd);
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same mapping and launch as the title click; a change to either chain must be
                // repeated in the other, or the two taps will open different categories.
                String cat = album.getEventName();

                if ( cat.equals("பிறந்த-நாள்")) {
                    cat = "birthday";
                } else if ( cat.equals("குழந்தைகள்-தினம்")) {
                    cat = "childrensday";
                } else if ( cat.equals("தீபாவளி")) {
                    cat = "diwali";
                } else if ( cat.equals("கிறிஸ்துமஸ்")) {
                    cat = "cristmas";
                } else if ( cat.equals("விழாக்கள்")) {
                    cat = "festivel";
                } else if ( cat.equals("நண்பர்கள்-தினம்")) {
                    cat = "friendship";
                } else if ( cat.equals("காலை-வணக்கம்")) {
                    cat = "gudmrng";
                } else if ( cat.equals("மாலை-வணக்கம்")) {
                    cat = "gudeveng";
                } else if ( cat.equals("சுதந்திர-தினம்")) {
                    cat = "independent";
                } else if ( cat.equals("நேர்காணல்")) {
                    cat = "interview";
                } else if ( cat.equals("பயணம்")) {
                    cat = "journy";
                } else if ( cat.equals("தொழிலாளர்-தினம்")) {
                    cat = "labour";
                } else if ( cat.equals("காதலர்-தினம்")) {
                    cat = "loversday";
                } else if ( cat.equals("அன்னையர்-தினம்")) {
                    cat = "mothers";
                } else if ( cat.equals("புத்தாண்டு")) {
                    cat = "newyear";
                } else if ( cat.equals("பொங்கல்")) {
                    cat = "pongal";
                } else if ( cat.equals("ரம்ஜான்")) {
                    cat = "ramzan";
                } else if ( cat.equals("குடியரசு-தினம்")) {
                    cat = "republic";
                } else if ( cat.equals("ஆசிரியர்-தினம்")) {
                    cat = "teachersday";
                } else if ( cat.equals("திருமண-நாள்")) {
                    cat = "wedding";
                } else if ( cat.equals("நல்வரவு")) {
                    cat = "welcome";
                } else if ( cat.equals("பெண்கள்-தினம்")) {
                    cat = "womensday";
                }

                Log.d("cat =" , cat);

                Intent eventd = new Intent("com.raltaza.tamilcalendar2015.wishes.EventsDisplay");
                eventd.putExtra("category", cat);
                mContext.startActivity(eventd);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
