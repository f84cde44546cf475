/*
 * Stores notes through MultiTaskDBHandler and shows them on one screen that switches among three
 * panels: an empty-state panel, the list, and an add/edit form. ACTION_BAR_MODE records which
 * panel is active, and onCreateOptionsMenu reads it to choose the toolbar items, so every panel
 * switch sets the mode and then calls invalidateOptionsMenu. Row popups in NotesRecyclerAdapter
 * call back into PopupActionListener to delete, edit or view a note; a delete waits for
 * DeleteItemDialog to call confirmDelete. After a save or update the list is reloaded from the
 * database, while typing in search replaces it with query results in place. A banner ad goes in a
 * container that stays hidden until an ad has loaded.
 */
package com.raltaza.tamilcalendar2015.tools;

import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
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

import java.util.ArrayList;
import java.util.Calendar;

public class NoteActivity extends AppCompatActivity implements PopupItemClickListener, DeleteItemDialog.DeleteObjectInterface {

    /**
     * Form fields are looked up only in prepareEventAdd, so they stay null until the add or edit
     * form has been opened once.
     */
    private EditText Input_Title, Input_Label, Input_Body;
    /**
     * ACTION_BAR_MODE is 0 while adding, 1 for the list and 2 while editing. Update_Index holds
     * the database id of the note being edited, not a list position, while Delete_Index holds a
     * position in the shown list.
     */
    private int ACTION_BAR_MODE, Update_Index, Delete_Index;
    /**
     * The adapter holds this same list object, so it is always cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<NotesInfo> Notes_List;
    private RelativeLayout Event_None;
    private RecyclerView Notes_ListView;
    private LinearLayout Event_Add, Event_List;
    private MultiTaskDBHandler MTDBHandler;
    private NotesRecyclerAdapter mRecyclerAdapter;
    private AdView adView;
    private static final String TAG = "Banner";
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        // List mode is set before the first menu build, so add and search are shown at start.
        ACTION_BAR_MODE = 1;
        initToolbar();
        initializeBottomSheetAd();
        Event_Add = findViewById(R.id.notes_event_add);
        Event_List = findViewById(R.id.notes_event_list);
        Event_None = findViewById(R.id.notes_event_none);
        Notes_ListView = findViewById(R.id.notes_list_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        Notes_ListView.setLayoutManager(mLayoutManager);
        Notes_List = new ArrayList<>();
        mRecyclerAdapter = new NotesRecyclerAdapter(Notes_List, this);
        Notes_ListView.setAdapter(mRecyclerAdapter);
        MTDBHandler = new MultiTaskDBHandler(this);
        // With no stored rows only the empty panel shows and nothing is loaded; otherwise the list
        // panel shows and is filled from the database.
        if (MTDBHandler.getRowCount("NotesManager") < 1) {
            Event_Add.setVisibility(View.INVISIBLE);
            Event_List.setVisibility(View.INVISIBLE);
            Event_None.setVisibility(View.VISIBLE);
        } else {
            Event_Add.setVisibility(View.INVISIBLE);
            Event_None.setVisibility(View.INVISIBLE);
            Event_List.setVisibility(View.VISIBLE);
            prepareNotesList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tasker_menu, menu);
        MenuItem itemAdd = menu.findItem(R.id.action_add);
        MenuItem itemSave = menu.findItem(R.id.action_save);
        MenuItem itemSort = menu.findItem(R.id.action_sort);
        MenuItem itemUpdate = menu.findItem(R.id.action_update);
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        // Each case hides every item except the ones for the current mode; only mode 1 also sets
        // up the search view.
        switch (ACTION_BAR_MODE) {
            case 0:
                itemAdd.setVisible(false);
                itemUpdate.setVisible(false);
                itemSearch.setVisible(false);
                itemSort.setVisible(false);
                itemSave.setVisible(true);
                // Shown as an action button rather than in the overflow menu.
                itemSave.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
            case 1:
                itemSort.setVisible(false);
                itemSave.setVisible(false);
                itemUpdate.setVisible(false);
                itemSearch.setVisible(true);
                itemAdd.setVisible(true);
                itemAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(itemSearch);
                mSearchView.setIconifiedByDefault(true);
                mSearchView.setIconified(true);
                EditText txtSearch = mSearchView.findViewById(R.id.search_src_text);
                txtSearch.setHint(getResources().getString(R.string.searchPalette_hint_1));
                SearchManager mSearchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                mSearchView.setSearchableInfo(mSearchManager.getSearchableInfo(getComponentName()));
                // Both handlers return true so the search item is allowed to expand and collapse.
                MenuItemCompat.setOnActionExpandListener(itemSearch, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        return true;
                    }
                });
                mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit to the SearchView's default handling.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each change of text runs a fresh query and replaces the shown list with
                        // the matches, passing the text exactly as typed.
                        ArrayList<NotesInfo> foundNotes = MTDBHandler.queryAllNotes(newText);
                        NoteActivity.this.prepareSearchResult(foundNotes);
                        return false;
                    }
                });
                break;
            case 2:
                itemAdd.setVisible(false);
                itemSave.setVisible(false);
                itemSort.setVisible(false);
                itemSearch.setVisible(false);
                itemUpdate.setVisible(true);
                itemUpdate.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Same slide transition as onBackPressed.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.action_add:
                // The form fields must be looked up before save can read them.
                prepareEventAdd();
                Event_None.setVisibility(View.INVISIBLE);
                Event_List.setVisibility(View.INVISIBLE);
                Event_Add.setVisibility(View.VISIBLE);
                // Mode 0 makes the rebuilt menu show only save.
                ACTION_BAR_MODE = 0;
                invalidateOptionsMenu();
                break;
            case R.id.action_save:
                // When validation fails, the form stays open with the error messages that
                // validTextFields set on the empty fields.
                if (NoteActivity.this.contentSaved()) {
                    prepareNotesList();
                    Event_None.setVisibility(View.INVISIBLE);
                    Event_Add.setVisibility(View.INVISIBLE);
                    Event_List.setVisibility(View.VISIBLE);
                    ACTION_BAR_MODE = 1;
                    invalidateOptionsMenu();
                }
                break;
            case R.id.action_update:
                // Works like save but writes over the row whose id was stored in Update_Index by
                // prepareNoteUpdateEvent.
                if (contentUpdated()) {
                    prepareNotesList();
                    Event_None.setVisibility(View.INVISIBLE);
                    Event_Add.setVisibility(View.INVISIBLE);
                    Event_List.setVisibility(View.VISIBLE);
                    ACTION_BAR_MODE = 1;
                    invalidateOptionsMenu();
                }
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    /**
     * Builds a note with sync status 0 and today's date from the form, adds it, then clears the
     * form; the id is not set here.
     */
    private boolean contentSaved() {
        if (validTextFields()) {
            NotesInfo newNote = new NotesInfo();
            newNote.setSync_Status(0);
            newNote.setLabel(getLabel());
            newNote.setBody(getNoteBody());
            newNote.setTitle(getNoteTitle());
            newNote.setLast_Updated(getLastUpdated());
            MTDBHandler.addNote(newNote);
            resetView();
            return true;
        }
        return false;
    }

