package com.raldania.eyeworkout;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import app.exercise.AppState;

@org.robolectric.annotation.Config(instrumentedPackages = {"app.exercise", "com.raldania.eyeworkout.Activity", "com.raldania.eyeworkout.Exercise", "com.raldania.eyeworkout.Relax"})
public class WorkoutProbe extends AppTestBase {
    @Test
    public void probe() throws Exception {
        acceptTerms();
        Activity menu = start(ActivityMenu.class);
        System.out.println("menu finishing " + menu.isFinishing());
        click(menu, R.id.buttonStartQuick);
        StringBuilder sb = new StringBuilder();
        for (int s : AppState.exerciseSequence) sb.append(s).append("(t").append(AppState.exerciseType[s]).append(",v").append(AppState.exerciseVariant[s]).append(",sp").append(AppState.exerciseSpeed[s]).append(") ");
        System.out.println("seq " + sb);
        Activity basis = next();
        System.out.println("ctm " + System.currentTimeMillis() + " sc " + SystemClock.currentThreadTimeMillis() + " start " + ActivityBasis.startTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        System.out.println("ctm " + System.currentTimeMillis() + " sc " + SystemClock.uptimeMillis());
        for (int i = 0; i < 200 && !basis.isFinishing(); i++) {
            int step = AppState.currentStep;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            basis.getWindow().getDecorView().invalidate();
            if (step != AppState.currentStep) System.out.println("step -> " + AppState.currentStep + " at " + i);
        }
        System.out.println("step " + AppState.currentStep + " counter " + text(basis.getWindow().getDecorView(), R.id.ButtonCounter) + " help " + text(basis.getWindow().getDecorView(), R.id.HelpingText) + " click " + ActivityBasis.clickEnable + " nav " + ActivityBasis.navEnable);
    }
}
