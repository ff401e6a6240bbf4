/*
 * Animates one hand exercise, chosen by the current step's code, over a face bitmap. In 201 two
 * hands slide toward each other and stop. In 221 a mirrored hand moves one way, holds, and
 * reverses after each interval. In 222 and 223 the face switches between two images each interval.
 * In 241 and 242 both hands move in circles. The constructor loads voice tips into the owning
 * HandsFragment, sets the step total and interval, computes pixel positions from exerciseAreaSize,
 * decodes the bitmaps and sets each type's start. Each onDraw measures the time since the previous
 * frame, calls advance, draws, reports elapsed seconds and schedules the next frame.
 */
package app.exercise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.View;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

/**
 * Draws one hand exercise chosen by exerciseId and moves it once per frame from onDraw.
 */
public final class HandsView extends View
{
  /**
   * Default faceX, and the horizontal base of the mirrored hand in 241 and 242.
   */
  public int size;
  
  /**
   * Start height of both palms in 201, and the handX at which their slide stops.
   */
  public int palmRange;
  
  /**
   * Lower bound for faceX in 221, and the leftward shift of the left hand in 241 and 242.
   */
  public int minOffset;
  
  /**
   * The start height in 221 to 223, the upper faceX bound in 221, the starting distance of the
   * left palm off the left edge in 201, and the centre height of the circles in 241 and 242.
   */
  public int fullSize;
  /**
   * faceY and faceX are where mirroredHandBitmap is drawn; the face bitmap itself is always drawn
   * at the origin.
   */
  public int faceY;
  public Bitmap faceBitmap;
  public Bitmap handBitmap;
  public Bitmap mirroredHandBitmap;
  public int handX;
  public int faceX;
  public int handY;
  /**
   * Circle radius in pixels for 241 and 242. In 201, advance overwrites it with the per-frame
   * step.
   */
  public double amplitude;
  /**
   * Pixels per millisecond; in 221 a negative value moves the mirrored hand left.
   */
  public double speed;
  /**
   * Picks the face in 222 and 223: above 0 draws faceBitmap, and 0 draws faceBlinkBitmap.
   */
  public int blinkState;
  /**
   * Time of the current frame, set by onDraw just before it calls advance.
   */
  public long startTime;
  /**
   * Time of the last toggle in 221, 222 and 223, not of the previous frame.
   */
  public long lastFrameTime;
  /**
   * Milliseconds between the two most recent frames.
   */
  public long elapsedMillis;
  public double msSinceToggle;
  /**
   * Angle in radians for 241 and 242. In 201 and 221 only 0 and 1 are used, marking whether
   * movement has stopped.
   */
  public double phase;
  /**
   * Start of the step, used by the progress timer in onDraw.
   */
  public long initialTime;
  public final int exerciseId;
  /**
   * Interval in milliseconds between toggles in 221, 222 and 223.
   */
  public double duration;
  /**
   * Milliseconds per radian of circling in 241 and 242.
   */
  public double period;
  /**
   * Only set for 222 and 223, the only types that draw it.
   */
  public Bitmap faceBlinkBitmap;
  
  public final HandsFragment owner;
  
