/*
 * Exercises the gallery screens against image files written to emulated external storage and
 * indexed through the media provider AppHost registers. setUp writes three files with fixed
 * modification times; openGallery hosts GalleryFragment in a bare FragmentActivity and lets its
 * load finish; rows flattens the visible folder rows to "name count;" text so one assertion checks
 * a whole list. Intents the screens start are read from the application's shadow after the looper
 * and other threads have run, while the image list and viewer tests start their activities
 * directly with the extras the previous screen sends.
 */
package com.telvinix.gallery_video.allfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telvinix.gallery_video.allfile.Activity.Full_image_Activity;
import com.telvinix.gallery_video.allfile.Activity.Imagelist_Activity;
import com.telvinix.gallery_video.allfile.fragments.GalleryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Gallery folders and search, the image list, and the image viewer and its share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Absolute paths of the three files, used to check the order of paths in intent extras.
     */
    private String a, b, c;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        File root = Environment.getExternalStorageDirectory();
        // newest first: b (Trip), c (Camera), a (Trip)
        a = image(new File(root, "Pictures/Trip/a.jpg"), 1000, false);
        b = image(new File(root, "Pictures/Trip/b.jpg"), 3000, true);
        c = image(new File(root, "DCIM/Camera/c.png"), 2000, true);
    }

    /**
     * setLastModified takes milliseconds, so seconds=3000 gives 3,000,000 ms; with picture false
     * the file holds one byte, an image name with no decodable picture.
     */
    private static String image(File file, long seconds, boolean picture) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x6 PNG is enough for a decoder to produce a drawable.
            if (picture) Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(1);
        }
        file.setLastModified(seconds * 1000);
        return file.getAbsolutePath();
    }

    /**
     * Kept so a test can detach and reattach the same fragment instance.
     */
    private GalleryFragment gallery;

    private RecyclerView openGallery() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        gallery = new GalleryFragment();
        // commitNow adds the fragment synchronously, so its view exists before the looper runs the
        // folder load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gallery).commitNow();
        AppHost.run(Duration.ofSeconds(2));
        return host.findViewById(R.id.imagefolder_view);
    }

    /**
     * Reads only child rows currently attached to the list, giving e.g. "Trip 2;Camera 1;"; rows
     * scrolled out of view would be missing.
     */
    private static String rows(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.folder_name)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.count_btn)).getText()).append(';');
        }
        return s.toString();
    }

    /**
     * Runs five seconds first so a start posted to the looper or from another thread is recorded;
     * returns null when nothing was started.
     */
    private static Intent nextStarted() throws Exception {
        AppHost.run(Duration.ofSeconds(5));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void galleryGroupsBucketsAndOpensTheSearchedFolder() throws Exception {
        RecyclerView list = openGallery();
        // Trip holds a and b so it counts 2, and Camera holds only c.
        assertEquals("Trip 2;Camera 1;", rows(list));
        // the Trip row shows its newest image b (a holds no picture); Glide decodes on its own threads
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.image_view);
        // Polls in 500 ms steps, up to ten seconds of looper time, stopping as soon as a drawable
        // is set.
        for (int i = 0; i < 20 && thumbnail.getDrawable() == null; i++) AppHost.run(Duration.ofMillis(500));
        assertNotNull(thumbnail.getDrawable());

        ((EditText) list.getRootView().findViewById(R.id.edit_search)).setText("trip");
        AppHost.run(Duration.ofMillis(500));
        // Lower-case "trip" matching the folder "Trip" shows the filter ignores case.
        assertEquals("Trip 2;", rows(list));
        list.getChildAt(0).findViewById(R.id.next_image).performClick();

        Intent intent = nextStarted();
        assertEquals(Imagelist_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Trip", intent.getStringExtra("name"));
        // The images extra lists b (3000 s) before a (1000 s), newest first.
        assertEquals(Arrays.asList(b, a), intent.getStringArrayListExtra("images"));
    }

    @Test
    public void folderFilterIgnoresCaseAndKeepsTheListWhenNothingMatches() throws Exception {
        RecyclerView list = openGallery();
        SearchView search = list.getRootView().findViewById(R.id.search);

        // Passing false changes only the text without submitting, so the filter must follow text
        // changes.
        search.setQuery("CAM", false);
        AppHost.run(Duration.ofMillis(500));
        assertEquals("Camera 1;", rows(list));

        search.setQuery("zzz", false);
        AppHost.run(Duration.ofMillis(500));
        // A query that matches nothing raises the toast and leaves the previous filtered list in
        // place.
        assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast());
        assertEquals("Camera 1;", rows(list));

        // An empty query brings back every folder.
        search.setQuery("", false);
        AppHost.run(Duration.ofMillis(500));
        assertEquals("Trip 2;Camera 1;", rows(list));

        // the view made again (as on return from the back stack) loads the same folders once
        gallery.getParentFragmentManager().beginTransaction().detach(gallery).commitNow();
        // Detach destroys the view and attach builds a new one on the same fragment, so reloading
        // must not double rows or counts.
        gallery.getParentFragmentManager().beginTransaction().attach(gallery).commitNow();
        AppHost.run(Duration.ofSeconds(2));
        // Looked up again through getView because the list held earlier belonged to the destroyed
        // view.
        assertEquals("Trip 2;Camera 1;", rows(gallery.getView().findViewById(R.id.imagefolder_view)));
    }

    @Test
    public void imageListOpensTheTappedImage() throws Exception {
        // Extras shaped as the gallery sends them: folder name and paths newest first.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Imagelist_Activity.class)
                .putExtra("name", "Trip").putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(b, a)));
        Activity activity = Robolectric.buildActivity(Imagelist_Activity.class, start).setup().get();
        AppHost.run(Duration.ofMillis(500));
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.single_image_list_view);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());

        // The second cell holds a, so the viewer intent must carry position 1 and path a.
        grid.getChildAt(1).findViewById(R.id.main_view).performClick();
        Intent intent = nextStarted();
        assertEquals(Full_image_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("pos", -1));
        assertEquals(a, intent.getStringExtra("path"));
        assertEquals(Arrays.asList(b, a), intent.getStringArrayListExtra("list"));
    }

    @Test
    public void viewerStartsAtTheTappedImageAndSharesThePageShown() throws Exception {
        // Position 1 opens on a, and the list has a third page, c.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Full_image_Activity.class)
                .putExtra("pos", 1).putExtra("path", a).putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(b, a, c)));
        Activity activity = Robolectric.buildActivity(Full_image_Activity.class, start).setup().get();
        ViewPager pager = activity.findViewById(R.id.fullscreenpager);
        assertEquals(1, pager.getCurrentItem());
        // Paging to c before sharing shows the share follows the page shown, not the starting path
        // extra.
        pager.setCurrentItem(2);

        activity.findViewById(R.id.share_img).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider", and the path is the root name
        // "external" followed by c.png's place under external storage.
        assertEquals("com.telvinix.gallery_video.allfile.provider", uri.getAuthority());
        assertEquals("/external/DCIM/Camera/c.png", uri.getPath());
    }
}
