/*
 * Launches MainActivity, checks the wishes grid, then clicks each launcher button and starts the
 * screen that the click asked for. Picasso's provider and a ScheduleService binder are set up by
 * hand first, so that the app and any screen binding that service can start outside a device.
 */
package com.raltaza.tamilcalendar2015;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.tamilcalendar2015.calendar.AstamiActivity;
import com.raltaza.tamilcalendar2015.calendar.CalActivity;
import com.raltaza.tamilcalendar2015.tools.AlarmActivity;
import com.raltaza.tamilcalendar2015.tools.NoteActivity;
import com.raltaza.tamilcalendar2015.tools.ScheduleService;
import com.raltaza.tamilcalendar2015.tools.ToDoActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensEachScreenAndShowsTheWishesGrid() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        // Registers the binder returned by ScheduleService.onBind, so that a bindService call for
        // that component, made by any screen started below, connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued main-looper work so the grid has laid out its child views before
        // getChildAt(0) is read.
        shadowOf(getMainLooper()).idle();

        RecyclerView grid = main.findViewById(R.id.wishes);
        // 22 categories are expected, and the first card's title must be the first category name.
        assertEquals(22, grid.getAdapter().getItemCount());
        assertEquals("பிறந்த-நாள்", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());

        int[] buttons = {R.id.open_calendar, R.id.open_astami, R.id.open_todo, R.id.open_notes, R.id.open_alarm};
        Class<?>[] screens = {CalActivity.class, AstamiActivity.class, ToDoActivity.class, NoteActivity.class, AlarmActivity.class};
        // Buttons and screens are paired by index, as in MainActivity. For each pair, the started
        // intent must target the matching class, and the screen built from that intent must set up
        // and have a non-empty title.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertTrue(screen.getTitle().length() > 0);
        }
    }
}
