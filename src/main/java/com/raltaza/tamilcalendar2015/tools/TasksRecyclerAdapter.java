/*
 * Shows a list of TaskInfo records as RecyclerView rows and passes each row's popup-menu choice to
 * the hosting Context. The adapter keeps a reference to the caller's list rather than a copy, so
 * the owner changes that list and then notifies the adapter. Each ViewHolder casts the Context to
 * PopupItemClickListener, so the Context passed in must implement it. Choosing edit reports action
 * 1 and choosing delete reports action 0, each together with the row's adapter position.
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

class TasksRecyclerAdapter  extends RecyclerView.Adapter<TasksRecyclerAdapter.ViewHolder> {

    /**
     * Only the reference is stored, so rows follow whatever the owner puts in this list once
     * notifyDataSetChanged is called.
     */
    private final ArrayList<TaskInfo> task_Info_List;
    private final Context context;

    /**
     * cntx must implement PopupItemClickListener, because every ViewHolder built here casts it and
     * a mismatch throws ClassCastException when the first row is created.
     */
    TasksRecyclerAdapter(ArrayList<TaskInfo> taskInfo_list, Context cntx) {
        this.task_Info_List = taskInfo_list;
        this.context = cntx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_subitem, parent,false);
        return new TasksRecyclerAdapter.ViewHolder(itemView,context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaskInfo taskInfo = task_Info_List.get(position);

        // Priority: 0 = low, 1 = medium, 2 = high
        switch (taskInfo.getPriority()){
            case 2:
                holder.Priority.setText(context.getResources().getString(R.string.high));
                break;
            case 1:
                holder.Priority.setText(context.getResources().getString(R.string.medium));
                break;
            case 0:
                holder.Priority.setText(context.getResources().getString(R.string.low));
                break;
        }
        holder.Title.setText(taskInfo.getTitle());
        // Each optional field is set back to VISIBLE whenever it has text, because a recycled
        // holder may still carry INVISIBLE from an earlier row. INVISIBLE keeps the field's space
        // in the layout, so the row height stays the same.
        if (taskInfo.getDate() != null && !taskInfo.getDate().isEmpty()) {
            holder.Date.setText(taskInfo.getDate());
            holder.Date.setVisibility(View.VISIBLE);
        }
        else holder.Date.setVisibility(View.INVISIBLE);
        if (taskInfo.getDescription() != null && !taskInfo.getDescription().isEmpty()) {
            holder.Description.setText(taskInfo.getDescription());
            holder.Description.setVisibility(View.VISIBLE);
        }
        else holder.Description.setVisibility(View.INVISIBLE);
        if (taskInfo.getLabel() != null && !taskInfo.getLabel().isEmpty()) {
            holder.Label.setText(taskInfo.getLabel());
            holder.Label.setVisibility(View.VISIBLE);
        }
        else holder.Label.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return task_Info_List.size();
    }

    /**
     * Caches one row's views and turns a tap on its options icon into a popup menu whose choice
     * goes to the Context.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener,
            PopupItemClickListener {

        private final TextView Date;
        private final TextView Description;
        private final TextView Label;
        private final TextView Priority;
        private final TextView Title;
        final Context context;

        private final ImageView Options;

        final PopupItemClickListener mActionListener;

        ViewHolder(View v, Context cntx) {
            super(v);
            context = cntx;
            Date = v.findViewById(R.id.date);
            Description = v.findViewById(R.id.description);
            Label = v.findViewById(R.id.label);
            Priority = v.findViewById(R.id.priority);
            Title = v.findViewById(R.id.title);
            Options = v.findViewById(R.id.options);
            // Only the options icon gets a click listener, so onClick sees that view alone.
            Options.setOnClickListener(this);

            // A Context that does not implement PopupItemClickListener fails here with
            // ClassCastException.
            mActionListener = (PopupItemClickListener) context;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.options:
                    showPopup(v);
                    break;
            }
        }

        private void showPopup(View v) {
            PopupMenu popup = new PopupMenu(context, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.options_menu_tasks, popup.getMenu());
            popup.setOnMenuItemClickListener(this);
            popup.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // Action type: 0 = delete, 1 = edit
            switch (item.getItemId()) {
                case R.id.edit_task:
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // not bound to a valid position.
                    PopupActionListener(getAdapterPosition(), 1);
                    break;
                case R.id.delete_task:
                    PopupActionListener(getAdapterPosition(), 0);
                    break;
            }
            // Returning true marks the menu click as handled.
            return true;

        }

        @Override
        public void PopupActionListener(int position, int action_Type) {
            mActionListener.PopupActionListener(position, action_Type);
        }
    }

}
