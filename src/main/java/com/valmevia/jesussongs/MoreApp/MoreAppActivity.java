/*
 * Shows a fixed list of other apps in a vertical RecyclerView; each entry has an icon, a title and
 * a store URL that MoreAppAdapter opens when tapped. The models are added after the adapter is
 * built but before setAdapter. Because the adapter keeps this same list, it has all five entries
 * at its first layout.
 */
package com.valmevia.jesussongs.MoreApp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevia.jesussongs.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAppActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    List<MoreAppModel> moreAppModels;
    RecyclerView.Adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        // The result is used directly, so the activity's theme must provide an action bar.
        getSupportActionBar().setTitle("More Apps");
        recyclerView = findViewById(R.id.m_recycler_view);
        // Fixed size lets RecyclerView skip measuring itself again when item content changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        moreAppModels = new ArrayList<>();
        adapter = new MoreAppAdapter(moreAppModels,this);

        // Each entry pairs a drawable resource, the label shown, and the URL later handed to
        // ACTION_VIEW.
        moreAppModels.add(new MoreAppModel( R.drawable.bible,"Holy Bible","https://play.google.com/store/apps/details?id=com.bibleverses.bible"));

        moreAppModels.add(new MoreAppModel( R.drawable.ap2,"Jesus Wallpapers","https://play.google.com/store/apps/details?id=com.jesuswallpaper.jesuswallpapers"));

        moreAppModels.add(new MoreAppModel( R.drawable.ap8,"Jesus Quotes","https://play.google.com/store/apps/details?id=com.jesusquote.jesusquotes"));

        moreAppModels.add(new MoreAppModel( R.drawable.christmas_song,"Christmas songs","https://play.google.com/store/apps/details?id=com.christmassong.christmassongs"));

        moreAppModels.add(new MoreAppModel( R.drawable.bday_song,"Happy birthday songs","https://play.google.com/store/apps/details?id=com.happybirthday.happybirthdaysong"));



        recyclerView.setAdapter(adapter);
    }
}
