/*
 * Keeps all process-wide state of the eye workout in static fields, together with the helpers that
 * load, change and persist it. loadSettings must run first. It opens the preferences, creates
 * analytics and the sound pool once, fills the catalogue names and reads every stored flag. Every
 * save helper after it writes through the shared prefsEditor and commits at once. The catalogue
 * table is split into per-column arrays and a per-level index when the class loads, while workout,
 * custom-workout and alarm arrays are filled from preferences on demand. Premium comes from a
 * stored expiry or a RevenueCat CustomerInfo, and ads are started only after the consent flow.
 */
package app.exercise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldania.eyeworkout.ActivityMenu;
import com.raldania.eyeworkout.ActivityTheme;
import com.raldania.eyeworkout.R;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import java.util.Calendar;
import java.util.Date;

import j.k_2;
import manager.ReviewManagerWrapper;
import rewarded.RewardedAdInstance;
import s3.ConsentInformation;
import s3.c_2;
import s3.h_2;

/**
 * App-wide state: settings, the exercise catalogue, the running workout, custom workouts, alarms,
 * purchase, ads and consent. Everything is static; ActivityMenu calls loadSettings on every start.
 */
public class AppState {

    // Preferences (file "EyeWorkout"); every caller commits through the one shared editor.
    public static SharedPreferences prefs;
    /**
     * Replaced by every loadSettings call, so calling any save helper before loadSettings fails on
     * a null editor; commit writes synchronously before it returns.
     */
    public static SharedPreferences.Editor prefsEditor;

    // Services
    public static AudioManager audioManager;
    public static FirebaseAnalytics analytics;
    public static SoundPool soundPool;

    // Sound ids from soundPool.load: tick, pause start, toast, notice, alert, consent notice,
    // congratulations, smile phase, and the two relax loops.
    public static int tickSound, pauseSound, toastSound, notifySound, soundAlert, consentSound,
            congratsSoundId, phaseSoundId, nightLoopSoundId, ambientLoopSoundId;

    // Screen in px; exerciseAreaSize is the side of the square exercise area.
    public static int screenWidth, screenHeight, exerciseAreaSize;

    // Stored settings and flags
    public static boolean voiceTipsEnabled, isRateAppShown, isEulaAccepted, isOnboardingDone,
            isRecommendationPassed, isFirstStart;
    public static int recommendationNum, shareWorkoutCount, menuStartCount;
    public static float speedFactor = 1.0F;
    /**
     * loadSettings recomputes it as the stored newsSeen plus one, capped at the number of news
     * texts: with five texts, newsSeen 2 gives 3 and newsSeen 5 stays at 5.
     */
    public static int newsId = 1;

    // Where a screen came from: settings from the menu, subscribe from the menu or onboarding,
    // custom help from the menu, a single exercise from the list; wide stereo layout.
    public static boolean settingsFromMenu, subscribeFromMenu, customHelpFromMenu,
            singleExerciseFromList, wideStereoLayout;
    public static int resumeTarget, helpPage, listPosition;

