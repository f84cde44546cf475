/*
 * RecyclerView adapter that inflates event_card for each EventContent in the list it is given,
 * then fills the card's texts and loads its image. Clicks and long clicks on a whole card go to a
 * single ClickListener held in a static field. The like button instead calls back into the hosting
 * EventsDisplay activity with the wish's id, the likes as bound and its category.
 */
package com.raltaza.tamilcalendar2015.wishes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.tamilcalendar2015.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Cards of the wishes of one category: picture, name, short description and likes. The like
 * button raises the stored likes through EventsDisplay.setEventLikes.
 */
public class EventDisplayCardAdapter extends RecyclerView.Adapter<EventDisplayCardAdapter.MyViewHolder> {

    /**
     * Has to be an EventsDisplay, because the like handler casts it to that activity.
     */
    private Context mContext;
    private List<EventContent> eventList;
    /**
     * Static, so setting a listener through any adapter replaces it for every adapter. The holders
     * read it only at click time, so it has to be set before the first tap.
     */
    private static ClickListener clickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public TextView name, date, likes;
        public ImageView image;
        public Button like;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            date = view.findViewById(R.id.date);
            likes = view.findViewById(R.id.likes);
            image = view.findViewById(R.id.image);
            like = view.findViewById(R.id.like);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns the item's current position in the adapter, which can
            // differ from the position it had when bound if the list has changed since.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            // Returning false leaves the long press unconsumed after the listener has run.
            return false;
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
        void onItemLongClick(int position, View v);
    }

    public EventDisplayCardAdapter(Context mContext, List<EventContent> eventList) {
        this.mContext = mContext;
        this.eventList = eventList;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        EventDisplayCardAdapter.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so that the like handler below keeps the wish bound at this position. When the
        // holder is rebound, setOnClickListener replaces this handler with one for the new wish.
        final EventContent event = eventList.get(position);
        holder.name.setText(event.getEventName());
        holder.date.setText(event.getEventDate());
        holder.likes.setText(event.getEventLikes());
        // Picasso shows placeholder_2 until the image at eventImage has loaded into the card.
        Picasso.get().load(event.getEventImage()).placeholder(R.drawable.placeholder_2).into(holder.image);

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EventsDisplay) mContext).setEventLikes(event.getEventId(), event.getEventLikes(), event.getEventCategory());
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }
}
