/*
 * Runs Player_Activity under Robolectric with three copies of a 1 s clip in external storage,
 * started with the playlist and a start position as extras. ExoPlayer prepares on its own thread
 * in real time, so the helpers advance the looper in 100 ms steps until playback starts before any
 * check. Most features sit behind the more button's dialogs, reached by clicking ids in each newly
 * opened dialog in turn. Tests cover track moves, repeat, seeking, the sleep timer, saved
 * orientation and equalizer, rename, delete, and the progress loop and player ending with the
 * screen.
 */
package com.telvinix.gallery_video.allfile.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bullhead.equalizer.Settings;
import com.google.android.exoplayer2.Player;
import com.telvinix.gallery_video.allfile.AppHost;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.VideoFoldersAndListTest;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

/** The player, started as Video_list_Activity starts it, with a playlist of three 1 s mp4 files. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final ArrayList<String> paths = new ArrayList<>();
    private File dir;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // The files share one folder so rename and delete can be checked against their neighbours.
        dir = new File(Environment.getExternalStorageDirectory(), "Movies/Trip");
        dir.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            File f = new File(dir, name);
            try (InputStream in = getClass().getResourceAsStream("/sample.mp4")) {
                Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            paths.add(f.getAbsolutePath());
        }
    }

    private ActivityController<Player_Activity> start(int pos) throws Exception {
        // The extras are the path list and the index to start playing from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player_Activity.class)
                .putStringArrayListExtra("Video_play_list", paths).putExtra("pos_playlist", pos);
        ActivityController<Player_Activity> controller = Robolectric.buildActivity(Player_Activity.class, intent).setup();
        untilPlaying(controller.get());
        return controller;
    }

    /** The player's own thread prepares (and loops the 1 s clip) in real time. */
    private static void untilPlaying(Player_Activity a) throws InterruptedException {
        // At most 300 rounds, 30 s of clock; the loop ends early once the player reports playing
        // and returns quietly if it never does.
        for (int i = 0; i < 300 && !a.player.isPlaying(); i++) {
            AppHost.run(Duration.ofMillis(100));
        }
    }

    private static String playing(Player_Activity a) {
        return a.player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static int icon(View view) {
        // Icons are compared by the resource id the shadow drawable was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Clicks a view of the activity, then the given views of each dialog that opens in turn. */
    private static Dialog click(Player_Activity a, int viewId, int... dialogViewIds) {
        a.findViewById(viewId).performClick();
        // Each id is looked up in the latest dialog, so every click but the last must open the
        // dialog that holds the next id.
        for (int id : dialogViewIds) {
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void playsThePlaylistFromTheChosenItem() throws Exception {
        AdConfig.getInstance(RuntimeEnvironment.getApplication()).setBackAds(false);
        Player_Activity a = start(1).get();
        assertEquals(paths.get(1), playing(a));
        assertTrue(a.player.isPlaying());
        // The 1 s clip shows a total of 00:01 and a seek bar max of 1000.
        assertEquals("00:01", ((TextView) a.findViewById(R.id.total_txt)).getText().toString());
        assertEquals(1000, ((SeekBar) a.findViewById(R.id.seekbar)).getMax());

        // Play toggles playWhenReady; while paused the button shows the pause drawable.
        a.findViewById(R.id.btn_play).performClick();
        assertFalse(a.player.getPlayWhenReady());
        assertEquals(R.drawable.pause, icon(a.findViewById(R.id.btn_play)));
        a.findViewById(R.id.btn_play).performClick();
        assertTrue(a.player.getPlayWhenReady());

        // Next and previous stop at the ends: from index 1, two nexts land on 2, and three
        // previouses from there land on 0.
        a.findViewById(R.id.next_btn).performClick();
        a.findViewById(R.id.next_btn).performClick();
        assertEquals(paths.get(2), playing(a));
        a.findViewById(R.id.previous_btn).performClick();
        a.findViewById(R.id.previous_btn).performClick();
        a.findViewById(R.id.previous_btn).performClick();
        assertEquals(paths.get(0), playing(a));

        // The playlist strip: one row per file; a tap plays that file.
        a.findViewById(R.id.list_btn).performClick();
        AppHost.run(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, a.findViewById(R.id.media_temp).getVisibility());
        ViewGroup strip = a.findViewById(R.id.recycle_view_list);
        assertEquals(3, strip.getChildCount());
        // Rows are matched by their shown name, so the tap does not depend on row order.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View row = strip.getChildAt(i);
            if (((TextView) row.findViewById(R.id.video_name)).getText().toString().equals("c.mp4")) row.performClick();
        }
        assertEquals(paths.get(2), playing(a));

        a.findViewById(R.id.fullscreen_btn).performClick();
        // Fullscreen gives the player view the full display width.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, a.findViewById(R.id.idExoPlayerVIew).getLayoutParams().width);

        a.findViewById(R.id.speed_btn).performClick();
        // The speed button opens a popup menu; picking its 2x entry sets playback speed 2.
        VideoFoldersAndListTest.popup("2x");
        assertEquals(2f, a.player.getPlaybackParameters().speed, 0f);

        click(a, R.id.volume_btn);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_volume)).setProgress(4);
        // Volume bar progress maps one to one onto the music stream volume: 4 gives 4.
        assertEquals(4, ((AudioManager) a.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // The brightness bar spans the window's 0..1 from its bottom to its top.
        SeekBar light = click(a, R.id.brightness_btn).findViewById(R.id.seek_volume);
        // Full progress gives brightness 1.0 and half progress gives 0.5, within 0.01.
        light.setProgress(light.getMax());
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0.01f);
        light.setProgress(light.getMax() / 2);
        assertEquals(0.5f, a.getWindow().getAttributes().screenBrightness, 0.01f);

        // The device's part: a mounted card and a TextureView that has its surface (no GPU renderer here).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((TextureView) a.playerView.getVideoSurfaceView()).setSurfaceTexture(new SurfaceTexture(0));
        // Two taps on the camera button write two files into ScreenShots.
        a.findViewById(R.id.camera_btn).performClick();
        a.findViewById(R.id.camera_btn).performClick();
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "ScreenShots").list().length);

        a.findViewById(R.id.pipscreen_btn).performClick();
        assertTrue(a.isInPictureInPictureMode());

        // Properties is two dialogs deep; it shows the playing file's name and full path, here
        // c.mp4 as chosen from the strip.
        Dialog properties = click(a, R.id.more_btn, R.id.other, R.id.properties_btn);
        assertEquals("c.mp4", ((TextView) properties.findViewById(R.id.file_txt)).getText().toString());
        assertEquals(paths.get(2), ((TextView) properties.findViewById(R.id.location_txt)).getText().toString());

        click(a, R.id.more_btn, R.id.share_video);
        // Share starts a chooser whose wrapped intent carries the file as EXTRA_STREAM.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Locked: only the unlock button shows and back does nothing.
        a.findViewById(R.id.medialock_btn).performClick();
        // The bottom bar is checked as INVISIBLE, not GONE, and it returns to VISIBLE after
        // unlock.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bottom_Rlay).getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.lock_lockscreen).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_Rlay).getVisibility());

        // The back button stops the player to STATE_IDLE and finishes the screen.
        a.findViewById(R.id.back).performClick();
        assertEquals(Player.STATE_IDLE, a.player.getPlaybackState());
        assertTrue(a.isFinishing());
    }

    @Test
    public void repeatTogglesBetweenAllAndOneAndSurvivesTrackChanges() throws Exception {
        Player_Activity a = start(0).get();
        View repeat = a.findViewById(R.id.shuffle_btn);
        // A fresh player repeats one item; the first tap switches to repeat-all with the ic_repiet
        // icon, and changing track keeps that mode.
        assertEquals(Player.REPEAT_MODE_ONE, a.player.getRepeatMode());
        repeat.performClick();
        assertEquals(R.drawable.ic_repiet, icon(repeat));
        assertEquals(Player.REPEAT_MODE_ALL, a.player.getRepeatMode());
        a.findViewById(R.id.next_btn).performClick();
        assertEquals(Player.REPEAT_MODE_ALL, a.player.getRepeatMode());
        // The list goes on by itself to c; previous then goes back from c to b.
        for (int i = 0; i < 300 && a.player.getCurrentWindowIndex() != 2; i++) AppHost.run(Duration.ofMillis(100));
        a.findViewById(R.id.previous_btn).performClick();
        assertEquals(paths.get(1), playing(a));
        // A second tap returns to repeat-one with the ic_one icon.
        repeat.performClick();
        assertEquals(R.drawable.ic_one, icon(repeat));
        assertEquals(Player.REPEAT_MODE_ONE, a.player.getRepeatMode());
    }

    /** Main-looper tasks that run the player's progress loop (its first anonymous class). */
    private static int progressLoops() {
        StringBuilder queue = new StringBuilder();
        // The main looper's queue is dumped as text, one message per line.
        Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
        // Splitting on the callback marker with limit -1 keeps trailing empty pieces, so pieces
        // minus one counts the matches: a dump with two matches splits into three pieces, giving
        // 2.
        return queue.toString().split("callback=" + Player_Activity.class.getName() + "\\$1 ", -1).length - 1;
    }

    @Test
    public void oneProgressLoopAndThePlayerEndWithTheScreen() throws Exception {
        ActivityController<Player_Activity> controller = start(0);
        Player_Activity a = controller.get();
        // Two track changes, each waited out, must still leave exactly one progress loop queued,
        // so changing track does not start another.
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.next_btn).performClick();
            untilPlaying(a);
        }
        assertEquals(1, progressLoops());
        // Destroying the screen removes the loop from the queue and leaves the player idle.
        controller.pause().stop().destroy();
        assertEquals(0, progressLoops());
        assertEquals(Player.STATE_IDLE, a.player.getPlaybackState());

        // Back releases the player before the destroy releases it again.
        ActivityController<Player_Activity> back = start(0);
        back.get().findViewById(R.id.back).performClick();
        // The test passes if this destroy completes without an exception after back has already
        // released the player.
        back.pause().stop().destroy();
    }

    @Test
    public void tenSecondStepsStopAtTheEnds() throws Exception {
        Player_Activity a = start(0).get();
        // Pausing first keeps the position still between the seek and the check.
        a.findViewById(R.id.btn_play).performClick();
        a.player.seekTo(600);
        // 600 ms plus ten seconds is clamped to the 1000 ms end, and playback stays on item 0
        // instead of moving to the next item.
        a.findViewById(R.id.forward_10_btn).performClick();
        assertEquals(1000, a.player.getCurrentPosition());
        assertEquals(0, a.player.getCurrentWindowIndex());
        a.player.seekTo(400);
        // 400 ms minus ten seconds is clamped to 0.
        a.findViewById(R.id.back_10_btn).performClick();
        assertEquals(0, a.player.getCurrentPosition());
    }

    @Test
    public void sleepTimerStartsOnceStopsAndFinishesThePlayer() throws Exception {
        Player_Activity a = start(0).get();
        TextView countdown = a.findViewById(R.id.timer_text);
        // Disabling before any timer is set only shows a toast.
        click(a, R.id.more_btn, R.id.timer, R.id.disable_btn);
        assertEquals("Set Timer First", ShadowToast.getTextOfLatestToast());

        // Waiting for playback matters because, while paused, the timer item opens a notice box
        // instead of the timer dialog.
        untilPlaying(a);
        Dialog box = click(a, R.id.more_btn, R.id.timer);
        ((SeekBar) box.findViewById(R.id.seek_timer)).setProgress(1);
        // Progress 1 reads as one minute.
        assertEquals("Stop Playing After: 1 minute(s)", ((TextView) box.findViewById(R.id.timer_txt)).getText().toString());
        box.findViewById(R.id.ok_btnn).performClick();
        // Two seconds after OK the countdown shows 00:5x, counting down from one minute.
        AppHost.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString().matches("00:5\\d"));

        untilPlaying(a);
        // A second OK while the timer runs is refused with a toast.
        click(a, R.id.more_btn, R.id.timer, R.id.ok_btnn);
        assertEquals("Your timer is already started, first disable", ShadowToast.getTextOfLatestToast());
        untilPlaying(a);
        // After disabling, the countdown hides, and 70 s of clock pass without finishing the
        // screen.
        click(a, R.id.more_btn, R.id.timer, R.id.disable_btn);
        assertEquals(View.GONE, countdown.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertFalse(a.isFinishing());

        untilPlaying(a);
        // OK alone now starts a timer that finishes the screen within 61 s of clock.
        click(a, R.id.more_btn, R.id.timer, R.id.ok_btnn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(a.isFinishing());

        // While paused the timer is not offered: the notice box shows instead.
        Player_Activity paused = start(0).get();
        paused.findViewById(R.id.btn_play).performClick();
        // The notice box is told apart by its ok_btn, while the timer dialog's button is ok_btnn.
        assertNotNull(click(paused, R.id.more_btn, R.id.timer).findViewById(R.id.ok_btn));
    }

    @Test
    public void rotationIsRememberedForTheNextStart() throws Exception {
        ActivityController<Player_Activity> first = start(0);
        // Orientation starts in portrait and rotate switches it to landscape. After a full destroy
        // the next start is landscape with the ic_landscap icon, so the choice is stored outside
        // the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, first.get().getRequestedOrientation());
        first.get().findViewById(R.id.rotate_screen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, first.get().getRequestedOrientation());
        first.pause().stop().destroy();

        Player_Activity next = start(0).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.getRequestedOrientation());
        assertEquals(R.drawable.ic_landscap, icon(next.findViewById(R.id.rotate_screen_btn)));
        next.findViewById(R.id.rotate_screen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, next.getRequestedOrientation());
    }

    private static SeekBar firstBand(Player_Activity a) {
        a.findViewById(R.id.equalizer_btn).performClick();
        // idle() lets the fragment transaction run before the fragment tagged eq is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getSupportFragmentManager().findFragmentByTag("eq").getView();
        // Bands are searched in the fragment root's first child; the first SeekBar there is the
        // first band.
        ViewGroup bands = (ViewGroup) ((ViewGroup) root).getChildAt(0);
        for (int i = 0; i < bands.getChildCount(); i++) {
            if (bands.getChildAt(i) instanceof SeekBar) return (SeekBar) bands.getChildAt(i);
        }
        throw new AssertionError("no band");
    }

    @Test
    public void equalizerSettingsAreSavedOnStopAndRestoredOnNextStart() throws Exception {
        ActivityController<Player_Activity> first = start(0);
        SeekBar band = firstBand(first.get());
        // Moving the first band to its max updates Settings.seekbarpos; the array is cloned so
        // later writes to the shared array cannot change the expected values.
        band.setProgress(band.getMax());
        int[] levels = Settings.seekbarpos.clone();
        first.pause().stop().destroy();

        // Nulling the shared statics makes the second start prove that it restores from saved
        // state rather than from leftover memory.
        Settings.seekbarpos = null;
        Settings.equalizerModel = null;
        Player_Activity next = start(0).get();
        assertArrayEquals(levels, Settings.seekbarpos);
        assertEquals(band.getMax(), firstBand(next).getProgress());
    }

    @Test
    public void renameRefusesEmptyAndTakenNamesThenRenames() throws Exception {
        Player_Activity a = start(1).get();
        // Rename is two dialogs deep; its field starts with the file name without its extension, b
        // for b.mp4.
        Dialog rename = click(a, R.id.more_btn, R.id.other, R.id.rename_btn);
        EditText name = rename.findViewById(R.id.rename_txt);
        assertEquals("b", name.getText().toString());
        name.setText("");
        // An empty name is rejected with a field error.
        rename.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please Enter Name", name.getError().toString());
        name.setText("a");
        // A name already taken by a.mp4 shows a toast and leaves both the file and the screen as
        // they were.
        rename.findViewById(R.id.submit_btn).performClick();
        assertTrue(ShadowToast.showedToast("File already exists..."));
        assertTrue(new File(paths.get(1)).exists());
        assertFalse(a.isFinishing());

        name.setText("holiday");
        // A free name renames b.mp4 to holiday.mp4, keeping the extension, and finishes the screen
        // with RESULT_OK.
        rename.findViewById(R.id.submit_btn).performClick();
        assertFalse(new File(paths.get(1)).exists());
        assertTrue(new File(dir, "holiday.mp4").exists());
        assertTrue(a.isFinishing());
        assertEquals(Player_Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void deleteRemovesThePlayingFileAfterConfirming() throws Exception {
        // Starting at index 2 plays c.mp4, so the delete targets that file.
        Player_Activity a = start(2).get();
        assertEquals(paths.get(2), playing(a));
        assertEquals(2, a.player.getCurrentWindowIndex());
        // delete_btn is clicked twice in a row: first in the options dialog, then in the confirm
        // dialog; here cancel keeps the file.
        click(a, R.id.more_btn, R.id.other, R.id.delete_btn, R.id.cancel_btn);
        assertTrue(new File(paths.get(2)).exists());
        // Confirming removes only the playing file, leaves b.mp4 in place and shows a toast.
        click(a, R.id.more_btn, R.id.other, R.id.delete_btn, R.id.delete_btn);
        assertFalse(new File(paths.get(2)).exists());
        assertTrue(new File(paths.get(1)).exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
    }
}