    // Theme codes 1..14 are the styles EfTheme.1..14; codes 1 and 2 are free.
    public static int themeNum = 1, previousTheme = 1;
    /**
     * Indexed by themeNum - 1, so code 1 selects EfTheme_1 and code 14 the last entry; a code
     * outside 1..14 makes applyTheme throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] themeStyles = {R.style.EfTheme_1, R.style.EfTheme_2, R.style.EfTheme_3,
            R.style.EfTheme_4, R.style.EfTheme_5, R.style.EfTheme_6, R.style.EfTheme_7, R.style.EfTheme_8,
            R.style.EfTheme_9, R.style.EfTheme_10, R.style.EfTheme_11, R.style.EfTheme_12,
            R.style.EfTheme_13, R.style.EfTheme_14};
    // Picker buttons in DialogChoiceListener's action order: 0-4 pick 10-14, 5-12 pick 1-8, 13 picks 9.
    private static final int[] themeButtons = {R.id.ButtonTheme10, R.id.ButtonTheme11, R.id.ButtonTheme12,
            R.id.ButtonTheme13, R.id.ButtonTheme14, R.id.ButtonTheme1, R.id.ButtonTheme2, R.id.ButtonTheme3,
            R.id.ButtonTheme4, R.id.ButtonTheme5, R.id.ButtonTheme6, R.id.ButtonTheme7, R.id.ButtonTheme8,
            R.id.ButtonTheme9};

    /*
     * Exercise catalogue, one row per exercise: name, icon, type, id, sub id (ms, or the path
     * variant for type 7), amount (repetitions, or seconds when counted down), counter mode
     * (0 counts repetitions up, 1 counts seconds down), help page, level. Row 0 is the
     * introduction that opens every preset workout: head circles, the same exercise as row 2.
     */
    private static final int[][] catalogue = {
        {R.string.xc_gym_circles, R.drawable.icon_xc_gym, 0, 102, 800, 4, 0, 2, 0},
        {R.string.xc_gym_turns, R.drawable.icon_xc_gym, 0, 101, 1000, 5, 0, 1, 1},
        {R.string.xc_gym_circles, R.drawable.icon_xc_gym, 0, 102, 800, 4, 0, 2, 1},
        {R.string.xc_palming, R.drawable.icon_xc_hands, 1, 201, 2000, 30, 1, 3, 2},
        {R.string.xc_massage_closed, R.drawable.icon_xc_hands, 1, 241, 1500, 20, 1, 5, 2},
        {R.string.xc_massage_open, R.drawable.icon_xc_hands, 1, 242, 1500, 20, 1, 6, 2},
        {R.string.xc_thumb, R.drawable.icon_xc_hands, 1, 221, 3000, 30, 1, 4, 3},
        {R.string.xc_thumb_one_eye, R.drawable.icon_xc_hands, 1, 222, 3000, 30, 1, 19, 3},
        {R.string.xc_thumb_blink, R.drawable.icon_xc_hands, 1, 223, 3000, 30, 1, 20, 3},
        {R.string.xc_smile_eyebrows, R.drawable.icon_xc_smile, 2, 301, 2000, 8, 0, 7, 4},
        {R.string.xc_smile_close, R.drawable.icon_xc_smile, 2, 302, 2000, 8, 0, 8, 4},
        {R.string.xc_blink_turns, R.drawable.icon_xc_smile, 2, 303, 1500, 10, 0, 21, 4},
        {R.string.xc_squeeze_relax, R.drawable.icon_xc_closed, 6, 401, 3000, 5, 0, 12, 4},
        {R.string.xc_near_far, R.drawable.icon_xc_follow, 3, 402, 5000, 30, 1, 9, 5},
        {R.string.xc_unfocus_points, R.drawable.icon_xc_between, 4, 403, 3000, 30, 1, 10, 5},
        {R.string.xc_focus_point, R.drawable.icon_xc_focus, 5, 404, 3000, 30, 1, 11, 5},
        {R.string.xc_path_801, R.drawable.icon_xc_tracking, 7, 801, 10, 5, 0, 14, 6},
        {R.string.xc_path_802, R.drawable.icon_xc_tracking, 7, 802, 10, 5, 0, 14, 6},
        {R.string.xc_path_803, R.drawable.icon_xc_tracking, 7, 803, 10, 5, 0, 14, 6},
        {R.string.xc_path_804, R.drawable.icon_xc_tracking, 7, 804, 10, 5, 0, 14, 6},
        {R.string.xc_path_811, R.drawable.icon_xc_tracking, 7, 811, 10, 3, 0, 14, 6},
        {R.string.xc_path_812, R.drawable.icon_xc_tracking, 7, 812, 10, 3, 0, 14, 6},
        {R.string.xc_path_821, R.drawable.icon_xc_tracking, 7, 821, 10, 3, 0, 14, 6},
        {R.string.xc_path_822, R.drawable.icon_xc_tracking, 7, 822, 10, 3, 0, 14, 6},
        {R.string.xc_path_831, R.drawable.icon_xc_tracking, 7, 831, 10, 4, 0, 14, 6},
        {R.string.xc_path_841, R.drawable.icon_xc_tracking, 7, 841, 10, 3, 0, 14, 7},
        {R.string.xc_path_842, R.drawable.icon_xc_tracking, 7, 842, 10, 3, 0, 14, 7},
        {R.string.xc_path_843, R.drawable.icon_xc_tracking, 7, 843, 10, 3, 0, 14, 7},
        {R.string.xc_path_844, R.drawable.icon_xc_tracking, 7, 844, 10, 3, 0, 14, 7},
        {R.string.xc_path_851, R.drawable.icon_xc_tracking, 7, 851, 10, 4, 0, 14, 7},
        {R.string.xc_path_852, R.drawable.icon_xc_tracking, 7, 852, 10, 4, 0, 14, 7},
        {R.string.xc_path_861, R.drawable.icon_xc_tracking, 7, 861, 10, 3, 0, 14, 7},
        {R.string.xc_path_862, R.drawable.icon_xc_tracking, 7, 862, 10, 3, 0, 14, 7},
        {R.string.xc_path_863, R.drawable.icon_xc_tracking, 7, 863, 10, 3, 0, 14, 7},
        {R.string.xc_path_864, R.drawable.icon_xc_tracking, 7, 864, 10, 3, 0, 14, 7},
        {R.string.xc_path_881, R.drawable.icon_xc_tracking, 7, 881, 10, 2, 0, 14, 8},
        {R.string.xc_path_882, R.drawable.icon_xc_tracking, 7, 882, 10, 2, 0, 14, 8},
        {R.string.xc_path_883, R.drawable.icon_xc_tracking, 7, 883, 10, 4, 0, 14, 8},
        {R.string.xc_path_884, R.drawable.icon_xc_tracking, 7, 884, 10, 12, 0, 14, 8},
        {R.string.xc_path_885, R.drawable.icon_xc_tracking, 7, 885, 10, 4, 0, 14, 8},
        {R.string.xc_path_886, R.drawable.icon_xc_tracking, 7, 886, 10, 3, 0, 14, 8},
        {R.string.xc_mosaic_bw, R.drawable.icon_xc_tracking, 7, 831, 12, 4, 0, 15, 9},
        {R.string.xc_mosaic_color, R.drawable.icon_xc_tracking, 7, 852, 13, 4, 0, 15, 9},
        {R.string.xc_relax_moon, R.drawable.icon_xc_relax, 8, 901, 0, 60, 1, 18, 10},
        {R.string.xc_relax_snow, R.drawable.icon_xc_relax, 8, 911, 0, 60, 1, 17, 10},
        {R.string.xc_relax_rain, R.drawable.icon_xc_relax, 8, 921, 0, 60, 1, 18, 10},
        {R.string.xc_gabor_151, R.drawable.icon_xc_gabor, 9, 151, 0, 30, 1, 16, 11},
        {R.string.xc_gabor_152, R.drawable.icon_xc_gabor, 9, 152, 0, 30, 1, 16, 11},
        {R.string.xc_gabor_153, R.drawable.icon_xc_gabor, 9, 153, 0, 30, 1, 16, 11},
        {R.string.xc_gabor_154, R.drawable.icon_xc_gabor, 9, 154, 0, 30, 1, 16, 11},
        {R.string.xc_gabor_155, R.drawable.icon_xc_gabor, 9, 155, 0, 30, 1, 16, 11},
        {R.string.xc_gabor_156, R.drawable.icon_xc_gabor, 9, 156, 0, 30, 1, 16, 11},
        {R.string.xc_stereo_521, R.drawable.icon_xc_stereo, 10, 521, 3000, 30, 1, 22, 12},
        {R.string.xc_stereo_522, R.drawable.icon_xc_stereo, 10, 522, 3000, 30, 1, 22, 12},
        {R.string.xc_stereo_523, R.drawable.icon_xc_stereo, 10, 523, 3000, 30, 1, 22, 12},
        {R.string.xc_stereo_524, R.drawable.icon_xc_stereo, 10, 524, 3000, 30, 1, 22, 12},
        {R.string.xc_stereo_541, R.drawable.icon_xc_stereo, 10, 541, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_542, R.drawable.icon_xc_stereo, 10, 542, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_543, R.drawable.icon_xc_stereo, 10, 543, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_544, R.drawable.icon_xc_stereo, 10, 544, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_561, R.drawable.icon_xc_stereo, 10, 561, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_562, R.drawable.icon_xc_stereo, 10, 562, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_563, R.drawable.icon_xc_stereo, 10, 563, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_564, R.drawable.icon_xc_stereo, 10, 564, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_581, R.drawable.icon_xc_stereo, 10, 581, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_582, R.drawable.icon_xc_stereo, 10, 582, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_583, R.drawable.icon_xc_stereo, 10, 583, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_584, R.drawable.icon_xc_stereo, 10, 584, 3000, 5, 0, 22, 12},
        {R.string.xc_stereo_621, R.drawable.icon_xc_stereo, 10, 621, 3000, 30, 1, 23, 13},
        {R.string.xc_stereo_622, R.drawable.icon_xc_stereo, 10, 622, 3000, 30, 1, 23, 13},
        {R.string.xc_stereo_623, R.drawable.icon_xc_stereo, 10, 623, 3000, 30, 1, 23, 13},
        {R.string.xc_stereo_624, R.drawable.icon_xc_stereo, 10, 624, 3000, 30, 1, 23, 13},
        {R.string.xc_stereo_641, R.drawable.icon_xc_stereo, 10, 641, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_642, R.drawable.icon_xc_stereo, 10, 642, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_643, R.drawable.icon_xc_stereo, 10, 643, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_644, R.drawable.icon_xc_stereo, 10, 644, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_661, R.drawable.icon_xc_stereo, 10, 661, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_662, R.drawable.icon_xc_stereo, 10, 662, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_663, R.drawable.icon_xc_stereo, 10, 663, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_664, R.drawable.icon_xc_stereo, 10, 664, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_681, R.drawable.icon_xc_stereo, 10, 681, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_682, R.drawable.icon_xc_stereo, 10, 682, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_683, R.drawable.icon_xc_stereo, 10, 683, 3000, 5, 0, 23, 13},
        {R.string.xc_stereo_684, R.drawable.icon_xc_stereo, 10, 684, 3000, 5, 0, 23, 13},
        {R.string.xc_pairs_still, R.drawable.icon_xc_pairs, 11, 171, 0, 5, 0, 24, 14},
        {R.string.xc_pairs_rotating, R.drawable.icon_xc_pairs, 11, 172, 0, 5, 0, 24, 14},
        {R.string.name_pause, R.drawable.icon_xc_pause, 99, 999, 0, 10, 1, 13, 15},
    };
    /**
     * Levels in the catalogue's last column run 0..15, one exerciseTable row each; a catalogue row
     * with level 16 or more would make the static block throw while the class loads.
     */
    private static final int levelCount = 16;

