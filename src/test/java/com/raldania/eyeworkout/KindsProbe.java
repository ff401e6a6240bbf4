package com.raldania.eyeworkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.LinkedHashSet;

import org.junit.Test;

import app.exercise.AppState;

public class KindsProbe extends AppTestBase {

    static View exerciseView(View v) {
        if (v.getClass().getName().startsWith("app.exercise.")) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = exerciseView(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void probe() throws Exception {
        acceptTerms();
        Activity menu = start(ActivityMenu.class);
        String only = System.getProperty("rows");
        int from = 1, to = AppState.exerciseIndex;
        if (only != null) { from = Integer.parseInt(only.split("-")[0]); to = Integer.parseInt(only.split("-")[1]); }
        Bitmap bmp = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (int row = from; row <= to; row++) {
            StringBuilder out = new StringBuilder("ROW " + row + " type " + AppState.exerciseType[row] + " id " + AppState.exerciseId[row] + " sub " + AppState.exerciseSubId[row] + ": ");
            try {
                AppState.isInitialized = false;
                AppState.speedLevel = 1;
                AppState.speedMultiplier = 1.0;
                AppState.stepTotal = 3;
                AppState.exerciseSequence = new int[] {0, row, 0};
                AppState.levelScores = new int[3];
                AppState.resetSession();
                AppState.currentStep = 1;
                menu.startActivity(new Intent(menu, ActivityBasis.class));
                Activity basis = next();
                idle();
                LinkedHashSet<String> counters = new LinkedHashSet<>(), helps = new LinkedHashSet<>();
                long t = 0;
                View first = exerciseView(basis.findViewById(R.id.ContainerBasis));
                out.append(first == null ? "NOVIEW " : first.getClass().getSimpleName() + " ");
                while (AppState.currentStep == 1 && t < 400000) {
                    View v = exerciseView(basis.findViewById(R.id.ContainerBasis));
                    if (v != null) v.draw(canvas);
                    counters.add(text(basis.getWindow().getDecorView(), R.id.ButtonCounter));
                    helps.add(text(basis.getWindow().getDecorView(), R.id.HelpingText));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    t += 50;
                }
                out.append("advanced=" + (AppState.currentStep != 1) + " after " + t + "ms; counters " + counters.size() + " " + trim(counters) + " helps " + trim(helps));
                basis.finish();
                idle();
            } catch (Throwable e) {
                out.append("EXC " + e);
                StackTraceElement[] st = e.getStackTrace();
                for (int i = 0; i < Math.min(6, st.length); i++) out.append("\n    at " + st[i]);
            }
            System.out.println(out);
        }
    }

    static String trim(LinkedHashSet<String> s) {
        StringBuilder b = new StringBuilder("[");
        int i = 0;
        for (String x : s) { if (i++ < 4 || i > s.size() - 2) b.append(x).append(" | "); else if (i == 5) b.append("... | "); }
        return b.append("]").toString();
    }
}
