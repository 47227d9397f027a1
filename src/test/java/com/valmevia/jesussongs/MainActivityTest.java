/*
 * Robolectric tests drive MainActivity through its song list, mini player, playback service,
 * notification, ads and the More Apps screen. Each test calls start() to build the activity and
 * then clicks views, advancing the main looper so that posted work and player time move on.
 * Robolectric only records the services an app starts, so runStartedService builds
 * MusicPlayService from the recorded intent and runs it by hand. The tests read and write static
 * fields of MusicPlayService and MainFragment, and setUp resets the ones whose values would
 * otherwise carry from one test into the next.
 */
package com.valmevia.jesussongs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.valmevia.jesussongs.Model.DataModel;
import com.valmevia.jesussongs.MoreApp.MoreAppActivity;
import com.valmevia.jesussongs.Services.MusicPlayService;
import com.valmevia.jesussongs.UserInterface.MainActivity;
import com.valmevia.jesussongs.UserInterface.MainFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private RecyclerView list;
    /**
     * This is the player left by the service's creation step before its start command runs, so the
     * tap test can check that it is released as well.
     */
    private MediaPlayer created;

    @Before
    public void setUp() {
        // What the device would report for each song: 65 s long.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        // Calls in a state that a device refuses throw, as on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Static fields live for the whole test JVM, so without this reset a previous test's
        // player or song index would leak into this one.
        MusicPlayService.player = null;
        MusicPlayService.RESUME_PATH = 0;
    }

    private void start() {
        // setup() runs create, start and resume, and idling the looper afterwards lets posted view
        // work finish before rows are read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        list = activity.findViewById(R.id.recylerview);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int background(View view) {
        // This returns the drawable resource the background was inflated from, so it can be
        // compared with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Taps a row and runs the service that the tap starts, as the system would. */
    private MusicPlayService tapRow(int position) {
        list.getChildAt(position).performClick();
        // The click may post its work, so the looper is idled before the started-service record is
        // read.
        shadowOf(getMainLooper()).idle();
        return runStartedService();
    }

    private MusicPlayService runStartedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicPlayService.class.getName(), started.getComponent().getClassName());
        // The player is captured after create() but before startCommand, so the test sees both the
        // player that creation leaves and the one that starting makes.
        ServiceController<MusicPlayService> service = Robolectric.buildService(MusicPlayService.class, started).create();
        created = MusicPlayService.player;
        return service.startCommand(0, 1).get();
    }

    private void markServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, MusicPlayService.class);
        // The ActivityManager now lists MusicPlayService as running, so any code that checks the
        // running services treats it as started.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    @Test
    public void startLoadsCatalogueOnceAndShowsSongList() {
        start();
        // A second start must not double the lists, because MainActivity clears the catalogue
        // before each read.
        start();
        assertEquals(3, DataModel.songPathName.size());
        assertEquals(3, DataModel.songArtist.size());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof MainFragment);
    }

    @Test
    public void songListShowsEachSongAndMiniPlayerShowsResumeSong() {
        // With index 1 set, the mini player should show the second song, Amazing Grace, before
        // anything has played.
        MusicPlayService.RESUME_PATH = 1;
        start();
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(DataModel.songName.get(i), text(row, R.id.tvTitleSong));
            assertEquals(DataModel.songArtist.get(i), text(row, R.id.tvSongArtist));
            // 65000 ms comes out as 1 minute and 5 seconds, and the seconds are not zero-padded.
            assertEquals("1:5", text(row, R.id.tvSongDuration));
            assertNotNull(((ImageView) row.findViewById(R.id.img_circle)).getDrawable());
        }
        assertEquals("Amazing Grace", MainFragment.tvTitleSongPlayer.getText().toString());
        assertEquals("John Newton", MainFragment.tvSongArtistPlayer.getText().toString());

        // More songs than the screen holds, the last with no file: rows scroll and are rebound.
        for (int i = 3; i < 30; i++) {
            DataModel.songName.add("Song " + i);
            DataModel.songArtist.add("Artist " + i);
            // Rows 3 to 28 reuse the first three files through i % 3, and row 29, the last of 30,
            // points at a file that does not exist.
            DataModel.songPathName.add(i == 29 ? "missing" : DataModel.songPathName.get(i % 3));
            DataModel.songImagePathName.add(DataModel.songImagePathName.get(i % 3));
        }
        list.getAdapter().notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        // A scroll far past the end brings the last rows on screen, which forces recycled rows to
        // be bound again; each visible title must match its adapter position.
        list.scrollBy(0, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(DataModel.songName.get(list.getChildAdapterPosition(row)), text(row, R.id.tvTitleSong));
        }
        // The last visible row is song 29, and because its file cannot be read its duration text
        // stays empty.
        assertEquals("", text(list.getChildAt(list.getChildCount() - 1), R.id.tvSongDuration));
    }

    @Test
    public void tappingRowStopsOldPlayerAndPlaysSongInForeground() {
        start();
        tapRow(0);
        MediaPlayer old = MusicPlayService.player;
        MusicPlayService service = tapRow(1);
        // Starting the second song must release both the first song's player and the player made
        // during the new service's creation.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created).getState());
        assertTrue(MusicPlayService.player.isPlaying());
        assertEquals(1, MusicPlayService.RESUME_PATH);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // contentView is a RemoteViews, so it is inflated into real views here to read its text;
        // the title holds the artist and the message holds the song name.
        View notify = notification.contentView.apply(RuntimeEnvironment.getApplication(), new LinearLayout(activity));
        assertEquals(R.layout.custom_notify, notification.contentView.getLayoutId());
        assertEquals("John Newton", text(notify, R.id.title));
        assertEquals("Amazing Grace", text(notify, R.id.notifyMessage));
        assertEquals("Amazing Grace", MainFragment.tvTitleSongPlayer.getText().toString());
        assertEquals("John Newton", MainFragment.tvSongArtistPlayer.getText().toString());
        assertNotNull(MainFragment.img_circle_player.getDrawable());
        assertEquals(R.drawable.ic_stop, background(MainFragment.playerPlay));

        // A song whose file is missing: the service starts and plays nothing.
        DataModel.songPathName.set(2, "missing");
        tapRow(2);
        assertFalse(MusicPlayService.player.isPlaying());
    }

    @Test
    public void playButtonStopsResumesOrStartsService() {
        start();
        MainFragment.playerPlay.performClick();
        runStartedService();
        markServiceRunning();
        // Once the service is marked running, 20 s of looper time moves the playing position
        // forward by about 20000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));

        MainFragment.playerPlay.performClick();
        // With the service running, a click pauses playback, stores the position in
        // MainFragment.duration and switches the icon to play.
        assertFalse(MusicPlayService.player.isPlaying());
        assertTrue(MainFragment.duration >= 20000);
        assertEquals(R.drawable.ic_play, background(MainFragment.playerPlay));

        MainFragment.playerPlay.performClick();
        assertTrue(MusicPlayService.player.isPlaying());
        // Resuming seeks back to the stored position, so the player continues from exactly where
        // it paused.
        assertEquals(MainFragment.duration, MusicPlayService.player.getCurrentPosition());
        assertEquals(R.drawable.ic_stop, background(MainFragment.playerPlay));
    }

    @Test
    public void backAndForwardSeekTenSeconds() {
        start();
        // Before any song has played, the buttons do nothing.
        MainFragment.playerForward.performClick();
        // No player exists yet, so these clicks must neither seek nor throw.
        MainFragment.playerBack.performClick();
        tapRow(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        int at = MusicPlayService.player.getCurrentPosition();
        MainFragment.playerForward.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(at + 10000, MusicPlayService.player.getCurrentPosition());
        MainFragment.playerBack.performClick();
        shadowOf(getMainLooper()).idle();
        MainFragment.playerBack.performClick();
        shadowOf(getMainLooper()).idle();
        // For example, at 30000 ms the forward click moves to 40000, and two back clicks move to
        // 30000 and then 20000, which is at - 10000.
        assertEquals(at - 10000, MusicPlayService.player.getCurrentPosition());
    }

    @Test
    public void completedSongMovesOnUntilTheLast() {
        start();
        tapRow(1);
        // 66 s is more than the 65 s song length, so playback completes, the index moves from 1 to
        // 2 and a new service start is recorded.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertEquals(2, MusicPlayService.RESUME_PATH);
        MediaPlayer done = MusicPlayService.player;
        runStartedService();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(done).getState());
        assertTrue(MusicPlayService.player.isPlaying());
        // Song 2 is the last one, so completing it leaves the index at 2, records no further start
        // and stops playback.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertEquals(2, MusicPlayService.RESUME_PATH);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(MusicPlayService.player.isPlaying());

        // The user taps play after the last song while the service still runs: it plays again.
        markServiceRunning();
        // The song has ended but the service is still listed as running, so a play click starts
        // playback again.
        MainFragment.playerPlay.performClick();
        assertTrue(MusicPlayService.player.isPlaying());
    }

    @Test
    public void notificationCloseStopsServiceAndTapOpensMainActivity() {
        start();
        Notification notification = shadowOf(tapRow(0)).getLastForegroundNotification();
        View notify = notification.contentView.apply(RuntimeEnvironment.getApplication(), new LinearLayout(activity));
        // The close button's click sends its pending intent, and idling delivers it to the
        // service.
        notify.findViewById(R.id.btnCloseNotif).performClick();
        shadowOf(getMainLooper()).idle();
        // IDLE means the player was reset rather than released.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(MusicPlayService.player).getState());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MusicPlayService.class.getName(), stopped.getComponent().getClassName());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void bannerShownAndInterstitialRequestedEverySecondTapShownLater() throws Exception {
        start();
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // Reflection reads the adapter's private interstitial field, which is filled when a load
        // reports back through the main looper that tapRow idles.
        Field ad = list.getAdapter().getClass().getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        tapRow(0);
        assertNull(ad.get(list.getAdapter()));
        tapRow(0);
        // The first tap leaves the field empty, and the second tap requests an ad, whose load has
        // finished by the time the tap returns.
        assertNotNull(ad.get(list.getAdapter()));
        tapRow(0);
        // The third tap shows the loaded ad and clears the field, so the cycle begins again.
        assertNull(ad.get(list.getAdapter()));
    }

    @Test
    public void moreAppsMenuListsFiveAppsAndOpensStoreLink() {
        start();
        RoboMenu menu = new RoboMenu(activity);
        // The menu is created and the item chosen by hand, and that choice records the start of
        // MoreAppActivity.
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.getItem(0);
        assertEquals("More Apps", item.getTitle().toString());
        activity.onOptionsItemSelected(item);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // MoreAppActivity is built from the recorded intent, so it starts exactly as MainActivity
        // asked.
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("More Apps", more.getSupportActionBar().getTitle().toString());
        RecyclerView apps = more.findViewById(R.id.m_recycler_view);
        // All five apps fit on screen, so the child count equals the list size.
        assertEquals(5, apps.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertNotNull(((ImageView) apps.getChildAt(i).findViewById(R.id.more_app_image)).getDrawable());
        }
        assertEquals("Jesus Quotes", text(apps.getChildAt(2), R.id.more_appTxt));
        apps.getChildAt(2).performClick();
        Intent view = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping the third app opens its store page with ACTION_VIEW.
        assertEquals("https://play.google.com/store/apps/details?id=com.jesusquote.jesusquotes", view.getDataString());
    }
}
