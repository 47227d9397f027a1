/*
 * Binds the song list from DataModel's parallel lists into rows, reading each row's duration and
 * cover image from the app's assets. A row click runs in fixed order: it counts clicks toward an
 * interstitial ad load, shows any ad already loaded, releases MusicPlayService's static player,
 * records the chosen song in static fields, restarts the service, and then updates MainFragment's
 * static player views. State is shared through static fields rather than passed in, so
 * MainFragment's views and DataModel's lists must already be filled before any row is bound or
 * clicked.
 */
package com.valmevia.jesussongs.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valmevia.jesussongs.Model.DataModel;
import com.valmevia.jesussongs.MyConstants;
import com.valmevia.jesussongs.R;
import com.valmevia.jesussongs.Services.MusicPlayService;
import com.valmevia.jesussongs.UserInterface.MainFragment;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {

    LayoutInflater layoutInflater;
    Context context;
    /**
     * Public static, so it is shared by every adapter instance and readable from outside; each
     * click sets it to the clicked song's asset file name plus FILE_TYPE.
     */
    public static String songPath = "";
    /**
     * Clicks since the last ad load request; reset to 0 each time it reaches KEY_SONG_ADAPTER, so
     * it never grows past that value.
     */
    byte adCount = 0;


    /**
     * Null until a load callback delivers an ad, and set back to null after a failed load or once
     * the ad has been shown.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * The context is used for assets, services and ads, and is cast to Activity when an ad is
     * shown, so it must be an Activity.
     */
    public SongAdapter(Context context) {

        layoutInflater = LayoutInflater.from(context);
        this.context = context;

    }


    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout params while RecyclerView attaches the view
        // itself.
        View view = layoutInflater.inflate(R.layout.recyview_design, parent, false);
        return new SongHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SongHolder holder, final int position) {
        holder.setdata(position);
        // The listener captures this bind's position, which it uses as the index into every
        // DataModel list and as the service's resume index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adCount++;


                // With KEY_SONG_ADAPTER at 2, every second click starts a fresh SDK initialization
                // and ad load.
                if (adCount >= MyConstants.KEY_SONG_ADAPTER) {
                    // Initialize the Mobile Ads SDK.
                    MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
                    // The load completes asynchronously, so the ad it returns is not available to
                    // the check below on this same click.
                    InterstitialAd.load(context, context.getString(R.string.Inter_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;

                        }
                    });
                    adCount = 0;
                }

                // Shows only an ad loaded by an earlier click's request; the cast requires the
                // context to be an Activity.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show((Activity) context);

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when fullscreen content failed to show.
                        }

                        // Clearing the reference here means each loaded ad is shown at most once.
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;

                        }
                    });


                }
                // The player is static and shared with the service; it is stopped only if playing
                // but always released, so the old instance frees its resources before the service
                // restarts.
                if (MusicPlayService.player != null) {
                    if (MusicPlayService.player.isPlaying()) {
                        MusicPlayService.player.stop();
                    }
                    MusicPlayService.player.release();

                }
                songPath = DataModel.songPathName.get(position) + MyConstants.FILE_TYPE;
                MusicPlayService.RESUME_PATH = position;
                Intent intent = new Intent(context, MusicPlayService.class);
                // Stopping first makes the following start create the service again for the new
                // song; from API 26 it is started as a foreground service, which obliges it to
                // call startForeground soon after.
                context.stopService(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }

                // Writes straight into MainFragment's static views, which must be initialized
                // before any row is clicked.
                MainFragment.tvSongArtistPlayer.setText(DataModel.songArtist.get(position));
                MainFragment.tvTitleSongPlayer.setText(DataModel.songName.get(position));

                SetPlayerImage(position);

            }
        });
    }


    @Override
    public int getItemCount() {
        Log.i("TAGSIZE", String.valueOf(DataModel.songPathName.size()));
        // Row count comes from songPathName alone, so songName, songArtist and songImagePathName
        // must hold at least as many entries for the same positions.
        return DataModel.songPathName.size();
    }

    /**
     * Caches a row's views once; setdata refills them each time the row is bound to a new
     * position.
     */
    class SongHolder extends RecyclerView.ViewHolder {
        TextView tvTitleSong, tvSongArtist, tvSongDuration;

        CircularImageView img_circle;
        public SongHolder(@NonNull View itemView) {
            super(itemView);
            tvSongDuration = itemView.findViewById(R.id.tvSongDuration);
            tvSongArtist = itemView.findViewById(R.id.tvSongArtist);
            tvTitleSong = itemView.findViewById(R.id.tvTitleSong);
            img_circle = itemView.findViewById(R.id.img_circle);
        }

        public void setdata(int p) {
            tvTitleSong.setText(DataModel.songName.get(p));
            tvSongArtist.setText(DataModel.songArtist.get(p));
            // The duration is recomputed on every bind by preparing a MediaPlayer on the calling
            // thread.
            tvSongDuration.setText(GetSongDuration(DataModel.songPathName.get(p) + MyConstants.FILE_TYPE));

            SetBitmapImage(p, img_circle);

        }
    }

    /**
     * Opens the file under the "song/" assets folder and returns "" if it cannot be opened;
     * otherwise it formats whole minutes and leftover seconds without zero padding, e.g. 185000 ms
     * gives 3 minutes and 185 − 180 = 5 seconds, shown as "3:5".
     */
    public String GetSongDuration(String filename) {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = context.getAssets().openFd("song/" + filename);
        } catch (IOException e) {
            Log.i("HATA", e.toString() + "\n" + filename);
            e.printStackTrace();
            return "";
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // The descriptor is closed once the data source is set; prepare() then reads the file
            // synchronously to learn its length.
            assetFileDescriptor.close();
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int duration = mp.getDuration();

        // The player is released before formatting, since only the duration number is needed from
        // it.
        mp.release();
        return String.format("%d:%d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * Decodes the full-size bitmap from the "image/" assets folder; on an IOException the view
     * keeps the bitmap it already had, which on a recycled row is the previous song's image.
     */
    public void SetBitmapImage(int p, CircularImageView img_circle) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("image/" + DataModel.songImagePathName.get(p));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            img_circle.setImageBitmap(bitmap);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same decoding as SetBitmapImage, but the result goes into MainFragment's static player image
     * instead of a row.
     */
    private void SetPlayerImage(int p) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("image/" + DataModel.songImagePathName.get(p));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            MainFragment.img_circle_player.setImageBitmap(bitmap);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
