/*
 * Lets the user choose a name and one of ten icons for the custom workout slot held in
 * AppState.customSlot. The icon buttons follow one pattern. Each sets selectedIcon to its number
 * from 1 to 10, clears every highlight, then highlights itself and shows its icon on the title
 * button. Save writes the name and icon through AppState.saveCustomSlot. Save, cancel and back all
 * return to ActivityCustom, and only save writes anything.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import app.exercise.AppState;
import app.exercise.RenameKeyListener;

public class ActivityRename extends Activity {
    /**
     * Name passed to saveCustomSlot; it is filled only when saving.
     */
    public String titleText;
    /**
     * Icon number from 1 to 10. It starts from AppState.customIconNum and is changed by the icon
     * handlers.
     */
    public int selectedIcon;

    /**
     * Theme-resolved backgrounds for highlighted and plain icon buttons. They are resolved in
     * onCreate before any setIconSelected call reads their resourceId.
     */
    public TypedValue selectedBackground;
    public TypedValue unselectedBackground;

    public Button titleButton;
    public EditText nameEditText;
    public ImageButton iconCustom;
    public ImageButton iconAmblyopia;
    public ImageButton iconDry;
    public ImageButton iconAccommodation;
    public ImageButton iconQuick;
    public ImageButton iconFull;
    public ImageButton iconMyopia;
    public ImageButton iconHyperopia;
    public ImageButton iconSharp;
    public ImageButton iconAntiStress;

    /**
     * Selecting also makes res the left drawable of the title button. Deselecting only swaps the
     * background and ignores res.
     */
    public final void setIconSelected(ImageButton btn, int res, boolean isSelected) {
        if (isSelected) {
            titleButton.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
            btn.setBackgroundResource(selectedBackground.resourceId);
        } else {
            btn.setBackgroundResource(unselectedBackground.resourceId);
        }
    }

    /**
     * Clears all ten highlights so the caller can then highlight exactly one; the title drawable
     * is left unchanged.
     */
    public final void resetIconBackgrounds() {
        setIconSelected(iconCustom, R.drawable.icon_start_custom, false);
        setIconSelected(iconAmblyopia, R.drawable.icon_start_amblyopia, false);
        setIconSelected(iconDry, R.drawable.icon_start_dry, false);
        setIconSelected(iconAccommodation, R.drawable.icon_start_accommodation, false);
        setIconSelected(iconQuick, R.drawable.icon_start_quick, false);
        setIconSelected(iconFull, R.drawable.icon_start_full, false);
        setIconSelected(iconMyopia, R.drawable.icon_start_myopia, false);
        setIconSelected(iconHyperopia, R.drawable.icon_start_hyperopia, false);
        setIconSelected(iconSharp, R.drawable.icon_start_sharp, false);
        setIconSelected(iconAntiStress, R.drawable.icon_start_antistress, false);
    }

    @Override
    public final void onBackPressed() {
        startActivity(new Intent(this, ActivityCustom.class));
        finish();
    }

    public void onButtonCancel(View view) {
        startActivity(new Intent(this, ActivityCustom.class));
        finish();
    }

    /**
     * The number-to-icon mapping in these handlers must match the switch in onCreate: for example,
     * 10 is the anti-stress icon in both.
     */
    public void onButtonIcon10AntiStress(View view) {
        selectedIcon = 10;
        resetIconBackgrounds();
        setIconSelected(iconAntiStress, R.drawable.icon_start_antistress, true);
    }

    public void onButtonIcon1Custom(View view) {
        selectedIcon = 1;
        resetIconBackgrounds();
        setIconSelected(iconCustom, R.drawable.icon_start_custom, true);
    }

    public void onButtonIcon2Amblyopia(View view) {
        selectedIcon = 2;
        resetIconBackgrounds();
        setIconSelected(iconAmblyopia, R.drawable.icon_start_amblyopia, true);
    }

    public void onButtonIcon3Dry(View view) {
        selectedIcon = 3;
        resetIconBackgrounds();
        setIconSelected(iconDry, R.drawable.icon_start_dry, true);
    }

    public void onButtonIcon4Accommodation(View view) {
        selectedIcon = 4;
        resetIconBackgrounds();
        setIconSelected(iconAccommodation, R.drawable.icon_start_accommodation, true);
    }

    public void onButtonIcon5Quick(View view) {
        selectedIcon = 5;
        resetIconBackgrounds();
        setIconSelected(iconQuick, R.drawable.icon_start_quick, true);
    }

    public void onButtonIcon6Full(View view) {
        selectedIcon = 6;
        resetIconBackgrounds();
        setIconSelected(iconFull, R.drawable.icon_start_full, true);
    }

    public void onButtonIcon7Myopia(View view) {
        selectedIcon = 7;
        resetIconBackgrounds();
        setIconSelected(iconMyopia, R.drawable.icon_start_myopia, true);
    }

    public void onButtonIcon8Hyperopia(View view) {
        selectedIcon = 8;
        resetIconBackgrounds();
        setIconSelected(iconHyperopia, R.drawable.icon_start_hyperopia, true);
    }

    public void onButtonIcon9Sharp(View view) {
        selectedIcon = 9;
        resetIconBackgrounds();
        setIconSelected(iconSharp, R.drawable.icon_start_sharp, true);
    }

    /**
     * A blank field keeps the current AppState.customName. For example, saving with the field
     * empty stores the old name together with the newly chosen icon.
     */
    public void onButtonSave(View view) {
        if (nameEditText.getText().length() == 0) {
            titleText = AppState.customName;
        } else {
            titleText = nameEditText.getText().toString();
        }
        AppState.saveCustomSlot(titleText, selectedIcon, AppState.customSlot);

        startActivity(new Intent(this, ActivityCustom.class));
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppState.applyTheme(this);

        // A failed inflation resets resumeTarget, opens the menu and finishes.
        try {
            setContentView(R.layout.activity_rename);
        } catch (RuntimeException e) {
            AppState.resumeTarget = 0;
            startActivity(new Intent(this, ActivityMenu.class));
            finish();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        View v = getWindow().getDecorView().findViewById(android.R.id.content);
        AppState.applyBackground(this, v, AppState.exerciseAreaSize);

        // selectedIcon starts at the stored icon, so saving without picking one keeps it.
        selectedIcon = AppState.customIconNum;
        titleText = "";

        selectedBackground = new TypedValue();
        unselectedBackground = new TypedValue();

        // Resolving with references followed gives a resourceId that setBackgroundResource can use
        // directly.
        this.getTheme().resolveAttribute(R.attr.week_border_on, selectedBackground, true);
        this.getTheme().resolveAttribute(R.attr.week_border_off, unselectedBackground, true);

        titleButton = findViewById(R.id.buttonTitle);
        // The title button starts with the stored icon resource and the current name.
        titleButton.setCompoundDrawablesWithIntrinsicBounds(AppState.iconResId, 0, 0, 0);
        titleButton.setText(AppState.customName);

        iconCustom = findViewById(R.id.buttonIcon1Custom);
        iconAmblyopia = findViewById(R.id.buttonIcon2Amblyopia);
        iconDry = findViewById(R.id.buttonIcon3Dry);
        iconAccommodation = findViewById(R.id.buttonIcon4Accommodation);
        iconQuick = findViewById(R.id.buttonIcon5Quick);
        iconFull = findViewById(R.id.buttonIcon6Full);
        iconMyopia = findViewById(R.id.buttonIcon7Myopia);
        iconHyperopia = findViewById(R.id.buttonIcon8Hyperopia);
        iconSharp = findViewById(R.id.buttonIcon9Sharp);
        iconAntiStress = findViewById(R.id.buttonIcon10AntiStress);

        resetIconBackgrounds();

        // Highlights the stored icon. A value outside 1 to 10 leaves no button highlighted, while
        // selectedIcon still holds that value for saving.
        switch (AppState.customIconNum) {
            case 1:
                setIconSelected(iconCustom, R.drawable.icon_start_custom, true);
                break;
            case 2:
                setIconSelected(iconAmblyopia, R.drawable.icon_start_amblyopia, true);
                break;
            case 3:
                setIconSelected(iconDry, R.drawable.icon_start_dry, true);
                break;
            case 4:
                setIconSelected(iconAccommodation, R.drawable.icon_start_accommodation, true);
                break;
            case 5:
                setIconSelected(iconQuick, R.drawable.icon_start_quick, true);
                break;
            case 6:
                setIconSelected(iconFull, R.drawable.icon_start_full, true);
                break;
            case 7:
                setIconSelected(iconMyopia, R.drawable.icon_start_myopia, true);
                break;
            case 8:
                setIconSelected(iconHyperopia, R.drawable.icon_start_hyperopia, true);
                break;
            case 9:
                setIconSelected(iconSharp, R.drawable.icon_start_sharp, true);
                break;
            case 10:
                setIconSelected(iconAntiStress, R.drawable.icon_start_antistress, true);
                break;
        }
        nameEditText = findViewById(R.id.textFieldName);
        ViewGroup.LayoutParams p = nameEditText.getLayoutParams();
        // The width is 0.75 × exerciseAreaSize. For example, 1080 gives 810.
        p.width = (int)(0.75 * AppState.exerciseAreaSize);

        nameEditText.setOnKeyListener(new RenameKeyListener(this));
    }

    /**
     * These lifecycle overrides only call through to Activity, and being final they cannot be
     * changed by subclasses.
     */
    @Override
    public final void onResume() {
        super.onResume();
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
    public final void onStop() {
        super.onStop();
    }

}
