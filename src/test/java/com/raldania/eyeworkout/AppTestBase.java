/*
 * Base class for the Robolectric tests. Before each test it takes the application and registers a
 * media entry for every raw resource, so MediaPlayer.create finds each sound. The helpers drive
 * screens the way a user would: start builds an activity, next launches whatever activity the
 * previous screen started, using that screen's intent, and click performs a click and then drains
 * the main looper so posted work runs before the test checks anything. Tests chain these calls:
 * they act on one screen, then call next to reach the screen it opened.
 */
package com.raldania.eyeworkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part shared by the tests: media info for MediaPlayer.create, and starting screens the
 * way Android does when one screen starts the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reflection over R.raw yields every raw resource id. Each id becomes an android.resource
        // URI with the package name and numeric id.
        for (Field f : R.raw.class.getFields()) {
            Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + f.getInt(null));
            // MediaInfo(1000, 0) gives each sound a duration of 1000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    /** Stores the accepted EULA and the onboarding done, as a user who went through the wizard once has them. */
    protected void acceptTerms() {
        app.getSharedPreferences("EyeWorkout", Context.MODE_PRIVATE).edit().putBoolean("agreeEULA", true)
                .putBoolean("onboardStatus", true).commit();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views exist when start returns.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The screen started last, or null. */
    protected Intent nextIntent() {
        // Each call removes the intent it returns from the recorded starts.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the screen that was started last, as Android would. */
    protected Activity next() throws ClassNotFoundException {
        Intent intent = nextIntent();
        // The recorded intent names its target only by class name, so the class is loaded, checked
        // to be an Activity and built with that same intent. If nothing was started the intent is
        // null and this line throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper, such as work that handlers post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