  public HandsView(HandsFragment fragment, androidx.fragment.app.FragmentActivity context)
  {
    super(context);
    this.owner = fragment;
    Matrix handMatrix = new Matrix();
    // Exercise code for the current step, read through the sequence index; it selects the voice
    // tips, bitmaps and motion below.
    this.exerciseId = AppState.exerciseId[AppState.exerciseSequence[AppState.currentStep]];
    if (AppState.voiceTipsEnabled)
    {
      // Every case here sets mediaPlayer, which is started further down whenever voice tips are
      // on.
      switch (exerciseId)
      {
        case 221: 
          fragment.mediaPlayer = MediaPlayer.create(context, R.raw.tip_look_at_finger);
          fragment.secondMediaPlayer = MediaPlayer.create(context, R.raw.tip_close_other_eye_by_hand);
          break;
        case 222: 
          fragment.mediaPlayer = MediaPlayer.create(context, R.raw.tip_look_one_eye_at_thumb);
          
          fragment.secondMediaPlayer = MediaPlayer.create(context, R.raw.tip_close_other_eye);
          break;
        case 223: 
          fragment.mediaPlayer = MediaPlayer.create(context, R.raw.tip_look_at_thumb_arm);
          
          fragment.secondMediaPlayer = MediaPlayer.create(context, R.raw.tip_close_eyes_tight);
          break;
        // 241 and 242 load a single tip, so secondMediaPlayer stays null for them.
        case 241: 
          fragment.mediaPlayer = MediaPlayer.create(context, R.raw.tip_massage_close_eyes);
          break;
        case 242: 
          fragment.mediaPlayer = MediaPlayer.create(context, R.raw.tip_massage_around_open_eyes);
          break;
        case 201: 
          fragment.mediaPlayer = MediaPlayer.create(context, R.raw.tip_close_open_eyes_hands);
          
          fragment.secondMediaPlayer = MediaPlayer.create(context, R.raw.tip_relax_eyes_in_dark);
          break;
      }
    }
    

    // Zeroing the count and flag gives each step its own tip allowance.
    AppState.voiceTipCount = 0;
    AppState.voiceTipLimitReached = false;
    // Workout mode 4 takes the per-step custom values; other modes scale the preset speed by
    // speedMultiplier.
    if (AppState.workoutMode != 4)
    {
      ActivityBasis.totalValue = (int)util.Geometry.scale(AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.speedMultiplier);
      // duration is compared in advance against a difference of currentTimeMillis values, so it is
      // in milliseconds.
      duration = AppState.exerciseSubId[AppState.exerciseSequence[AppState.currentStep]];
    }
    else
    {
      // The custom arrays are indexed by step directly, while the preset arrays go through
      // exerciseSequence.
      ActivityBasis.totalValue = AppState.customAmounts[AppState.currentStep];
      duration = AppState.customStepIntervals[AppState.currentStep];
    }
    
    ActivityBasis.updateCounterText(context);
    // This starts the first toggle interval; startTime is set only at the end of the constructor.
    lastFrameTime = System.currentTimeMillis();
    // Each offset below is the same call with a different fraction; exerciseAreaSize is also the side
    // of the square layout.
    minOffset = ((int)util.Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.06D));
    
