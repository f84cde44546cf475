/*
 * Manages tasks stored through MultiTaskDBHandler on one screen that switches between three
 * panels: the task list, a form used for both adding and editing, and a notice for when nothing is
 * stored. ACTION_BAR_MODE records which panel is shown and chooses which toolbar actions
 * onCreateOptionsMenu makes visible. The add and edit paths bind the form views through
 * prepareEventAdd, check the title with FieldAuth, write to the database and reload the list.
 * Delete and edit requests come from the list rows as a position in task_Info_List. Search, sort
 * and delete change that same list in place. A banner ad is loaded only after the ads SDK finishes
 * initializing.
 */
package com.raltaza.tamilcalendar2015.tools;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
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
import java.util.Collections;

public class ToDoActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, PopupItemClickListener, DeleteItemDialog.DeleteObjectInterface, PopupMenu.OnMenuItemClickListener {

    // 0 = adding a new task, 1 = task list, 2 = updating a task
    private int ACTION_BAR_MODE;
    private EditText Date_Selector;
    private EditText Input_Description;
    private EditText Input_Label;
    private EditText Input_Title;
    private MultiTaskDBHandler MTDBHandler;
    /**
     * This is the same object given to the adapter, so its contents are replaced through clear and
     * add and the field is never reassigned.
     */
    private ArrayList<TaskInfo> task_Info_List;

    /**
     * Database id of the task being edited. prepareTaskUpdateEvent sets it and contentUpdated
     * reads it.
     */
    private int Update_Id;

    /**
     * The form references, this field among them, are null until prepareEventAdd runs. Save and
     * update therefore work only after the form was opened through add or edit.
     */
    private FieldAuth fieldAuth;
    private TasksRecyclerAdapter mRecyclerAdapter;
    private RecyclerView Task_ListView;
    private LinearLayout Event_List;
    private RelativeLayout Event_Add;
    private RelativeLayout Event_None;
    /**
     * A position in task_Info_List, not a database id. PopupActionListener stores it and
     * confirmDelete reads it after the dialog.
     */
    private int Delete_Index;
    private RadioButton Low_P;
    private RadioButton Medium_P;
    private RadioButton High_P;

    private FrameLayout adContainerView;
    private AdView adView;
    private static final String TAG = "Banner";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

        // Starts in list mode, which is the mode onCreateOptionsMenu reads when the menu is first
        // built.
        ACTION_BAR_MODE = 1;

        Event_Add = findViewById(R.id.task_event_add);
        Event_List = findViewById(R.id.task_event_list);
        Event_None = findViewById(R.id.task_event_none);

        initToolbar();
        initializeBottomSheetAd();

