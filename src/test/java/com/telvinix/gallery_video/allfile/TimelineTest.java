/*
 * Checks that the timeline screen puts the videos found on external storage into date groups with
 * the newest group first, and that tapping a video starts the player with only that group as the
 * playlist. The video helper copies a bundled clip to a path and sets its modification time. The
 * test then builds the activity and runs AppHost. It reads the group headers and the nested
 * per-group lists, and checks the intent that the tap started.
 */
package com.telvinix.gallery_video.allfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.gallery_video.allfile.Activity.Player_Activity;
import com.telvinix.gallery_video.allfile.Activity.Timeline_Activity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

/** Videos grouped by modified time (to the minute), newest group and newest video first. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    /**
     * Millisecond modification times. NEW and NEW + 10000 are ten seconds apart, so the two newer
     * clips are expected in one group and OLD in a group of its own.
     */
    private static final long OLD = 1600000000000L, NEW = 1700000000000L;

    /**
     * Copies /sample.mp4 from the test classpath to the path under external storage, creating
     * missing folders and overwriting any earlier copy. It returns the file's path, which the
     * playlist assertion compares against.
     */
    private String video(String path, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/sample.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Set after the copy, because writing the file would move the modification time.
        file.setLastModified(modified);
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @Test
    public void groupsNewestFirstAndPlaysTheGroup() throws Exception {
        // Clips sit in different folders (Movies, Camera), so the expected grouping depends on
        // time alone.
        video("Movies/old.mp4", OLD);
        String earlier = video("Camera/new1.mp4", NEW);
        String later = video("Movies/new2.mp4", NEW + 10000);
        Timeline_Activity_ activity = Robolectric.buildActivity(Timeline_Activity_.class).setup().get();
        // Runs AppHost for a second before any view is read; the assertions below expect the
        // groups to be on screen by then.
        AppHost.run(Duration.ofSeconds(1));

        RecyclerView groups = activity.findViewById(R.id.timeline_Rview);
        // Headers are expected to show only the day of the group's time, formatted in the JVM
        // default locale and time zone.
        SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy");
        assertEquals(2, groups.getChildCount());
        // Expected order: the NEW group first with two clips, then the OLD group with one.
        long[] times = {NEW, OLD};
        int[] counts = {2, 1};
        for (int i = 0; i < 2; i++) {
            assertEquals(day.format(new Date(times[i])), ((TextView) groups.getChildAt(i).findViewById(R.id.tv_timeline_time)).getText().toString());
            assertEquals(counts[i], ((RecyclerView) groups.getChildAt(i).findViewById(R.id.timeline)).getChildCount());
        }

        ((RecyclerView) groups.getChildAt(0).findViewById(R.id.timeline)).getChildAt(1).performClick();
        // The tap above hit index 1 of the first group. New2 is newer, so index 1 is earlier. Five
        // seconds of AppHost time are then allowed for the player to start.
        AppHost.run(Duration.ofSeconds(5));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Player_Activity.class.getName(), play.getComponent().getClassName());
        // The playlist holds only the tapped group, newest first, so later is 0 and earlier is 1;
        // the position points at the tapped clip.
        assertEquals(Arrays.asList(later, earlier), play.getStringArrayListExtra("Video_play_list"));
        assertEquals(1, play.getIntExtra("pos_playlist", -1));
    }
}
