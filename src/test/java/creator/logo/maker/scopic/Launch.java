/*
 * Starts LocalServer, the lifecycle provider and StartActivity, then reports the first screen.
 * print() lists the text of every visible TextView, and the decor view is drawn into a bitmap that
 * is saved as a PNG. The server is stopped in finally, so a failure during start-up or drawing
 * still stops it.
 */
package creator.logo.maker.scopic;

import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import creator.logo.maker.scopic.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (surefire skips the name): the body of the start command. Starts the server stand-in,
 * runs LogoMakerApplication and StartActivity, prints what the screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        LocalServer.start();
        // Android starts the manifest's providers before the first screen; Robolectric leaves that to its caller.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // try-with-resources closes the controller when the block ends, before the finally stops
        // the server.
        try (ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup()) {
            View root = controller.get().getWindow().getDecorView();
            // Runs work the activity posted during setup, so the printed texts and the first
            // drawing include it.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Started " + controller.get().getClass().getSimpleName() + ", the screen shows:");
            print(root);
            // Sized from the decor view, which setup() has already laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Advances the clock by a second and draws again onto the same bitmap, so the saved
            // image shows the screen after that second's delayed work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            root.draw(new Canvas(bitmap));
            // The screenshot system property overrides the default path; the path is made absolute
            // so the printed location is unambiguous.
            File png = new File(System.getProperty("screenshot", "target/screenshots/start.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        } finally {
            LocalServer.stop();
        }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with text are printed; other views just pass the walk on to their
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
