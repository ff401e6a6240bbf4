/*
 * Runs a workout as a sequence of steps. AppState.exerciseSequence maps each step to an exercise
 * number, and showCurrentExercise plays a sound and places the fragment for that exercise's type
 * in ContainerBasis. The Prev, Next and Skip buttons and the static counter methods move
 * AppState.currentStep through advance or exitToMenu, which skip disabled exercises except at
 * workout mode 4. A run ends at ActivityGrats, ActivityMenu, ActivityCustom or ActivityXcsList.
 * All counting state lives in static fields shared by these methods, and pause and resume times
 * are recorded so onResume can drop the exercise after a long break.
 */
package com.raldania.eyeworkout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import app.exercise.AppState;
import app.exercise.BasisDialogCancelListener;
import app.exercise.BasisDialogClickListener;
import app.exercise.BetweenPointsFragment;
import app.exercise.HandsFragment;
import app.exercise.TrackingFragment;
import app.exercise.FollowPointFragment;
import app.exercise.SmileFragment;
import app.exercise.BasisIntroFragment;
import app.exercise.DoubleSoundFragment;
import app.exercise.ExerciseItem;
import app.exercise.FocusPointFragment;
import app.exercise.GaborFragment;
import app.exercise.GaborPairsFragment;
import app.exercise.ItemListAdapter;
import app.exercise.PauseFragment;
import app.exercise.RelaxFragment;
import app.exercise.TripleSoundFragment;

public class ActivityBasis extends FragmentActivity
{
    /**
     * Views are held statically so the static counter methods can reach them. counterButton is
     * assigned only when the activity_basis layout is loaded, so each use of it is guarded by
     * !AppState.singleExerciseFromList.
     */
    public static Button counterButton;
    public static TextView helpingText;

    /**
     * countMode 0 counts repetitions up to totalValue, and any other value counts seconds down. In
     * the down mode countValue is the starting number of seconds that setProgress subtracts
     * progress from. xcsIndex is the exercise number shown on the single-exercise screen.
     */
    public static int    totalValue, countMode=0, countValue, secondsLeft, xcsIndex;
    public static String timeLabel, ofText;
    /**
     * remainingSeconds is what is left of the countdown, and progressValue is the last value
     * passed to setProgress.
     */
    public static double remainingSeconds, progressValue;

    /**
     * breakTimeout is in milliseconds: 600000 ms is ten minutes, measured from startTime.
     */
    public static long   startTime, pausedAt, pausedTotal, breakTimeout=600000;
    /**
     * clickEnable gates the Prev, Next, Skip, Help and Settings handlers and is cleared by advance
     * and onButtonPrev while the step changes. navEnable is cleared then too, and when the need
     * dialog opens.
     */
    public static boolean clickEnable=true, navEnable=true;

    /**
     * Set in onCreate. exitToMenu, advance and showCurrentExercise start intents and fragments
     * through it, so none of them may run before onCreate.
     */
    public static ActivityBasis currentActivity=null;
    /**
     * Both dialogs are kept so onPause can dismiss whichever one is open and drop the reference.
     */
    public static Dialog needDialog=null;
    public static Dialog breakDialog=null;

