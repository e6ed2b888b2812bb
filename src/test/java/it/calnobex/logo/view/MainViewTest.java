/*
 * Drives the main editing window on the Swing event thread. Programs are given as stored text
 * lines and split into a main tab, one tab per sub and a trailing "+" tab. They are run onto the
 * canvas and checked through tab titles, table rows, selections and pixels. A new window is built
 * before each test and disposed after it, while expert mode is read through a static getter.
 */
package it.calnobex.logo.view;

import static it.calnobex.logo.Gui.get;
import static it.calnobex.logo.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import it.calnobex.logo.DiskIO;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.azione.CommandCallSub;
import it.calnobex.logo.lang.azione.CommandPaint;
import it.calnobex.logo.lang.color.CommandRosso;
import it.calnobex.logo.model.ModelLogic;
import it.calnobex.swing.table.UsnaTableModel;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainViewTest {
	private MainView view;

	@Before
	public void open() throws Exception {
		view = get(() -> new MainView(new DiskIO()));
	}

	@After
	public void close() throws Exception {
		onEdt(view::dispose);
	}

	/**
	 * Commands are built off the event thread; only the window is touched on it.
	 */
	private void setProgram(String... lines) throws Exception {
		final List<Command> program = new ArrayList<>();
		for(String line: lines) {
			program.add(Command.create(line));
		}
		onEdt(() -> view.setProgram(program));
	}

	private ListingTable listing(int tab) {
		return ModelLogic.getListingTable(view.tabs, tab);
	}

	@Test
	public void setProgramThenCollectKeepsMainAndSubs() throws Exception {
		// Each sub starts with its subhead and ends with programend; collecting the tabs gives
		// back the same lines in the same order.
		final String[] lines = {"forward:10", "callsub:sq", "programend", "subhead:sq", "repeat:4", "right:90", "endrepeat", "programend",
				"subhead:F2", "programend"};
		setProgram(lines);
		final List<String> stored = new ArrayList<>();
		onEdt(() -> ModelLogic.collectProgram(view.tabs).forEach(c -> stored.add(c.store())));
		assertEquals(Arrays.asList(lines), stored);
		assertEquals("sq", view.tabs.getTitleAt(1));
		// Main, sq, F2 and the "+" tab.
		assertEquals(4, view.tabs.getTabCount());
	}

	@Test
	public void runDrawsOnTheCanvas() throws Exception {
		setProgram("forward:10");
		onEdt(view::runProgram);
		final BufferedImage img = view.canvas.getImage();
		// The canvas image follows the component's width.
		assertEquals(view.canvas.getWidth(), img.getWidth());
		assertEquals(Color.BLUE.getRGB(), img.getRGB(img.getWidth() / 2, img.getHeight() / 2 - 5));
	}

	@Test
	public void failingProgramSelectsItsRow() throws Exception {
		// RGB 300 is out of range, so the run fails at F1's second row, and the window shows tab 1
		// with that row selected.
		setProgram("forward:1", "callsub:F1", "programend", "subhead:F1", "right:90", "colorrgb:1, 2, 300", "programend");
		onEdt(view::runProgram);
		assertEquals(1, view.tabs.getSelectedIndex());
		assertEquals(1, listing(1).getSelectedRow());
		assertTrue(listing(1).isCellSelected(1, 0));
	}

	@Test
	public void runPositionMapsToTabAndRow() throws Exception {
		setProgram("forward:1", "forward:2", "programend", "subhead:F1", "right:90", "forward:3", "programend");
		// Position 1 is main's row 1.
		onEdt(() -> ModelLogic.selectExeCommand(view.tabs, 1));
		assertEquals(0, view.tabs.getSelectedIndex());
		assertEquals(1, listing(0).getSelectedRow());
		// After the main rows come its end and F1's header.
		onEdt(() -> ModelLogic.selectExeCommand(view.tabs, 5));
		// Taking off the four places before F1's rows (two main rows, the end, the header) turns 5
		// into F1's row 1.
		assertEquals(1, view.tabs.getSelectedIndex());
		assertEquals(1, listing(1).getSelectedRow());
		// A position past the program's end still selects F1's row 1.
		onEdt(() -> ModelLogic.selectExeCommand(view.tabs, 9));
		assertEquals(1, view.tabs.getSelectedIndex());
		assertEquals(1, listing(1).getSelectedRow());
	}

	@Test
	public void addFillAppendsColourAndPaintAndFills() throws Exception {
		// Four sides of 10 with right turns draw a closed square, and the virtual point (5, -5)
		// lies inside it.
		setProgram("forward:10", "right:90", "forward:10", "right:90", "forward:10", "right:90", "forward:10");
		final CommandRosso red = new CommandRosso();
		final Point inside = get(() -> {
			view.runProgram();
			final Point p = view.exe.virtualToReal(new java.awt.geom.Point2D.Double(5, -5));
			view.canvas.addFill(p, red);
			return p;
		});
		final UsnaTableModel model = (UsnaTableModel)listing(0).getModel();
		// Seven lines plus the added colour and paint rows make 9; the colour row is a copy, not
		// the instance that was passed.
		assertEquals(9, model.getRowCount());
		assertTrue(model.getValueAt(7, 0) instanceof CommandRosso);
		assertNotSame(red, model.getValueAt(7, 0));
		assertTrue(model.getValueAt(8, 0) instanceof CommandPaint);
		final BufferedImage img = view.canvas.getImage();
		assertEquals(Color.RED.getRGB(), img.getRGB(inside.x, inside.y));
		// 100 pixels below lies outside the square and stays background.
		assertEquals(MarcoCanvas.BG_COLOR.getRGB(), img.getRGB(inside.x, inside.y + 100));
		// The older serialized .mfl form keeps the fill's point.
		final ByteArrayOutputStream file = new ByteArrayOutputStream();
		try(ObjectOutputStream out = new ObjectOutputStream(file)) {
			// Java serialization of the whole command list; reloading and running it must fill the
			// same point again.
			out.writeObject(get(() -> ModelLogic.collectProgram(view.tabs)));
		}
		@SuppressWarnings("unchecked")
		final List<Command> loaded = (List<Command>)new ObjectInputStream(new ByteArrayInputStream(file.toByteArray())).readObject();
		onEdt(() -> {
			view.setProgram(loaded);
			view.runProgram();
		});
		assertEquals(Color.RED.getRGB(), view.canvas.getImage().getRGB(inside.x, inside.y));
	}

	@Test
	public void expertModeOffIsRefusedWhileARowNeedsIt() throws Exception {
		setProgram("forward:10", "right:45.5");
		// Expert mode starts on; the 45.5 angle needs it, so switching off is refused and row 1,
		// the one that needs it, is selected.
		assertTrue(MainView.getExpertMode());
		onEdt(() -> view.setExpertMode(false));
		assertTrue(MainView.getExpertMode());
		assertEquals(1, listing(0).getSelectedRow());
		// Without that row the switch goes through.
		setProgram("forward:10");
		onEdt(() -> view.setExpertMode(false));
		assertFalse(MainView.getExpertMode());
	}

	@Test
	public void droppingACallToAnUnknownSubAddsItsTab() throws Exception {
		// Inserting a call straight into the main model is enough for the window to add the
		// missing sub's tab before "+", while the sub label keeps F1.
		onEdt(() -> ((UsnaTableModel)listing(0).getModel()).insertRow(0, new CommandCallSub("sq")));
		assertTrue(view.subExists("sq"));
		assertEquals("sq", view.tabs.getTitleAt(1));
		assertEquals("+", view.tabs.getTitleAt(2));
		assertEquals("F1", view.subLabel.getCommand().getText());
	}
}
