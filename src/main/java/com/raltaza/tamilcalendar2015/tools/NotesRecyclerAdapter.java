/*
 * Binds the note list that the activity shares to rows showing title, date and label. Each row's
 * options icon opens a popup menu. The chosen item becomes a numeric action, 0 delete, 1 edit or 2
 * view, and is passed with the row position to the Context given at construction, which must
 * implement PopupItemClickListener. The list is held by reference, so callers change it and then
 * call notifyDataSetChanged.
 */
package com.raltaza.tamilcalendar2015.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.tamilcalendar2015.R;

import java.util.ArrayList;

class NotesRecyclerAdapter extends RecyclerView.Adapter<NotesRecyclerAdapter.ViewHolder> {

    /**
     * The same list object the activity fills; the adapter only reads it.
     */
    private final ArrayList<NotesInfo> Notes_List;
    private final Context context;

    NotesRecyclerAdapter(ArrayList<NotesInfo> notesList, Context c) {
        Notes_List = notesList;
        context = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notes_list_subitem, viewGroup, false);
        return new ViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        NotesInfo notesInfo = Notes_List.get(i);
        viewHolder.Title.setText(notesInfo.getTitle());
        viewHolder.Last_Updated.setText(notesInfo.getLast_Updated());
        // Visibility is set in both branches because recycled rows may carry the previous row's
        // state; INVISIBLE keeps the view's space, so rows keep the same layout with or without a
        // label.
        if (notesInfo.getLabel() != null && !notesInfo.getLabel().isEmpty()) {
            viewHolder.Label.setText(notesInfo.getLabel());
            viewHolder.Label.setVisibility(View.VISIBLE);
        } else {
            viewHolder.Label.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return Notes_List.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, PopupMenu.OnMenuItemClickListener, PopupItemClickListener {

        final Context context;
        final PopupItemClickListener mActionListener;
        private final TextView Title;
        private final TextView Label;
        private final TextView Last_Updated;
        private final ImageView Options;

        ViewHolder(View itemView, Context c) {
            super(itemView);
            context = c;
            Title = itemView.findViewById(R.id.title);
            Label = itemView.findViewById(R.id.label);
            Last_Updated = itemView.findViewById(R.id.last_updated);
            Options = itemView.findViewById(R.id.options);
            Options.setOnClickListener(this);
            // Casting the context ties each row to a Context that implements
            // PopupItemClickListener; any other Context fails here with a ClassCastException when
            // a row is created.
            mActionListener = (PopupItemClickListener) c;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.options:
                    showPopup(view);
                    break;
            }
        }

        private void showPopup(View v) {
            PopupMenu popup = new PopupMenu(context, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.options_menu_notes, popup.getMenu());
            popup.setOnMenuItemClickListener(ViewHolder.this);
            popup.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete_note:
                    // The position is read at click time, so it reflects where the row sits in the
                    // list now.
                    PopupActionListener(getAdapterPosition(), 0);
                    return true;
                case R.id.edit_note:
                    PopupActionListener(getAdapterPosition(), 1);
                    return true;
                case R.id.view_note:
                    PopupActionListener(getAdapterPosition(), 2);
                    return true;
                // Unknown items are still reported as handled.
                default:
                    return true;
            }
        }

        @Override
        public void PopupActionListener(int position, int action) {
            // Passes position and action through unchanged to the activity.
            mActionListener.PopupActionListener(position, action);
        }
    }
}