    // The catalogue by column, indices 0..lastExerciseIndex; exerciseAmount counts repetitions or
    // seconds as exerciseCountMode says.
    public static int lastExerciseIndex = catalogue.length - 1;
    /**
     * Filled in loadSettings rather than in the static block, because getString needs a Context;
     * until loadSettings has run, every entry is null.
     */
    public static String[] exerciseName = new String[catalogue.length];
    public static int[] exerciseIcon = new int[catalogue.length];
    public static int[] exerciseType = new int[catalogue.length];
    /**
     * Ids do not single out a row: rows 0 and 2 both hold 102, and the two mosaic rows reuse 831
     * and 852 with sub ids 12 and 13, so the row index is the only unique key.
     */
    public static int[] exerciseId = new int[catalogue.length];
    public static int[] exerciseSubId = new int[catalogue.length];
    public static int[] exerciseAmount = new int[catalogue.length];
    public static int[] exerciseCountMode = new int[catalogue.length];
    public static int[] exerciseHelpPage = new int[catalogue.length];
    public static int[] exerciseLevel = new int[catalogue.length];
    /**
     * Starts true for every row; loadSettings then reads each flag from xcsEnabled_ plus the row
     * index, so stored flags follow row positions and moving a catalogue row moves its flag to
     * another exercise.
     */
    public static boolean[] exerciseEnabled = new boolean[catalogue.length];
    // [level][0] = number of exercises in the level, [level][1..] = their indices.
    public static int[][] exerciseTable = new int[levelCount][catalogue.length + 1];

    static {
        // Splits each catalogue row into the column arrays and files its index under its level.
        // Example: rows 9, 10, 11 and 12 all have level 4, so afterwards exerciseTable[4] starts
        // 4, 9, 10, 11, 12.
        for (int i = 0; i < catalogue.length; i++) {
            int[] row = catalogue[i];
            exerciseIcon[i] = row[1];
            exerciseType[i] = row[2];
            exerciseId[i] = row[3];
            exerciseSubId[i] = row[4];
            exerciseAmount[i] = row[5];
            exerciseCountMode[i] = row[6];
            exerciseHelpPage[i] = row[7];
            exerciseLevel[i] = row[8];
            exerciseEnabled[i] = true;
            // The pre-increment raises the level's count in slot 0 first and uses the new count as
            // the slot, so the first index lands at 1; a width of catalogue.length + 1 fits even
            // if every row shared one level.
            exerciseTable[row[8]][++exerciseTable[row[8]][0]] = i;
        }
    }

