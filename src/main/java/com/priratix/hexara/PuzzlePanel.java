package com.priratix.hexara;

import com.priratix.hexara.animation.Animatable;
import com.priratix.hexara.animation.PuzzleAnimator;
import com.priratix.hexara.audio.GameSound;
import com.priratix.hexara.dunes.NightDunes;
import com.priratix.hexara.glassbead.BeadSet;
import com.priratix.hexara.glassbead.PlayTile;
import com.priratix.hexara.glows.GlowEnvFollower;
import com.priratix.hexara.glows.HexGlow;
import com.priratix.hexara.glows.SilverGlow;
import com.priratix.hexara.pavilion.Pavilion;
import com.priratix.hexara.puzzleIcons.PuzzleData;
import com.priratix.hexara.puzzleIcons.PuzzleIcon;
import com.priratix.hexara.puzzleIcons.PuzzleIconGraphicsSet;
import com.priratix.hexara.puzzleIcons.PuzzleTexts;
import com.priratix.hexara.puzzlePieces.Hexagon;
import com.priratix.hexara.puzzlePieces.ScrollLetter;
import com.priratix.hexara.puzzlePieces.ScrollWord;
import com.priratix.hexara.puzzlePieces.Swapper;
import com.priratix.hexara.puzzlePieces.SwapperBuilder;
import com.priratix.hexara.scrolls.Scroll;
import com.priratix.hexara.scrolls.ScrollAnimator;
import com.priratix.hexara.smoke.SmokeGenie;
import com.priratix.hexara.solutionTester.ScrollFinder;
import com.priratix.hexara.stars.StarField;

import events.NoteListener;
import events.PlayableNoteEvent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import peldeVel.EnvCursor;
import peldeVel.Envelope;

/**
 * Display component of the game.
 * There are three modes within the components life: 
 * 1) a space of Desert, Sky and Night Dunes showing text descriptions of the puzzles.
 * 2) Transition to the Pavilion upon selection of one of the puzzles.
 * 3) In the Pavilion, working on the puzzle, with the status of done or not done depending on completion
 */

public class PuzzlePanel extends JComponent implements Animatable, NoteListener {

	private static final long serialVersionUID = 1L;
	
	private PaintStages paintStage;
	private enum PaintStages
	{
		FADE_IN_DESERT_SKY, 
		DESERT_SKY, 
		FADE_IN_PAVILION, 
		PUZZLE_PLAY,
		START_HEX_GLOWS,
		FADE_OUT_PAVILION
	}
	
	private MouseStages mouseStage;
	private enum MouseStages
	{
		PUZZLE_SELECTION,
		PUZZLE_PLAY,
		TACIT // when a panel transition is occurring
	}
	private Envelope alphaEnvelope, pavUpEnvelope, pavDownEnvelope;
	private EnvCursor envCursor;
	
	private Envelope hexGlowEnvelope;
	private EnvCursor hexGlowEnvCursor;
	
	private int height;
	private int width;
	private int horizon;
	private BufferedImage dunes;
	private SmokeGenie[] smokeGenies;
	private StarField starfld1;
	
	private Pavilion pav;
	
	private ScrollWord[] scrollWords;
	private ScrollLetter currentScLtr = null;
	
	private Scroll[] scrolls;
	private Hexagon[] hexFrame;
	private Hexagon currentHex = null;
	
	private ArrayList<Swapper> swappers;
	private Swapper currentSwp = null;
	
	private PlayTile draggingPT = null;
	
	private PuzzleIcon currentPz;
	
	private ScrollFinder scrollfinder;	
	private GlowEnvFollower[] glowScroll;
	private HexGlow[] hexGlows;
	
	private ArrayList<PuzzleIcon> puzzleIcons;
	
	private final GradientPaint duskiness;
	
	private PuzzleData currentPuzzle;
	private PuzzleIcon currentPuzzleIcon;
	private PuzzleTexts puzzleTexts;
			
	Class<?> shimmerClass = GameSound.getShimmerClass();
	Class<?> gongClass = GameSound.getGongClass();
	
