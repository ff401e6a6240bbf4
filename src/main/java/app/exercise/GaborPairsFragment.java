/*
 * Runs a matching game on nine tile buttons laid over a GaborPairsView, which draws one rotated
 * Gabor patch per tile. v() pairs the tiles at random: one tile is paired with itself, and the
 * other eight form four pairs, each with its own angle. It then adds the view and gives each
 * button a GaborButtonListener built with this fragment, the button and its index. onTileClicked
 * keeps the selection in hasSelection, selectedButton, selectedValue and selectedPosition, and it
 * clears revealed flags, which the view reads to stop drawing a tile. The view creates singleSound
 * and pairSound when voice tips are on, and w() releases them.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

/**
 * Nine tiles: eight form four pairs with equal Gabor angles and one matches itself. Tapping the
 * lone tile, or both tiles of a pair in turn, hides them and advances progress.
 */
public class GaborPairsFragment extends Fragment {
    /**
     * Invariant: pairIndices[pairIndices[i]] == i, and exactly one index maps to itself.
     */
    public final int[] pairIndices = new int[9];// Partner index of each tile
    /**
     * Both tiles of a pair share one angle. GaborPairsView reads these values to draw the tiles,
     * and in mode 172 it adds to them on every frame.
     */
    public final float[] angles = new float[9]; // Gabor rotation angles
    /**
     * Created in v(), so it is null until the view hierarchy is built. GaborPairsView.onDraw
     * indexes it on every frame.
     */
    public boolean[] revealed; // Tile visibility flags

    // Selection state
    public boolean hasSelection = false;
    /**
     * Still set after a pair or the lone tile is hidden, so it may point at a disabled,
     * transparent button.
     */
    public ImageButton selectedButton;
    /**
     * Index of the partner of the selected tile. It is compared with the tapped index to detect a
     * match.
     */
    public int selectedValue;
    /**
     * Index of the selected tile itself. It is used to hide that tile when its partner is tapped.
     */
    public int selectedPosition;

    /**
     * Both stay null unless voice tips are on; every use in onTileClicked is guarded by
     * AppState.voiceTipsEnabled.
     */
    public MediaPlayer singleSound, pairSound;

