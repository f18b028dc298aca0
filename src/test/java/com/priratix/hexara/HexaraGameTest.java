/*
 * Drives the real game window from JUnit. The static frame, panel and temp directory carry over
 * from one ordered test to the next, so each test starts where the previous one left the panel.
 * Input is built as mouse and key events handled on the event dispatch thread, and results are
 * read back by reflection from the panel's private stage fields and piece arrays. waitFor polls
 * these until the animated transitions arrive.
 */
package com.priratix.hexara;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.priratix.hexara.puzzleIcons.PuzzleData;
import com.priratix.hexara.puzzleIcons.PuzzleIcon;
import com.priratix.hexara.puzzleIcons.PuzzleTexts;
import com.priratix.hexara.puzzlePieces.Hexagon;
import com.priratix.hexara.puzzlePieces.ScrollLetter;
import com.priratix.hexara.puzzlePieces.ScrollWord;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays the game as Hexara.main builds it: the title cue, the desert, a puzzle to completion,
 * then loading a game file and resetting. The tests share one game and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HexaraGameTest {

	/**
	 * frame is set in startGame, but panel only in the first test, so every later test depends on
	 * that one running first.
	 */
	static JFrame frame;
	static PuzzlePanel panel;

	/**
	 * One directory for the whole class, holding the files the load tests write.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void startGame() throws Exception {
		// The window is found by polling for a showing frame with the game's title, not assumed to
		// exist once main returns.
		Hexara.main(new String[0]);
		waitFor(60, () -> findFrame() != null);
		frame = findFrame();
	}

	@Test
	@Order(1)
	void titleCueGivesWayToTheDesert() throws Exception {
		assertEquals("HEXARA", frame.getTitle());
		assertTrue(frame.getContentPane().getComponent(0) instanceof TitlePanel);
		// A one-element array, so the listener, a nested class, can set a flag the test reads
		// afterwards.
		boolean[] offEventThread = new boolean[1];
		frame.getContentPane().addContainerListener(new ContainerAdapter() {
			@Override
			public void componentAdded(ContainerEvent e) {
				// The flag is ORed, so a single swap off the event thread is enough to fail the
				// later check.
				offEventThread[0] |= !SwingUtilities.isEventDispatchThread();
			}
		});
		// the panel swap waits for the end of the opening cue's closing gong
		waitFor(60, () -> frame.getContentPane().getComponent(0) instanceof PuzzlePanel);
		panel = (PuzzlePanel) frame.getContentPane().getComponent(0);
		// Stages are compared by their string form; the clicks in the next test need the selection
		// stage.
		waitFor(20, () -> stage("mouseStage").equals("PUZZLE_SELECTION"));
		assertEquals("DESERT_SKY", stage("paintStage"));
		assertFalse(offEventThread[0], "panels swapped off the event thread");
		// the title animation and the one-shot swap timer end: only the puzzle animation's is left
		waitFor(10, () -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().startsWith("Timer-")).count() == 1);
	}

	@Test
	@Order(2)
	void hoverHighlightsAnIconAndAClickOpensItsPuzzle() throws Exception {
		// The list is the panel's own, read by reflection, so the assertions see its live state.
		List<PuzzleIcon> icons = field(panel, "puzzleIcons");
		assertEquals(18, icons.size());
		// This point lies on the first icon only, and the press there opens that icon's puzzle,
		// the one test 4 later finds solved.
		mouse(MouseEvent.MOUSE_MOVED, 61, 111);
		assertTrue(icons.get(0).isHighlighted());
		assertFalse(icons.get(1).isHighlighted());
		mouse(MouseEvent.MOUSE_PRESSED, 61, 111);
		assertSame(icons.get(0).getPuzzleData(), panel.getCurrentPuzzle());
		assertEquals("FADE_IN_PAVILION", stage("paintStage"));
		// Waits out the fade-in, since the next test drags tiles and expects the play stage.
		waitFor(20, () -> stage("mouseStage").equals("PUZZLE_PLAY"));
	}

	@Test
	@Order(3)
	void aTileDraggedFromAScrollCompletesItsWordAndLiftingItBreaksIt() throws Exception {
		// puzzle 3: scroll 2 reads 6 then 14; cell 12 holds a fixed 14 beside the empty cell 7
		ScrollLetter six = scrollWords()[2].getScrollLetter(0);
		// Putting 6 in cell 7, beside the fixed 14, completes scroll 2; scroll 3 still has nothing
		// placed.
		drag(six, hexFrame()[7]);
		assertEquals(6, hexFrame()[7].getIconVal());
		assertTrue(six.hasPlayTile());
		assertTrue(scrollWords()[2].isInCompletion());
		assertFalse(scrollWords()[3].isInCompletion());

		// Presses on the tile now in cell 7 and releases it away from the board, which empties the
		// cell and undoes the scroll's completion.
		mouse(MouseEvent.MOUSE_PRESSED, 418, 249);
		mouse(MouseEvent.MOUSE_RELEASED, 700, 540);
		assertFalse(hexFrame()[7].hasPlayTile());
		assertFalse(scrollWords()[2].isInCompletion());
	}

	@Test
	@Order(4)
	void fillingEveryScrollPlaysTheCompletionCueBackToTheDesert() throws Exception {
		// scroll 3 reads 13 then 10; cell 6 holds a fixed 10 beside the empty cell 10
		drag(scrollWords()[2].getScrollLetter(0), hexFrame()[7]);
		drag(scrollWords()[3].getScrollLetter(0), hexFrame()[10]);
		// Checked straight after the last drop with no waiting, so the stage must change while
		// that drop is handled.
		assertEquals("TACIT", stage("mouseStage"));
		// the closing gong starts the hexagon glows and its release fades the pavilion out
		waitFor(20, () -> stage("paintStage").equals("START_HEX_GLOWS"));
		waitFor(20, () -> stage("paintStage").equals("FADE_OUT_PAVILION"));
		waitFor(20, () -> stage("paintStage").equals("DESERT_SKY"));
		assertEquals("PUZZLE_SELECTION", stage("mouseStage"));
		List<PuzzleIcon> icons = field(panel, "puzzleIcons");
		// solved is read from the first icon by reflection; that icon's puzzle is the one just
		// finished.
		assertTrue((Boolean) field(icons.get(0), "solved"));
	}

	@Test
	@Order(5)
	void lOpensTheChooserAndAGameFileSetsUpItsPuzzle() throws Exception {
		// Opens a puzzle from the desert, so play is under way before the load key is used.
		mouse(MouseEvent.MOUSE_PRESSED, 86, 111);
		waitFor(20, () -> stage("mouseStage").equals("PUZZLE_PLAY"));
		// The file holds this PuzzleData as one serialised object, written into the temp directory
		// by write.
		PuzzleData saved = new PuzzleTexts().getPuzzle(5);
		JFileChooser chooser = pressAndChoose(KeyEvent.VK_L);
		assertEquals("Hexara game file", chooser.getFileFilter().getDescription());
		approve(chooser, write("five.hxa", saved));

		// Compared by content, because the loaded puzzle is a new object read back from the file,
		// not the one written.
		assertArrayEquals(saved.getHexData(), panel.getCurrentPuzzle().getHexData());
		assertArrayEquals(saved.getScrollData(), panel.getCurrentPuzzle().getScrollData());
		// Puzzle 5 has a fixed 11 in cell 2, which the next two tests check again to show the
		// loaded board stayed.
		assertTrue(hexFrame()[2].isFixed());
		assertEquals(11, hexFrame()[2].getIconVal());
		assertTrue(scrollWords()[5].isInPlay());
		assertEquals("PUZZLE_PLAY", stage("mouseStage"));
	}

	@Test
	@Order(6)
	void aFileThatIsNotAGameFileLoadsNothing() throws Exception {
		// Kept to show that none of the three attempts below replaces the current puzzle.
		PuzzleData before = panel.getCurrentPuzzle();
		// A serialised list is a valid object stream but not a PuzzleData, while plain text is not
		// an object stream at all.
		approve(pressAndChoose(KeyEvent.VK_L), write("list.hxa", new ArrayList<Integer>()));
		File text = dir.resolve("text.hxa").toFile();
		Files.writeString(text.toPath(), "not a game file");
		approve(pressAndChoose(KeyEvent.VK_L), text);
		// The failed read must not leave the file held open by this process.
		assertFalse(isOpen(text), "the file is left open");
		JFileChooser cancelled = pressAndChoose(KeyEvent.VK_L);
		// Cancelling closes the chooser with no file; the empty task after it lets events queued
		// by the cancel run before the checks.
		SwingUtilities.invokeAndWait(cancelled::cancelSelection);
		SwingUtilities.invokeAndWait(() -> { });
		assertSame(before, panel.getCurrentPuzzle());
		assertTrue(hexFrame()[2].isFixed());
	}

	@Test
	@Order(7)
	void rResetsThePuzzleRemovingPlacedTiles() throws Exception {
		// puzzle 5: cell 7 must take the 12 of scroll 1
		drag(scrollWords()[1].getScrollLetter(1), hexFrame()[7]);
		// The 12 in cell 7 shows the drag took, so the reset below has a placed tile to remove.
		assertEquals(12, hexFrame()[7].getIconVal());
		// processKeyBindings hands the key straight to the panel's bindings, with no focus needed;
		// R acts on the press, unlike L.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.processKeyBindings(
				new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_R, 'r')));
		assertFalse(hexFrame()[7].hasPlayTile());
		assertTrue(hexFrame()[7].isVisible());
		// The fixed 11 of the loaded puzzle survives, so reset goes back to the loaded board
		// rather than an empty one.
		assertEquals(11, hexFrame()[2].getIconVal());
	}

	// --- helpers -------------------------------------------------------------------------------

	static JFrame findFrame() {
		// getFrames also returns frames that are not showing, so only a showing frame with the
		// game's title counts.
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && "HEXARA".equals(f.getTitle()))
				return (JFrame) f;
		return null;
	}

	static void waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
		// The deadline is checked only while the condition is still false, every 20 ms, and
		// running out fails the test through assertTrue.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so the field must be declared
			// there, not in a superclass.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			// A missing or unreadable field fails the test instead of yielding null.
			throw new AssertionError(e);
		}
	}

	static String stage(String name) {
		// Any stage value is compared by its toString form.
		return field(panel, name).toString();
	}

	static Hexagon[] hexFrame() {
		return field(panel, "hexFrame");
	}

	static ScrollWord[] scrollWords() {
		return field(panel, "scrollWords");
	}

	static void mouse(int id, int x, int y) throws Exception {
		// Button 1 is held, with a click count of 1; invokeAndWait returns only once the panel has
		// handled the event.
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, id,
				System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				MouseEvent.BUTTON1)));
	}

	static void drag(ScrollLetter from, Hexagon to) throws Exception {
		// Aims inside the target hexagon, COSSIDE across and SIDELENGTH down from its location.
		int x = to.getXLoc() + Hexagon.COSSIDE;
		int y = to.getYLoc() + Hexagon.SIDELENGTH;
		// Presses 20 pixels in from the letter's corner, then drags to the target and releases at
		// the same point.
		mouse(MouseEvent.MOUSE_PRESSED, from.getXLoc() + 20, from.getYLoc() + 20);
		mouse(MouseEvent.MOUSE_DRAGGED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	static File write(String name, Serializable content) throws Exception {
		File f = dir.resolve(name).toFile();
		// try-with-resources closes the stream, so the whole object is in the file before the
		// chooser loads it.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(content);
		}
		return f;
	}

	/** Whether this process holds the file open, as Linux lists it under /proc/self/fd. */
	static boolean isOpen(File file) throws IOException {
		// toRealPath resolves links so the path can be compared with the targets of the descriptor
		// links, and it throws if the file does not exist.
		Path real = file.toPath().toRealPath();
		try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			return fds.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(real);
				} catch (IOException e) {
					// A descriptor that closes between listing and reading counts as not matching.
					return false;
				}
			});
		}
	}

	/** Releases the key through the panel's bindings (L acts on its release) and returns the chooser it opens. */
	static JFileChooser pressAndChoose(int keyCode) throws Exception {
		// invokeLater lets the test thread carry on even if handling the key keeps the event
		// thread inside the chooser, so it can still find and answer it.
		SwingUtilities.invokeLater(() -> SwingUtilities.processKeyBindings(
				new KeyEvent(panel, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
		JFileChooser[] chooser = new JFileChooser[1];
		waitFor(10, () -> {
			// Scans the content pane of every showing dialog for a chooser until one appears.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (Component c : ((JDialog) w).getContentPane().getComponents())
						if (c instanceof JFileChooser)
							chooser[0] = (JFileChooser) c;
			return chooser[0] != null;
		});
		return chooser[0];
	}

	/** Chooses the file and waits until the load that the chooser belongs to has finished. */
	static void approve(JFileChooser chooser, File file) throws Exception {
		assertNotNull(chooser);
		// Setting the file and approving on the event thread ends the chooser with that file.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// An empty task runs only after the tasks already queued on the event thread, so work
		// queued by the approval is done when this returns.
		SwingUtilities.invokeAndWait(() -> { });
	}
}
