package com.raldania.eyeworkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.exercise.AppState;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(instrumentedPackages = {"app.exercise", "com.raldania.eyeworkout.ExercisePath", "com.raldania.eyeworkout.RelaxLayers"})
public class KindsShot extends AppTestBase {
    @Test
    public void shots() throws Exception {
        acceptTerms();
        Activity menu = start(ActivityMenu.class);
        for (String rs : System.getProperty("rows").split(",")) {
            int row = Integer.parseInt(rs);
            AppState.isInitialized = false;
            AppState.speedLevel = 1;
            AppState.speedMultiplier = 1.0;
            AppState.stepTotal = 3;
            AppState.exerciseSequence = new int[] {0, row, 13};
            AppState.levelScores = new int[3];
            AppState.resetSession();
            AppState.currentStep = 1;
            menu.startActivity(new Intent(menu, ActivityBasis.class));
            Activity basis = next();
            idle();
            for (int i = 0; i < 70; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                View v = KindsProbe.exerciseView(basis.findViewById(R.id.ContainerBasis));
                v.draw(new Canvas(Bitmap.createBitmap(v.getWidth() > 0 ? v.getWidth() : 1, v.getHeight() > 0 ? v.getHeight() : 1, Bitmap.Config.ARGB_8888)));
            }
            View root = basis.getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream("/tmp/kinds/shot" + row + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
            basis.finish();
            idle();
        }
    }
}
