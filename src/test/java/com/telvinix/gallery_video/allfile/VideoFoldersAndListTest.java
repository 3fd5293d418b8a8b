/*
 * Exercises the folder fragment and the per-folder video list activity: folder names and counts,
 * opening a folder, the sorts, the grid switch, the row menu's share, properties, delete and
 * rename, and the static duration and size formatters. Before each test, setUp puts three videos
 * of distinct name, size and time in Movies/Trip and one in Camera, so each sort yields a
 * different order. Helpers read one text view from every attached row, click a title in the newest
 * popup's ListView, and open a row menu to return the dialog it shows.
 */
package com.telvinix.gallery_video.allfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.gallery_video.allfile.Activity.Player_Activity;
import com.telvinix.gallery_video.allfile.Activity.Video_list_Activity;
import com.telvinix.gallery_video.allfile.adapter.VideoListAdapter;
import com.telvinix.gallery_video.allfile.fragments.FolderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Video folders, the folder's video list, its sorts and row menu; size/duration rules. */
@RunWith(RobolectricTestRunner.class)
public class VideoFoldersAndListTest {
    /**
     * Folder holding the three test videos, reassigned in each setUp.
     */
    private File trip;

    /** The sample mp4 with padding bytes appended, modified at the given time. */
    private File video(File dir, String name, int padding, long modified) throws Exception {
        File file = new File(dir, name);
        dir.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/sample.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Zero bytes appended after the clip make the file sizes differ. The list is still
        // expected to show the sample's duration and resolution, as checked for the padded a.mp4.
        Files.write(file.toPath(), new byte[padding], StandardOpenOption.APPEND);
        // Set last, after both writes, so neither write moves the time.
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        File root = Environment.getExternalStorageDirectory();
        trip = new File(root, "Movies/Trip");
        // name order a b c, size order b c a (0.0, 2.0, 10.1 MB), date order c b a (Dec 2022, 2023)
        video(trip, "a.mp4", 10060000, 1683000000000L);
        video(trip, "b.mp4", 0, 1678000000000L);
        video(trip, "c.mp4", 2030000, 1671000000000L);
        // A video in a second folder, so the folder list has two rows.
        video(new File(root, "Camera"), "d.mp4", 0, 1673000000000L);
    }

