/*
 * Builds the main screen: a banner ad, the song list backed by SongAdapter, and a player bar whose
 * views are kept in static fields so MusicPlayService can update them. On creation, the bar is
 * filled from the song at MusicPlayService.RESUME_PATH, and the play icon follows whether the
 * shared player is playing. The play button starts the service when it is not running. When the
 * service is running, the button either stops the shared player and saves its position in
 * duration, or prepares it and resumes at that position. Back and forward seek the shared player
 * by ten seconds.
 */
package com.valmevia.jesussongs.UserInterface;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.valmevia.jesussongs.Adapter.SongAdapter;
import com.valmevia.jesussongs.Model.DataModel;
import com.valmevia.jesussongs.R;
import com.valmevia.jesussongs.Services.MusicPlayService;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.InputStream;

public class MainFragment extends Fragment {

    /**
     * Static so the service can write song details here; they point at the views of the most
     * recently created fragment view.
     */
    public static TextView tvSongArtistPlayer;
    public static TextView tvTitleSongPlayer;
    public static Button playerPlay;
    public static Button playerForward;
    public static Button playerBack;
    public static CircularImageView img_circle_player;
    /**
     * Playback position in milliseconds, saved when the play button stops the player and used to
     * seek back on resume.
     */
    public static int duration;
    private AdView mAdView;


    RecyclerView recyclerView;





    @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
               View view = inflater.inflate(R.layout.fragment_main, container, false);
        mAdView = view.findViewById(R.id.adView);
        // The banner request is issued before MobileAds.initialize is called, and the empty
        // callback means nothing waits for initialization.
        mAdView.loadAd(new AdRequest.Builder().build());
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        recyclerView = view.findViewById(R.id.recylerview);
        // SongAdapter receives the activity as its context.
        recyclerView.setAdapter(new SongAdapter(getActivity()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        tvSongArtistPlayer  = view.findViewById(R.id.tvSongArtistPlayer);
        tvTitleSongPlayer = view.findViewById(R.id.tvTitleSongPlayer);
        // Default labels, kept when the lookups below fail, for example when the song lists are
        // empty.
        tvSongArtistPlayer.setText("Matt Redman");
        tvTitleSongPlayer.setText("10,000 Reasons");
        playerPlay = view.findViewById(R.id.playerPlay);
        playerForward = view.findViewById(R.id.playerForward);
        playerBack =view.findViewById(R.id.playerBack);

        img_circle_player  =view.findViewById(R.id.img_circle_player);
        // Any exception from these lookups, such as an index past the lists, is swallowed; the
        // defaults stay and the play icon is not set.
        try {
            tvSongArtistPlayer.setText(DataModel.songArtist.get(MusicPlayService.RESUME_PATH));
            tvTitleSongPlayer.setText(DataModel.songName.get(MusicPlayService.RESUME_PATH));
            SetPlayerImage(MusicPlayService.RESUME_PATH);
            if (MusicPlayService.player !=null) {
                if (MusicPlayService.player.isPlaying()) {
                    playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                } else {
                    playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                }
            }
        }catch (Exception ex){}

        playerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps 10000 ms (10 s) back from the current position. The forward button mirrors
                // this. Neither does anything before a song has been started.
                if (MusicPlayService.player != null) {
                    MusicPlayService.player.seekTo(MusicPlayService.player.getCurrentPosition()-10000);
                }
            }
        });

        playerForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicPlayService.player != null) {
                    MusicPlayService.player.seekTo(MusicPlayService.player.getCurrentPosition()+10000);
                }
            }
        });

        playerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent serviceIntent = new Intent(getActivity(), MusicPlayService.class);
                // Whether the service is running is found by class name through ActivityManager,
                // not from the player field.
                if (isMyServiceRunning(MusicPlayService.class)){
                    if(MusicPlayService.player !=null) {
                        // The icon is set to play first and switched back to stop only if prepare
                        // succeeds.
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                        if (MusicPlayService.player.isPlaying()) {
                            // Example: stopping at 95000 ms stores 95000, and the next tap
                            // prepares the player, starts it and seeks to 95000.
                            duration =MusicPlayService.player.getCurrentPosition();
                            MusicPlayService.player.stop();
                        } else {
                            // Resume from the position saved when playback was stopped
                            try {
                                // stop() leaves a MediaPlayer in the stopped state, which has to
                                // be prepared again before start().
                                MusicPlayService.player.prepare();
                                playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                                MusicPlayService.player.start();
                            MusicPlayService.player.seekTo(duration);
                        }
                    }

                }else {
                    // On O and later, the service is started through startForegroundService, and
                    // it answers by calling startForeground in onCreate.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(getActivity(), serviceIntent);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                    }else {
                        getActivity().startService(serviceIntent);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                    }
                }
            }
        });



        return view;
        }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry, and a match on the fully qualified class name
        // counts as running. From O on, this call returns only the caller's own services, which
        // includes MusicPlayService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    private void SetPlayerImage(int POS_ID){
        InputStream inputStream;
        try {
            // Same asset lookup as in MusicPlayService; getContext() is non-null while the view is
            // being created.
            inputStream = getContext().getAssets().open( "image/" + DataModel.songImagePathName.get(POS_ID));
            Bitmap bitmap =BitmapFactory.decodeStream(inputStream);
            img_circle_player.setImageBitmap(bitmap);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
