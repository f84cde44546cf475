package com.raltaza.tamilcalendar2015.tools;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.tamilcalendar2015.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ToDoActivityTest {

    private ToDoActivity todo;

    private void type(int id, String text) {
        ((EditText) todo.findViewById(id)).setText(text);
    }

    /**
     * Lays the list out in a 480×1600 box so its view holders exist, then reads the text of one
     * view in the row at that adapter position.
     */
    private String row(int position, int id) {
        RecyclerView list = todo.findViewById(R.id.task_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Unlike row, this does no layout, so it relies on an earlier row call having created the
     * holder.
     */
    private void rowMenu(int position, int item) {
        RecyclerView list = todo.findViewById(R.id.task_list_view);
        ((TasksRecyclerAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position)).onMenuItemClick(new RoboMenuItem(item));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * priority is the view id of the priority control to click, such as R.id.priority_low.
     */
    private void addTask(String title, String label, int priority) {
        shadowOf(todo).clickMenuItem(R.id.action_add);
        type(R.id.input_title, title);
        type(R.id.input_label, label);
        todo.findViewById(priority).performClick();
        shadowOf(todo).clickMenuItem(R.id.action_save);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addListEditSearchSortAndDeleteTasks() {
        todo = Robolectric.buildActivity(ToDoActivity.class).setup().get();
        assertEquals(View.VISIBLE, todo.findViewById(R.id.task_event_none).getVisibility());

        // Saving an empty form puts the error on the title field and writes no row.
        shadowOf(todo).clickMenuItem(R.id.action_add);
        shadowOf(todo).clickMenuItem(R.id.action_save);
        assertEquals(todo.getString(R.string.empty_field_error_message), ((EditText) todo.findViewById(R.id.input_title)).getError().toString());
        assertEquals(0, new MultiTaskDBHandler(todo).getRowCount("TaskManager"));

        type(R.id.input_title, "Pay bills");
        type(R.id.input_description, "Power and water");
        type(R.id.input_label, "home");
        // Months are zero-based in the picker, so month 0 shows as 1 in the row's day/month/year
        // text.
        todo.findViewById(R.id.date_selector).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2022, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        todo.findViewById(R.id.priority_high).performClick();
        shadowOf(todo).clickMenuItem(R.id.action_save);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, todo.findViewById(R.id.task_event_list).getVisibility());
        assertEquals("Pay bills", row(0, R.id.title));
        assertEquals("5/1/2022", row(0, R.id.date));
        // The priority column shows the string resource for the chosen level.
        assertEquals(todo.getString(R.string.high), row(0, R.id.priority));

        addTask("Read", "study", R.id.priority_low);
        // The sort action opens a menu, and its Low and High items are then fed straight to the
        // activity's handler. Low puts the low-priority "Read" first, and High puts "Pay bills"
        // first.
        shadowOf(todo).clickMenuItem(R.id.action_sort);
        todo.onMenuItemClick(new RoboMenuItem(R.id.Low));
        assertEquals("Read", row(0, R.id.title));
        todo.onMenuItemClick(new RoboMenuItem(R.id.High));
        assertEquals("Pay bills", row(0, R.id.title));

        SearchView search = (SearchView) ((Toolbar) todo.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // "stud" matches part of the label "study", so only "Read" is left.
        search.setQuery("stud", false);
        assertEquals(1, ((RecyclerView) todo.findViewById(R.id.task_list_view)).getAdapter().getItemCount());
        assertEquals("Read", row(0, R.id.title));

        // Editing fills the form from the row. After the update both tasks are listed again, and
        // row 0 holds the edited title with its low priority kept.
        rowMenu(0, R.id.edit_task);
        assertEquals("Read", ((EditText) todo.findViewById(R.id.input_title)).getText().toString());
        type(R.id.input_title, "Read a book");
        shadowOf(todo).clickMenuItem(R.id.action_update);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) todo.findViewById(R.id.task_list_view)).getAdapter().getItemCount());
        assertEquals(todo.getString(R.string.low), row(0, R.id.priority));
        assertEquals("Read a book", row(0, R.id.title));

        // Each pass deletes row 0 and confirms with the positive button; after two passes the
        // empty-state view is back and the table is empty.
        for (int i = 0; i < 2; i++) {
            rowMenu(0, R.id.delete_task);
            DialogFragment dialog = (DialogFragment) todo.getFragmentManager().findFragmentByTag("DELETE_DIALOG_FRAGMENT");
            ((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, todo.findViewById(R.id.task_event_none).getVisibility());
        assertEquals(0, new MultiTaskDBHandler(todo).getRowCount("TaskManager"));
    }

    /**
     * With a search showing only "Read", deleting it must keep the list view up and the
     * empty-state view hidden, since "Pay bills" is still stored.
     */
    @Test
    public void deletingTheOnlySearchMatchKeepsTheListWhileTasksRemain() {
        todo = Robolectric.buildActivity(ToDoActivity.class).setup().get();
        addTask("Pay bills", "home", R.id.priority_high);
        addTask("Read", "study", R.id.priority_low);
        SearchView search = (SearchView) ((Toolbar) todo.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("stud", false);
        assertEquals("Read", row(0, R.id.title));
        rowMenu(0, R.id.delete_task);
        DialogFragment dialog = (DialogFragment) todo.getFragmentManager().findFragmentByTag("DELETE_DIALOG_FRAGMENT");
        ((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, todo.findViewById(R.id.task_event_list).getVisibility());
        assertEquals(View.INVISIBLE, todo.findViewById(R.id.task_event_none).getVisibility());
    }
}
