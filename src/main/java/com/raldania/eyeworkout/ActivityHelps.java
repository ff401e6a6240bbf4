/*
 * Shows a help screen built in onCreate from string resources, turned into styled text with
 * Html.fromHtml, and from bitmaps decoded by AppState.decodeScaledBitmap at sizes taken from
 * AppState.exerciseAreaSize. A switch on AppState.helpPage fills textHelp2 and imageHelp1, and for
 * page 99 and the default branch it also stores text in helpText. Blocks after the switch use the
 * same value to fill or hide textHelp1, imageHelp2 and textHelp3. Leaving the screen goes through
 * navigateBack, which may reset AppState.currentStep before it picks the next activity. onResume
 * may show AppState.rewardedAd on pages 0 and 99.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.exercise.AppState;

/**
 * Help screen whose text and images depend on AppState.helpPage. It reads that value in
 * onCreate, onResume and navigateBack, so it must not change while this screen is open. The close
 * button and back press both leave through navigateBack, which starts the next screen and finishes
 * this one.
 */
public class ActivityHelps extends Activity {

	/**
	 * Set only by case 99 and the 0/default branch, and read only by the two blocks after the
	 * switch that render it into textHelp1. For other pages it keeps whatever value it already had
	 * and is not shown.
	 */
	public String helpText;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The framework needs super.onCreate to run first; the window and theme calls below depend
		// on it.
		super.onCreate(savedInstanceState);

		// Runs before setContentView and before the resolveAttribute lookups further down. Those
		// lookups read the activity theme, so the themed help images follow whatever theme this
		// call applies.
		AppState.applyTheme(this);
		// If the layout cannot be inflated, the screen gives up: it clears AppState.resumeTarget
		// to 0, opens the main menu and finishes itself.
		try {
			setContentView(R.layout.activity_helps);
		} catch (RuntimeException e) {
			AppState.resumeTarget = 0;
			startActivity(new Intent(this, ActivityMenu.class));
			finish();
		}

		// From API 28 (Android P) the window may draw into the display cutout along the short
		// edges. On older versions the attribute does not exist, so the version check guards the
		// field access.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

     	// The root of the content area is the view that receives the background.
     	View parentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
     	// AppState.exerciseAreaSize is passed here and is also the base for every image size below, so
     	// the background and images scale from the same value.
     	AppState.applyBackground(this, parentLayout, AppState.exerciseAreaSize);

    	// The five views filled below. Which ones are shown or hidden depends on helpPage, so all
    	// of them are looked up unconditionally.
    	TextView textHelp1= findViewById(R.id.textHelp1);
    	ImageView imageHelp1= findViewById(R.id.imageHelp1);
    	TextView textHelp2= findViewById(R.id.textHelp2);
    	// Left alignment is forced in code for the main text block on every page.
    	textHelp2.setGravity(Gravity.LEFT);
      	ImageView imageHelp2= findViewById(R.id.imageHelp2);
     	TextView textHelp3= findViewById(R.id.textHelp3);

     	// Sizes are fixed fractions of AppState.exerciseAreaSize, rounded to the nearest integer.
     	// Math.round on a double gives a long, hence the cast. For example, with 1000: sizeWorkout
     	// 140, sizeSource 220, sizeMenu 280, sizeMax 500, sizeCustom 800.
     	int sizeWorkout = (int) Math.round(AppState.exerciseAreaSize * 0.14);
     	int sizeSource = (int) Math.round(AppState.exerciseAreaSize * 0.22);
     	int sizeMenu = (int) Math.round(AppState.exerciseAreaSize * 0.28);
     	int sizeMax = (int) Math.round(AppState.exerciseAreaSize * 0.5);
     	int sizeCustom = (int) Math.round(AppState.exerciseAreaSize * 0.8);

