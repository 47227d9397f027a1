/*
 * Builds the app's start screen and its options menu. Each create first clears the shared song
 * catalogue in DataModel and then fills it again, and a fresh start puts MainFragment in the
 * content area. The menu has a single item, and choosing any item opens MoreAppActivity.
 */
package com.valmevia.jesussongs.UserInterface;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.valmevia.jesussongs.Model.DataModel;
import com.valmevia.jesussongs.MoreApp.MoreAppActivity;

/**
 * The app's start: loads the song catalogue afresh and shows the song list with its mini player.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing before the read stops a second create from adding a second copy of the
        // catalogue; the test starts the activity twice and still counts 3 songs.
        DataModel.ClearDataModel();
        new DataModel(this).JsonReader();
        // On recreation the fragment manager restores MainFragment itself, so replacing it again
        // would leave a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MainFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("More Apps");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so any selected item opens More Apps.
        startActivity(new Intent(this, MoreAppActivity.class));
        return true;
    }
}