    @Override
    public final void onDestroy()
    {  super.onDestroy();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The resume time goes to AppState.startTimeMillis so onPause can add the time spent on
        // screen to AppState.storedMillis.
        long currentTime=System.currentTimeMillis();
        AppState.startTimeMillis=currentTime;
        // pausedAt is zero when there was no pause since the step began. Otherwise the time away
        // is added, e.g. a pause at 10000 ms and a resume at 13000 ms adds 3000 to pausedTotal.
        if(pausedAt>0) {
            pausedTotal+=currentTime-pausedAt;
        }

        // Measured from startTime, which showCurrentExercise sets, so time on screen counts too. A
        // step shown at 0 ms and resumed at 600001 ms passes the 600000 limit.
        if (currentTime-startTime>breakTimeout) //after a long break: drop the exercise and tell the user
        {   AppState.resumeCount=0;
            pausedAt=0;
            pausedTotal=0;
            for (Fragment fragment: (List<Fragment>) g().c.f()) {
                if (fragment!=null)
                {   FragmentManager fragmentManager=g();
                    BackStackRecord transaction=new BackStackRecord(fragmentManager);
                    transaction.i(fragment);
                    transaction.d(false);
                }
            }

            // The dialog reuses the dialog_internet layout, putting the long-break text in its
            // text view and the understand label on its button. Both the button and cancelling are
            // given listener code 0.
            breakDialog=new Dialog(this,R.style.efStyleDialog);
            breakDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            breakDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            breakDialog.setContentView(R.layout.dialog_internet);
            breakDialog.setCancelable(true);
            WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams();
            layoutParams.copyFrom(breakDialog.getWindow().getAttributes());
            // The dialog spans the stored screen width and dims the screen behind it to 0.85.
            layoutParams.width=AppState.screenWidth;
            layoutParams.dimAmount=0.85f;
            breakDialog.getWindow().setAttributes(layoutParams);
            TextView textView=breakDialog.findViewById(R.id.textConnection);
            textView.setText(getString(R.string.txt_long_time_break));
            Button button=breakDialog.findViewById(R.id.ButtonOK);
            button.setText(getString(R.string.txt_understand));
            button.setOnClickListener(new BasisDialogClickListener(0));
            breakDialog.setOnCancelListener(new BasisDialogCancelListener(0));
            breakDialog.show();
        }
    }

    /**
     * Back leaves the workout entirely rather than returning to the previous step.
     */
    @Override
    public final void onBackPressed() //hardware-button, gesture
    {  exitToMenu(); }

    public void onButtonBack(View view)
    {  exitToMenu(); }

    public void onButtonPrev(View view)
    {  if (clickEnable)
       {  navEnable=false;
          clickEnable=false;
          // Steps back one at a time until a showable exercise is found. From step 3, with step 2
          // disabled and step 1 enabled, step 1 is shown. Going below step 0 leaves through
          // exitToMenu.
          do {  AppState.currentStep--;
                if (AppState.currentStep<0)
                {   AppState.currentStep=0;
                    exitToMenu();
                    break;
                }
                else
                { int exercise=AppState.exerciseSequence[AppState.currentStep];
                    // Index 0 is the introduction and is never returned to. Disabled exercises are
                    // skipped except at workout mode 4.
                    if (exercise>0  //skip the introduction
                    &&(AppState.exerciseEnabled[exercise]||AppState.workoutMode==4))
                    {   AppState.resumeCount=0;
                        showCurrentExercise();
                        break;
                    }  }
            } while (true);
        }  }

    /**
     * Marks the current step done unless its exercise type is 99, the type showCurrentExercise
     * shows as PauseFragment, then moves on through advance.
     */
    public void onButtonNext(View view)
    { if (clickEnable)
      {  if (AppState.exerciseType[AppState.exerciseSequence[AppState.currentStep]]!=99)
         {  AppState.exerciseDone[AppState.currentStep]=true;
         }
         advance();
      }  }

    /**
     * Marks the step done in the same way but goes through tickCounter. It counts one repetition
     * or one second, and the step ends only when the counter reaches its end.
     */
    public void onButtonSkip(View view)
    {  if (clickEnable)
       {  if (AppState.exerciseType[AppState.exerciseSequence[AppState.currentStep]]!=99)
          {   AppState.exerciseDone[AppState.currentStep]=true;
          }
       tickCounter();
       }  }