    // --- VIEW BUILDER METHOD
    @Override
    public final View v(LayoutInflater inflater) {
        // Inflate layout and setup view references
        View rootView = inflater.inflate(R.layout.fragment_multi_gabor, null);
        // Root layout reference
        RelativeLayout layout = rootView.findViewById(R.id.LayoutMultiGabor);
        // The layout is a square of AppState.exerciseAreaSize pixels, and the view's tile positions
        // depend on it.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(AppState.exerciseAreaSize,
                AppState.exerciseAreaSize));
        // Canvas container

        LinearLayout canvasContainer = rootView.findViewById(R.id.LayoutForCanvas);
        // Tile buttons array (9 tiles)
        ImageButton[] tileButtons = new ImageButton[] {
                rootView.findViewById(R.id.btn_Gabor_0),
                rootView.findViewById(R.id.btn_Gabor_1),
                rootView.findViewById(R.id.btn_Gabor_2),
                rootView.findViewById(R.id.btn_Gabor_3),
                rootView.findViewById(R.id.btn_Gabor_4),
                rootView.findViewById(R.id.btn_Gabor_5),
                rootView.findViewById(R.id.btn_Gabor_6),
                rootView.findViewById(R.id.btn_Gabor_7),
                rootView.findViewById(R.id.btn_Gabor_8)
        };

        // --- MATCH INITIALIZATION ---
        // Track which tiles have already been assigned a match
        boolean[] assigned = new boolean[9];
        // Every tile starts revealed. Only onTileClicked clears these flags.
        revealed = new boolean[9];

        // Randomly select a starting tile
        int startIndex = AppState.randomInRange(0, 8);
        // Marking the lone tile first takes it out of the loop below, which leaves eight tiles to
        // form four pairs.
        assigned[startIndex] = true;

        // First match: self-match
        pairIndices[startIndex] = startIndex;
        // Each later pair's angle is the previous one plus randomInRange(10, 16), so no two pairs
        // share an angle. For example, a start of 40 followed by +12 and +15 gives 52 and 67.
        float angle = AppState.randomInRange(0, 180);
        angles[startIndex] = angle;

        // For remaining 8 tiles, find and assign free random partners
        for (int i = 0; i < 9; i++) {
            revealed[i] = true;

            // A tile already taken as a partner is skipped, so each pair is built once, from its
            // lower index.
            if (!assigned[i]) {
                int partner;
                // Random search for next available unmatched position
                while (true) {
                    // A free partner above i always exists. Every index below i is already
                    // assigned, and the free tiles form an even-sized set that includes i.
                    partner = AppState.randomInRange(i + 1, 8);
                    // Each retry draws again from the whole range above i. For example, if tile 4
                    // is the lone tile and tile 0 took 6, then tile 1 draws from 2 to 8 until it
                    // hits 2, 3, 5, 7 or 8.
                    if (!assigned[partner]) break;
                }
                // Angles can pass 180. A start of 180 with four steps of 16 gives the last pair
                // 244, which the drawing matrix treats like any other rotation in degrees.
                angle += AppState.randomInRange(10, 16);
                angles[i] = angles[partner] = angle;// match

                // Flag both indices as 'assigned'and write reference both ways
                assigned[i] = true;
                assigned[partner] = true;
                // Writing the link in both directions keeps pairIndices symmetric. onTileClicked
                // relies on this because either tile of a pair may be tapped first.
                pairIndices[partner] = i;
                pairIndices[i] = partner;
            }
        }// endfor

        // Add Canvas
        canvasContainer.addView(new GaborPairsView(this, i()));

        // Assigning the click listeners to the buttons
        tileButtons[0].setOnClickListener(new GaborButtonListener(this, tileButtons[0], 0));

        // The view has just been built from the finished angles and revealed arrays, which its
        // constructor and onDraw read. Each listener's index matches the position of its button in
        // these arrays.
        tileButtons[1].setOnClickListener(new GaborButtonListener(this, tileButtons[1], 1));

        tileButtons[2].setOnClickListener(new GaborButtonListener(this, tileButtons[2], 2));

        tileButtons[3].setOnClickListener(new GaborButtonListener(this, tileButtons[3], 3));

        tileButtons[4].setOnClickListener(new GaborButtonListener(this, tileButtons[4], 4));

        tileButtons[5].setOnClickListener(new GaborButtonListener(this, tileButtons[5], 5));

        tileButtons[6].setOnClickListener(new GaborButtonListener(this, tileButtons[6], 6));

        tileButtons[7].setOnClickListener(new GaborButtonListener(this, tileButtons[7], 7));

        tileButtons[8].setOnClickListener(new GaborButtonListener(this, tileButtons[8], 8));

        return rootView;
    }// end v()

   /**
    * Handles one tap. A tap on the lone tile hides it at once. Otherwise the first tap selects a
    * tile, a tap on the stored partner hides both, and a tap on any other tile replaces the
    * selection. Each hiding tap ticks the counter once while navEnable is set, so four pairs plus
    * the lone tile give five ticks, which matches the totalValue of 5 set by GaborPairsView.
    */
   public final void onTileClicked(ImageButton clickedButton, int clickedPosition) {

        // The self-matched tile needs no partner. One tap hides it and drops any pending
        // selection.
        if (pairIndices[clickedPosition] == clickedPosition) {// self-matched tile
            // Voice tip unless the limit is reached
            if (AppState.voiceTipsEnabled & !AppState.voiceTipLimitReached) {
                AppState.countVoiceTip();

                // A tip that is still playing is paused and rewound, so the new tip does not
                // overlap it and the old one can later replay from its start.
                if (singleSound.isPlaying()) {
                    singleSound.pause();
                    singleSound.seekTo(0);
                }
                if (pairSound.isPlaying()) {
                    pairSound.pause();
                    pairSound.seekTo(0);
                }
                singleSound.start();
            }

            // Hide self-matched tile
            revealed[clickedPosition] = false;
            // A colour of 0 is fully transparent, so the spot shows the view beneath, which no
            // longer draws this tile.
            clickedButton.setBackgroundColor(0);
            // A disabled button no longer delivers clicks, so a hidden tile cannot be chosen
            // again.
            clickedButton.setEnabled(false);
            clickedButton.setClickable(false);


            if (selectedButton != null) selectedButton.setBackgroundColor(0x00000000);// reset previous selection
            selectedButton = clickedButton;
            // selectedButton now points at the hidden tile. With hasSelection false, the next tap
            // starts a fresh selection.
            hasSelection = false;

            // This method passes 0 after hiding a tile and 1 after making or changing a selection.
            ActivityBasis.updateHelpingText(0);

            // Advance progress if the exercise is active
            if (ActivityBasis.navEnable) {
                ActivityBasis.tickCounter();
            }

        } else if (selectedButton != clickedButton) {// Not the same as previously selected tile
            // Tapping the tile that is already selected falls through and does nothing.
            if (AppState.voiceTipsEnabled) {
                // This silencing step does not check the tip limit, so a playing tip stops even
                // when no new tip will start.
                if (singleSound.isPlaying()) {
                    singleSound.pause();
                    singleSound.seekTo(0);
                }
                if (pairSound.isPlaying()) {
                    pairSound.pause();
                    pairSound.seekTo(0);
                }
            }

            // ---- FIRST SELECTION ----
            if (!hasSelection) {

                // Voice tip unless the limit is reached
                if (AppState.voiceTipsEnabled & !AppState.voiceTipLimitReached) {
                    AppState.countVoiceTip();
                    pairSound.start();
                }
                // selectedValue holds the index the next tap must hit to complete the pair.
                selectedValue = pairIndices[clickedPosition]; // Store expected partner index
                hasSelection = true;
                selectedButton = clickedButton;
                selectedPosition = clickedPosition;
                // The same tint marks any selected tile. It is cleared with 0 when the tile is
                // deselected or hidden.
                selectedButton.setBackgroundColor(0x2200FF00);// Highlight selected tile
                ActivityBasis.updateHelpingText(1); // Update basis state

            // ---- MATCH FOUND ----
            } else if (selectedValue == clickedPosition) {

                // Voice tip unless the limit is reached
                if (AppState.voiceTipsEnabled & !AppState.voiceTipLimitReached) {
                    AppState.countVoiceTip();
                    singleSound.start();
                }

                // Hide both matched tiles
                revealed[clickedPosition] = false;
                // The second tile of the pair is hidden the same way as the lone tile.
                clickedButton.setBackgroundColor(0x00000000);
                clickedButton.setEnabled(false);
                clickedButton.setClickable(false);

                // selectedPosition comes from the first tap, so both tiles of the pair are hidden
                // together.
                revealed[selectedPosition] = false;
                selectedButton.setBackgroundColor(0x00000000);
                selectedButton.setEnabled(false);
                selectedButton.setClickable(false);

                // With hasSelection false the next tap becomes a first selection. selectedButton
                // still points at a hidden tile, which later branches only recolour.
                hasSelection = false;

                ActivityBasis.updateHelpingText(0);

                // Advance progress if the exercise is active
                if (ActivityBasis.navEnable) {
                    ActivityBasis.tickCounter();
                }

            // ---- MISMATCH: change selection ----
            } else {
                // Voice tip
                if (AppState.voiceTipsEnabled) pairSound.start();

                // A wrong second tap becomes the new first selection rather than clearing it.
                clickedButton.setBackgroundColor(0x2200FF00);// Highlight new selection
                selectedButton.setBackgroundColor(0x00000000);// Deselect previous
                // The new tile's own partner becomes the target. For example, with pairs 2–7 and
                // 3–5, tapping 2 and then 3 leaves selectedValue at 5 and the highlight on tile 3.
                selectedValue = pairIndices[clickedPosition];
                hasSelection = true;
                selectedButton = clickedButton;
                selectedPosition = clickedPosition;

                ActivityBasis.updateHelpingText(1);
            }// end else
        }
    }// end onTileClicked()

    @Override
    public final void r() {
        U = true;
    }// end r()

    // --- FULL LIFECYCLE CALLBACKS ---
    @Override
    public final void u(Bundle savedInstanceState) {
        super.u(savedInstanceState);
    }// end u()

    @Override
    public final void w() {
        U = true;

        // Memory cleanup protocol for voice alerts
        if (AppState.voiceTipsEnabled) {
            // A player is stopped only if it is playing, then reset and released. It is set to
            // null afterwards so a released player is never reused. Exceptions are only printed.
            try {
                if (singleSound != null) {
                    if (singleSound.isPlaying()) {
                        singleSound.stop();
                    }
                    singleSound.reset();
                    singleSound.release();
                    singleSound = null;
                }
                // Released on its own null check. An exception in the singleSound block skips this
                // one.
                if (pairSound != null) {
                    if (pairSound.isPlaying()) {
                        pairSound.stop();
                    }
                    pairSound.reset();
                    pairSound.release();
                    pairSound = null;
                }
            } catch (Exception ex) { ex.printStackTrace(); }// can't do anything about
        }// end if (AppState.voiceTipsEnabled)

    }// end w()
}// end GaborPairsFragment class
