package com.telvinix.gallery_video.allfile;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import adconfig.AdConfigServer;
import mediastore.MediaStoreProvider;

/**
 * The host's part under Robolectric, for the start and the tests: what a device would give the
 * app (the media provider, the ad-config server behind the keys setting, androidx.startup's
 * provider) and a main looper that runs while background threads answer.
 */
public final class AppHost {
    private static AdConfigServer server;
    private static boolean startupCreated;

    public static void setUp() throws Exception {
        if (server == null) {
            server = new AdConfigServer(AdConfigServer.DEFAULT_CONFIG);
            server.start();
            System.setProperty("ads.baseUrl", server.getBaseUrl());
            System.setProperty("ads.postUrl", AdConfigServer.POST_PATH);
        }
        // FileProvider keeps the external root of the first test that shared; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
        // Library singletons (ProcessLifecycleOwner) outlive the per-test Application: once.
        if (!startupCreated) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.telvinix.gallery_video.allfile.androidx-startup");
            startupCreated = true;
        }
    }

    /** Advances the main looper's clock by the given time, letting other threads answer meanwhile. */
    public static void run(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}
