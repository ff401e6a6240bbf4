/*
 * Builds a scrollable list of exercises, each with its icon and an enabled or disabled mark, and
 * restores the saved scroll position. The marks come from theme attributes resolved in onCreate.
 * ItemListAdapter renders the items and ListClickListener handles taps. A failure while inflating
 * or attaching the list sends the user back to the main menu, and back resets listPosition.
 */
package com.raldania.eyeworkout;

import static app.exercise.AppState.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import listeners.ListClickListener;

import java.util.ArrayList;

import app.exercise.MarkedExerciseItem;
import app.exercise.ItemListAdapter;

/**
 * Lists exercises 1 to lastExerciseIndex, each with its icon and a yes/no icon for its enabled
 * state.
 */
public class ActivityXcsList extends Activity {
    /**
     * Built in onCreate over items, which holds one entry per listed exercise.
     */
    public ItemListAdapter adapter;
    public final ArrayList<MarkedExerciseItem> items = new ArrayList<>();

    @Override
    public final void onBackPressed() {
        onButtonBack(null);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On every resume a rewarded ad is shown when shouldShowAd allows it.
        if (shouldShowAd(this)) {
            rewardedAd.show(ActivityXcsList.this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // workoutMode is set to 99 before the theme and layout are applied.
        workoutMode = 99;
        applyTheme(this);
        try {
            setContentView(R.layout.activity_xcslist);
        } catch (RuntimeException e) {
            resumeTarget = 0;
            startActivity(new Intent(ActivityXcsList.this, ActivityMenu.class));
            ActivityXcsList.this.finish();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        applyBackground(this, findViewById(android.R.id.content), exerciseAreaSize);

        String messageText;
        TypedValue typedValue = new TypedValue();

        int iconAttrYes, iconAttrNo, i;

        iconAttrYes = getResources().getIdentifier("icon_yes", "attr", getPackageName());
        // The same TypedValue is reused, so each resolved resourceId is copied out before the next
        // lookup overwrites it.
        getTheme().resolveAttribute(iconAttrYes, typedValue, true);
        iconAttrYes = typedValue.resourceId;

        iconAttrNo = getResources().getIdentifier("icon_no", "attr", getPackageName());
        getTheme().resolveAttribute(iconAttrNo, typedValue, true);
        iconAttrNo = typedValue.resourceId;

        // Fill the list view
        for (i = 1; i <= lastExerciseIndex; i++) {
            // Indexes start at 1 and include lastExerciseIndex, so slot 0 of the arrays is never
            // listed. The shown number equals the array index.
            messageText = i + ". " + exerciseName[i];
            // The mark reflects the exercise's enabled state; the exercise icon comes from
            // exerciseIcon at the same index.
            if (exerciseEnabled[i])
                items.add(new MarkedExerciseItem(messageText, exerciseIcon[i], iconAttrYes));
            else
                items.add(new MarkedExerciseItem(messageText, exerciseIcon[i], iconAttrNo));
        }

        adapter = new ItemListAdapter(this, items, 2);
        ListView listView = findViewById(R.id.listXcs);
        try {
            listView.setAdapter(adapter);
            // listPosition restores the scroll position, and 0 leaves the list at the top.
            i = listPosition;
            if (i > 0) listView.setSelection(i);

            listView.setOnItemClickListener(new ListClickListener(this, 2));

        } catch (RuntimeException e) {
            // A failure while attaching the adapter or listener leads to the main menu with
            // resumeTarget 0.
            resumeTarget = 0;
            startActivity(new Intent(ActivityXcsList.this, ActivityMenu.class));
            ActivityXcsList.this.finish();
        }
    }

    public void onButtonBack(View view) {
        startActivity(new Intent(ActivityXcsList.this, ActivityMenu.class));
        // Reset so the next opening of the list starts at the top.
        listPosition = 0;
        ActivityXcsList.this.finish();
    }
}