    /**
     * Saves the counter in AppState.resumeCount so updateCounterText can restore it. That is the
     * count in mode 0, otherwise the whole seconds left, so 4.7 seconds is saved as 4. It then
     * picks the help page and opens ActivityHelps, finishing this activity.
     */
    public void onButtonHelp(View view)
    {  if (clickEnable)
       {  AppState.resumeCount=(countMode==0)?countValue:(int)(remainingSeconds);
          // On the introduction, help concerns the next step. If the introduction is the last
          // step, helpPage is left as it was.
          if (AppState.exerciseSequence[AppState.currentStep]==0) //introduction: help for the next exercise
          {  if (AppState.currentStep+1<AppState.stepTotal)
             {   AppState.helpPage=AppState.exerciseHelpPage
                 [AppState.exerciseSequence[AppState.currentStep+1]];
             }
          }
          else
          {  AppState.helpPage=AppState.exerciseHelpPage[AppState.exerciseSequence[AppState.currentStep]];
          }
          Intent intent=new Intent(this, ActivityHelps.class);
          startActivity(intent);
          finish();
       }  }

    /**
     * Saves the counter as onButtonHelp does, then opens ActivitySettings with settingsFromMenu
     * false, while exitToMenu sets it true.
     */
    public void onButtonSettings(View view)
    {  if (clickEnable)
       {  AppState.resumeCount=(countMode==0)?countValue:(int)(remainingSeconds);
          AppState.settingsFromMenu=false;
          Intent intent=new Intent(this, ActivitySettings.class);
          startActivity(intent);
          finish();
       }  }

    /**
     * Toggles exercise xcsIndex. Disabling is refused if it would leave its level with no enabled
     * exercise: the flag is restored and a dialog lists that level's exercises. Otherwise the new
     * state is saved and the screen leaves through exitToMenu.
     */
    public void onButtonDisable(View view) //button of the activity_show layout
    {  if (AppState.exerciseEnabled[xcsIndex])
       {  AppState.exerciseEnabled[xcsIndex]=false;

          int levelIndex=AppState.exerciseLevel[xcsIndex];
          if (!AppState.hasEnabledExercise(levelIndex)) //if no other active
          {  AppState.exerciseEnabled[xcsIndex]=true;
             String toastText=getString(R.string.txt_toast_need_enable);
             navEnable=false;
             ArrayList<ExerciseItem> exerciseItems=new ArrayList<ExerciseItem>();
             needDialog=new Dialog(this,R.style.efStyleDialog);
             needDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
             needDialog.setContentView(R.layout.dialog_need);
             needDialog.setCancelable(true);
             WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams();
             layoutParams.copyFrom(needDialog.getWindow().getAttributes());
             layoutParams.width=AppState.screenWidth;
             layoutParams.dimAmount=0.85f;
             needDialog.getWindow().setAttributes(layoutParams);
             AppState.applyBackground(this,needDialog.getWindow().getDecorView().findViewById(android.R.id.content),AppState.screenWidth);
             TextView textView=needDialog.findViewById(R.id.textTitle);
             textView.setText(toastText);
             // Row levelIndex of exerciseTable holds its count at index 0 and exercise numbers from
             // index 1, e.g. {3, 4, 7, 9} lists exercises 4, 7 and 9.
             for (int i=1; i<=AppState.exerciseTable[levelIndex][0]; i++) //list the exercises of this level
             {  String itemText=AppState.exerciseTable[levelIndex][i]+". "
                +AppState.exerciseName[AppState.exerciseTable[levelIndex][i]];
                ExerciseItem needItem=new ExerciseItem(
                   itemText,
                   AppState.exerciseIcon[AppState.exerciseTable[levelIndex][i]]);
                exerciseItems.add(needItem);
             }
             ItemListAdapter adapter=new ItemListAdapter(this,exerciseItems,1);
             ListView listView=needDialog.findViewById(R.id.listNeed);
             listView.setAdapter(adapter);
             Button button=needDialog.findViewById(R.id.ButtonOK);
             // The OK button and cancelling get listener code 1, where the break dialog uses 0.
             button.setOnClickListener(new BasisDialogClickListener(1));
             needDialog.setOnCancelListener(new BasisDialogCancelListener(1));
             navEnable=false;
             needDialog.show();
             // Returning here keeps the screen open and skips exitToMenu while the dialog is
             // shown.
             return;
          }
          else
          { AppState.saveExerciseEnabled(xcsIndex, false); //disable this one
          }
       }
       else{AppState.saveExerciseEnabled(xcsIndex, true); } //enable this one

       exitToMenu();
    }