    /**
     * Reads the view with the given id from each child currently attached to the RecyclerView, in
     * on-screen order. Rows that are not laid out are not counted, which these short lists avoid.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Clicks the item of the popup menu shown last. */
    public static void popup(String title) throws Exception {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView items = find(windows.get(windows.size() - 1));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, i);
            }
        }
        AppHost.run(Duration.ofMillis(500));
    }

    /**
     * Depth-first search: returns the first ListView found among the descendants in child order,
     * else the view itself if it is a ListView, else null.
     */
    private static ListView find(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = find(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /**
     * Taps the row's menu button, then picks the item. Returns the decor view of the latest
     * dialog, where the fields of that item's dialog are looked up.
     */
    private static View rowMenu(RecyclerView list, int row, String item) throws Exception {
        list.getChildAt(row).findViewById(R.id.menu).performClick();
        popup(item);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void folderRowsOpenTheirVideoList() throws Exception {
        // A bare FragmentActivity hosts FolderFragment in its content view. commitNow attaches the
        // fragment at once, before AppHost runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FolderFragment()).commitNow();
        AppHost.run(Duration.ofSeconds(1));
        RecyclerView folders = host.findViewById(R.id.videofolder_view);
        assertEquals(Arrays.asList("Trip", "Camera"), texts(folders, R.id.folder_name));
        assertEquals(Arrays.asList("3 Videos", "1 Videos"), texts(folders, R.id.count_btn));
        // Taps the next_video button of the Trip row. The started intent carries the folder name
        // under "vid", the same extra the list activity is built with below.
        folders.getChildAt(0).findViewById(R.id.next_video).performClick();
        AppHost.run(Duration.ofSeconds(5));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(Video_list_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Trip", next.getStringExtra("vid"));
    }

    @Test
    public void videoListSortsPlaysSharesDeletesAndRenames() throws Exception {
        Video_list_Activity activity = Robolectric.buildActivity(Video_list_Activity.class,
                new Intent().putExtra("vid", "Trip")).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.single_video_list_view);
        // Before any sort is chosen, the titles are expected in name order, shown without the
        // extension.
        assertEquals(Arrays.asList("a", "b", "c"), texts(list, R.id.title));
        assertEquals("Duration: 00:01", texts(list, R.id.duration_btn).get(0));
        assertEquals("10.06MB", texts(list, R.id.size).get(0));
        assertEquals("Resolution: 64x48", texts(list, R.id.resolution).get(0));
        // Each entry holds a menu title, then the expected order. Size is ascending (b 0, c 2.03M,
        // a 10.06M padding bytes). Date is oldest first (c, b, a). Name comes last so that row 0
        // is a again for the steps below.
        String[][] sorts = {{"Size", "b", "c", "a"}, {"Date", "c", "b", "a"}, {"Name", "a", "b", "c"}};
        for (String[] sort : sorts) {
            activity.findViewById(R.id.sort_btn).performClick();
            popup(sort[0]);
            assertEquals(Arrays.asList(sort[1], sort[2], sort[3]), texts(list, R.id.title));
        }
        // The grid button is expected to switch the list to a two-column GridLayoutManager.
        activity.findViewById(R.id.grid_btn).performClick();
        AppHost.run(Duration.ofMillis(500));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        list.getChildAt(0).findViewById(R.id.menu).performClick();
        popup("Share");
        // Share is expected to start a chooser. Its wrapped intent carries the video as a stream
        // URI whose authority is the package name plus ".provider".
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());

        // The Properties dialog is expected to show the file name with its extension and the full
        // path.
        View properties = rowMenu(list, 0, "Properties");
        assertEquals("a.mp4", ((TextView) properties.findViewById(R.id.file_txt)).getText().toString());
        assertEquals(new File(trip, "a.mp4").getPath(), ((TextView) properties.findViewById(R.id.location_txt)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Confirming the Delete dialog is expected to remove the file from disk and its row from
        // the list.
        rowMenu(list, 0, "Delete").findViewById(R.id.delete_btn).performClick();
        AppHost.run(Duration.ofMillis(500));
        assertFalse(new File(trip, "a.mp4").exists());
        assertEquals(Arrays.asList("b", "c"), texts(list, R.id.title));
        // Row 1 is now c. The playlist is expected to hold the remaining videos of the folder in
        // list order, with position 1.
        list.getChildAt(1).performClick();
        AppHost.run(Duration.ofSeconds(5));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Player_Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(Arrays.asList(new File(trip, "b.mp4").getPath(), new File(trip, "c.mp4").getPath()),
                play.getStringArrayListExtra("Video_play_list"));
        assertEquals(1, play.getIntExtra("pos_playlist", -1));

        // Renaming row 0 (b) to x keeps the .mp4 extension, and the activity is expected to finish
        // afterwards.
        View rename = rowMenu(list, 0, "Rename");
        ((EditText) rename.findViewById(R.id.rename_txt)).setText("x");
        rename.findViewById(R.id.submit_btn).performClick();
        assertTrue(new File(trip, "x.mp4").exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renameRulesAndCancelledDelete() throws Exception {
        Video_list_Activity activity = Robolectric.buildActivity(Video_list_Activity.class,
                new Intent().putExtra("vid", "Trip")).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.single_video_list_view);
        View rename = rowMenu(list, 0, "Rename");
        EditText name = rename.findViewById(R.id.rename_txt);
        // The rename field is expected to start with the current name without its extension.
        assertEquals("a", name.getText().toString());
        name.setText("");
        rename.findViewById(R.id.submit_btn).performClick();
        // An empty name is expected to be refused with an error on the field.
        assertEquals("Please Enter Name", name.getError().toString());

        rename = rowMenu(list, 0, "Rename");
        ((EditText) rename.findViewById(R.id.rename_txt)).setText("b");
        rename.findViewById(R.id.submit_btn).performClick();
        // Renaming a to b would clash with b.mp4, so a toast refusal is expected.
        assertTrue(ShadowToast.showedToast("File already exists..."));

        // Cancel in the Delete dialog is expected to leave every file and row in place and the
        // activity running.
        rowMenu(list, 0, "Delete").findViewById(R.id.cancel_btn).performClick();
        String[] files = trip.list();
        // File.list gives no set order, so the names are sorted before the comparison.
        Arrays.sort(files);
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), Arrays.asList(files));
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());

        // a video whose name has no extension is renamed to the bare new name
        new File(trip, "a.mp4").renameTo(new File(trip, "a"));
        // VideoListAdapter.videoList is static and still holds the old path. Row 0's URI is
        // pointed at the extension-less file so the rename acts on it.
        VideoListAdapter.videoList.get(0).setUri(Uri.parse(new File(trip, "a").getPath()));
        rename = rowMenu(list, 0, "Rename");
        ((EditText) rename.findViewById(R.id.rename_txt)).setText("x");
        rename.findViewById(R.id.submit_btn).performClick();
        assertTrue(new File(trip, "x").exists());
    }

    @Test
    public void durationAndFileSizeFormats() throws Exception {
        // "none" names no folder; only the activity's formatDuration method is used here.
        Video_list_Activity activity = Robolectric.buildActivity(Video_list_Activity.class,
                new Intent().putExtra("vid", "none")).setup().get();
        // 125000 ms gives 02:05. Below an hour the format is mm:ss; from an hour on it is
        // hh:mm:ss, so 3725000 gives 01:02:05.
        assertEquals("02:05", activity.formatDuration(125000));
        assertEquals("59:59", activity.formatDuration(3599000));
        assertEquals("01:02:05", activity.formatDuration(3725000));

        // size.bin is rewritten each round. Files.write truncates by default, so the file holds
        // exactly sizes[i] bytes.
        File file = new File(trip, "size.bin");
        long[] sizes = {500, 1024, 2048, 1572864};
        // Units step by 1024 with one decimal, even for bytes: 1572864 / 1048576 = 1.5MB.
        String[] shown = {"500.0B", "1.0KB", "2.0KB", "1.5MB"};
        for (int i = 0; i < sizes.length; i++) {
            Files.write(file.toPath(), new byte[(int) sizes[i]]);
            assertEquals(shown[i], VideoListAdapter.formatFileSize(file));
        }
        // A file that does not exist is expected to give "Unknown".
        assertEquals("Unknown", VideoListAdapter.formatFileSize(new File(trip, "missing")));
    }
}
