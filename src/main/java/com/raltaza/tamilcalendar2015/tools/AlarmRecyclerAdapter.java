/*
 * Shows the shared reminder list as rows and turns each row's options icon into an edit or delete
 * request for the hosting screen. The adapter keeps the caller's list reference, so the screen
 * changes that list and then calls notifyDataSetChanged. Each ViewHolder opens a popup menu and
 * forwards the row position with action code 1 for edit or 0 for delete. The forwarding goes
 * through the context, which must implement PopupItemClickListener.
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

class AlarmRecyclerAdapter extends RecyclerView.Adapter<AlarmRecyclerAdapter.ViewHolder>{

    private final ArrayList<AlarmInfo> alarm_Info_List;
    private final Context context;

    AlarmRecyclerAdapter(ArrayList<AlarmInfo> alarm_Info_List, Context context){
        // Keeps the caller's list reference rather than a copy, so edits the activity makes to it
        // show up after notifyDataSetChanged.
        this.alarm_Info_List = alarm_Info_List;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_list_subitem, parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlarmInfo alarmDataItem = alarm_Info_List.get(position);
        holder.Message.setText(alarmDataItem.getMessage());
        holder.RepeatMode.setText(alarmDataItem.getRepeatMode());
        holder.Date.setText(alarmDataItem.getDate());
        holder.Time.setText(alarmDataItem.getTime());
        // Shows the stored texts as they are, for example the repeat label and the ON or OFF
        // vibration text.
        holder.VibrationMode.setText(alarmDataItem.getVibrationMode());
    }

    @Override
    public int getItemCount() {
        return alarm_Info_List.size();
    }

    //class_ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder implements
                                                            View.OnClickListener,
                                                            PopupMenu.OnMenuItemClickListener,
                                                            PopupItemClickListener{

        final PopupItemClickListener mActionListener;
        private final TextView Message, RepeatMode, Date, Time, VibrationMode;
        private final ImageView Options;
        final Context context;

        ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            Message = itemView.findViewById(R.id.message);
            Date = itemView.findViewById(R.id.date);
            Time = itemView.findViewById(R.id.time);
            RepeatMode = itemView.findViewById(R.id.action_repeat);
            VibrationMode = itemView.findViewById(R.id.action_vibrate);
            Options = itemView.findViewById(R.id.options);
            Options.setOnClickListener(this);
            // The cast fails with ClassCastException unless the context passed to the adapter
            // implements PopupItemClickListener.
            mActionListener = (PopupItemClickListener)context;
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.options:
                    showPopup(v);
                    break;
            }
        }

        private void showPopup(View v) {
            PopupMenu popup = new PopupMenu(context, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.options_menu_alarm, popup.getMenu());
            popup.setOnMenuItemClickListener(this);
            popup.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.edit_alarm:
                    // The codes 1 for edit and 0 for delete must match the switch in
                    // AlarmActivity.PopupActionListener. getAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1) when the holder is no longer bound.
                    PopupActionListener(getAdapterPosition(), 1);
                    break;
                case R.id.delete_alarm:
                    PopupActionListener(getAdapterPosition(), 0);
                    break;
            }
            return true;
        }

        @Override
        public void PopupActionListener(int position, int action) {
            // Hands the request to the hosting context; the holder takes no action of its own.
            mActionListener.PopupActionListener(position, action);
        }

    } //class_ViewHolder
}