    @Override
    public final void onPause()
    {  AppState.prefsEditor.putInt("audioVolume",AppState.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
       AppState.prefsEditor.commit();

       // Dismissing here keeps a dialog from staying attached to the paused activity.
       if (needDialog!=null)
       {   needDialog.dismiss();
           needDialog=null;
       }
       if (breakDialog!=null)
       {   breakDialog.dismiss();
           breakDialog=null;
       }

       // pausedAt marks the pause for onResume. The time since the last resume is added to
       // storedMillis, e.g. resumed at 5000 ms and paused at 65000 ms adds 60000.
       pausedAt=System.currentTimeMillis();
       AppState.storedMillis=AppState.storedMillis+pausedAt-AppState.startTimeMillis;

       super.onPause();
    }

    @Override
    public final void onStop()
    {  super.onStop();
    }

    /**
     * Resets the step, the saved count and the pause state, then leaves for ActivityCustom in mode
     * 4, ActivityMenu in a full workout, or ActivityXcsList from the single-exercise view. Each
     * path finishes currentActivity.
     */
    public static void exitToMenu()
    {  AppState.currentStep=0;
       AppState.resumeCount=0;
       pausedAt=0;
       pausedTotal=0;

       Intent intent;
       // Workout mode 4 returns to ActivityCustom. Otherwise the target depends on whether the
       // single-exercise view (singleExerciseFromList) is active.
       if (AppState.workoutMode==4)
       {  intent=new Intent(currentActivity, ActivityCustom.class);
       }
       else
       {  if (!AppState.singleExerciseFromList)
          {  AppState.settingsFromMenu=true;
             AppState.currentStep=0;
             Intent menuIntent=new Intent(currentActivity, ActivityMenu.class);  //to main menu
             currentActivity.startActivity(menuIntent);
             currentActivity.finish();
             return;
          }
          else
          {  intent=new Intent(currentActivity, ActivityXcsList.class); //return to exercise list
          }
       }
       ActivityBasis.currentActivity.startActivity(intent);
       ActivityBasis.currentActivity.finish();
    }

    /**
     * Moves past the current step to the next enabled one, or to any step at mode 4, and shows it.
     * Past the last step, a full workout plays the tick and opens ActivityGrats, and the
     * single-exercise view goes to exitToMenu. With stepTotal 5 at step 3 and step 4 disabled,
     * currentStep becomes 5 and the workout ends.
     */
    public static void advance()
    {  boolean continueNavigation=true;
       clickEnable=false;
       navEnable=false;
       do   //from current step on to the next exercise that can be shown
       {  AppState.currentStep++;
          if (AppState.currentStep<AppState.stepTotal)
          {  if (AppState.exerciseEnabled[AppState.exerciseSequence[AppState.currentStep]]
             ||AppState.workoutMode==4)
             {  AppState.resumeCount=0;
                showCurrentExercise();
                continueNavigation=false;
             }
          }
          else
          {  if (!AppState.singleExerciseFromList) //workout complete
             {  AppState.soundPool.play(AppState.tickSound, 1,1,3,0,1);
                AppState.resumeCount=0;
                pausedAt=0;
                pausedTotal=0;
                Intent gratsIntent=new Intent(currentActivity, ActivityGrats.class);
                currentActivity.startActivity(gratsIntent);
                currentActivity.finish();
                continueNavigation=false;
             }
             else
             {  exitToMenu();
                continueNavigation=false;
             }
          }
       } while(continueNavigation);
    }

    /**
     * Resets pause state and sets startTime, which onResume's long-break check measures from.
     * resumeCount is kept, so a count saved by help or settings resumes; callers zero it otherwise.
     */
    public static void showCurrentExercise()
    { int exerciseType=AppState.exerciseType[AppState.exerciseSequence[AppState.currentStep]];
      pausedAt=0;
      pausedTotal=0;
      startTime=System.currentTimeMillis();

      FragmentManager fragmentManager=currentActivity.g();
      BackStackRecord fragmentTransaction=new BackStackRecord(fragmentManager);
      Fragment exFragment;
      // Type 99 plays pauseSound and every other type plays tickSound, before the fragment is
      // chosen.
      if (exerciseType==99)
      {  AppState.soundPool.play(AppState.pauseSound,1,1,3,0,1);  }
      else
      {  AppState.soundPool.play(AppState.tickSound,1,1,3,0,1); }

      // Types 0 to 11 and 99 each map to their own fragment class, placed in ContainerBasis. Any
      // other type adds nothing to the transaction.
      switch (exerciseType)
      {
         case 0: exFragment=new BasisIntroFragment();
                 fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                 break;
         case 1: exFragment=new HandsFragment();
                 fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                 break;
         case 2: exFragment=new SmileFragment();
                 fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                 break;
         case 3: exFragment=new FollowPointFragment();
                 exFragment.K();
                 fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                 break;
         case 4: exFragment=new BetweenPointsFragment();
                 fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                 break;
         case 5: exFragment=new FocusPointFragment();
                 fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                 break;
         case 6: exFragment=new TripleSoundFragment();
                 exFragment.K();
                 fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                 break;
         case 7: exFragment=new TrackingFragment();
                 exFragment.K();
                 fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                 break;
         case 9: exFragment=new GaborFragment();
                 exFragment.K();
                 fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                 break;
         case 8: exFragment=new RelaxFragment();
                 exFragment.K();
                 fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                 break;
         case 10: exFragment=new DoubleSoundFragment();
                  exFragment.K();
                  fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                  break;
         case 11: exFragment=new GaborPairsFragment();
                  exFragment.K();
                  fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                  break;

         case 99: exFragment=new PauseFragment();
                  exFragment.K();
                  fragmentTransaction.j(R.id.ContainerBasis,exFragment);
                  break;
      }
      fragmentTransaction.d(true);
    }

    @Override
    public final void onCreate(Bundle savedState)
    {  super.onCreate(savedState);

       // currentActivity is set here, before the static navigation methods can run from this
       // screen.
       AppState.applyTheme(this);
       currentActivity=this;

      TypedValue typedValue=new TypedValue();
      // singleExerciseFromList selects the single-exercise screen with its enable/disable button; otherwise
      // the workout screen with the counter is loaded.
      if (AppState.singleExerciseFromList)
      {  try
         {  setContentView(R.layout.activity_show);
         }
         catch (RuntimeException e)
         {  AppState.resumeTarget=0; //return to main menu
            Intent intent=new Intent(this, ActivityMenu.class);
            startActivity(intent);
            finish();
         }

         // xcsIndex is one above listPosition.
         xcsIndex=AppState.listPosition+1;
         Button button=findViewById(R.id.ButtonDisable);
         // The button offers the opposite of the current state. An enabled exercise shows Disable
         // with the icon_no drawable, and a disabled one shows Enable with icon_yes. Each
         // attribute is looked up by name and resolved against the theme.
         if (AppState.exerciseEnabled[xcsIndex])
         {   button.setText(getString(R.string.txt_show_xcs_disable));
             getTheme().resolveAttribute(getResources().getIdentifier("icon_no", "attr",
               getPackageName()),typedValue,true);
             button.setCompoundDrawablesWithIntrinsicBounds(0,0,typedValue.resourceId,0);
         }
         else
         {   button.setText(getString(R.string.txt_show_xcs_enable));
             getTheme().resolveAttribute(getResources().getIdentifier("icon_yes", "attr",
               getPackageName()),typedValue,true);
             button.setCompoundDrawablesWithIntrinsicBounds(0,0,typedValue.resourceId,0);
         }
      }
      else
      {  try
         { setContentView(R.layout.activity_basis);
         }
         catch (RuntimeException e)
         {  AppState.resumeTarget=0; //return to main menu
            Intent intent=new Intent(this, ActivityMenu.class);
            startActivity(intent);
            finish();
         }
         counterButton=findViewById(R.id.ButtonCounter);
      }

      // From Android P on, content may extend into a display cutout on the short edges.
      if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.P)
      {  getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; }
      AppState.applyBackground(this,getWindow().getDecorView().findViewById(android.R.id.content),AppState.exerciseAreaSize);

//text instructions field
      helpingText=findViewById(R.id.HelpingText);

      // Both hints start as "." and updateHelpingText shows one of them per frame.
      AppState.hintAtZero=".";
      AppState.hintAboveZero=".";
      // These build the counter labels: count, ofText and total in mode 0, otherwise the time
      // label followed by the seconds.
      ofText=getString(R.string.txt_of);
      timeLabel=getString(R.string.txt_time)+": ";

      // A stored step at or past stepTotal cannot be shown, so the step is reset to 0 and the menu
      // opens.
      if (AppState.currentStep>=AppState.stepTotal) //step out of range
      {  AppState.resumeTarget=0;
         AppState.currentStep=0; //restore
         Intent menuIntent=new Intent(currentActivity, ActivityMenu.class);
         currentActivity.startActivity(menuIntent);
         currentActivity.finish();
      }
      else
      {  showCurrentExercise();  }
    }

//- begin for sequential exercises
    public static void tickCounter()
    {  if (countMode==0)
       {  countValue++;
          if (!AppState.singleExerciseFromList)
          {  counterButton.setText(countValue+ofText+totalValue);
          }
          if (countValue<totalValue)
          {   AppState.soundPool.play(AppState.tickSound, 1,1,1,0,1); }
          else                      //next exercise
          {   advance();
          }
       }
       else                         //backward counter
       {  countValue--;
          remainingSeconds--;
          if (!AppState.singleExerciseFromList)
          {  secondsLeft=(int)remainingSeconds;
             counterButton.setText(timeLabel+secondsLeft);
          }
          if (remainingSeconds<=0.0) //backward counter
          {   advance();
          }
       }
    }

