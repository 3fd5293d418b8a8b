/*
 * Tests the status pages against files placed in a status folder under emulated external storage.
 * setUp creates the folder, put writes a file there either filled with the /sample.mp4 test
 * resource or left empty, open hosts StatusFragment in a bare FragmentActivity and waits for its
 * pages to load, and page finds a child page's view by fragment type. Tests read grids and the
 * photo page's static list, tap cells, and build the viewer and player from the intents recorded
 * on the application, with refresh calling the swipe layout's listener directly instead of a
 * gesture.
 */
package com.telvinix.gallery_video.allfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvinix.gallery_video.allfile.Activity.Full_wp_Images;
import com.telvinix.gallery_video.allfile.Activity.Player_Activity;
import com.telvinix.gallery_video.allfile.fragments.StatusFragment;
import com.telvinix.gallery_video.allfile.fragments.StatusVideosFragment;
import com.telvinix.gallery_video.allfile.fragments.StatusImagesFragment;
import com.telvinix.gallery_video.allfile.model.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The status tabs, status photos (viewer, share) and status videos, and the status file filters. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    private File statuses;
    /**
     * Kept so page and the tab lookups can reach the fragment's child pages and view.
     */
    private StatusFragment status;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // The folder the status pages list.
        statuses = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        statuses.mkdirs();
    }

    /**
     * Any file with content gets the sample video bytes whatever its extension, so a .jpg here
     * holds video data; the resource stream is opened even for an empty file, so /sample.mp4 must
     * exist.
     */
    private File put(String name, boolean content) throws Exception {
        File file = new File(statuses, name);
        try (FileOutputStream out = new FileOutputStream(file); InputStream in = getClass().getResourceAsStream("/sample.mp4")) {
            if (content) out.write(in.readAllBytes());
        }
        return file;
    }

    private void open() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        status = new StatusFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, status).commitNow();
        // Two seconds for both child pages to scan the folder and bind their grids.
        AppHost.run(Duration.ofSeconds(2));
    }

    /**
     * Returns the view of the first child fragment of that type; the AssertionError fails the test
     * naming the missing page.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : status.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Five seconds first, so a start posted from the looper or another thread is recorded before
     * it is popped.
     */
    private static Intent nextStarted() throws Exception {
        AppHost.run(Duration.ofSeconds(5));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void statusShowsPhotosAndVideosTabs() throws Exception {
        open();
        TabLayout tabs = status.getView().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Photos", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        // Selecting the tab must move the pager to the same index.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) status.getView().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void statusPhotoOpensThePagerThatSharesThePhotoShown() throws Exception {
        put("a.jpg", true);
        File b = put("b.png", true);
        open();
        View photos = page(StatusImagesFragment.class);
        RecyclerView grid = photos.findViewById(R.id.whatsapp_image_view);
        assertEquals(2, grid.getChildCount());
        // The empty notice stays hidden while there are photos.
        assertEquals(View.GONE, photos.findViewById(R.id.tv_NoResult).getVisibility());

        // The second cell is b.png, as the path check below confirms.
        grid.getChildAt(1).findViewById(R.id.main_view).performClick();
        Intent intent = nextStarted();
        assertEquals(Full_wp_Images.class.getName(), intent.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), intent.getStringExtra("path"));

        // The viewer is built from the recorded intent, as Android would start it.
        Activity viewer = Robolectric.buildActivity(Full_wp_Images.class, intent).setup().get();
        // The pager opens at index 1, the tapped photo.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.fullscreenpager)).getCurrentItem());
        viewer.findViewById(R.id.share_img).performClick();
        // The share starts a chooser whose EXTRA_INTENT holds the send intent.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telvinix.gallery_video.allfile.provider", uri.getAuthority());
        assertEquals("/external/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/b.png", uri.getPath());

        // recreated after the process died: no list, share sends the tapped photo
        StatusImagesFragment.images = null;
        // With the static list cleared, the viewer has only the intent's path to go by.
        viewer = Robolectric.buildActivity(Full_wp_Images.class, intent).setup().get();
        viewer.findViewById(R.id.share_img).performClick();
        share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share must still send the same content URI as before.
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void statusVideoOpensThePlayerWithThePlaylist() throws Exception {
        File c = put("c.mp4", true);
        File v = put("v.mp4", true);
        open();
        RecyclerView grid = page(StatusVideosFragment.class).findViewById(R.id.wp_videolist_view);
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(1).findViewById(R.id.main_view).performClick();
        Intent intent = nextStarted();
        assertEquals(Player_Activity.class.getName(), intent.getComponent().getClassName());
        // The playlist holds every video in listing order, with the tapped index 1.
        assertEquals(Arrays.asList(c.getAbsolutePath(), v.getAbsolutePath()), intent.getStringArrayListExtra("Video_play_list"));
        assertEquals(1, intent.getIntExtra("pos_playlist", -1));

        // the player takes the playlist's entries as files (its more menu shares the one playing)
        Activity player = Robolectric.buildActivity(Player_Activity.class, intent).setup().get();
        player.findViewById(R.id.more_btn).performClick();
        // The more button opens a dialog whose share entry sends the video at the playing
        // position.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_video).performClick();
        Uri uri = shadowOf(player).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // v.mp4, index 1, is the one shared.
        assertEquals("/external/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/v.mp4", uri.getPath());
    }

    @Test
    public void statusFiltersSkipHiddenEmptyAndOtherExtensions() throws Exception {
        // Of these, only a.jpg and b.png count as photos and only c.mp4 as a video: dot names,
        // upper-case extensions, .jpeg and .gif are left out.
        for (String name : new String[]{"b.png", "a.jpg", "c.mp4", ".h.jpg", ".h.mp4", "d.JPG", "e.jpeg", "f.MP4", "g.gif"}) {
            put(name, true);
        }
        // Empty files are skipped even with an accepted extension.
        put("empty.jpg", false);
        put("empty.mp4", false);
        open();
        List<String> photos = new ArrayList<>();
        // Read from the static list the photo page filled during open.
        for (ImageItem item : StatusImagesFragment.images) photos.add(item.getName());
        assertEquals(Arrays.asList("a.jpg", "b.png"), photos);

        RecyclerView videos = page(StatusVideosFragment.class).findViewById(R.id.wp_videolist_view);
        assertEquals(1, videos.getChildCount());
        videos.getChildAt(0).findViewById(R.id.main_view).performClick();
        assertEquals(Arrays.asList(new File(statuses, "c.mp4").getAbsolutePath()),
                nextStarted().getStringArrayListExtra("Video_play_list"));
    }

    @Test
    public void emptyNoticeUntilPullToRefreshFindsNewStatuses() throws Exception {
        // d.JPG alone: its upper-case extension is skipped, so both pages start with the empty
        // notice.
        put("d.JPG", true);
        open();
        View photos = page(StatusImagesFragment.class), videos = page(StatusVideosFragment.class);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.tv_NoResult).getVisibility());
        assertEquals(View.VISIBLE, videos.findViewById(R.id.tv_NoResult).getVisibility());

        put("a.jpg", true);
        put("c.mp4", true);
        // Both pages must rescan on refresh to pick up the files added after open.
        refresh(photos);
        refresh(videos);
        // Two seconds for both rescans to finish and rebind.
        AppHost.run(Duration.ofSeconds(2));
        assertEquals(View.GONE, photos.findViewById(R.id.tv_NoResult).getVisibility());
        assertEquals(1, ((RecyclerView) photos.findViewById(R.id.whatsapp_image_view)).getChildCount());
        assertEquals(View.GONE, videos.findViewById(R.id.tv_NoResult).getVisibility());
        assertEquals(1, ((RecyclerView) videos.findViewById(R.id.wp_videolist_view)).getChildCount());
    }

    /** What a pull gesture ends in: the layout's refresh listener. */
    private static void refresh(View page) throws Exception {
        // The listener is private to SwipeRefreshLayout, so reflection reads it from each page's
        // layout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swiperefresh))).onRefresh();
    }
}
