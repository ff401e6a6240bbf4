package com.raldania.eyeworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.view.View;

import org.junit.Test;

import app.exercise.AppState;

public class CustomWorkoutTest extends AppTestBase {

    private ActivityCustom openSlot(int slotButton) throws Exception {
        acceptTerms();
        ActivityMenu menu = start(ActivityMenu.class);
        click(menu, R.id.buttonCustom);
        Dialog d = latestDialog();
        System.out.println("slot1 text: " + text(d.getWindow().getDecorView(), R.id.ButtonSlot1));
        d.findViewById(slotButton).performClick();
        idle();
        return (ActivityCustom) next();
    }

    @Test
    public void explore() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot1);
        System.out.println("slot=" + AppState.customSlot + " count=" + AppState.customWorkoutCount + " name=" + AppState.customName);
        System.out.println("rename text: " + text(c.getWindow().getDecorView(), R.id.buttonRename));
        c.onButtonAdd(null); idle();
        Dialog d = latestDialog();
        ListView lc = d.findViewById(R.id.listChoose);
        System.out.println("choose count=" + lc.getAdapter().getCount());
        lc.performItemClick(null, 3, 3); idle();
        System.out.println("count=" + AppState.customWorkoutCount + " items=" + c.items.size() + " sel=" + ActivityCustom.selectedIndex + " id=" + AppState.customExerciseIds[0] + " m=" + AppState.customMinutes[0] + " s=" + AppState.customSeconds[0]);
        System.out.println("prefs=" + app.getSharedPreferences("EyeWorkout", 0).getAll());
        // settings
        click(c, R.id.ButtonSettings);
        Dialog s = latestDialog();
        View sr = s.getWindow().getDecorView();
        System.out.println("settings title=" + text(sr, R.id.txtTitle) + " | " + text(sr, R.id.TitleCount) + " | " + text(sr, R.id.TitlePause));
        for (int k = 0; k < 40; k++) s.findViewById(R.id.ButtonCountDel).performClick();
        for (int k = 0; k < 3; k++) s.findViewById(R.id.ButtonCountAdd).performClick();
        for (int k = 0; k < 40; k++) s.findViewById(R.id.ButtonPauseAdd).performClick();
        System.out.println("settings " + text(sr, R.id.TitleCount) + " | " + text(sr, R.id.TitlePause));
        s.findViewById(R.id.ButtonOK).performClick(); idle();
        System.out.println("after ok m=" + AppState.customMinutes[0] + " s=" + AppState.customSeconds[0] + " showing=" + s.isShowing());
        // add path 852 (index?) and mosaic color
        c.onButtonAdd(null); idle();
        ListView lc2 = latestDialog().findViewById(R.id.listChoose);
        int mos = -1; for (int i = 0; i <= AppState.exerciseIndex; i++) if (AppState.exerciseId[i] == 852 && AppState.exerciseSubId[i] == 13) mos = i;
        lc2.performItemClick(null, mos, mos); idle();
        System.out.println("count=" + AppState.customWorkoutCount + " e1=" + AppState.customExerciseIds[1] + "/" + AppState.customMinutes[1] + "/" + AppState.customSeconds[1]);
        click(c, R.id.ButtonGo);
        Activity b = next();
        System.out.println("basis: " + b.getClass().getSimpleName() + " seq=" + java.util.Arrays.toString(AppState.exerciseSequence) + " counter=" + text(b.getWindow().getDecorView(), R.id.ButtonCounter) + " total=" + ActivityBasis.totalValue);
        ActivityBasis.clickEnable = true;
        ((ActivityBasis) b).onButtonNext(null); idle();
        System.out.println("step=" + AppState.currentStep + " counter=" + text(b.getWindow().getDecorView(), R.id.ButtonCounter) + " total=" + ActivityBasis.totalValue);
        b.onBackPressed(); idle();
        System.out.println("back -> " + nextIntent());
    }
}
