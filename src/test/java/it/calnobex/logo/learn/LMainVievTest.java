/*
 * Drives the learning window, running each step on the Swing event thread through Gui.get and
 * onEdt, and checks unlocked levels, canvas pixels, messages and the saved highest level. Each
 * test deletes the settings file first so no earlier run's level leaks in, and disposes the window
 * afterwards. The spiral level's path check is also run without a window, on plain images of
 * several sizes and zooms.
 */
package it.calnobex.logo.learn;

import static it.calnobex.logo.Gui.get;
import static it.calnobex.logo.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.calnobex.logo.DiskIO;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.view.MarcoCanvas;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LMainVievTest {
	/**
	 * Settings file that DiskIO reads; writing LEARN_MAX_LEVEL here presets the unlocked level.
	 */
	private static final File PROPS = new File(System.getProperty("user.home"), ".logomf");
	private LMainViev view;

	@Before
	public void noSettings() {
		PROPS.delete();
	}

	@After
	public void close() throws Exception {
		if(view != null) {
			onEdt(view::dispose);
		}
	}

	private static List<Command> program(String... lines) {
		final List<Command> program = new ArrayList<>();
		for(String line: lines) {
			program.add(Command.create(line));
		}
		return program;
	}

	// The canvas image's pixels.
	private IntStream pixels() {
		final BufferedImage img = view.getCanvas(null).getImage();
		// A scan width equal to the image width gives one ARGB int per pixel, row by row.
		return Arrays.stream(img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()));
	}

	private String message() throws Exception {
		// The message document is read on the event thread.
		return get(() -> view.msgText.getDocument().getText(0, view.msgText.getDocument().getLength()));
	}

	@Test
	public void flowerRunsAndOpensTheNextLevel() throws Exception {
		view = get(() -> new LMainViev(new DiskIO()));
		onEdt(() -> view.openLevel(0));
		// Opening level 0 runs its flower, unlocks level 1 and adds it to the chooser.
		assertEquals(1, view.getMaxLevel());
		assertEquals(2, view.levelChooser.getItemCount());
		assertTrue(pixels().filter(rgb -> rgb != MarcoCanvas.BG_COLOR.getRGB()).count() > 1000);
		// A fresh DiskIO re-reads the file, so the level was saved and not just held in memory.
		final DiskIO stored = new DiskIO();
		assertEquals(1, stored.loadProperties().getIntProperty("LEARN_MAX_LEVEL"));
	}

	@Test
	public void spiralHintFailsAndWholeSpiralSucceeds() throws Exception {
		view = get(() -> new LMainViev(new DiskIO()));
		onEdt(() -> {
			view.openLevel(0);
			view.openLevel(1);
		});
		// Before any run: the guide and its start mark on a blank canvas, the flower gone.
		assertEquals(Set.of(MarcoCanvas.BG_COLOR.getRGB(), LearnModule.DEF_GUIDE_COLOR.getRGB(), LearnModule.DEF_START_COLOR.getRGB()),
				pixels().boxed().collect(Collectors.toSet()));
		onEdt(() -> {
			((JButton)view.msgButtons.getComponent(0)).doClick();
			view.runProgram();
		});
		// The hint drew in the pen's blue.
		final BufferedImage img = view.getCanvas(null).getImage();
		assertEquals(java.awt.Color.BLUE.getRGB(), img.getRGB(img.getWidth() / 2, img.getHeight() / 2 - 2));
		assertTrue(message().contains(view.module.labels.getString("msgFail")));
		onEdt(() -> {
			// Sides of 1 to 14, turning 90 each time, trace the full spiral; success replaces the
			// fail message.
			view.setProgram(program("repeat:k=1..14", "forward:k", "right:90", "endrepeat"));
			view.runProgram();
		});
		assertTrue(message().contains(view.module.labels.getString("msgSuccess")));
		assertFalse(message().contains(view.module.labels.getString("msgFail")));
	}

	/**
	 * Renders the spiral level with no window: background fill, executor bound to the image, the
	 * module's guide, then the program, and returns the module's check of the result. The guide is
	 * drawn first, so the check sees the program's strokes laid over it.
	 */
	private static boolean traced(int width, int height, int zoom, String... lines) throws Exception {
		final LearnModule spiral = new it.calnobex.logo.learn.module7.Module();
		final BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = img.createGraphics();
		g.setColor(MarcoCanvas.BG_COLOR);
		g.fillRect(0, 0, width, height);
		final Executor exe = new Executor();
		exe.init(img, g, width);
		exe.setZoom(zoom);
		spiral.drawBG(g, exe);
		exe.execute(program(lines), false);
		return spiral.checkPath(img);
	}

	@Test
	public void checkPathHoldsAtAnySizeAndZoom() throws Exception {
		// The lines go through store here and back through create inside traced, so the round trip
		// is covered too.
		final List<Command> spiral = program("repeat:k=1..14", "forward:k", "right:90", "endrepeat", "programend");
		// Odd sizes and twenty size and zoom pairs show that the check does not depend on scale.
		for(int[] size: new int[][] {{300, 200}, {613, 457}, {801, 600}, {1037, 733}}) {
			for(int zoom: new int[] {10, 33, 50, 77, 100}) {
				assertTrue(size[0] + "x" + size[1] + " zoom " + zoom, traced(size[0], size[1], zoom,
						spiral.stream().map(Command::store).toArray(String[]::new)));
			}
		}
		// One side short, or no drawing at all, must fail.
		assertFalse(traced(613, 457, 50, "repeat:k=1..13", "forward:k", "right:90", "endrepeat", "programend"));
		assertFalse(traced(613, 457, 50, "programend"));
	}

	@Test
	public void storedMaxLevelIsReadBackAndOpened() throws Exception {
		try(FileWriter w = new FileWriter(PROPS)) {
			w.write("LEARN_MAX_LEVEL=1\n");
		}
		final DiskIO diskIO = new DiskIO();
		diskIO.loadProperties();
		view = get(() -> new LMainViev(diskIO));
		assertEquals(1, view.getMaxLevel());
		assertEquals(2, view.levelChooser.getItemCount());
		onEdt(() -> view.setVisible(true));
		// The module for the saved level is set some time after the window shows, so this polls
		// for up to about five seconds.
		for(int i=0; i<50 && get(() -> view.module) == null; i++) {
			Thread.sleep(100);
		}
		// Level 1 is the same spiral module traced above.
		assertTrue(view.module instanceof it.calnobex.logo.learn.module7.Module);
	}
}