     	// Shared tips block: a bold italic heading followed by twelve bullets, tooltips 3 through
     	// 14, separated by blank lines. It is appended to textHelp2 on the menu page and to
     	// textHelp3 on workout pages.
     	String tips = "<b><i>" + getString(R.string.txt_help_tips) + "</i></b>"
     	+ "<br><br><b>&bull; </b>" + getString(R.string.txt_tooltip_3) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_4) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_5) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_6) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_7) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_8) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_9) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_10) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_11) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_12) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_13) + "<br><br><b>&bull; </b>"+ getString(R.string.txt_tooltip_14) + "<br><br>.";

     	// One TypedValue is reused for every theme lookup. Each resolveAttribute call overwrites
     	// resourceId, so each value is read right after the lookup that produced it.
     	TypedValue typedValue = new TypedValue();

        // 0 and unknown values: main menu, 98: recommendation sources, 99: custom workout, 1-24: workout modes
        switch (AppState.helpPage) {
        // Every workout case has the same shape. It builds three bullets (two description strings
        // and a video line with its URL) followed by the bold italic interface heading. That
        // heading introduces the button list placed in textHelp3 after the switch.
        case 1:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_1_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_1_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_1) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
            // Both size arguments are sizeMax, e.g. 500 and 500 when exerciseAreaSize is 1000.
            imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_gym_around, sizeMax, sizeMax));
        	break;
        case 2:
        	// Page 2 reuses both description strings of page 1 and differs only in its video URL.
        	// The image is also the same.
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_1_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_1_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_2) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
            imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_gym_around, sizeMax, sizeMax));
        	break;
        case 3:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_3_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_3_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_3) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
            imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_dark_view, sizeMax, sizeMax));
          	break;
        case 4:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_4_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_4_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_4) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
            imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_finger_view, sizeMax, sizeMax));
          	break;
        case 5:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_5_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_5_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_5) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
            imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_massage_close, sizeMax, sizeMax));
          	break;
        case 6:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_6_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_6_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_6) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
            imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_massage_open, sizeMax, sizeMax));
          	break;
        case 7:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_7_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_7_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_7) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		// Modes 7, 8, 9, 21, 22 and 23 pass the full exerciseAreaSize as the first size argument
    		// instead of sizeMax. The other modes pass sizeMax for both arguments.
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_smile_open, AppState.exerciseAreaSize, sizeMax));
          	break;
        case 8:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_8_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_8_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +   getString(R.string.txt_help_video_url_8) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_smile_close, AppState.exerciseAreaSize, sizeMax));
          	break;
        case 9:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_9_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_9_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +   getString(R.string.txt_help_video_url_9) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_perspective, AppState.exerciseAreaSize, sizeMax));
          	break;
        case 10:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_10_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_10_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +   getString(R.string.txt_help_video_url_10) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_unfocus, sizeMax, sizeMax));
          	break;
        case 11:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_11_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_11_2) + "<br><br>&bull; " + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_11) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_fade, sizeMax, sizeMax));
          	break;
        case 12:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_12_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_12_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +   getString(R.string.txt_help_video_url_12) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.tx_face_close, sizeMax, sizeMax));
          	break;
        case 13:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_13_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_13_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +   getString(R.string.txt_help_video_url_13) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		// Page 13 shows the same image as page 12. Only the text differs.
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.tx_face_close, sizeMax, sizeMax));
          	break;
        case 14:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_14_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_14_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +   getString(R.string.txt_help_video_url_14) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_tracking, sizeMax, sizeMax));
          	break;
        case 15:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_15_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_15_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +   getString(R.string.txt_help_video_url_15) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_tracking_mosaic, sizeMax, sizeMax));
          	break;
        case 16:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_16_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_16_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +   getString(R.string.txt_help_video_url_16) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_gabor, sizeMax, sizeMax));
          	break;
        case 17:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_17_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_17_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +   getString(R.string.txt_help_video_url_17) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_snowfall, sizeMax, sizeMax));
          	break;
        case 18:
        	// Page 18 produces exactly the same text and image as page 17, including the page 17
        	// video URL.
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_17_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_17_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +   getString(R.string.txt_help_video_url_17) + "<br><br><b><i>"  + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_snowfall, sizeMax, sizeMax));
          	break;
        case 19:
        	// Pages 19 and 20 share their second bullet with page 4, page 21 shares it with page
        	// 7, and page 24 shares it with page 16.
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_19) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_4_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_19) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_finger_one_eye, sizeMax, sizeMax));
          	break;
        case 20:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_20) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_4_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_20) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_finger_blink, sizeMax, sizeMax));
          	break;
        case 21:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_21) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_7_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " +  getString(R.string.txt_help_video_url_21) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_smile_blink, AppState.exerciseAreaSize, sizeMax));
          	break;
        case 22:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_22_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_22_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_22) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_stereo_crossed, AppState.exerciseAreaSize, sizeMax));
          	break;
        case 23:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_23_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_23_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_23) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_stereo_parallel, AppState.exerciseAreaSize, sizeMax));
          	break;
        case 24:
        	textHelp2.setText(Html.fromHtml("<b>&bull; </b>" + getString(R.string.txt_help_mode_24_1) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_mode_16_2) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_video) + " " + getString(R.string.txt_help_video_url_24) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>"));
    		imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_multi_gabor, sizeMax, sizeMax));
          	break;
        case 98:
        	// Sources page. The opening bold tag covers the first info string, the italic workouts
        	// title and the first bullet mark, and closes before the first workout string. The
        	// workout bullets are followed by a second info string and eight source title/link
        	// pairs, each link on the line below its title.
        	textHelp2.setText(Html.fromHtml("<b>" + getString(R.string.txt_sources_info_1) + "<br><br><i>" + getString(R.string.txt_help_workouts_title) + "</i><br><br>&bull; </b>" + getString(R.string.txt_help_workouts_amblyopia) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_dry) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_accommodation) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_common) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_myopia) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_hyperopia) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_sharp) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_antistress) + "<br><br>" + getString(R.string.txt_sources_info_2) + "<br><br>" + getString(R.string.txt_sources_title_1) + "<br>" + getString(R.string.txt_sources_link_1) + "<br><br>" + getString(R.string.txt_sources_title_2) + "<br>" + getString(R.string.txt_sources_link_2) + "<br><br>" + getString(R.string.txt_sources_title_3) + "<br>" + getString(R.string.txt_sources_link_3) + "<br><br>" + getString(R.string.txt_sources_title_4) + "<br>" + getString(R.string.txt_sources_link_4) + "<br><br>" + getString(R.string.txt_sources_title_5) + "<br>" + getString(R.string.txt_sources_link_5) + "<br><br>" + getString(R.string.txt_sources_title_6) + "<br>" + getString(R.string.txt_sources_link_6) + "<br><br>" + getString(R.string.txt_sources_title_7) + "<br>" + getString(R.string.txt_sources_link_7) + "<br><br>" + getString(R.string.txt_sources_title_8) + "<br>" + getString(R.string.txt_sources_link_8)));
            imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_snowfall, sizeMax, sizeMax));
        	// Everything except textHelp2 is hidden, so only the sources text is visible on this
        	// page.
        	textHelp1.setVisibility(View.GONE);
        	imageHelp1.setVisibility(View.GONE);
        	imageHelp2.setVisibility(View.GONE);
        	textHelp3.setVisibility(View.GONE);
          	break;
        case 99:
        	// Stored rather than shown here. It is rendered into textHelp1 in the helpPage ==
        	// 99 block after the switch.
        	helpText = "<b> " + getString(R.string.txt_custom_help_warning) + "</b><br><br>" + getString(R.string.txt_custom_help_1) + "<br><b>&bull; </b>" + getString(R.string.txt_custom_help_2) + "<br><b>&bull; </b>" + getString(R.string.txt_custom_help_3) + "<br><b>&bull; </b>" + getString(R.string.txt_custom_help_4) + "<br><b>&bull; </b>" + getString(R.string.txt_custom_help_5) + "<br><br>" + getString(R.string.txt_custom_video) + " " + getString(R.string.txt_custom_video_url) + "<br><br><b><i>" + getString(R.string.txt_help_interface) + "</i></b>";

        	// The numbered list 1 to 8 presumably matches the numbered buttons in the themed
        	// custom-screen image decoded next. It ends with the settings heading that introduces
        	// textHelp3's list after the switch.
        	textHelp2.setText(Html.fromHtml("<b>1.</b> " + getString(R.string.txt_custom_help_btn_1) + "<br><b>2.</b> " + getString(R.string.txt_custom_help_btn_2) + "<br><b>3.</b> " + getString(R.string.txt_custom_help_btn_3) + "<br><b>4.</b> " + getString(R.string.txt_custom_help_btn_4) + "<br><b>5.</b> " + getString(R.string.txt_custom_help_btn_5) + "<br><b>6.</b> " + getString(R.string.txt_custom_help_btn_6) + "<br><b>7.</b> " + getString(R.string.txt_custom_help_btn_7)+ "<br><b>8.</b> " + getString(R.string.txt_custom_help_btn_8) + "<br><br><b><i>" + getString(R.string.txt_custom_settings_help_title) + "</i></b>"));
        	// resolveAttribute with resolveRefs true follows the theme attribute to a concrete
        	// drawable id, so the image can differ between themes.
        	getTheme().resolveAttribute(R.attr.tx_help_custom, typedValue, true);
        	// The sizes passed are the full exerciseAreaSize and sizeMenu, e.g. 1000 and 280.
        	imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, typedValue.resourceId, AppState.exerciseAreaSize, sizeMenu));
          	break;
        // Page 0 and any value not matched above share this branch. helpText gets the first
        // tooltip plus a bold italic menu heading. textHelp2 gets a numbered list 1 to 8, where
        // item 3 reuses the workouts title, then the workout bullets, then tips.
        case 0:
        default:
    		helpText = getString(R.string.txt_tooltip_1) + "<br><br><b><i>" + getString(R.string.txt_help_menu) + "</i></b>";
        	textHelp2.setText(Html.fromHtml("<b>1.</b> " + getString(R.string.txt_help_menu_1) + "<br><b>2.</b> " + getString(R.string.txt_help_menu_2) + "<br><b>3.</b> " + getString(R.string.txt_help_workouts_title) + "<br><b>4.</b> " + getString(R.string.txt_help_menu_4) + "<br><b>5.</b> " + getString(R.string.txt_help_menu_5) + "<br><b>6.</b> " + getString(R.string.txt_help_menu_6) + "<br><b>7.</b> " + getString(R.string.txt_help_menu_7)+ "<br><b>8.</b> " + getString(R.string.txt_help_menu_8) + "<br><br><b><i>" + getString(R.string.txt_help_workouts_title) + "</i><br><br>&bull; </b>" + getString(R.string.txt_help_workouts_amblyopia) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_dry) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_accommodation) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_common) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_myopia) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_hyperopia) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_sharp) + "<br><br><b>&bull; </b>" + getString(R.string.txt_help_workouts_antistress) + "<br><br>" + tips));
            imageHelp1.setImageBitmap(AppState.decodeScaledBitmap(this, R.drawable.help_menu, sizeMax, sizeMax));
        }

		// Only page 0 renders helpText here. An unmatched value such as 50 also sets helpText in
		// the default branch, but it fails this test and falls into the workout block below, which
		// hides textHelp1.
		if ( AppState.helpPage == 0 ) {
			textHelp1.setText(Html.fromHtml(helpText));
		}

		// The menu and sources pages have no button image or button list, so the second image and
		// third text are hidden. On page 0, textHelp1 and imageHelp1 stay visible.
		if (  AppState.helpPage == 0 || AppState.helpPage == 98 ) {
			imageHelp2.setVisibility(View.GONE);
			textHelp3.setVisibility(View.GONE);
		}

		// Custom page: textHelp1 shows the stored helpText, imageHelp2 gets the themed settings
		// image, and textHelp3 gets seven numbered settings items and a closing attention string.
		if (  AppState.helpPage  == 99 ) {
			textHelp1.setText(Html.fromHtml(helpText));
			getTheme().resolveAttribute(R.attr.tx_help_custom_settings, typedValue, true);
	    	// The sizes passed are exerciseAreaSize and sizeCustom, e.g. 1000 and 800.
	    	imageHelp2.setImageBitmap(AppState.decodeScaledBitmap(this, typedValue.resourceId, AppState.exerciseAreaSize, sizeCustom));
	    	textHelp3.setText(Html.fromHtml("<b>1.</b> " + getString(R.string.txt_custom_settings_help_1) + "<br><b>2.</b> " + getString(R.string.txt_custom_settings_help_2) + "<br><b>3.</b> " + getString(R.string.txt_custom_settings_help_3) + "<br><b>4.</b> " + getString(R.string.txt_custom_settings_help_4) + "<br><b>5.</b> " + getString(R.string.txt_custom_settings_help_5)+ "<br><b>6.</b> " + getString(R.string.txt_custom_settings_help_6) + "<br><b>7.</b> " + getString(R.string.txt_custom_settings_help_7) + "<br><br>" + getString(R.string.txt_custom_attention)));
		} else if ( AppState.helpPage  != 0 && AppState.helpPage != 98 ) {
			textHelp1.setVisibility(View.GONE);
			textHelp3.setText(Html.fromHtml("<b>1.</b> " + getString(R.string.txt_btn_text) + "<br><b>2.</b> " + getString(R.string.txt_btn_prev) + "<br><b>3.</b> " + getString(R.string.txt_btn_help) + "<br><b>4.</b> " + getString(R.string.txt_menu_settings) + "<br><b>5.</b> " + getString(R.string.txt_btn_counter) + "<br><b>6.</b> " + getString(R.string.txt_btn_next) + "<br><br>" + tips));
			// The button-strip image comes from the theme and is decoded at exerciseAreaSize by
			// sizeSource, e.g. 1000 by 220.
			getTheme().resolveAttribute(R.attr.tx_help_btns, typedValue, true);
			Bitmap btnIcons = AppState.decodeScaledBitmap(this, typedValue.resourceId, AppState.exerciseAreaSize, sizeSource);
			imageHelp2.setImageBitmap(btnIcons);
			String.format("AH. Required size = %s, bitmap size = %sx%s", AppState.exerciseAreaSize, btnIcons.getWidth(), btnIcons.getHeight());
		}

	}

    // Button 'Close' and back press both return via navigateBack()
    public void onButtonClose(View v) {
		// Shares the exit path with back press, so both routes pick the same next screen.
		navigateBack();
	}

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not happen here.
        // navigateBack starts the next screen and finishes this one itself.
        navigateBack();
    }

    /**
     * Chooses the next screen from helpPage. Menu, sources and custom help reset
     * AppState.currentStep to 0. Workout help returns to ActivityBasis and keeps currentStep
     * unchanged.
     */
    public final void navigateBack() {
        Intent intent;
        // Pages 0, 98 and 99 clear AppState.currentStep before leaving. The workout branch leaves
        // it as it is, so the workout can continue from the same step.
        if (AppState.helpPage == 0) {
            AppState.currentStep = 0;
            intent = new Intent(this, ActivityMenu.class);
        } else if (AppState.helpPage == 98) {
            AppState.currentStep = 0;
            intent = new Intent(this, ActivityRecommendation.class);
        } else if (AppState.helpPage == 99) {
            AppState.currentStep = 0;
            // From the custom help, the next screen depends on AppState.customHelpFromMenu: the main menu
            // when it is true, otherwise the custom workout editor.
            intent = AppState.customHelpFromMenu
                    ? new Intent(this, ActivityMenu.class)
                    : new Intent(this, ActivityCustom.class);
        } else {
            // Reached for pages 1 to 24 and for any other value not handled above.
            intent = new Intent(this, ActivityBasis.class);
        }
        // The next activity is started before this one finishes, so the help screen is removed
        // from the back stack rather than left under the new screen.
        startActivity(intent);
        finish();
    }

    @Override
    public final void onPause() {
        // Only forwards to the superclass. Being final, the method cannot be overridden by a
        // subclass.
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Only forwards to the superclass. The bitmaps set on the image views are not released
        // here.
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the screen returns to the foreground. An ad is
        // shown only on the menu and custom pages, and only when AppState.shouldShowAd(this)
        // returns true for this activity.
        if ( ( AppState.helpPage == 0 || AppState.helpPage == 99 ) && AppState.shouldShowAd(this) ) {
            AppState.rewardedAd.show(this);
        }
    }

    @Override
    public final void onStop() {
        // Only forwards to the superclass. Nothing is saved or released on stop.
        super.onStop();
    }
}
