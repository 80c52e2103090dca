/*
 * Shows a list of screen titles and starts the screen tapped. TITLES and SCREENS are parallel
 * arrays: the list is built from TITLES in order, so the tapped position is also the index of the
 * class to open, and both arrays must keep the same order and length.
 */
package com.mivorio.dev771023.app928498;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher: lists the app's screens by title and opens the one tapped. */
public class Activity000 extends MivorioActivity {
    private static final Class<?>[] SCREENS = {Gallery194330.class, Gallery194332.class, Custompage883351.class};
    private static final int[] TITLES = {R.string.Gallery194330_activity_title,
            R.string.Gallery194332_activity_title, R.string.Custompage883351_activity_title};

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_000);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base class inflates activity_000 and sets up the toolbar
        // here; before this call the list view below does not exist.
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = findViewById(R.id.screens);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Activity000.this, SCREENS[position]));
            }
        });
    }
}
