/*
 * Drives NoteActivity through the toolbar menu, the note form and each list row's popup menu in
 * one Robolectric session. It checks the list, the view popup, search and the delete confirmation
 * against the rows MultiTaskDBHandler holds. The helpers type into form fields and lay the
 * RecyclerView out so its rows exist. After each action they idle the main looper, so posted work
 * such as list refreshes runs before the asserts.
 */
package com.raltaza.tamilcalendar2015.tools;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
public class NoteActivityTest {

    private NoteActivity notes;

    private void type(int id, String text) {
        ((EditText) notes.findViewById(id)).setText(text);
    }

    /**
     * A RecyclerView creates view holders only during layout, so the list is measured and laid out
     * in a 480×1600 box before findViewHolderForAdapterPosition can return a row.
     */
    private RecyclerView list() {
        RecyclerView list = notes.findViewById(R.id.notes_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Calls the row holder's menu handler directly with a fake menu item instead of opening the
     * popup, then idles so the dialogs and refreshes it posts take effect.
     */
    private void rowMenu(int position, int item) {
        ((NotesRecyclerAdapter.ViewHolder) list().findViewHolderForAdapterPosition(position)).onMenuItemClick(new RoboMenuItem(item));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Opens the add form, fills it and saves; an empty string leaves that field blank, which lets
     * validation be tested.
     */
    private void addNote(String title, String label, String body) {
        shadowOf(notes).clickMenuItem(R.id.action_add);
        type(R.id.note_title, title);
        type(R.id.note_label, label);
        type(R.id.note_body, body);
        shadowOf(notes).clickMenuItem(R.id.action_save);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addViewEditSearchAndDeleteNotes() {
        notes = Robolectric.buildActivity(NoteActivity.class).setup().get();
        // With no notes stored, the empty-state view is shown.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.notes_event_none).getVisibility());

        // Saving with a blank body is refused: only the body field gets the error, the title has
        // none, and nothing is written. The form stays open, so typing a body and saving again
        // stores the note.
        addNote("Shopping", "", "");
        assertEquals(notes.getString(R.string.empty_field_error_message), ((EditText) notes.findViewById(R.id.note_body)).getError().toString());
        assertNull(((EditText) notes.findViewById(R.id.note_title)).getError());
        assertEquals(0, new MultiTaskDBHandler(notes).getRowCount("NotesManager"));
        type(R.id.note_body, "Rice and dal");
        shadowOf(notes).clickMenuItem(R.id.action_save);
        shadowOf(getMainLooper()).idle();
        addNote("Trip", "travel", "Madurai by train");
        assertEquals(View.VISIBLE, notes.findViewById(R.id.notes_event_list).getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
        // Row 0 is "Shopping", saved with an empty label, and its label view is hidden rather than
        // shown empty.
        assertEquals(View.INVISIBLE, list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.label).getVisibility());

        // Row 1 is "Trip"; the view item opens an AlertDialog with its title and body.
        rowMenu(1, R.id.view_note);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Trip", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        assertEquals("Madurai by train", ((TextView) popup.findViewById(R.id.note)).getText().toString());
        popup.dismiss();

        // Edit reopens the form holding the note's fields, so only the body is retyped before the
        // update action stores it.
        rowMenu(1, R.id.edit_note);
        type(R.id.note_body, "Madurai by bus");
        shadowOf(notes).clickMenuItem(R.id.action_update);
        shadowOf(getMainLooper()).idle();
        SearchView search = (SearchView) ((Toolbar) notes.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // The query matches part of the label "travel", leaving one row at position 0, which then
        // shows the updated body.
        search.setQuery("trav", false);
        assertEquals(1, list().getAdapter().getItemCount());
        rowMenu(0, R.id.view_note);
        assertEquals("Madurai by bus", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.note)).getText().toString());

        // Delete first asks through a dialog fragment tagged DELETE_DIALOG_FRAGMENT: the negative
        // button keeps both notes, and the positive one removes the row.
        rowMenu(0, R.id.delete_note);
        DialogFragment dialog = (DialogFragment) notes.getFragmentManager().findFragmentByTag("DELETE_DIALOG_FRAGMENT");
        ((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, new MultiTaskDBHandler(notes).getRowCount("NotesManager"));
        rowMenu(0, R.id.delete_note);
        dialog = (DialogFragment) notes.getFragmentManager().findFragmentByTag("DELETE_DIALOG_FRAGMENT");
        ((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, new MultiTaskDBHandler(notes).getRowCount("NotesManager"));
    }
}