    /**
     * Builds the note exactly as contentSaved does, but hands it to updateNote with the stored id
     * instead of adding a row.
     */
    private boolean contentUpdated() {
        if (validTextFields()) {
            NotesInfo updatedNote = new NotesInfo();
            updatedNote.setSync_Status(0);
            updatedNote.setLabel(getLabel());
            updatedNote.setBody(getNoteBody());
            updatedNote.setTitle(getNoteTitle());
            updatedNote.setLast_Updated(getLastUpdated());
            MTDBHandler.updateNote(Update_Index, updatedNote);
            resetView();
            return true;
        }
        return false;
    }

    private void prepareNotesList() {
        // Copies into the shared list rather than reassigning it, so the adapter's reference stays
        // valid.
        ArrayList<NotesInfo> updatedList = MTDBHandler.getAllNotes();
        Notes_List.clear();
        for (NotesInfo contact : updatedList) {
            Notes_List.add(contact);
        }
        // The whole list is refreshed, since any entry may have changed.
        mRecyclerAdapter.notifyDataSetChanged();
    }

    private boolean validTextFields() {
        // Both checks run even when the first fails, so both empty fields get an error at once;
        // the check passes only when title and body are non-blank after trimming. The label is not
        // checked.
        int nFields = 0;
        if (!Input_Title.getText().toString().trim().isEmpty()) {
            nFields++;
        } else {
            Input_Title.setError(getResources().getString(R.string.empty_field_error_message));
        }
        if (!Input_Body.getText().toString().trim().isEmpty()) {
            nFields++;
        } else {
            Input_Body.setError(getResources().getString(R.string.empty_field_error_message));
        }
        return nFields == 2;
    }

    private void prepareEventAdd() {
        Input_Title = findViewById(R.id.note_title);
        Input_Label = findViewById(R.id.note_label);
        Input_Body = findViewById(R.id.note_body);
    }

    private String getNoteTitle() {
        return Input_Title.getText().toString().trim();
    }

    /**
     * A blank label becomes null; the adapter then hides the label view for that row.
     */
    private String getLabel() {
        String input = Input_Label.getText().toString().trim();
        if (!input.isEmpty()) {
            return input;
        } else {
            return null;
        }
    }