        Task_ListView = findViewById(R.id.task_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        Task_ListView.setLayoutManager(linearLayoutManager);
        task_Info_List = new ArrayList<>();
        // Passing this as the context is what lets row menus reach PopupActionListener, because
        // the adapter's holders cast it to PopupItemClickListener.
        mRecyclerAdapter = new TasksRecyclerAdapter(task_Info_List, this);
        Task_ListView.setAdapter(mRecyclerAdapter);

        MTDBHandler = new MultiTaskDBHandler(this);

        // A table with no rows shows only the notice panel. Otherwise the list panel is shown and
        // filled from the database.
        if (MTDBHandler.getRowCount("TaskManager") < 1) {
            Event_Add.setVisibility(View.INVISIBLE);
            Event_List.setVisibility(View.INVISIBLE);
            Event_None.setVisibility(View.VISIBLE);
        } else {
            Event_Add.setVisibility(View.INVISIBLE);
            Event_None.setVisibility(View.INVISIBLE);
            Event_List.setVisibility(View.VISIBLE);
            prepareTaskList();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.tasker_menu, menu);
        MenuItem menuItem_add = menu.findItem(R.id.action_add);
        MenuItem menuItem_save = menu.findItem(R.id.action_save);
        MenuItem menuItem_sort = menu.findItem(R.id.action_sort);
        MenuItem menuItem_update = menu.findItem(R.id.action_update);
        MenuItem menuItem_search = menu.findItem(R.id.action_search);

        // invalidateOptionsMenu makes this run again, so each mode change rebuilds the visible
        // actions. Mode 0 shows only save, mode 2 shows only update, and mode 1 shows add, sort
        // and search.
        switch (ACTION_BAR_MODE) {
            case 0:
                menuItem_add.setVisible(false);
                menuItem_update.setVisible(false);
                menuItem_search.setVisible(false);
                menuItem_sort.setVisible(false);
                menuItem_save.setVisible(true);
                menuItem_save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
            case 2:
                menuItem_add.setVisible(false);
                menuItem_sort.setVisible(false);
                menuItem_save.setVisible(false);
                menuItem_search.setVisible(false);
                menuItem_update.setVisible(true);
                menuItem_update.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
            case 1:
                menuItem_add.setVisible(true);
                menuItem_add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem_sort.setVisible(true);
                menuItem_sort.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem_save.setVisible(false);
                menuItem_update.setVisible(false);
                menuItem_search.setVisible(true);
                // The search view is configured only in list mode, because the other modes hide
                // the search action.
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem_search);
                searchView.setIconifiedByDefault(true);
                searchView.setIconified(true);
                EditText searchEditText = searchView.findViewById(R.id.search_src_text);
                searchEditText.setHint(getResources().getString(R.string.searchPalette_hint_1));
                SearchManager searchManager =
                        (SearchManager) getSystemService(SEARCH_SERVICE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                // Returning true from both callbacks allows the search action to expand and
                // collapse. Collapsing does not reload the list, so it keeps showing the last
                // matches until prepareTaskList runs.
                menu.findItem(R.id.action_search).setOnActionExpandListener(
                        new MenuItem.OnActionExpandListener() {
                            @Override
                            public boolean onMenuItemActionExpand(MenuItem item) {
                                return true;
                            }

                            @Override
                            public boolean onMenuItemActionCollapse(MenuItem item) {
                                return true;
                            }
                        });
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit to the SearchView's default handling.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Every text change queries the database again and replaces the shown list
                        // with the matches.
                        ArrayList<TaskInfo> searchInfoList = MTDBHandler.queryTaskEvents(newText);
                        prepareSearchResult(searchInfoList);
                        return false;
                    }
                });

                break;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow leaves the screen with the same slide animation as the back button.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.action_add:
                // The form views are bound before the add panel appears, so save can read them.
                prepareEventAdd();
                Event_None.setVisibility(View.INVISIBLE);
                Event_List.setVisibility(View.INVISIBLE);
                Event_Add.setVisibility(View.VISIBLE);
                ACTION_BAR_MODE = 0;
                invalidateOptionsMenu();
                break;
            case R.id.action_save:
                // When the title check fails, an error is shown on the title field and the screen
                // stays in add mode.
                if (contentSaved()) {
                    prepareTaskList();
                    Event_None.setVisibility(View.INVISIBLE);
                    Event_Add.setVisibility(View.INVISIBLE);
                    Event_List.setVisibility(View.VISIBLE);
                    ACTION_BAR_MODE = 1;
                    invalidateOptionsMenu();
                }
                break;
            case R.id.action_sort:
                // The sort action's toolbar view serves as the anchor for the sort popup.
                View menuItemSort = findViewById(R.id.action_sort);
                showSortOptions(menuItemSort);
                break;
            case R.id.action_update:
                if (contentUpdated()) {
                    prepareTaskList();
                    Event_None.setVisibility(View.INVISIBLE);
                    Event_Add.setVisibility(View.INVISIBLE);
                    Event_List.setVisibility(View.VISIBLE);
                    ACTION_BAR_MODE = 1;
                    invalidateOptionsMenu();
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_selector:
                final Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date. The result arrives in onDateSet because this
                // class is the listener.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is zero-based, so day 7 with month index 2 produces "7/3/" followed by the year.
        Date_Selector.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
    }

    /**
     * Builds a new record from the form, stores it, and clears the form only after a successful
     * write.
     */
    private boolean contentSaved() {
        if (checkEmptyFields()) {
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.setTitle(getTaskTitle());
            taskInfo.setDate(getDate());
            taskInfo.setLabel(getLabel());
            taskInfo.setPriority(getPriority());
            taskInfo.setDescription(getDescription());
            MTDBHandler.addTaskEvent(taskInfo);
            resetView();
            return true;
        }
        return false;
    }

    /**
     * Same as contentSaved, except that it overwrites the record whose id prepareTaskUpdateEvent
     * stored.
     */
    private boolean contentUpdated() {
        if (checkEmptyFields()) {
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.setTitle(getTaskTitle());
            taskInfo.setDate(getDate());
            taskInfo.setLabel(getLabel());
            taskInfo.setPriority(getPriority());
            taskInfo.setDescription(getDescription());
            MTDBHandler.updateTaskEvent(Update_Id, taskInfo);
            resetView();
            return true;
        }
        return false;
    }

    private void prepareTaskList() {
        // The database result is copied into the shared list instead of replacing the field, so
        // the adapter keeps the list it was given.
        ArrayList<TaskInfo> taskInfoArrayList = MTDBHandler.getTaskEvents();
        task_Info_List.clear();
        for (TaskInfo taskInfo : taskInfoArrayList)
            task_Info_List.add(taskInfo);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    private void prepareEventAdd() {

        // A new FieldAuth is created each time the form opens, and every read of the form goes
        // through it.
        fieldAuth = new FieldAuth();

        Date_Selector = findViewById(R.id.date_selector);
        Date_Selector.setOnClickListener(this);

        Input_Description = findViewById(R.id.input_description);
        Input_Label = findViewById(R.id.input_label);
        Input_Title = findViewById(R.id.input_title);

        Low_P = findViewById(R.id.priority_low);
        Medium_P = findViewById(R.id.priority_medium);
        High_P = findViewById(R.id.priority_high);
    }

    private boolean checkEmptyFields() {

        // A null result from TextUtil counts as an empty title. Only the title is required.
        if (fieldAuth.TextUtil(Input_Title.getText().toString()) == null) {
            Input_Title.setError(getResources().getString(R.string.empty_field_error_message));
            return false;
        }
        return true;
    }

    private String getTaskTitle() {
        return fieldAuth.TextUtil(Input_Title.getText().toString());
    }

    private String getDescription() {
        return fieldAuth.TextUtil(Input_Description.getText().toString());
    }

    private String getLabel() {
        return fieldAuth.TextUtil(Input_Label.getText().toString());
    }

    private String getDate() {
        return fieldAuth.TextUtil(Date_Selector.getText().toString());
    }

    private int getPriority() {
        // Maps the checked button's label text to a priority: "High" gives 2, "Medium" gives 1 and
        // "Low" gives 0. Any other label returns 3. The method expects one button to be checked,
        // and resetView leaves Medium checked.
        RadioGroup radioGroup = findViewById(R.id.priority_group);
        int selectedId = radioGroup.getCheckedRadioButtonId();
        RadioButton selectedRadioButton = radioGroup.findViewById(selectedId);
        // The checked id is turned into a child index and then back into the same button, whose
        // text is read.
        int index = radioGroup.indexOfChild(selectedRadioButton);
        RadioButton btn = (RadioButton) radioGroup.getChildAt(index);
        String selection = btn.getText().toString();
        switch (selection) {
            case "High":
                return 2;
            case "Medium":
                return 1;
            case "Low":
                return 0;
        }
        return 3;
    }

    private void resetView() {
        Input_Title.setText("");
        Input_Description.setText("");
        Input_Label.setText("");
        Date_Selector.setText("");
        Low_P.setChecked(false);
        // Medium is the default priority for the next entry.
        Medium_P.setChecked(true);
        High_P.setChecked(false);
    }

    @Override
    public void PopupActionListener(int position, int action_Type) {
        // Action types follow the adapter: 0 means delete and 1 means edit.
        switch (action_Type) {
            case 0:
                Delete_Index = position;
                FragmentManager fragmentManager = getFragmentManager();
                DeleteItemDialog deleteItemDialog = new DeleteItemDialog();
                // The deletion itself happens in confirmDelete, which uses the position saved just
                // above.
                deleteItemDialog.show(fragmentManager, "DELETE_DIALOG_FRAGMENT");
                break;
            case 1:
                prepareTaskUpdateEvent(position);
                break;
        }
    }

    private void prepareTaskUpdateEvent(int position) {
        // Mode 2 makes the toolbar offer update instead of save for the shared form.
        ACTION_BAR_MODE = 2;
        invalidateOptionsMenu();

        Event_None.setVisibility(View.INVISIBLE);
        Event_List.setVisibility(View.INVISIBLE);
        Event_Add.setVisibility(View.VISIBLE);

        prepareEventAdd();

        // The position refers to the list as currently shown, which may be filtered or sorted, so
        // the record matches the tapped row.
        TaskInfo taskInfo = task_Info_List.get(position);
        Input_Title.setText(taskInfo.getTitle());
        Input_Description.setText(taskInfo.getDescription());
        Input_Label.setText(taskInfo.getLabel());
        Date_Selector.setText(taskInfo.getDate());
        Update_Id = taskInfo.getId();
        // A priority outside 0 to 2 checks no button here, and the radio group keeps its earlier
        // state.
        switch (taskInfo.getPriority()) {
            case 2:
                High_P.setChecked(true);
                break;
            case 0:
                Low_P.setChecked(true);
                break;
            case 1:
                Medium_P.setChecked(true);
                break;
        }
    }

    private void prepareSearchResult(ArrayList<TaskInfo> searchInfoArrayList) {
        task_Info_List.clear();
        for (TaskInfo taskInfo : searchInfoArrayList)
            task_Info_List.add(taskInfo);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void confirmDelete() {
        // The row is deleted from the database by its stored id, then removed from the shown list
        // at the same index.
        TaskInfo taskInfo = task_Info_List.get(Delete_Index);
        int deleteId = taskInfo.getId();
        MTDBHandler.deleteTaskEvent(deleteId);
        task_Info_List.remove(Delete_Index);
        mRecyclerAdapter.notifyDataSetChanged();
        Task_ListView.invalidate();
        // Once the last stored row is deleted, the empty notice replaces the list; a search
        // that no longer matches anything keeps the list.
        if (MTDBHandler.getRowCount("TaskManager") < 1) {
            Event_Add.setVisibility(View.INVISIBLE);
            Event_List.setVisibility(View.INVISIBLE);
            Event_None.setVisibility(View.VISIBLE);
        }
    }

    private void showSortOptions(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.sort_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        // Shown through MenuPopupHelper so the sort items display their icons. Clicks still go to
        // this class's onMenuItemClick.
        MenuPopupHelper menuHelper = new MenuPopupHelper(this, (MenuBuilder) popup.getMenu(), view);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.High:
                // Both sorts rely on TaskInfo being Comparable: High uses the reverse of its
                // natural order and Low uses the natural order. Only the in-memory list is
                // reordered.
                Collections.sort(task_Info_List, Collections.reverseOrder());
                mRecyclerAdapter.notifyDataSetChanged();
                Task_ListView.invalidate();
                break;
            case R.id.Low:
                Collections.sort(task_Info_List);
                mRecyclerAdapter.notifyDataSetChanged();
                Task_ListView.invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Leaving with the back button uses the same slide animation as the up arrow.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // The try block catches the exception thrown if no action bar is available, so the screen
        // still opens.
        try {
            getSupportActionBar().setTitle("பணி பட்டியல்");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The banner container stays hidden until a load succeeds and is hidden again if loading
     * fails. Loading starts only after MobileAds.initialize reports completion.
     */
    public void initializeBottomSheetAd() {
        adContainerView = findViewById(R.id.id_Banner_FrameLayout);
        adContainerView.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_task));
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
        // Width in dp is pixels divided by density. For example, 1080 px at density 3.0 gives an
        // ad width of 360.
        float widthPixels = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