       /**
        * Takes the mode from the exercise's count mode and restores any resumeCount saved by help or
        * settings.
        */
       public static void updateCounterText(Context context)
       { countMode=AppState.exerciseCountMode[AppState.exerciseSequence[AppState.currentStep]];
           //mode 0 counts up, any other mode counts time down
           if (countMode==0)
           {  countValue=(AppState.resumeCount!=0)?AppState.resumeCount:0;
              if (!AppState.singleExerciseFromList)
              {   counterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_big));
                  counterButton.setText(countValue+ofText+totalValue );   //update count
              }
           }
           else
           { countValue=(AppState.resumeCount!=0)?AppState.resumeCount:totalValue;
             // A zero resumeCount starts fresh: with a total of 30 and nothing saved, the
             // countdown shows 30, and remainingSeconds starts equal to it.
             remainingSeconds=countValue;
             if (!AppState.singleExerciseFromList)
             { counterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_med));
               counterButton.setText(timeLabel+countValue );  //update time
             }
           }
       }

       /**
        * remainingSeconds is countValue minus progress, so 30 and 12.4 give 17.6, shown as 17. At
        * zero or below the step advances.
        */
       public static void setProgress(double progress)
       {  progressValue=progress;
          remainingSeconds=countValue-progressValue;
          if (!AppState.singleExerciseFromList) {
             counterButton.setText(timeLabel+(int)remainingSeconds);
          }
          if (remainingSeconds<=0) advance();
       }

       /**
        * Shows hintAboveZero for frames above 0 and hintAtZero otherwise. In the down mode it also
        * plays the tick once progressValue, set by setProgress, reaches 1.5.
        */
       public static void updateHelpingText(int currentFrame)
       { if (currentFrame>0) { helpingText.setText(AppState.hintAboveZero); }
         else                { helpingText.setText(AppState.hintAtZero); }
         if (countMode!=0&&progressValue>=1.5)
         {  AppState.soundPool.play(AppState.tickSound, 1,1,1,0,1);  }
       }
// - end for sequential exercises
}
