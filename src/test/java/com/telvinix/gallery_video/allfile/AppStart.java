/*
 * Drives the app screen by screen the way a launcher would, under Robolectric with native graphics
 * on a 360x640dp xhdpi screen. It starts from the package's launch intent, builds and sets up each
 * activity that intent names, lets the main looper and background threads run, then prints the
 * activity's name, its shown texts and any new toast before taking the next activity the app asked
 * to start. The walk ends when nothing was started, an intent leaves the package, or ten screens
 * were built, and the last activity's decor view is then drawn into a PNG.
 */
package com.telvinix.gallery_video.allfile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (not a test): runs the manifest's launcher activity with MyApp as Android would,
 * starts each activity the app asks for, prints every screen reached with its visible texts and
 * toasts, and writes a PNG of the last screen to target/start/. Run it with
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Must come before the first activity is built, so the media provider, the config server's
        // properties and the startup provider already exist.
        AppHost.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry; it is null when the package declares none,
        // and then the loop body never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        int toasts = 0;
        for (int screens = 0; intent != null && screens < 10; screens++) {
            // An implicit intent, or one naming another package such as a share chooser, cannot be
            // built here, so it is printed and ends the walk with the last in-app screen kept.
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("asks for " + intent);
                break;
            }
            // setup() runs create, start, resume and the first layout, so the decor view has a
            // size before its texts are read and before it is drawn.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            AppHost.run(Duration.ofSeconds(8));
            System.out.println("screen: " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            // shownToastCount counts every toast since the run began, so comparing it with the
            // last seen count prints only toasts raised on this screen; when two appear, only the
            // latest text is printed.
            if (toasts < ShadowToast.shownToastCount()) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Pops the oldest activity start the application recorded since the previous call, or
            // null.
            intent = shadowOf(app).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, so under Maven it lands in the module's target/start,
        // named after the class, e.g. MainActivity.png.
        File png = new File("target/start/" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png);
    }

    /**
     * Depth-first in child order; isShown requires the view and every ancestor to be visible, and
     * edit texts and buttons are printed too since they extend TextView.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