	public void setPuzzledata(PuzzleData pz) {
		currentPuzzle = pz;
		loadSavedGameScrollWords(pz.getScrollData());
		loadSavedGameHexFrame(pz.getHexData());
		pav.setRopeEnd(pz.getHexData());
	}

	
	public PuzzleData getCurrentPuzzle() {
		return currentPuzzle;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Constructor.
	 * 
	 * @param width	set width
	 * @param height	set height
	 */
	public PuzzlePanel(int width, int height) {
		
		super();
		super.setLayout(null);
		
		PuzzleAnimator.setStage(this);  
		PuzzleAnimator.addSubscriber(this);
				
		this.paintStage = PaintStages.FADE_IN_DESERT_SKY;
		this.mouseStage = MouseStages.TACIT;
		
		float[] c1Rates = {0.02f};
		float[] c1Levels = {1f}; // no effect 
		float[] c1Scaling = {0f}; // no effect 	
		this.alphaEnvelope = new Envelope(c1Rates, c1Levels, c1Scaling);
		
		this.envCursor = new EnvCursor();
		this.envCursor.value = 0f;
		this.alphaEnvelope.initializeCursor(this.envCursor, 1.0f);
		
		float[] pavAlphaRates = {0.02f};
		float[] pavAlphaLevels = {1f}; // no effect 
		float[] pavAlphaScaling = {0f}; // no effect 	
		this.pavUpEnvelope = new Envelope(pavAlphaRates, pavAlphaLevels, pavAlphaScaling);

		float[] pavDownRates = {-0.01f};
		float[] pavDownLevels = {0f}; // no effect 
		float[] pavDownScaling = {0f}; // no effect 	
		this.pavDownEnvelope = new Envelope(pavDownRates, pavDownLevels, pavDownScaling);
		
		float[] hexGlowEnvRates = 		{.03f,		.004f,		-.004f,		-.012f};		
		float[] hexGlowEnvLevels = 		{.68f, 		.74f,		.68f,		0f};
		float[] hexGlowEnvScaling = 	{0f, 		0f, 		0f, 		0f};
		this.hexGlowEnvelope = new Envelope(hexGlowEnvRates, hexGlowEnvLevels, hexGlowEnvScaling);
		
		this.hexGlowEnvCursor = new EnvCursor();
		this.hexGlowEnvCursor.value = 0f;
			
		this.width = width;
		this.height = height;
		// The horizon line at 412 sets the height of the star field, the top of the dunes image
		// and the vanishing point of the pavilion.
		this.horizon = 412;
		Point vanishingPoint = new Point(width/2, horizon);

		// the bright color near the horizon
		duskiness = new GradientPaint(0, horizon - 40, new Color(255,255,255, 0),
				0, horizon, new Color(127,127,255, 32));
		
		this.puzzleTexts = new PuzzleTexts();
		new PuzzleIconGraphicsSet();
		this.puzzleIcons = new ArrayList<PuzzleIcon>();
		this.loadPuzzleIcons();
	
		new BeadSet();  
		
		smokeGenies = new SmokeGenie[4];
		smokeGenies[0] = new SmokeGenie(127, 495, new Color(191, 159, 191));
		smokeGenies[1] = new SmokeGenie(298, 495, new Color(191, 159, 191));
		smokeGenies[2] = new SmokeGenie(478, 495, new Color(191, 159, 191));
		smokeGenies[3] = new SmokeGenie(648, 495, new Color(191, 159, 191));

		PuzzleAnimator.addSubscriber(smokeGenies[0]);
		PuzzleAnimator.addSubscriber(smokeGenies[1]);
		PuzzleAnimator.addSubscriber(smokeGenies[2]);
		PuzzleAnimator.addSubscriber(smokeGenies[3]);
		
		starfld1 = new StarField(0, 0, width, horizon, 600);
		System.out.println("PZConstructor, starfld1:" + starfld1.toString());
		PuzzleAnimator.addSubscriber(starfld1);	
		
		this.dunes = new NightDunes(800, this.height - this.horizon).getImage();
		this.pav = new Pavilion(width, height, vanishingPoint); 
		
		// NB: The Hexagon array is specially ordered for its sweep vector. 
		// Start in the upper left and sweep left to right, top to bottom.
		this.hexFrame = new Hexagon[23];	
		this.setupHexFrame();
		
		this.swappers = new ArrayList<Swapper>();
		
		this.scrollWords = new ScrollWord[6];
		this.populateScrollWords();	// does not include load of saved game data
	
		this.scrolls = pav.getScrolls();
		
		new SilverGlow();
		
		this.glowScroll = new GlowEnvFollower[7];
		// Only the six scroll glows are placed at scroll positions, offset by 64 pixels. Index 6
		// is a larger glow centred on the pavilion.
		for (int ii = 0; ii < 6; ii++) {
			glowScroll[ii] = new GlowEnvFollower(this.scrolls[ii].xPos - 64, this.scrolls[ii].yPos - 64,
					179, 438);
		}
		
		glowScroll[6] = new GlowEnvFollower(width / 4, (int) (height * 0.2),
				(int) (width / 2.1f), (int) (height * 0.5));
		
		this.scrollfinder = ScrollFinder.getInstance();
		
		this.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseClicked(MouseEvent e) {}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {
				
				if (mouseStage == MouseStages.PUZZLE_PLAY) {
					
					ScrollLetter scLtr = isMouseOverScrollLetter(e.getPoint());
					if (scLtr != null && scLtr.hasPlayTile()) {
						
						// The dragged tile is a new copy. The scroll letter keeps its own tile, so
						// dragging from a scroll works as a tile source that never runs out.
						draggingPT = new PlayTile(scLtr.getIconVal(), 
								e.getX() - 20, e.getY() - 15);
						draggingPT.setInHighlight(true);
						scLtr.getPlayTile().setInHighlight(false);
						
					} else if (currentHex != null && currentHex.isVisible() &&
							!currentHex.isFixed() && currentHex.hasPlayTile()) {
						
						draggingPT = new PlayTile(currentHex.getIconVal(), 
								e.getX() - 20, e.getY() - 15);
						draggingPT.setInHighlight(true);
						// Lifting a tile off a hexagon empties the slot at once. Completion is
						// rechecked because a finished scroll may now be broken.
						currentHex.setPlayTile(null);
						
						showCompletionStatus(); // handles playing the scrollgong(s)
					}
				}
				
				if (mouseStage == MouseStages.PUZZLE_SELECTION) {
					
					PuzzleIcon pz = isMouseOverPuzzleIcon(e.getPoint());
					if (pz != null) {
						if (!pz.isHighlighted()) { 
							pz.setHighlighted(true);
							GameSound.playDink(getPan(pz.getX()));	
	
						}
						fadeInPavilion(pz);
					}
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				
				if (mouseStage == MouseStages.PUZZLE_PLAY) {

					boolean playTackTick = false;
					Hexagon hx = isMouseOverVisibleHexagon(e.getPoint());
					// A drop lands only on a visible, unfixed hexagon. A drop anywhere else simply
					// discards the dragged copy.
					if (hx != null && draggingPT != null && !hx.isFixed()) {				
						playTackTick = true;
						hx.setPlayTile(new PlayTile(draggingPT.getIconVal()));
						hx.getPlayTile().setInHex(true);
						highlightScrollLetters(hx.getIconVal(), true);
					}
					
					draggingPT = null;
					
					Swapper sw = isMouseOverWorkingSwapper(e.getPoint());
					if (sw != null) {
						sw.doSwap();
					}
					
					// The dink plays only for a placement that does not finish the puzzle, so the
					// completion cue is not layered over it.
					if (!showCompletionStatus() && playTackTick) {
						GameSound.playDink(getPan(e.getPoint().getX()));
					}
				}
			}	
		});
		
		this.addMouseMotionListener(new MouseMotionListener() {
			
			
			// Draw a copy of tile at the correct offset.
			// the center of the mouse is not the same point as where the tile was
			// upon drag pickup. Therefore, we repaint the tile at an offset derived
			// from the tile's length and width.
			public void mouseDragged(MouseEvent e) {
				
				if (mouseStage == MouseStages.PUZZLE_PLAY) {
				
					if (draggingPT != null)
						draggingPT.setLoc(e.getX() - 20, e.getY() - 15);
					
					ScrollLetter scLtr = isMouseOverScrollLetter(e.getPoint());
					if (scLtr != currentScLtr) {
						
						if (currentScLtr != null && currentScLtr.hasPlayTile())
							currentScLtr.getPlayTile().setInHighlight(false);
						
						if (scLtr != null && scLtr.hasPlayTile()) { 
							
							GameSound.playDink(getPan(e.getPoint().getX()));		
							scLtr.getPlayTile().setInHighlight(true);
						}
						
						currentScLtr = scLtr;
						
						// Once the pointer is over a new scroll letter, the hexagon check is
						// skipped for this event.
						if (scLtr != null)
							return;
					}
				
					Hexagon hx = isMouseOverVisibleHexagon(e.getPoint());
					if (hx != currentHex) {
						
						if (currentHex != null) {
							currentHex.setHighlighted(false);
							highlightScrollLetters(currentHex.getIconVal(), false);
						}
							
						if (hx != null && !hx.isFixed()) { // if in there
	
							GameSound.playDink(getPan(e.getPoint().getX()));
							hx.setHighlighted(true);
						}
						
						currentHex = hx;
						
						if (hx != null)
							return;
					}
				}
			}
			
			public void mouseMoved(MouseEvent e) {
				
				if (mouseStage == MouseStages.PUZZLE_PLAY) {
					
					ScrollLetter scLtr = isMouseOverScrollLetter(e.getPoint());
					if (scLtr != currentScLtr) {
						
						if (currentScLtr != null && currentScLtr.hasPlayTile())
							currentScLtr.getPlayTile().setInHighlight(false);
						
						if (scLtr != null && scLtr.hasPlayTile()) { 
							
							GameSound.playDink(getPan(e.getPoint().getX()));		
							scLtr.getPlayTile().setInHighlight(true);
						}
						
						currentScLtr = scLtr;
						
						if (scLtr != null)
							return;
					}
					
					Hexagon hx = isMouseOverVisibleHexagon(e.getPoint());
					if (hx != currentHex) {
						
						if (currentHex != null) {
							currentHex.setHighlighted(false);
							highlightScrollLetters(currentHex.getIconVal(), false);
						}
							
						if (hx != null && !hx.isFixed()) { // if in there
	
							GameSound.playDink(getPan(e.getPoint().getX()));
							hx.setHighlighted(true);
						}
						
						currentHex = hx;
				
						// Moving onto a hexagon highlights the scroll letters with the same icon
						// value. Leaving it clears them above.
						if (currentHex != null) {
							
							highlightScrollLetters(currentHex.getIconVal(), true);
							return;	
						}
					}
									
					Swapper swp = isMouseOverWorkingSwapper(e.getPoint());
					if (swp != currentSwp) {
						
						if (currentSwp != null) 
							currentSwp.setOccupied(false);
						
						if (swp != null) 
							swp.setOccupied(true);	
					}
					
					// The current swapper is recorded on every move. Leaving all swappers
					// therefore clears occupancy on the next change.
					currentSwp = swp;
				
					if (swp != null) {
						return;
					}
				}
					
					
				if (mouseStage == MouseStages.PUZZLE_SELECTION) {
					
					PuzzleIcon pz = isMouseOverPuzzleIcon(e.getPoint());
					if (pz != null) {
						
						if (pz != currentPz) {
	
							GameSound.playDink(getPan(e.getPoint().getX()));	
							
							if (currentPz != null)
								currentPz.setHighlighted(false);
							pz.setHighlighted(true);
							currentPz = pz;
						}							
					} else {
						if (currentPz != null)
							currentPz.setHighlighted(false);
						currentPz = null;
					}		
				}		
			}
		});
		
		// L loads a game file and R resets the current puzzle, only while a puzzle is in play.
		// L acts on its release, so that its typed "l" cannot reach the chooser's name field.
		bindInPuzzlePlay(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0, true), "loadNextPuzzle", this::loadNextPuzzle);
		bindInPuzzlePlay(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0), "resetPuzzle", this::resetPuzzle);
	}
	
	/**
	 * Binds a key, anywhere in the window, to a job that runs only while a puzzle is in play.
	 */
	private void bindInPuzzlePlay(KeyStroke key, String name, Runnable job) {
		this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(key, name);
		this.getActionMap().put(name, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (mouseStage == MouseStages.PUZZLE_PLAY)
					job.run();
			}
		});
	}
	
	
	private void fadeInPavilion(PuzzleIcon pz) {
				
		// mouseStage becomes TACIT so that clicks during the transition cannot start a second
		// selection or a tile drag.
		paintStage = PaintStages.FADE_IN_PAVILION;
		mouseStage = MouseStages.TACIT;
		System.out.println("PP:fadeInPavilion(), mouseStage to TACIT");
		
		// Need to start both the sound cue and the visual cue
		NoteListener[] noteListener = {this};
		GameSound.setShimmerTrack(true);
		GameSound.setGongsTrack(false);
		GameSound.playShimmer(noteListener);
		
		currentPuzzleIcon = pz;
		setPuzzledata(pz.getPuzzleData());
		
		// The same envCursor drives the desert fade, the pavilion fade-in and the pavilion
		// fade-out. It is reset to 0 here before the fade-in envelope takes it over.
		this.envCursor.value = 0;
		this.pavUpEnvelope.initializeCursor(this.envCursor, 1.0f);
	}
	
	/**
	 * Return pan value based on horizontal location.
	 * 
	 * @param xLoc	raw horizontal location
	 * @return		a pan value
	 */
	private float getPan(double xLoc) {
		// The pan is 2x/width - 1, so it runs from -1 at the left edge to 1 at the right edge.
		// The centre gives 0. With width 800: x=200 gives -0.5, and x=400 gives 0.
		return (float) ((2 * xLoc)/this.width) - 1f;
	}

	/**
	 * Sets the highlight rectangle on every scroll letter matching the icon value,
	 * and clears it on all the others.
	 */
	private void highlightScrollLetters(int iconVal, boolean drawRect) {
		
		for (int jj = 0; jj < 6; jj++) { // for each long scroll word
			for (int ii = 0; ii < 5; ii++) {  // each scroll letter within word
				
				int targetIconVal = scrollWords[jj].getScrollLetter(ii).getIconVal();			
				// Icon value 0 or below marks an empty letter. Such letters are never highlighted,
				// even when iconVal is also 0.
				if (targetIconVal > 0 && targetIconVal == iconVal) 
					scrollWords[jj].getScrollLetter(ii).setDrawRect(drawRect);	
				else
					scrollWords[jj].getScrollLetter(ii).setDrawRect(false);
			}
		}	
	}

	/**
	 * Run through the visible elements in the puzzle and remove highlights from those eligible.
	 */
	private void removeHighlights() {
		
		for (ScrollWord sw : scrollWords) {
			for (ScrollLetter sl : sw.getScrollLetters())
				sl.setDrawRect(false);
		}
		
		for (Hexagon hx : hexFrame)
			hx.setHighlighted(false);
	}
			
	/**
	 * 
	 * @param point
	 * @return the scroll letter occupied by the mouse, or null if none
	 */
	private ScrollLetter isMouseOverScrollLetter(Point point) {
		
		if (mouseStage == MouseStages.PUZZLE_PLAY) {
			
			for (int jj = 0; jj < 6; jj++) { // for each long scroll word
				for (int ii = 0; ii < 5; ii++) {  // each scroll letter within word
					if (scrollWords[jj].getScrollLetter(ii).contains(point))
						return scrollWords[jj].getScrollLetter(ii);
				}
			}
			return null;
		}
		else
			return null;
	}
		
	private Hexagon isMouseOverVisibleHexagon(Point point) {
		
		for (int ii = 0; ii < 23; ii++)
			if (hexFrame[ii].isVisible() && hexFrame[ii].contains(point))
				return hexFrame[ii];
		return null;
	}

	private Swapper isMouseOverWorkingSwapper(Point point) {
		
		for (Swapper sw : swappers) {
			if (sw.contains(point)) 
				return sw;
		}
		return null;
	}	
	
	private PuzzleIcon isMouseOverPuzzleIcon(Point point) {
		
		for (PuzzleIcon pz : puzzleIcons)
			if (pz.contains(point))
				return pz;
		return null;
	}	

	/**
	 * This function has to explore all solutions with each change of gameboard state.
	 * It plays the gong for any newly completed scroll. It also notices if the puzzle
	 * itself has been completed, and then sets the current puzzle to solved.
	 * 	
	 * @return true if the puzzle has been completed
	 */
	private boolean showCompletionStatus() {
		boolean completionStatus = false;

		// Snapshots taken before the finder runs let the gong sound only for scrolls that change
		// from incomplete to complete during this call.
		boolean[] currentComplete = new boolean[6];
		boolean[] currentInPlay = new boolean[6];

		// all these are values from before the scroll finder runs
		int idx = 0;
		for (ScrollWord sw : scrollWords) {
			currentInPlay[idx] = sw.isInPlay();
			currentComplete[idx++] = sw.isInCompletion();
		}

		scrollfinder.setHexFrame(hexFrame);
		for (ScrollWord sw : scrollWords)
			scrollfinder.doScroll(sw);
		
		int numberDone = 0;
		int numberNotInPlay = 0;
		for (ScrollWord sw : scrollWords)	{
			if (!sw.isInPlay())
				numberNotInPlay++;
			if (sw.isInCompletion())
				numberDone++;
		}
		
		// The puzzle counts as done when every in-play scroll is complete. If no scroll is in
		// play, this is true at once with numberDone = 0.
		if (numberDone != (6 - numberNotInPlay)) {
			
			// make any cued announcements for any newly completed scrolls
			
			idx = 0;
			for (ScrollWord sw : scrollWords) {
				if (!currentComplete[idx] && sw.isInCompletion()) // completion has just recently occurred
					GameSound.playScrollGong(sw.playGong(), new NoteListener[0]);
				pav.getScroll(idx).setInCompletion(sw.isInCompletion()); // each scroll knows if its done
				idx++;
			}

			// The tension level equals the number of completed scrolls, from 0 to 6. It drives the
			// smoke, the sound and the stars together.
			setTensionLevel(numberDone);
			
		} else { // all the scrolls are done
			// The completion branch runs only after a puzzle icon has been chosen. A file loaded
			// straight from the desert sets no icon, so completing it triggers no cue.
			if (currentPuzzleIcon != null) {
				
				mouseStage = MouseStages.TACIT;
				System.out.println("PP:showCompletion, mouseStage to TACIT");
				removeHighlights();
				setTensionLevel(0);
				
				// Slots 0 to 5 carry the per-scroll glow followers. Slot 6 carries the pavilion
				// glow and this panel, whose gong note events drive the hex glows and the
				// fade-out.
				NoteListener[][] noteListeners = new NoteListener[7][];
				
				for (int ii = 0; ii < 6; ii++) {
					noteListeners[ii] = new NoteListener[1];
					noteListeners[ii][0] = glowScroll[ii];
				}
				noteListeners[6] = new NoteListener[2];
				noteListeners[6][0] = glowScroll[6];
				noteListeners[6][1] = this;

				GameSound.playCompletionCue(noteListeners);  // 6 scrolls plus the pavilion	
				
				// The shared cursor starts at 1 and pavDownEnvelope lowers it. FADE_OUT_PAVILION
				// ends when it reaches 0.
				envCursor.value = 1.0f;
				this.pavDownEnvelope.initializeCursor(this.envCursor, 1.0f);
	
				setTensionLevel(0);
				currentPuzzleIcon.setSolved(true);
				
				completionStatus = true;

				for (Scroll scroll : pav.getScrolls()) {
					if (scroll.isInPlay())
						scroll.setInCompletion(true);
				}

				System.out.println("PP:showCompletionStatus, Puzzle done, exiting ");
			}
		}
		return completionStatus;
	}

	/**
	 * Used by the constructor, builds the screen display of word scrolls 
	 */
	private void populateScrollWords() {

		scrollWords[0] = new ScrollWord(75, 145);
		scrollWords[1] = new ScrollWord(132, 145);
		scrollWords[2] = new ScrollWord(189, 145);
		
		scrollWords[3] = new ScrollWord(541, 145);
		scrollWords[4] = new ScrollWord(598, 145);
		scrollWords[5] = new ScrollWord(655, 145);
		
		for (int ii = 0; ii < 6; ii++)
			scrollWords[ii].setGongNote(ii);
	}

	/** 
	 * This is used in the load of a serialized PuzzleData object.
	 * The scroll data holds 6 scrolls of 5 icon values each; a value above zero
	 * puts a tile on that scroll letter.
	 * Used by setPuzzleData() method.
	 */
	private void loadSavedGameScrollWords(int[] iconVals) {
		
		int idx = 0;
		
		System.out.println("PP.loadSavedGameScrollWords, scrollword data:");
		
		for (int jj = 0; jj < 6; jj++) { // each scroll
			boolean inPlay = false;
			for (int ii = 0; ii < 5; ii++) { // each char iterator
				// iconVals is read as 6 runs of 5 values, scroll-major, so at least 30 entries are
				// required. A scroll is in play when any of its letters is above zero.
				if (iconVals[idx] > 0) {
					scrollWords[jj].getScrollLetter(ii).setPlayTile(
							new PlayTile(iconVals[idx]));
					inPlay = true;
				} else
					scrollWords[jj].getScrollLetter(ii).setPlayTile(null);
				
				System.out.print("," + iconVals[idx]);
				idx++;
			}			
			scrollWords[jj].setInCompletion(false);
			scrollWords[jj].setInPlay(inPlay);
			
			// NB This code announces incompletion of the scroll whether
			// its been set in this way before or not. It overrides it either way.
			scrolls[jj].setInCompletion(false);
		}
		// reset the scrolls to the in-play state of the scrollwords
		
		for (int ii = 0; ii < 6; ii++)
			pav.getScroll(ii).setInPlay(scrollWords[ii].isInPlay());
	}	
	
	/**
	 * Used by constructor() to set up the hexframe. This relies on a very particular
	 * ordering of the array of hexagons. These follow a rightward sweep that moves down.
	 */
	private void setupHexFrame() {
		
		// NB: The Hexagon array is specially ordered for their sweep vector. 
		// Start in the upper left and sweep left to right, top to bottom.
		
		int idx = 0;
		for (int jj = 0; jj < 5; jj++) {
			// Even rows hold 5 hexagons and odd rows hold 4, giving 5+4+5+4+5 = 23 slots, which is
			// the size of hexFrame. Odd rows are shifted right by COSSIDE + 2 to interlock. Each
			// row is 52 pixels below the one before.
			for (int ii = 0; ii < 5 - (jj % 2); ii++) {
				
				hexFrame[idx] = new Hexagon( 
						(246 + (2 * (jj % 2))) + ((2 * Hexagon.COSSIDE + 4) * ii) 
						+ (Hexagon.COSSIDE * (jj % 2)), 
						165 + jj * 52);
				hexFrame[idx].setFixed(false);
				hexFrame[idx++].setVisible(true);
			}
		}
	}
	
	/**
	 * This is used in the load of a serialized PuzzleData object.
	 * This puzzle hex data loads hexFrame with data from the serialized puzzle data.
	 * The scale of the data element (int) is:
	 * 0 is empty spot in puzzle
	 * 	1-15 is hexFrame element that needs a user-added tile corresponding to the number
	 * 16-31 is a fixed hexFrame element with the same color as 0-15 above
	 * 
	 * @param hexVals
	 */
	private void loadSavedGameHexFrame(int[] hexVals) {
		System.out.println("PP.loadSavedGameHexFrame, hex data:");
				
		for (int ii = 0; ii < 23; ii++) {
			
			System.out.print(" " + hexVals[ii]);
			
			// Saved value 0 hides the slot. Values 1 to 15 make an empty slot the player must
			// fill. Values 16 and above place a fixed tile whose icon value is the saved value
			// minus 16, so 18 gives icon 2.
			if (hexVals[ii] == 0) { // no tile
				
				hexFrame[ii].setVisible(false);
				hexFrame[ii].setFixed(false);
				hexFrame[ii].setPlayTile(null);
			
			} else if (hexVals[ii] < 16) { // a tile is required here
				
				hexFrame[ii].setVisible(true);
				hexFrame[ii].setFixed(false);
				hexFrame[ii].setPlayTile(null);
					
			} else { // a fixed tile is here
				
				hexFrame[ii].setVisible(true);
				hexFrame[ii].setFixed(true);
				hexFrame[ii].setPlayTile(new PlayTile(hexVals[ii] - 16));
				hexFrame[ii].getPlayTile().setFixed(true);
			}
		
			// This runs after the branches above and overrides them. An out-of-range value leaves
			// a visible, empty, unfixed slot. Value -1 is allowed through and is hidden by no
			// branch. Negative values other than -1 land in the "tile required" branch and are
			// then reset here.
			if (hexVals[ii] < -1 || hexVals[ii] > 31) {
				System.out.println("Unexpected value for Hexagon #" + ii + ":" + hexVals[ii]);
				hexFrame[ii].setVisible(true);
				hexFrame[ii].setFixed(false);
				hexFrame[ii].setPlayTile(null);
			}
		}
		swappers.clear(); // eliminate any swappers from prior game 
		// Swappers are rebuilt from the newly loaded visibility and fixed flags, so this must
		// follow the loop above.
		swappers = SwapperBuilder.doIt(hexFrame);
	
		// Hex glows depend on which hexagons are visible, so they are rebuilt after every load.
		setHexGlows();
		
		System.out.println("PP.loadSavedGame, finished hex data.");
	}
	
	// one glow for each visible hexagon
	private void setHexGlows() {
		int idx  = 0;
		for (int ii = 0, n = hexFrame.length; ii < n; ii++)
			if (hexFrame[ii].isVisible())
				idx++;
		
		hexGlows = new HexGlow[idx];
		
		idx = 0;
		for (Hexagon hx : hexFrame) {
			if (hx.isVisible()) {
				hexGlows[idx++] = new HexGlow(hx.getXLoc() - 48,
						hx.getYLoc() - 48, 144, 144);
			}
		}
	}
	
	
	/**
	 * Load a single fully-formed puzzle from saved file and set up for active play.
	 * Just load the puzzleData and all else will follow.
	 * 
	 */
	public void loadNextPuzzle() {

		// The animator is stopped while the modal chooser is open. It must be restarted on every
		// path out of this method, including cancel and a failed load.
		PuzzleAnimator.stop();
		JFileChooser fs = new JFileChooser();
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Hexara game file", "hxa");
	    fs.setFileFilter(filter);
		int returnVal = fs.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = fs.getSelectedFile().getAbsoluteFile();
			PuzzleData pz = getPuzzleFromSerialFile(f);
			if (pz == null) {
				System.out.println("Nothing loaded.");
				PuzzleAnimator.start();
				return;
			}
			setPuzzledata(pz);
			System.out.println("about to start ticker, from PP load");
			// The completion check runs after the animator restarts. If the loaded board is
			// already solved, it moves straight into the completion cue.
			PuzzleAnimator.start();
			showCompletionStatus();
		} else {
			System.out.println("Nothing loaded.");
			PuzzleAnimator.start();
		}	
	}
	
	
	private PuzzleData getPuzzleFromSerialFile(File f) {
		PuzzleData pz = null;

		// The file is closed even when the stream header is not that of a serialized stream.
		try (FileInputStream in = new FileInputStream(f)) {
			ObjectInputStream ois = new ObjectInputStream(
			     new BufferedInputStream(in)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// Every class in the stream is checked before it is resolved. A name outside
					// the allowed set throws InvalidClassException, and the outer catch turns that
					// into a null result.
					if (!isPuzzleFileClass(desc.getName()))
						throw new InvalidClassException(desc.getName(),
								"Unexpected class in game file");
					return super.resolveClass(desc);
				}
			};
			   try {
			     Object obj = ois.readObject();
			     // A file whose top object is readable but not a PuzzleData also yields null. The
			     // caller treats null as "Nothing loaded."
			     if (obj instanceof PuzzleData)
			       pz = (PuzzleData) obj;
			   } finally {
			     ois.close();
			   }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return pz;
	}

	/**
	 * A game file holds puzzle data made of classes from the puzzle data package,
	 * java.lang classes and arrays of these or of primitives.
	 */
	private static boolean isPuzzleFileClass(String name) {
		// Game files may hold only arrays of primitives, or classes (or arrays of them) whose
		// package is exactly java.lang or the package of PuzzleData. Subpackages do not match,
		// because the package is compared with equals, not as a prefix.
		String n = name;
		boolean array = n.startsWith("[");
		// Strips every array dimension, so "[[I" and "[I" are handled alike. After stripping, a
		// single character left means a primitive component type.
		while (n.startsWith("["))
			n = n.substring(1);
		if (array) {
			if (n.length() == 1)
				return true; // primitive array
			// Object array names take the form "[Lpkg.Name;". Anything else with a leading "["
			// that is neither primitive nor of this form is rejected.
			if (n.startsWith("L") && n.endsWith(";"))
				n = n.substring(1, n.length() - 1);
			else
				return false;
		}
		int dot = n.lastIndexOf('.');
		String pkg = dot < 0 ? "" : n.substring(0, dot);
		String own = PuzzleData.class.getName();
		// Math.max guards the case where PuzzleData has no package. The own package then becomes
		// "", which only matches class names without a dot.
		String ownPkg = own.substring(0, Math.max(own.lastIndexOf('.'), 0));
		return pkg.equals("java.lang") || pkg.equals(ownPkg);
	}


	private void loadPuzzleIcons() {
		
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(3),
				50, 100, 0));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(4),
				75, 100, 0));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(5),
				100, 100, 0));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(6),
				125, 100, 0));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(7),
				150, 100, 0));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(8),
				175, 100, 0));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(9),
				200, 100, 0));
		
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(10),
				50, 140, 1));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(11),
				75, 140, 1));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(12),
				100, 140, 1));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(13),
				125, 140, 1));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(14),
				150, 140, 1));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(15),
				175, 140, 1));
		
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(16),
				50, 180, 2));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(17),
				75, 180, 2));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(18),
				100, 180, 2));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(19),
				125, 180, 2));
		this.puzzleIcons.add(new PuzzleIcon(this.puzzleTexts.getPuzzle(20),
				150, 180, 2));
	}
	
	
	public void resetPuzzle() {
			
		if (this.currentPuzzle != null) {
			setPuzzledata(currentPuzzle);
		}
	}

	/**
	 * sets the activity level of all instances of smokegenie all at once
	 * 
	 * @param level		activity level
	 */
	private void setSmokeGenieActivityLevel(int level) {
		
		for (int ii = 0; ii < 4; ii++)
			 smokeGenies[ii].setActivityLevel(level);
	}
	
	private void drawSmokeGenies(Graphics2D g2) {
		
		smokeGenies[0].drawCurrentFrame(g2);
		smokeGenies[1].drawCurrentFrame(g2);
		smokeGenies[2].drawCurrentFrame(g2);
		smokeGenies[3].drawCurrentFrame(g2);	
	}		
	
	
	private void setTensionLevel(int tensionLevel) {
					
		setSmokeGenieActivityLevel(tensionLevel);
		GameSound.setTensionLevel(tensionLevel);
		starfld1.setTensionLevel(tensionLevel);
	}
	
	public void update() {
		
		ScrollAnimator.setupNextFrame();
	}
	
	private Composite composite;
	
	public void paintComponent(Graphics g) {
		
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.BLACK);
		g2.fillRect(0, 0, this.width, this.height);
		
		switch (paintStage) {
			case FADE_IN_DESERT_SKY:
				this.alphaEnvelope.tick(this.envCursor, 1.0f);
				composite = g2.getComposite();
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
						this.envCursor.value));				
				
				starfld1.drawCurrentFrame(g2);

				g2.drawImage(this.dunes, 0, horizon, null);
				g2.setPaint(this.duskiness);
				g2.fillRect(0, horizon - 40, width, 40);
				
				for (PuzzleIcon pz : puzzleIcons)
					pz.draw(g2);
				
				g2.setComposite(composite);
				// Selection is enabled only after the fade-in reaches full opacity. Until then
				// mouseStage stays TACIT and clicks are ignored.
				if (this.envCursor.value >= 1.0f) {
					paintStage = PaintStages.DESERT_SKY;
					mouseStage = MouseStages.PUZZLE_SELECTION;
					System.out.println("PP:paintComponent, FADE_IN_DESERT_SKY, mouseStage to PUZ_SELECTION");
				}
				break;	
			case DESERT_SKY:
				
				starfld1.drawCurrentFrame(g2);

				g2.drawImage(this.dunes, 0, horizon, null);
				g2.setPaint(this.duskiness);
				g2.fillRect(0, horizon - 40, width, 40);
								
				for (PuzzleIcon pz : puzzleIcons)
					pz.draw(g2);

				break;	
			case FADE_IN_PAVILION:

				starfld1.drawCurrentFrame(g2);
				g2.drawImage(this.dunes, 0, horizon, null);
				g2.setPaint(this.duskiness);
				g2.fillRect(0, horizon - 40, width, 40);
				
				this.pavUpEnvelope.tick(this.envCursor, 1.0f);
				composite = g2.getComposite();
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
						this.envCursor.value));
								
				pav.draw(g2);	
				for (Hexagon hx : hexFrame) {
					if (hx.isVisible())
						hx.draw(g2);
				}
				
				for (ScrollWord swd : scrollWords)
					swd.draw(g2);
				for (Swapper sw : swappers)
					sw.draw(g2);
					
				drawSmokeGenies(g2);
				
				// The puzzle icons fade out as the pavilion fades in, using the inverse alpha 1 -
				// cursor.
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
					1.0f - this.envCursor.value));
				
				for (PuzzleIcon pz : puzzleIcons)
					pz.draw(g2);	
				
				g2.setComposite(composite);
				
				if (this.envCursor.value >= 1.0f) {
					
					mouseStage = MouseStages.PUZZLE_PLAY;
					System.out.println("PP:paintComponent, FADE_IN_PAV, mouseStage to PUZ_PLAY");
					// Gong sounds stay off during the shimmer that accompanies the fade-in. They
					// turn back on once the pavilion is fully shown.
					GameSound.setGongsTrack(true); // was kept off while 'shimmer' was playing
					paintStage = PaintStages.PUZZLE_PLAY;
				}
					
				break;	
			case PUZZLE_PLAY:
				
				starfld1.drawCurrentFrame(g2);
				g2.drawImage(this.dunes, 0, horizon, null);
				g2.setPaint(this.duskiness);
				g2.fillRect(0, horizon - 40, width, 40);
				
				for (Swapper sw : swappers)
					sw.draw(g2);
				pav.draw(g2);	
				
				for (Hexagon hx : hexFrame) {
					if (hx.isVisible())
						hx.draw(g2);
				}
				for (ScrollWord swd : scrollWords) {
					swd.draw(g2);
				}
				
				drawSmokeGenies(g2);
				
				if (draggingPT != null)
					draggingPT.draw(g2);
				
				for (int ii = 0; ii < 6; ii++) {
					if (scrollWords[ii].isInCompletion())
						glowScroll[ii].draw(g2);
				}
				break;

		case START_HEX_GLOWS:
			
			starfld1.drawCurrentFrame(g2);
			g2.drawImage(this.dunes, 0, horizon, null);
			g2.setPaint(this.duskiness);
			g2.fillRect(0, horizon - 40, width, 40);				
			
			for (Swapper sw : swappers)
				sw.draw(g2);
			pav.draw(g2);	
			
			for (Hexagon hx : hexFrame) {
				if (hx.isVisible())
					hx.draw(g2);
			}
			for (ScrollWord swd : scrollWords) {
				swd.draw(g2);
			}
			
			drawSmokeGenies(g2);
			
			if (draggingPT != null)
				draggingPT.draw(g2);
			
			for (int ii = 0; ii < 6; ii++) {
				if (scrollWords[ii].isInCompletion())
					glowScroll[ii].draw(g2);
			}
			glowScroll[6].draw(g2);

			hexGlowEnvelope.tick(this.hexGlowEnvCursor, 1.0f);
			composite = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
					this.hexGlowEnvCursor.value));			
			
			for (HexGlow hg : hexGlows)
				hg.draw(g2);
			
			g2.setComposite(composite);
				
			break;
			
		case FADE_OUT_PAVILION:

			starfld1.drawCurrentFrame(g2);
			g2.drawImage(this.dunes, 0, horizon, null);
			g2.setPaint(this.duskiness);
			g2.fillRect(0, horizon - 40, width, 40);
			
			this.pavDownEnvelope.tick(this.envCursor, 1.0f);
			composite = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
					this.envCursor.value));
							
			pav.draw(g2);	
			for (Hexagon hx : hexFrame) {
				if (hx.isVisible())
					hx.draw(g2);
			}
			
			for (ScrollWord swd : scrollWords)
				swd.draw(g2);
			for (Swapper sw : swappers)
				sw.draw(g2);
				
			drawSmokeGenies(g2);
			
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
				1.0f - this.envCursor.value));
			
			for (PuzzleIcon pz : puzzleIcons)
				pz.draw(g2);	
			
			hexGlowEnvelope.tick(this.hexGlowEnvCursor, 1.0f);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
					this.hexGlowEnvCursor.value));			
			
			for (HexGlow hg : hexGlows)
				hg.draw(g2);
			
			g2.setComposite(composite);
			
			for (int ii = 0; ii < 6; ii++) {
				if (scrollWords[ii].isInCompletion())
					glowScroll[ii].draw(g2);
			}
			glowScroll[6].draw(g2);
			
			// The fade-out is done when the shared cursor reaches 0. Selection is then enabled
			// again over the desert.
			if (this.envCursor.value <= 0f) {
				paintStage = PaintStages.DESERT_SKY;
				mouseStage = MouseStages.PUZZLE_SELECTION;
			}
		}
		
		
	}

	public void noteStart(PlayableNoteEvent pne) {
		
		// Gong notes are told apart by their enclosing class. A gong start begins the hex glow
		// envelope, and its release moves painting to the pavilion fade-out.
		if (pne.releasable.getClass().getEnclosingClass() == gongClass) {
			hexGlowEnvelope.initializeCursor(this.hexGlowEnvCursor, 1.0f);
			paintStage = PaintStages.START_HEX_GLOWS;
		}	
	}

	public void noteRelease(PlayableNoteEvent pne) {

		if (pne.releasable.getClass().getEnclosingClass() == gongClass)
			paintStage = PaintStages.FADE_OUT_PAVILION;
	}

	public void noteEnd(PlayableNoteEvent pne) {

		// The shimmer track is turned off only after the shimmer note has fully ended, not when it
		// is released.
		if (pne.releasable.getClass().getEnclosingClass() == shimmerClass)
			GameSound.setShimmerTrack(false);
	}
}