    /*
     * Preset workouts, in the order quick, medium, full, myopia, hyperopia, accommodation,
     * amblyopia, antistress, dry, sharp: the workout name (levelName), workoutMode (5 shows the
     * lazy-eye hints), speedMultiplier, and the levels played in order, one enabled exercise of
     * each. Levels: 0 introduction, 1 head, 2 palming and massage, 3 thumb, 4 face and closed
     * eyes, 5 focus, 6 lines and figures, 7 zig-zags and loops, 8 spirals and stars, 9 point on a
     * mosaic, 10 relax, 11 gabor, 12 crossed stereo, 13 parallel stereo, 14 pairs, 15 pause.
     */
    public static final String[] presetName = {"Quick", "Medium", "Full", "Myopia", "Hyperopia",
            "Accommodation", "Amblyopia", "Antistress", "Dry", "Sharp"};
    /**
     * presetName, presetWorkoutMode, presetMultiplier and presetLevels are parallel arrays indexed
     * by preset number, so all four must keep the same length and order; preset 6 is the only one
     * with mode 5.
     */
    public static final int[] presetWorkoutMode = {1, 1, 1, 1, 1, 1, 5, 1, 1, 1};
    public static final double[] presetMultiplier = {0.5, 0.75, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
    /**
     * A level may appear more than once in a preset: the full preset visits level 15, the pause,
     * twice. Quick plays introduction, thumb, lines and figures, focus and relax at multiplier
     * 0.5.
     */
    public static final int[][] presetLevels = {
        {0, 3, 6, 5, 10},
        {0, 1, 3, 6, 15, 4, 5, 10},
        {0, 1, 2, 3, 6, 15, 4, 5, 7, 8, 15, 10},
        {0, 1, 5, 3, 6, 15, 12, 2, 10},
        {0, 1, 5, 3, 7, 15, 13, 2, 10},
        {0, 3, 5, 6, 15, 4, 8, 10},
        {0, 11, 9, 15, 14, 6, 10},
        {0, 1, 2, 4, 15, 10},
        {0, 4, 2, 15, 1, 10},
        {0, 11, 14, 15, 12, 6, 10},
    };

    // Running workout. workoutMode: 4 custom, 5 lazy-eye preset, 99 exercise list, else preset.
    // exerciseDone marks steps left with Next/Skip; customStepIntervals is the per-step interval
    // (ms) of a custom workout; hintAboveZero and hintAtZero are the hint texts
    // ActivityBasis.updateHelpingText shows for a state above 0 and for state 0.
    // resumeCount is the counter value help or settings saved for the step to resume (0: none).
    public static int workoutMode, stepTotal, currentStep, resumeCount;
    public static double speedMultiplier = 1.0;
    public static int[] exerciseSequence = new int[1];
    public static int[] customStepIntervals = new int[1];
    /**
     * resetSession sizes this array from stepTotal, so stepTotal must hold the new workout's
     * length before that call.
     */
    public static boolean[] exerciseDone = new boolean[1];
    public static String levelName = "", hintAboveZero = "", hintAtZero = "";
    public static long startTimeMillis, storedMillis;
    // Voice tips played in the current exercise, and whether the limit is reached.
    public static int voiceTipCount;
    /**
     * countVoiceTip sets it on the third tip, and nothing in this class clears it or
     * voiceTipCount.
     */
    public static boolean voiceTipLimitReached;

    // Path exercises: hold before the point starts, at a corner, and at the end of a turn (ms).
    public static long longDelayMs = 2000, shortDelayMs = 200, fadeDurationMs = 1000;

    // Custom workout of slot customSlot (1..3); one entry per row, at most 99.
    public static int customSlot = 1, customWorkoutCount, customIconNum, iconResId;
    /**
     * True exactly when customWorkoutCount is 0; loadCustomWorkout and saveCustomWorkout both
     * recompute it after changing the count.
     */
    public static boolean isCustomEmpty = true;
    public static String customName = "";
    /**
     * The four custom arrays are parallel, one index per entry; size 100 leaves room for insertion
     * in saveCustomWorkout, which writes index customWorkoutCount before raising the count.
     */
    public static int[] customExerciseIds = new int[100];
    public static int[] customAmounts = new int[100];
    public static int[] customPauseFactors = new int[100];
    public static boolean[] customEnabled = new boolean[100];
    // Slot icons by number: 1 custom, 2 amblyopia, 3 dry, 4 accommodation, 5 quick, 6 full,
    // 7 myopia, 8 hyperopia, 9 sharp, 10 antistress.
    private static final int[] customIcons = {R.drawable.icon_start_custom, R.drawable.icon_start_amblyopia,
            R.drawable.icon_start_dry, R.drawable.icon_start_accommodation, R.drawable.icon_start_quick,
            R.drawable.icon_start_full, R.drawable.icon_start_myopia, R.drawable.icon_start_hyperopia,
            R.drawable.icon_start_sharp, R.drawable.icon_start_antistress};

    // Alarms by slot (at most 10); loadAlarms drops deleted slots, so alarmIsOn is true for each.
    public static int alarmCount;
    /**
     * The four alarm arrays hold at most 10 entries; loadAlarms fills indices 0..alarmCount - 1
     * and leaves any higher entries as they were.
     */
    public static boolean[] alarmIsOn = new boolean[10];
    public static boolean[] alarmEnabled = new boolean[10];
    public static int[] alarmTimes = new int[10];
    public static String[] alarmWeekdays = new String[10];

    // Purchase
    private static final String entitlement = "AndroidPremiumEntitlementEyeFit";
    /**
     * Set by loadSettings from the stored expiry and by updatePremiumFromInfo from the store;
     * premiumLevel is 5 exactly when this is true and 0 otherwise.
     */
    public static boolean isPremium;
    public static int premiumLevel;
    /**
     * Loaded asynchronously by requestOfferings; it stays null, and subscribeButtonText stays
     * empty, until a request succeeds.
     */
    public static Offering currentOffering;
    public static String subscribeButtonText = "";

    // In-app review
    public static ReviewManagerWrapper reviewManager;
    public static Object reviewInfo;
    public static boolean isCustomChanged;

    // Ads and consent
    public static RewardedAdInstance rewardedAd;
    public static ConsentInformation consentInformation;
    public static h_2 consentForm;
    public static boolean consentFormEnabled, consentRequired, consentNotRequired, consentReady,
            consentMode, isConsentLoaded;

    // ---------- settings ----------

    /**
     * Opens the preferences and loads every stored value; works from a receiver's Context too.
     * The services are created once per process.
     */
    public static void loadSettings(Context c) {
        // The preferences are opened first because every read below, readTimestamp included, goes
        // through prefs.
        prefs = c.getSharedPreferences("EyeWorkout", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The exercise area is the smaller screen side, so a square fits in either orientation; on
        // a 1080 × 2340 screen it is 1080.
        exerciseAreaSize = Math.min(screenWidth, screenHeight);
        audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        // Analytics and the sound pool are kept across calls, so later starts reuse them instead
        // of loading every sound again.
        if (analytics == null) analytics = FirebaseAnalytics.getInstance(c);
        if (soundPool == null) {
            // At most four of these sounds can play at the same time.
            soundPool = new SoundPool.Builder().setMaxStreams(4).build();
            soundPool.setOnLoadCompleteListener(new SoundLoadListener());
            // load returns the id at once while decoding goes on in the background, and
            // SoundLoadListener is told as each sound finishes; playing an id before its load
            // completes gives no sound.
            tickSound = soundPool.load(c, R.raw.sound_tick, 1);
            pauseSound = soundPool.load(c, R.raw.sound_pause, 1);
            toastSound = soundPool.load(c, R.raw.sound_toast, 1);
            notifySound = soundPool.load(c, R.raw.sound_notify, 1);
            soundAlert = soundPool.load(c, R.raw.sound_alert, 1);
            consentSound = soundPool.load(c, R.raw.sound_consent, 1);
            congratsSoundId = soundPool.load(c, R.raw.sound_congrats, 1);
            phaseSoundId = soundPool.load(c, R.raw.sound_phase, 1);
            nightLoopSoundId = soundPool.load(c, R.raw.sound_night, 1);
            ambientLoopSoundId = soundPool.load(c, R.raw.sound_ambient, 1);
        }
        // A flag takes its default only when its key was never written; of these, only voiceTips
        // and firstStart default to true.
        voiceTipsEnabled = prefs.getBoolean("voiceTips", true);
        isRateAppShown = prefs.getBoolean("isRateApp", false);
        isEulaAccepted = prefs.getBoolean("agreeEULA", false);
        isOnboardingDone = prefs.getBoolean("onboardStatus", false);
        isRecommendationPassed = prefs.getBoolean("recommendationPassed", false);
        isFirstStart = prefs.getBoolean("firstStart", true);
        recommendationNum = prefs.getInt("recommendationNum", 0);
        shareWorkoutCount = prefs.getInt("numShareWorkout", 0);
        menuStartCount = prefs.getInt("tooltipHintCount", 0);
        // The news shown is the first one not ticked away.
        newsId = Math.min(prefs.getInt("newsSeen", 0) + 1, ActivityMenu.newsTexts.length);
        // The speed is stored as a whole percentage and divided by the float 100f, so a stored 150
        // becomes 1.5; integer division would drop the fraction.
        speedFactor = prefs.getInt("factorSpeed", 100) / 100f;
        // Premium lasts until the stored expiry of the entitlement.
        isPremium = readTimestamp("wordTech") > System.currentTimeMillis();
        // readTimestamp returns 0 for a key never written, which is always in the past, so a fresh
        // install starts without premium at level 0.
        premiumLevel = isPremium ? 5 : 0;
        // A premium theme is kept only while premium; otherwise the last free theme is used.
        themeNum = prefs.getInt("themeNum", 1);
        // Only codes 3 and up fall back, since 1 and 2 are free; the premium code stays stored
        // under themeNum for restorePreviousTheme.
        if (!isPremium && themeNum >= 3) themeNum = prefs.getInt("themeNumFree", 1);
        // The bound is inclusive because lastExerciseIndex is the last row, not the row count.
        for (int i = 0; i <= lastExerciseIndex; i++) {
            exerciseName[i] = c.getString(catalogue[i][0]);
            exerciseEnabled[i] = prefs.getBoolean("xcsEnabled_" + i, true);
        }
        // A request goes out only while no offering is cached, so later starts send no new one
        // once an offering has arrived.
        if (currentOffering == null) requestOfferings(c);
    }

    /**
     * Changes the in-memory flag and its stored key together, so the list and the next
     * loadSettings agree; index is a catalogue row, not an exercise id.
     */
    public static void saveExerciseEnabled(int index, boolean enabled) {
        exerciseEnabled[index] = enabled;
        prefsEditor.putBoolean("xcsEnabled_" + index, enabled);
        prefsEditor.commit();
    }

    /**
     * True if some exercise of the level is still enabled.
     */
    public static boolean hasEnabledExercise(int level) {
        // Slot 0 of the level's row is the count, so indices are read from 1 to the count
        // inclusive; a level with no rows returns false.
        for (int k = 1; k <= exerciseTable[level][0]; k++)
            if (exerciseEnabled[exerciseTable[level][k]]) return true;
        return false;
    }

    /**
     * The news was shown now; a ticked box also marks news newsId as seen for good.
     */
    public static void saveNewsDate(boolean checked) {
        // An unticked box only records the time; ticking news 3 stores newsSeen 3, so the next
        // loadSettings moves on to news 4 if that many texts exist.
        prefsEditor.putLong("newsDate", System.currentTimeMillis());
        if (checked) prefsEditor.putInt("newsSeen", newsId);
        prefsEditor.commit();
    }

    /**
     * Deleted slots (alarms_is_N false) are left out: the kept ones move down to keys 0..k-1, so
     * list position, slot and key index stay the same.
     */
    public static void loadAlarms() {
        // Without stored alarms there is one, every day at 10:00, so a reminder time always exists.
        int stored = prefs.getInt("alarms_count", 1);
        // The default of 1 for alarms_count applies only when the key is missing; once every alarm
        // is deleted, a stored 0 leaves alarmCount at 0.
        alarmCount = 0;
        for (int n = 0; n < stored; n++) {
            // A missing alarms_is_ key counts as present, so the default alarm at key 0 is kept on
            // a fresh install.
            if (!prefs.getBoolean("alarms_is_" + n, true)) continue;
            alarmIsOn[alarmCount] = true;
            alarmEnabled[alarmCount] = prefs.getBoolean("alarms_enable_" + n, true);
            // Times are hour * 100 + minute, as formatTime reads them, so the default 1000 is
            // 10:00.
            alarmTimes[alarmCount] = prefs.getInt("alarms_time_" + n, 1000);
            alarmWeekdays[alarmCount] = prefs.getString("alarms_week_" + n, "1111111");
            alarmCount++;
        }
        // Nothing was deleted, so the stored keys already match and nothing is rewritten.
        if (alarmCount == stored) return;
        // Compaction example: with three stored slots and slot 1 deleted, keys 0 and 1 get old
        // slots 0 and 2, all five keys of index 2 are removed, and alarms_count becomes 2.
        for (int n = 0; n < stored; n++) {
            if (n < alarmCount) {
                prefsEditor.putBoolean("alarms_is_" + n, true);
                prefsEditor.putBoolean("alarms_enable_" + n, alarmEnabled[n]);
                prefsEditor.putInt("alarms_time_" + n, alarmTimes[n]);
                prefsEditor.putString("alarms_week_" + n, alarmWeekdays[n]);
                // alarms_num_ is rewritten to the key index so it matches the entry's new
                // position.
                prefsEditor.putInt("alarms_num_" + n, n);
            } else {
                for (String key : new String[]{"alarms_is_", "alarms_enable_", "alarms_time_", "alarms_week_", "alarms_num_"})
                    prefsEditor.remove(key + n);
            }
        }
        prefsEditor.putInt("alarms_count", alarmCount);
        prefsEditor.commit();
    }

    // ---------- looks ----------

    /**
     * Sets the style of themeNum; must run before setContentView.
     */
    public static void applyTheme(Activity a) {
        // Reads the static themeNum when it runs, so an activity started after changeTheme picks
        // up the previewed code.
        a.setTheme(themeStyles[themeNum - 1]);
    }

    /**
     * Lays the current theme's window background on root. A theme background fills any size, so
     * size (the side the caller lays its content out for) needs no scaling here.
     */
    public static void applyBackground(Context c, View root, int size) {
        // With resolveRefs true, resolveAttribute follows references, so value.resourceId names
        // the resource behind windowBackground.
        TypedValue value = new TypedValue();
        c.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        root.setBackgroundResource(value.resourceId);
    }

    /**
     * Keeps the decoder's default pixel configuration, unlike decodeScaledArgbBitmap, which asks
     * for ARGB_8888.
     */
    public static Bitmap decodeScaledBitmap(Context c, int resId, int width, int height) {
        return decodeScaled(c, resId, width, height, null);
    }

    /**
     * Same as decodeScaledBitmap, always with an alpha channel (images rotated or mirrored later).
     */
    public static Bitmap decodeScaledArgbBitmap(Context c, int resId, int width, int height) {
        return decodeScaled(c, resId, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers width × height, then scales
     * to exactly that size.
     */
    private static Bitmap decodeScaled(Context c, int resId, int width, int height, Bitmap.Config config) {
        // The first decode only measures: with inJustDecodeBounds set, it fills outWidth and
        // outHeight and returns no bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(c.getResources(), resId, options);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still leaves both sides at least the
        // target. Example: a 2000 × 1500 image for 480 × 360 stops at 4, decodes at 500 × 375 and
        // is scaled to 480 × 360; an image smaller than the target keeps 1 and is scaled up.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) options.inSampleSize *= 2;
        // Must be cleared, or the second decode would again return only the bounds.
        options.inJustDecodeBounds = false;
        if (config != null) options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeResource(c.getResources(), resId, options);
        // The filter flag smooths the resize, and the result is always exactly width × height
        // whatever the sample size gave.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Same set-up as every dialog of the app: no title, screen width, strong dim; cancel dismisses
     * it unless the caller sets its own cancel handling.
     */
    public static void setUpDialog(Dialog d, int layout) {
        // A window feature must be requested before content is added, so the no-title request has
        // to come before setContentView.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(layout);
        d.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current attributes first, so only width and dim amount change.
        lp.copyFrom(d.getWindow().getAttributes());
        // The width is screenWidth in px from loadSettings, so loadSettings must have run first;
        // before that, the value is 0.
        lp.width = screenWidth;
        lp.dimAmount = 0.85F;
        d.getWindow().setAttributes(lp);
        d.setOnCancelListener(new DismissOnCancelListener(5, d));
    }

    /**
     * The no-connection notice; the caller keeps d to dismiss it in onPause.
     */
    public static void showInternetDialog(Dialog d) {
        // The shared set-up runs first so the findViewById calls below find the views of
        // dialog_internet.
        setUpDialog(d, R.layout.dialog_internet);
        ((TextView) d.findViewById(R.id.textConnection)).setText(R.string.txt_internet_none);
        Button button = d.findViewById(R.id.ButtonOK);
        button.setText(R.string.txt_understand);
        button.setOnClickListener(new DismissClickListener(d, 0));
        d.show();
    }

    public static void showThemeDialog(Activity a, Dialog d) {
        setUpDialog(d, R.layout.dialog_theme);
        // The background goes on the dialog's content view, which exists only after setUpDialog
        // has called setContentView.
        applyBackground(a, d.getWindow().getDecorView().findViewById(android.R.id.content), screenWidth);
        // Each picker button gets a listener carrying its position in themeButtons, which is the
        // action DialogChoiceListener receives.
        for (int action = 0; action < themeButtons.length; action++)
            d.findViewById(themeButtons[action]).setOnClickListener(new DialogChoiceListener(a, d, action));
        d.show();
    }

    /**
     * Previews theme code in ActivityTheme, which saves it on confirm or puts previousTheme back.
     */
    public static void changeTheme(Activity a, int code) {
        // The old code is saved before themeNum changes so the preview can be undone; finish
        // closes the current activity, so only the newly themed one stays open.
        previousTheme = themeNum;
        themeNum = code;
        a.startActivity(new Intent(a, ActivityTheme.class));
        a.finish();
    }

    /**
     * Subscription confirmed: back to the stored theme, which may be a premium one.
     */
    public static void restorePreviousTheme() {
        // Falls back to the current themeNum when nothing is stored under themeNum.
        themeNum = prefs.getInt("themeNum", themeNum);
    }

    /**
     * Subscription over: the last free theme. "themeNum" stays stored for restorePreviousTheme.
     */
    public static void revertToFreeTheme() {
        // Code 1 is used when no free theme was ever stored.
        themeNum = prefs.getInt("themeNumFree", 1);
    }

    /**
     * hhmm is hour * 100 + minute; the text follows the device's 12/24-hour setting.
     */
    public static String formatTime(Context c, int hhmm) {
        // Only hour and minute are set; date and seconds keep the current values, which a
        // time-only format does not show. Example: 1430 gives hour 14 and minute 30, shown as
        // 14:30 or 2:30 PM.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hhmm / 100);
        cal.set(Calendar.MINUTE, hhmm % 100);
        return android.text.format.DateFormat.getTimeFormat(c).format(cal.getTime());
    }

    /**
     * Medium date style with short time style, in the default locale and time zone.
     */
    public static String formatDate(long millis) {
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,
                java.text.DateFormat.SHORT).format(new Date(millis));
    }

    // ---------- workout ----------

    /**
     * Uniform in min..max, both ends included.
     */
    public static int randomInRange(int min, int max) {
        // max + 1L is computed in long, so a max of Integer.MAX_VALUE does not overflow;
        // randomInRange(1, 3) passes the bounds 1 and 4.
        return (int) random.Random2.Default.nextLong(min, max + 1L);
    }

    /**
     * Counts a voice tip; after three in one exercise no more repeated tips play.
     */
    public static void countVoiceTip() {
        // The count is not reset here; the limit flag turns true on the third call and stays true
        // after it.
        voiceTipCount++;
        if (voiceTipCount >= 3) voiceTipLimitReached = true;
    }

    /**
     * Starts a workout of stepTotal steps from its first step with no time counted.
     */
    public static void resetSession() {
        // exerciseDone is sized from stepTotal and starts all false, so stepTotal must already
        // hold the new workout's length; a stepTotal of 0 gives an empty array.
        currentStep = 0;
        resumeCount = 0;
        exerciseDone = new boolean[stepTotal];
        storedMillis = 0;
    }

    /**
     * Sends levelName under level_name, so levelName must be set before this call, and analytics
     * exists only after loadSettings.
     */
    public static void logLevelStart() {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", levelName);
        analytics.logEvent(bundle, "level_start");
    }

    /**
     * The flag is committed before the event is logged, and source is recorded under text_from.
     */
    public static void markFirstStartDone(String source) {
        isFirstStart = false;
        prefsEditor.putBoolean("firstStart", false);
        prefsEditor.commit();
        Bundle bundle = new Bundle();
        bundle.putString("event_name", "FirstStart");
        bundle.putString("text_from", source);
        analytics.logEvent(bundle, "FirstWorkout");
    }

    // ---------- custom workouts ----------

    /**
     * Loads slot customSlot: its entries (stored as the add dialog builds them), name and icon.
     */
    public static void loadCustomWorkout(Context c) {
        // Reads only the first custom_count_ entries of the slot; keys past that count are
        // ignored.
        customWorkoutCount = prefs.getInt("custom_count_" + customSlot, 0);
        // Each stored string goes through setCustomEntry, which also marks the entry enabled, so
        // every entry of a reloaded workout is enabled.
        for (int i = 0; i < customWorkoutCount; i++)
            setCustomEntry(i, prefs.getString("custom_" + customSlot + "_" + i, ""));
        isCustomEmpty = customWorkoutCount == 0;
        // The default name is the localized default text, a space and the slot number, so slot 2
        // gets a name ending in " 2".
        customName = prefs.getString("custom_name_" + customSlot,
                c.getString(R.string.txt_custom_default_name) + " " + customSlot);
        customIconNum = prefs.getInt("custom_icon_" + customSlot, 1);
        // Icon numbers run 1..10, so the index is customIconNum - 1, and number 1 is the default.
        iconResId = customIcons[customIconNum - 1];
    }

    /**
     * mode 0 stores the entries as they are, mode -1 first drops those with customEnabled false,
     * mode 1 first inserts entry at index (-1 appends). An entry is the 3-digit exercise id, the
     * amount in 2 digits, then the pause factor (or the path variant for type 7).
     */
    public static void saveCustomWorkout(Context c, int mode, int index, String entry) {
        // Compacts in place and keeps the order. Example: entries enabled true, false, true leave
        // two entries, the old third one now second, and customWorkoutCount 2.
        if (mode == -1) {
            int kept = 0;
            for (int i = 0; i < customWorkoutCount; i++) {
                if (customEnabled[i]) {
                    customExerciseIds[kept] = customExerciseIds[i];
                    customAmounts[kept] = customAmounts[i];
                    customPauseFactors[kept] = customPauseFactors[i];
                    customEnabled[kept] = true;
                    kept++;
                }
            }
            customWorkoutCount = kept;
        } else if (mode == 1) {
            // -1 appends by inserting at the current count; any other index must lie within
            // 0..customWorkoutCount.
            int at = index == -1 ? customWorkoutCount : index;
            // Shifts from the end downwards so no entry is overwritten before it moves. Example:
            // with count 3, inserting at 1 moves 2 to 3 and 1 to 2, writes the new entry at 1 and
            // ends with count 4.
            for (int i = customWorkoutCount; i > at; i--) {
                customExerciseIds[i] = customExerciseIds[i - 1];
                customAmounts[i] = customAmounts[i - 1];
                customPauseFactors[i] = customPauseFactors[i - 1];
                customEnabled[i] = customEnabled[i - 1];
            }
            setCustomEntry(at, entry);
            customWorkoutCount++;
        }
        // Every mode then rewrites entries 0..count - 1 of customSlot; keys past the new count
        // stay in preferences, but the stored count keeps loadCustomWorkout from reading them.
        isCustomEmpty = customWorkoutCount == 0;
        prefsEditor.putInt("custom_count_" + customSlot, customWorkoutCount);
        // Example: id 241, amount 5 and pause factor 3 are stored as 241053; the zero pad keeps
        // the amount at two digits for setCustomEntry's cut, so amounts must stay below 100 and
        // ids at three digits.
        for (int i = 0; i < customWorkoutCount; i++)
            prefsEditor.putString("custom_" + customSlot + "_" + i, customExerciseIds[i]
                    + (customAmounts[i] < 10 ? "0" : "") + customAmounts[i] + customPauseFactors[i]);
        prefsEditor.commit();
    }

    private static void setCustomEntry(int i, String entry) {
        // Fixed positions: three digits of id, two of amount, and the rest is the pause factor, so
        // 241203 parses to 241, 20 and 3.
        customExerciseIds[i] = Integer.parseInt(entry.substring(0, 3));
        customAmounts[i] = Integer.parseInt(entry.substring(3, 5));
        customPauseFactors[i] = Integer.parseInt(entry.substring(5));
        customEnabled[i] = true;
    }

    /**
     * Writes under the given slot rather than customSlot, so a slot's name and icon can change
     * without loading that slot.
     */
    public static void saveCustomSlot(String name, int iconNum, int slot) {
        prefsEditor.putString("custom_name_" + slot, name);
        prefsEditor.putInt("custom_icon_" + slot, iconNum);
        prefsEditor.commit();
    }

    // ---------- purchase ----------

    /**
     * Timestamps of the subscription ("wordTech" expiry, "smartTech" expiry already announced).
     */
    public static void saveEncryptedLong(String key, long value) {
        // Writes the value under key and commits at once; readTimestamp reads the same key back.
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    /**
     * Returns 0 for a key never written, which every comparison with the current time treats as
     * already past.
     */
    public static long readTimestamp(String key) {
        return prefs.getLong(key, 0);
    }

    /**
     * True when the offering is loaded; otherwise asks for it, so a later call can succeed.
     */
    public static boolean loadOfferings(Activity a) {
        // getOfferings answers asynchronously, so the first call starts the request and still
        // returns false; a call after onReceived has set currentOffering returns true.
        if (currentOffering == null) requestOfferings(a);
        return currentOffering != null;
    }

    private static void requestOfferings(final Context c) {
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onReceived(Offerings offerings) {
                // When getCurrent returns null, the button text is left as it was.
                currentOffering = offerings.getCurrent();
                // The price of the $rc_monthly package is put into txt_subscribe_price using the
                // Context captured when the request was made.
                if (currentOffering != null) subscribeButtonText = c.getString(R.string.txt_subscribe_price,
                        currentOffering.getPackage("$rc_monthly").getProduct().getPrice());
            }

            // An error leaves currentOffering null, so the next loadSettings or loadOfferings asks
            // again.
            @Override
            public void onError(PurchasesError error) {
            }
        });
    }

    /**
     * Every exit of ActivitySubscribe passes here; the offer screen keeps no state in AppState
     * that needs undoing (the offering stays loaded for ActivityRestore).
     */
    public static void leaveSubscribe() {
    }

    /**
     * Same rule as SubscriptionCallback: premium only with the entitlement active.
     */
    public static void updatePremiumFromInfo(CustomerInfo info) {
        // The entitlement is looked up by its identifier constant; a missing entry and an inactive
        // one both count as no premium.
        if (info.getEntitlements().get(entitlement) != null && info.getEntitlements().get(entitlement).isActive()) {
            isPremium = true;
            premiumLevel = 5;
            Date expirationDate = info.getEntitlements().get(entitlement).getExpirationDate();
            // The expiry is stored as wordTech so that loadSettings can restore premium on the
            // next start without asking the store.
            saveEncryptedLong("wordTech", expirationDate != null ? expirationDate.getTime() : System.currentTimeMillis());
        } else {
            isPremium = false;
            premiumLevel = 0;
            // The store has the final word: a later stored expiry ends now.
            if (readTimestamp("wordTech") > System.currentTimeMillis()) saveEncryptedLong("wordTech", System.currentTimeMillis());
        }
    }

    public static String getPurchaseErrorMessage(Context c, PurchasesError e) {
        // Only PurchaseNotAllowedError gets its own message; every other error code shows the
        // generic unknown-error text.
        switch (e.getCode()) {
            case PurchaseNotAllowedError:
                return c.getString(R.string.txt_purchase_not_allowed);
            default:
                return c.getString(R.string.txt_subscribe_RC_UnknownError);
        }
    }

    // ---------- ads and consent ----------

    public static void initAds(Activity a) {
        // This method does not assign rewardedAd, so shouldShowAd stays false until something else
        // sets it.
        RewardedAdInstance.load(a, new AdLoadCallback(a));
    }

    /**
     * An ad is shown only to users without premium, when one is loaded and the cooldown stored by
     * TechTimerCallback ("byteTech") has passed.
     */
    public static boolean shouldShowAd(Activity a) {
        // A missing byteTech key reads as 0, so with no stored cooldown an ad may show at once.
        return rewardedAd != null && !isPremium && System.currentTimeMillis() >= prefs.getLong("byteTech", 0);
    }

    public static void showRewardedAd(Activity a) {
        // The same conditions are checked right before showing, so callers need not call
        // shouldShowAd first.
        if (shouldShowAd(a)) rewardedAd.show(a);
    }

    /**
     * Asks for the consent information; on success k_2 continues in androidx.activity.e_2 case 27.
     */
    public static void requestConsentInfo(Activity a) {
        consentInformation = c_2.a(a).consentInformation();
        // Turns true as soon as the request is sent, before any answer arrives.
        isConsentLoaded = true;
        consentInformation.requestConsentInfoUpdate(a, new k_2(a));
    }

    /**
     * After the consent screen: the form is not offered again in this run, and ads start once
     * consent is not required (1) or obtained (3).
     */
    public static void onConsentClosed(Activity a) {
        // consentRequired is cleared whatever the outcome, and the rewardedAd null check keeps an
        // ad that is already loaded from loading again.
        consentRequired = false;
        if (consentInformation != null && (consentInformation.a() == 1 || consentInformation.a() == 3) && rewardedAd == null) initAds(a);
    }
}