    /**
     * Builds day/month/year with no zero padding; Calendar.MONTH counts from 0, hence the +1, so a
     * month index of 2 becomes "3" and single-digit days stay one character.
     */
    private String getLastUpdated() {
        Calendar calendar = Calendar.getInstance();
        String year = Integer.toString(calendar.get(Calendar.YEAR));
        String month = Integer.toString(1 + calendar.get(Calendar.MONTH));
        String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        return day + "/" + month + "/" + year;
    }

    private String getNoteBody() {
        return Input_Body.getText().toString().trim();
    }

    /**
     * Clears the form so the next add starts blank.
     */
    private void resetView() {
        Input_Title.setText("");
        Input_Label.setText("");
        Input_Body.setText("");
    }

    @Override
    public void PopupActionListener(int position, int action) {
        // Action codes come from the row popup: 0 delete (after confirmation), 1 edit, 2 view.
        switch (action) {
            case 0:
                // Kept because confirmDelete gets no position from the dialog.
                Delete_Index = position;
                FragmentManager fm = getFragmentManager();
                DeleteItemDialog deleteItemDialog = new DeleteItemDialog();
                deleteItemDialog.show(fm, "DELETE_DIALOG_FRAGMENT");
                break;
            case 1:
                prepareNoteUpdateEvent(position);
                break;
            case 2:
                displayNoteAsPopup(position);
                break;
        }
    }

    /**
     * Switches to edit mode, reuses the add form and fills it from the list entry at this
     * position; the note's database id goes into Update_Index for contentUpdated.
     */
    private void prepareNoteUpdateEvent(int position) {
        ACTION_BAR_MODE = 2;
        invalidateOptionsMenu();
        Event_None.setVisibility(View.INVISIBLE);
        Event_List.setVisibility(View.INVISIBLE);
        Event_Add.setVisibility(View.VISIBLE);
        prepareEventAdd();
        NotesInfo toBeUpdated = Notes_List.get(position);
        Input_Title.setText(toBeUpdated.getTitle());
        Input_Label.setText(toBeUpdated.getLabel());
        Input_Body.setText(toBeUpdated.getBody());
        Update_Index = toBeUpdated.getId();
    }

    /**
     * Works like prepareNotesList but uses the search results; an empty result empties the list
     * without showing the empty panel.
     */
    private void prepareSearchResult(ArrayList<NotesInfo> searchResult) {
        Notes_List.clear();
        for (NotesInfo note : searchResult) {
            Notes_List.add(note);
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void confirmDelete() {
        // Delete_Index is a position in the list as currently shown, which may be a search result
        // rather than the full list.
        NotesInfo itemToDelete = Notes_List.get(Delete_Index);
        int itemID = itemToDelete.getId();
        // Deletes the row by id, then removes the same entry from the shown list. When no stored
        // note is left, the empty panel is shown.
        MTDBHandler.deleteNote(itemID);
        Notes_List.remove(Delete_Index);
        mRecyclerAdapter.notifyDataSetChanged();
        Notes_ListView.invalidate();
        // Uses the stored row count, not the size of the shown list, to decide on the empty panel.
        if (MTDBHandler.getRowCount("NotesManager") < 1) {
            Event_Add.setVisibility(View.INVISIBLE);
            Event_List.setVisibility(View.INVISIBLE);
            Event_None.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the title and body of the note at this position in a dialog built from note_view;
     * nothing is stored or changed.
     */
    private void displayNoteAsPopup(int position) {
        NotesInfo toBeDisplayed = Notes_List.get(position);
        View view = View.inflate(this, R.layout.note_view, null);
        TextView Title, Body;
        Title = view.findViewById(R.id.title);
        Body = view.findViewById(R.id.note);
        Title.setText(toBeDisplayed.getTitle());
        Body.setText(toBeDisplayed.getBody());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is destroyed.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super already starts finishing; this adds the same slide transition as the toolbar home
        // button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        try {
            // Sets a fixed toolbar title and the up arrow; any exception here is printed and the
            // screen still opens.
            getSupportActionBar().setTitle("\u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bc7\u0b9f\u0bc1");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeBottomSheetAd() {
        adContainerView = findViewById(R.id.id_Banner_FrameLayout);
        // Hidden until onAdLoaded shows it; a failed load keeps it hidden.
        adContainerView.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_note));
        adView.setAdSize(adSize());
        adContainerView.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Banner is loaded");
                adContainerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, "Loading banner is failed");
                adContainerView.setVisibility(View.GONE);
            }
        });
        // The banner request is sent only after the Mobile Ads SDK reports initialization
        // complete.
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

    private AdSize adSize() {
        // Use the screen width in dp as the ad width.
        int adWidth;
        float widthPixels = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        // For example, 1080 pixels at density 3.0 gives an ad width of 360 dp; the int cast drops
        // any fraction.
        adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
