/*
 * Builds the home screen and makes each of its five buttons open one screen. BUTTONS and SCREENS
 * are parallel arrays: the button at index i starts the activity at the same index. Both arrays
 * must therefore keep the same length and order, because the loop reads SCREENS with an index
 * taken from BUTTONS.
 */
package com.raltaza.tamilcalendar2015;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.raltaza.tamilcalendar2015.calendar.AstamiActivity;
import com.raltaza.tamilcalendar2015.calendar.CalActivity;
import com.raltaza.tamilcalendar2015.tools.AlarmActivity;
import com.raltaza.tamilcalendar2015.tools.NoteActivity;
import com.raltaza.tamilcalendar2015.tools.ToDoActivity;

/**
 * The launcher: a button for each screen, and the wishes grid (OneFragment) below them.
 */
public class MainActivity extends AppCompatActivity {

    private static final int[] BUTTONS = {R.id.open_calendar, R.id.open_astami, R.id.open_todo, R.id.open_notes, R.id.open_alarm};
    private static final Class<?>[] SCREENS = {CalActivity.class, AstamiActivity.class, ToDoActivity.class, NoteActivity.class, AlarmActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local so that the anonymous listener captures this iteration's
            // class. Each click then starts a fresh Intent for that class from this activity.
            final Class<?> screen = SCREENS[i];
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
    }
}