    palmRange = ((int)util.Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.14D));
    
    fullSize = ((int)util.Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.31D));
    
    int thumbHandX = ((int)util.Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.425D));
    
    size = ((int)util.Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.56D));
    
    int palmFaceX = ((int)util.Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.8D));
    
    // Zeroes all four positions before a type sets its own start.
    faceY = handY = blinkState = handX = 0;
    
    // Default position of the mirrored hand; several types override it.
    faceX = size;
    // Both dimensions are the same fraction, so the open hand is decoded as a square.
    int handSize = (int)util.Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.5D);
    int thumbWidth = (int)util.Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.18D);
    int thumbHeight = (int)util.Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.36D);
    phase = 0.0D;
    // Decoded at handSize by handSize; types 221 to 223 later replace it with the thumb bitmap.
    handBitmap = AppState.decodeScaledArgbBitmap(fragment.i(), R.drawable.hand, handSize, handSize);
    handMatrix.reset();
    switch (exerciseId)
    {
      case 201: 
        AppState.hintAboveZero = fragment.p(R.string.txt_hands_palming_one);
        AppState.hintAtZero = fragment.p(R.string.txt_hands_palming_two);
        
        amplitude = 0.0D;
        // The left palm starts fullSize pixels off the left edge and slides right in advance,
        // while the other starts at palmFaceX and slides left.
        handX = (-fullSize);
        faceX = palmFaceX;
        handY = (this.faceY = palmRange);
        // Pixels per millisecond, scaled by the view size: a 1000 px view moves 0.25 px/ms.
        speed = (0.00025D * AppState.exerciseAreaSize);
        // A horizontal flip makes the second hand a mirror of the first.
        handMatrix.preScale(-1.0F, 1.0F);
        // createBitmap with the flip matrix returns a mirrored copy; false turns off filtering.
        mirroredHandBitmap = Bitmap.createBitmap(handBitmap, 0, 0, handBitmap.getWidth(), handBitmap.getHeight(), handMatrix, false);
        faceBitmap = AppState.decodeScaledBitmap(fragment.i(), R.drawable.tx_face_front, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        break;
      case 221: 
        // The two hint strings for this exercise are kept in these AppState fields.
        AppState.hintAboveZero = (AppState.hintAtZero = fragment.p(R.string.txt_hands_thumb_one));
        

        // The chained assignments overwrite each other, so hintAboveZero keeps the first thumb
        // string and hintAtZero ends with the second.
        AppState.hintAtZero = (AppState.hintAtZero = fragment.p(R.string.txt_hands_thumb_two));
        
        handX = thumbHandX;
        // faceX positions the mirrored hand here; advance keeps it between minOffset and fullSize.
        handY = (this.faceX = fullSize);
        // The mirrored hand sits at height minOffset, while the thumb sits lower at fullSize.
        faceY = minOffset;
        // 1 px/ms on a 1000 px view; the sign is flipped in advance each interval.
        speed = (0.001D * AppState.exerciseAreaSize);
        
        handMatrix.preScale(-1.0F, 1.0F);
        // The rotated mirror is taken from the open hand before handBitmap is replaced with the
        // thumb.
        handMatrix.preRotate(-20.0F);
        mirroredHandBitmap = Bitmap.createBitmap(handBitmap, 0, 0, handBitmap.getWidth(), handBitmap.getHeight(), handMatrix, false);
        handBitmap = AppState.decodeScaledArgbBitmap(fragment.i(), R.drawable.hand_vote, thumbWidth, thumbHeight);
        faceBitmap = AppState.decodeScaledBitmap(fragment.i(), R.drawable.tx_face_front, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        // Shown with state 0, before any toggle has happened.
        ActivityBasis.updateHelpingText(blinkState);
        break;
      case 222: 
        AppState.hintAboveZero = (AppState.hintAtZero = fragment.p(R.string.txt_hands_thumb_one));
        



        AppState.hintAtZero = (AppState.hintAtZero = fragment.p(R.string.txt_hands_thumb_other_eye));
        
        handX = thumbHandX;
        handY = fullSize;
        handBitmap = AppState.decodeScaledArgbBitmap(fragment.i(), R.drawable.hand_vote, thumbWidth, thumbHeight);
        faceBitmap = AppState.decodeScaledBitmap(fragment.i(), R.drawable.tx_face_blink, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        
        Matrix mat270 = new Matrix();
        // Only a horizontal flip is applied, so the blinking face is mirrored, not rotated.
        mat270.preScale(-1.0F, 1.0F);
        // The blinking face is flipped to show the other eye closed; blinkState picks which face
        // onDraw draws.
        faceBlinkBitmap = Bitmap.createBitmap(faceBitmap, 0, 0, faceBitmap.getWidth(), faceBitmap.getHeight(), mat270, false);
        

        ActivityBasis.updateHelpingText(blinkState);
        break;
      case 223: 
        AppState.hintAboveZero = (AppState.hintAtZero = fragment.p(R.string.txt_hands_thumb_one));
        


        AppState.hintAtZero = (AppState.hintAtZero = fragment.p(R.string.txt_blink_exercise_close));
        
        handX = thumbHandX;
        handY = fullSize;
        handBitmap = AppState.decodeScaledArgbBitmap(fragment.i(), R.drawable.hand_vote, thumbWidth, thumbHeight);
        faceBitmap = AppState.decodeScaledBitmap(fragment.i(), R.drawable.tx_face_front, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        faceBlinkBitmap = AppState.decodeScaledBitmap(fragment.i(), R.drawable.tx_face_close, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        // The hint is shown for state 0, then blinkState becomes 1, so the first frame draws the
        // open face.
        ActivityBasis.updateHelpingText(blinkState);
        blinkState = 1;
        break;
      case 241: 
        AppState.hintAboveZero = (AppState.hintAtZero = fragment.p(R.string.txt_hands_massage_close));
        
        // Radius of the circling motion in pixels; 242 uses a wider circle.
        amplitude = (0.02D * AppState.exerciseAreaSize);
        // Milliseconds per radian: one full circle takes about 2π × 300 ≈ 1885 ms.
        period = 300.0D;
        handMatrix.preScale(-1.0F, 1.0F);
        mirroredHandBitmap = Bitmap.createBitmap(handBitmap, 0, 0, handBitmap.getWidth(), handBitmap.getHeight(), handMatrix, false);
        faceBitmap = AppState.decodeScaledBitmap(fragment.i(), R.drawable.tx_face_close, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        break;
      case 242: 
        AppState.hintAboveZero = (AppState.hintAtZero = fragment.p(R.string.txt_hands_massage_open));
        
        amplitude = (0.052D * AppState.exerciseAreaSize);
        // 242 circles more slowly: at 400 ms per radian a full turn takes about 2513 ms.
        period = 400.0D;
        handMatrix.preScale(-1.0F, 1.0F);
        mirroredHandBitmap = Bitmap.createBitmap(handBitmap, 0, 0, handBitmap.getWidth(), handBitmap.getHeight(), handMatrix, false);
        faceBitmap = AppState.decodeScaledBitmap(fragment.i(), R.drawable.tx_face_front, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
    }
    
    // Starts the first tip for the chosen type.
    if (AppState.voiceTipsEnabled) {
      fragment.mediaPlayer.start();
    }
    ActivityBasis.navEnable = true;
    
    // Every type ends up showing hint 1 at the start; 221 to 223 briefly set hint 0 in their cases
    // first.
    ActivityBasis.updateHelpingText(1);
    
    // elapsedMillis is still 0 here, so this step sets start state without moving anything.
    advance();
    // Clicks are enabled only after the start positions are set and the first advance has run.
    ActivityBasis.clickEnable = true;
    // Both clocks start now; lastFrameTime was set earlier, so the first interval also counts
    // setup time.
    initialTime = (startTime = System.currentTimeMillis());
  }
  
  /**
   * Moves one step using elapsedMillis; onDraw calls this after updating the clock.
   */
  public final void advance()
  {
    HandsFragment fragment = this.owner;
    int code = exerciseId;
    // When the constructor calls this, startTime is still 0, so the interval checks below see a
    // negative difference and nothing toggles.
    if (code == 201)
    {
      // Palms slide in until they cover the eyes
      if (phase < 1.0D)
      {
        // amplitude is reused as the per-frame step: 0.25 px/ms over a 16 ms frame rounds to 4 px.
        amplitude = (int)Math.round(speed * elapsedMillis);
        handX += (int)amplitude;
        faceX -= (int)amplitude;
        // Once the left palm reaches palmRange, phase 1 stops the slide for good; the first tip is
        // rewound and the second one starts.
        if (handX >= palmRange)
        {
          // Reaching palmRange sets phase to 1, which stops the slide until the view is rebuilt.
          phase = 1.0D;
          
          ActivityBasis.updateHelpingText(0);
          if (AppState.voiceTipsEnabled)
          {
            if (fragment.mediaPlayer.isPlaying())
            {
              fragment.mediaPlayer.pause();
              fragment.mediaPlayer.seekTo(0);
            }
            // The second tip starts whether or not the first had finished; only a first tip that
            // is still playing is rewound.
            fragment.secondMediaPlayer.start();
          }
        }
      }
    }
    else if ((code == 222) || (code == 223))
    {
      // Milliseconds since the last toggle.
      msSinceToggle = (startTime - lastFrameTime);
      // When the interval passes, the state toggles and the interval restarts from startTime.
      if (msSinceToggle > duration)
      {
        // 222 always shows hint 0, plays the second tip and then flips the face. 223 flips first
        // and picks both the tip and the hint from the new state.
        if (code == 222)
        {
          ActivityBasis.updateHelpingText(0);
          // Tips play only while voiceTipLimitReached is false; each played tip calls
          // countVoiceTip.
          if ((AppState.voiceTipsEnabled) && (!AppState.voiceTipLimitReached))
          {
            AppState.countVoiceTip();
            if (fragment.mediaPlayer.isPlaying())
            {
              fragment.mediaPlayer.pause();
              fragment.mediaPlayer.seekTo(0);
            }
            if (fragment.secondMediaPlayer.isPlaying())
            {
              fragment.secondMediaPlayer.pause();
              fragment.secondMediaPlayer.seekTo(0);
            }
            fragment.secondMediaPlayer.start();
          }
          // Switches between the normal face and the mirrored blinking face.
          blinkState = (blinkState > 0 ? 0 : 1);
        } else
        {
          blinkState = (blinkState > 0 ? 0 : 1);
          if (AppState.voiceTipsEnabled) {
            if (!AppState.voiceTipLimitReached)
            {
              AppState.countVoiceTip();
              if (fragment.mediaPlayer.isPlaying())
              {
                fragment.mediaPlayer.pause();
                fragment.mediaPlayer.seekTo(0);
              }
              if (fragment.secondMediaPlayer.isPlaying())
              {
                fragment.secondMediaPlayer.pause();
                fragment.secondMediaPlayer.seekTo(0);
              }
              // After the toggle, 1 means the open face is drawn and the first tip plays; 0 plays
              // the second tip.
              if (blinkState > 0) {
                fragment.mediaPlayer.start();
              } else {
                fragment.secondMediaPlayer.start();
              }
            }
          }
          // The hint follows the new state, so it alternates between 1 and 0 with the face.
          ActivityBasis.updateHelpingText(blinkState);
        }
        // The next interval is timed from this frame. For example, with duration 3000 and a toggle
        // found at 3016 ms, the next check needs another 3000 ms after that.
        lastFrameTime = startTime;
      }
    } else if ((code == 241) || (code == 242))
    {
      // Hands circle around the eyes
      if (phase >= 6.283D) {
        // sin and cos repeat every turn, so wrapping here keeps phase small without a visible
        // jump.
        phase = 0.0D;
      }
      // At a period of 300, a 16 ms frame adds about 0.053 rad.
      phase += elapsedMillis / period;
      // For example, amplitude 20 at phase π/2 gives offset 20, so handX is 20 − minOffset and
      // faceX is size − 20.
      int offset = (int)Math.round(Math.sin(phase) * amplitude);
      // The offset moves the two hands in opposite directions horizontally.
      handX = (offset - minOffset);
      faceX = (-offset + size);
      // Both hands share one height, following a cosine centred on fullSize.
      handY = (this.faceY = (int)Math.round(Math.cos(phase) * amplitude + fullSize));
    } else if (code == 221)
    {
      // The mirrored hand moves until it reaches either bound, then holds until the interval ends.
      if (phase < 1.0D)
      {
        // On a 1000 px view, a 16 ms frame moves the hand 16 px, in the direction given by the
        // sign of speed.
        faceX += (int)Math.round(speed * elapsedMillis);
        // faceX starts at fullSize with a positive speed, so the first frame that moves it clamps
        // it here, and it waits out the first interval.
        if (faceX > fullSize)
        {
          faceX = fullSize;
          phase = 1.0D;
        }
        if (faceX < minOffset)
        {
          faceX = minOffset;
          phase = 1.0D;
        }
      }
      msSinceToggle = (startTime - lastFrameTime);
      if (msSinceToggle > duration)
      {
        ActivityBasis.updateHelpingText(0);
        // Only secondMediaPlayer is started at each interval; mediaPlayer is just rewound if it is
        // still playing.
        if ((AppState.voiceTipsEnabled) && (!AppState.voiceTipLimitReached))
        {
          AppState.countVoiceTip();
          if (fragment.mediaPlayer.isPlaying())
          {
            fragment.mediaPlayer.pause();
            fragment.mediaPlayer.seekTo(0);
          }
          if (fragment.secondMediaPlayer.isPlaying())
          {
            fragment.secondMediaPlayer.pause();
            fragment.secondMediaPlayer.seekTo(0);
          }
          fragment.secondMediaPlayer.start();
        }
        // Reversing speed sends the hand back the other way after each interval.
        speed *= -1.0D;
        // Clearing phase lets the hand move again in the new direction.
        phase = 0.0D;
        lastFrameTime = startTime;
      }
    }
  }
  
  /**
   * The face is drawn first, then the mirrored hand, then handBitmap on top.
   */
  @Override
  public final void onDraw(Canvas canvas)
  {
    // The frame delta is measured before startTime is reset, since advance reads it.
    elapsedMillis = System.currentTimeMillis() - startTime;
    startTime = System.currentTimeMillis();
    advance();
    int code = exerciseId;
    // The blink types draw one of two faces and no mirrored hand.
    if ((code == 222) || (code == 223))
    {
      // With a null Paint the bitmap is drawn with default settings.
      canvas.drawBitmap(blinkState > 0 ? faceBitmap : faceBlinkBitmap, 0.0F, 0.0F, null);
    }
    else
    {
      canvas.drawBitmap(faceBitmap, 0.0F, 0.0F, null);
      canvas.drawBitmap(mirroredHandBitmap, faceX, faceY, null);
    }
    canvas.drawBitmap(handBitmap, handX, handY, null);
    // Paused time is subtracted so the timer counts active time: 65000 ms with 5000 paused shows
    // 60.0 s.
    double sinceStart = startTime - initialTime - ActivityBasis.pausedTotal;
    double seconds = (0.001D * sinceStart);
    // The timer runs regardless, but progress is reported only while navEnable is set.
    if (ActivityBasis.navEnable) {
      ActivityBasis.setProgress(seconds);
    }
    // Schedules another draw, so onDraw runs again and drives the animation.
    postInvalidate();
  }
}
