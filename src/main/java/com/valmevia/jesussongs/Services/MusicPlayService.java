/*
 * Plays one bundled song per start and keeps a foreground notification for it. The static player
 * and RESUME_PATH are shared with MainFragment and StopServiceReceiver. RESUME_PATH indexes the
 * DataModel lists, and onStartCommand plays that song from the song asset folder and writes its
 * artist, title, image and stop icon straight into MainFragment's static views. When a song
 * completes, the service moves RESUME_PATH forward, stops itself and starts again. DataModel must
 * already be filled and MainFragment's views created before any start.
 */
package com.valmevia.jesussongs.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.valmevia.jesussongs.Adapter.SongAdapter;
import com.valmevia.jesussongs.Model.DataModel;
import com.valmevia.jesussongs.MyConstants;
import com.valmevia.jesussongs.R;
import com.valmevia.jesussongs.Receivers.StopServiceReceiver;
import com.valmevia.jesussongs.UserInterface.MainActivity;
import com.valmevia.jesussongs.UserInterface.MainFragment;

import java.io.IOException;
import java.io.InputStream;

public class MusicPlayService extends Service {

    public static boolean firstStartService;
    public static MediaPlayer player;
    /**
     * Index of the current song in DataModel's lists; it defaults to 0, the first song, and
     * outlives each service instance, so a restart continues from it.
     */
    public static int RESUME_PATH;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public MusicPlayService() {
    }

    @Override
    public void onCreate() {
        firstStartService =true;
        // On O and later, a service started with startForegroundService must call startForeground
        // soon after, so the notification is posted here as well as in onStartCommand.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
        // The player left by the last service, stopped or completed, is released before it is replaced.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        super.onCreate();
    }
    private void startMyOwnForeground(){

            // The same channel id ties the channel created below to the notification built for it.
            String channelId = "Music Play";
            String channelName = "Music Play ";

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView =new RemoteViews(getPackageName(), R.layout.custom_notify);
        contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher_round);
        // Title and message come from RESUME_PATH, so it must be a valid index into the lists when
        // the service starts; an index past their end throws.
        contentView.setTextViewText(R.id.title, DataModel.songArtist.get(RESUME_PATH));
        contentView.setTextViewText(R.id.notifyMessage, DataModel.songName.get(RESUME_PATH));
        // The close button sends a broadcast to StopServiceReceiver, which stops the player and
        // this service.
        contentView.setOnClickPendingIntent(R.id.btnCloseNotif, PendingIntent.getBroadcast(this, 0, new Intent(this, StopServiceReceiver.class), 0));

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Builds the back stack, so a tap on the notification opens MainActivity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationChannel notificationChannel;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(Color.BLACK);
            notificationChannel.enableLights(true);
            // Vibration and sound are turned off on the channel, so posting the notification again
            // for each song stays silent.
            notificationChannel.setVibrationPattern(null);
            notificationChannel.setSound(null,null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Id 45 is reused on every call, so each start replaces the same notification instead of
        // adding another.
        startForeground(45, new NotificationCompat.Builder(this, channelId).setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher_round).setAutoCancel(true).setCustomContentView(contentView)
                .setVibrate(null)
                .setSound(null)
                .setDefaults(Color.BLACK).setContentIntent(contentIntent).build());
        }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, so the notification shows the song at the current RESUME_PATH.
        startMyOwnForeground();
        try {
            // The asset name is the stored path plus MyConstants.FILE_TYPE. If the lookup throws,
            // for example with empty lists where get(0) fails, the path last set by SongAdapter is
            // played instead.
            startSong(DataModel.songPathName.get(RESUME_PATH) + MyConstants.FILE_TYPE);
        }catch (Exception ex){
            startSong(SongAdapter.songPath);
        }
        // These writes go to MainFragment's static views, so the fragment's view must already have
        // been created.
        MainFragment.tvSongArtistPlayer.setText(DataModel.songArtist.get(RESUME_PATH));
        MainFragment.tvTitleSongPlayer.setText(DataModel.songName.get(RESUME_PATH));
        SetPlayerImage(RESUME_PATH);
        MainFragment.playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
        // The listener is attached after startSong because startSong swaps in a new MediaPlayer,
        // which would drop a listener set earlier.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                    // Move on to the next song by restarting the service
                    if(RESUME_PATH < DataModel.songPathName.size()-1){
                        // Example: with 5 songs and RESUME_PATH at 3, it becomes 4 and the service
                        // starts again; at 4 the else branch stops the player.
                        RESUME_PATH +=1;

                        Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayService.class);
                        // The service is stopped and then started with the same intent, and
                        // onStartCommand then plays the song at the new RESUME_PATH.
                        stopService(serviceIntent);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ContextCompat.startForegroundService(getApplicationContext(), serviceIntent);
                        }else {
                            startService(serviceIntent);
                        }

                    } else {
                        // After the last song the player is stopped, the state the play button
                        // resumes from.
                        mediaPlayer.stop();
                    }


            }
        });
        // If the process is killed, the system does not recreate this service on its own.
        return START_NOT_STICKY;
         }

    private void SetPlayerImage(int POS_ID){
        InputStream inputStream;
        try {
            // The image is read from the image asset folder by the name stored at POS_ID; a
            // missing file is only logged and the old image stays.
            inputStream = getAssets().open( "image/" + DataModel.songImagePathName.get(POS_ID));
            Bitmap bitmap =BitmapFactory.decodeStream(inputStream);
            MainFragment.img_circle_player.setImageBitmap(bitmap);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each call releases the current MediaPlayer and builds a new one; a song that cannot be opened
     * leaves the player as it is. Offset and length are passed because an asset descriptor
     * points into the packaged file, not at a standalone file.
     */
    private void startSong(String strSongName){
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = getAssets().openFd("song/" + strSongName);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        player.release();
        player = new MediaPlayer();
        try {
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor is closed once setDataSource has taken it, before prepare runs.
            descriptor.close();
            // prepare() blocks until the player is ready, so start() below follows directly.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }




}
