/*
 * Boots the app under Robolectric on a fixed 360x640dp xhdpi screen and reports what its first
 * screen shows. start first registers every raw resource with ShadowMediaPlayer, resolves the
 * launcher activity from the manifest and builds it through the private start helper. It then
 * follows up to five hand-offs while the current screen is finishing. Once the main looper is
 * idle, it prints the visible texts of that screen and of any dialog still showing, walking the
 * views with printTexts. Last, it draws the decor view into a bitmap and saves it as a PNG.
 */
package com.raldania.eyeworkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Start runner (the host's part only): launches the app the way Android does, through the
 * manifest's MAIN/LAUNCHER intent, and writes what the first screen shows to target/start.png and
 * to standard output. Not named *Test, so plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MediaPlayer.create returns null under Robolectric unless the media is registered.
        for (Field f : R.raw.class.getFields()) {
            // Each R.raw field holds a resource id, which is turned into an android.resource URI
            // made of the package name and that id; the URI is the key the media info is
            // registered under.
            Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + f.getInt(null));
            // MediaInfo(1000, 0) gives each sound a duration of 1000 ms and a preparation delay of
            // 0 ms, so preparing completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity returns null when no activity in the package declares MAIN/LAUNCHER; the
        // next line then throws a NullPointerException and the run ends.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // The explicit component lets start load the activity class by the name it reads from
        // getComponent.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        System.out.println("Launcher: " + info.activityInfo.name);
        Activity activity = start(launch);

        // A screen that finishes at once (the menu on a first start) has handed over to the next
        // one: show that one, as a user would see it.
        Intent next;
        // The loop stops after five hops, when the current screen is not finishing, or when no
        // start is queued; each getNextStartedActivity call removes the intent it returns, so no
        // hand-off is followed twice.
        for (int hops = 0; hops < 5 && activity.isFinishing()
                && (next = shadowOf(app).getNextStartedActivity()) != null; hops++) {
            System.out.println("Started next: " + next.getComponent().getClassName());
            activity = start(next);
        }
        // Runs the messages still posted to the main looper, so the printed texts and the picture
        // reflect the settled screen.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // getLatestDialog may return a dialog that has already been dismissed; the isShowing check
        // keeps such a dialog out of the output.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog shown over it:");
            printTexts(dialog.getWindow().getDecorView());
        }

        // The size comes from the laid-out decor view; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        // The path is relative to the working directory; mkdirs creates target when it is absent.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    /**
     * Loads the class named by the intent's component, attaches the intent, drives the activity
     * through create, start, resume and visible, and returns the instance; a class that is not an
     * Activity makes asSubclass throw ClassCastException.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Prints the non-empty text of each visible TextView in depth-first order, one line each with
     * newlines flattened to spaces; a view that is not shown is skipped together with its whole
     * subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println("  " + text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
