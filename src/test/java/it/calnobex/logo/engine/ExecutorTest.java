/*
 * Tests the executor without a window: join builds real tabs of ListingTable rows from command
 * strings and flattens them with ModelLogic.collectProgramForExecution. run then executes the
 * program on a new 200 by 200 image. Each test checks pixels, the turtle's virtual position, or
 * the key and flat-list position carried by a LogoExecException.
 */
package it.calnobex.logo.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import it.calnobex.logo.Main;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.model.ModelLogic;
import it.calnobex.logo.view.ListingTable;
import it.calnobex.logo.view.MarcoCanvas;
import it.calnobex.swing.table.UsnaTableModel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class ExecutorTest {
	/**
	 * The RGB value of a pixel left untouched.
	 */
	private static final int BG = MarcoCanvas.BG_COLOR.getRGB();
	private BufferedImage img;
	private Executor exe;

	/**
	 * Joins stored lines as the program does: main rows, then "subhead:NAME" starts a sub's tab.
	 */
	static List<Command> join(String... lines) {
		final JTabbedPane tabs = new JTabbedPane();
		UsnaTableModel model = addTab(tabs, "main");
		for(String line: lines) {
			// "subhead:" has 8 characters, so "subhead:F1" opens a tab named "F1"; each row that
			// follows goes into that tab.
			if(line.startsWith("subhead:")) {
				model = addTab(tabs, line.substring(8));
			} else {
				model.addRow(Command.create(line));
			}
		}
		// The last tab is "+", as in MainView's layout.
		tabs.addTab("+", new JPanel());
		return ModelLogic.collectProgramForExecution(tabs);
	}

	private static UsnaTableModel addTab(JTabbedPane tabs, String name) {
		// No window is given; the table is left with loading on, as MainView.setProgram sets it
		// while filling.
		final ListingTable table = new ListingTable(null);
		table.loading(true);
		tabs.addTab(name, new JScrollPane(table));
		return (UsnaTableModel)table.getModel();
	}

	// 200 px wide, so one unit is 2 px; the turtle starts at (100, 100) heading up.
	private void run(String... lines) throws Exception {
		img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = img.createGraphics();
		g.setColor(MarcoCanvas.BG_COLOR);
		g.fillRect(0, 0, 200, 200);
		exe = new Executor();
		exe.init(img, g, 200);
		// Each call builds a new image and Executor, so no state carries over between two runs in
		// one test.
		exe.execute(join(lines), false);
	}

	@Test
	public void drawingProgramDraws() throws Exception {
		// Blue is the default pen colour: forward 10 goes from (100,100) to (100,80), so (100,90)
		// is blue. After right 90 and red, the second forward goes from (100,80) to (120,80), so
		// (110,80) is red and (110,95) is untouched.
		run("forward:10", "right:90", "red", "forward:10");
		assertEquals(Color.BLUE.getRGB(), img.getRGB(100, 90));
		assertEquals(Color.RED.getRGB(), img.getRGB(110, 80));
		assertEquals(BG, img.getRGB(110, 95));
	}

	@Test
	public void repeatWithVariableRunsOneToThree() throws Exception {
		// The loop moves 1+2+3 = 6 units up, and up is negative y.
		run("repeat:k=1..3", "forward:k", "endrepeat");
		assertEquals(-6, exe.getVirtualPosition().y, 1e-9);
	}

	@Test
	public void ifRunsItsBlockOnlyWhenTrue() throws Exception {
		// The false block is skipped, leaving only forward 1 (-1); the true block adds 10 (-11).
		run("if:false", "forward:10", "endif", "forward:1");
		assertEquals(-1, exe.getVirtualPosition().y, 1e-9);
		run("if:true", "forward:10", "endif", "forward:1");
		assertEquals(-11, exe.getVirtualPosition().y, 1e-9);
	}

	@Test
	public void letAndTextWithStringExpression() throws Exception {
		// forward x moves 3 units; the text expression joins the string and x*2, giving "x=6".
		run("let:x=3", "forward:x", "text:\"x=\" x*2");
		assertEquals(-3, exe.getVirtualPosition().y, 1e-9);
		assertEquals("x=6", exe.parseString("\"x=\" x*2"));
		boolean drawn = false;
		// Scans row 90 from x 100 to 139 for any pixel the text changed.
		for(int x=100; x<140; x++) {
			drawn |= img.getRGB(x, 90) != BG;
		}
		if(!drawn) {
			fail("no text drawn");
		}
	}

	@Test
	public void subCallReturnsAfterItsEnd() throws Exception {
		// F1 turns right and moves 10; after the return, forward 5 keeps that heading, giving x 15
		// and y 0.
		run("callsub:F1", "forward:5", "subhead:F1", "right:90", "forward:10");
		assertEquals(15, exe.getVirtualPosition().x, 1e-9);
		assertEquals(0, exe.getVirtualPosition().y, 1e-9);
	}

	@Test
	public void fillPaintsTheRegionAhead() throws Exception {
		// A square, then from its corner the turtle faces inside.
		run("forward:20", "right:90", "forward:20", "right:90", "forward:20", "right:90", "forward:20", "right:135", "red", "paint");
		assertEquals(Color.RED.getRGB(), img.getRGB(120, 80));
		assertEquals(BG, img.getRGB(160, 80));
	}

	private void assertError(String key, int pos, String... lines) throws Exception {
		try {
			run(lines);
			fail("no error for " + key);
		} catch(LogoExecException e) {
			// The message is the bare label, since these errors carry no detail.
			assertEquals(Main.LABELS.getString(key), e.getMessage());
			assertEquals(pos, e.getPos());
		}
	}

	@Test
	public void errorsGiveTheirKeyAndPosition() throws Exception {
		// Positions index the flat list, for example 1 is the unclosed repeat after forward. For
		// stackfull, F1 calls itself, and the failure is the recursive call at index 3.
		assertError("err_unclosedloop", 1, "forward:1", "repeat:4", "forward:1");
		assertError("err_ifnoend", 0, "if:true", "forward:1");
		// The flat list is: call, end, F1's header, F1's rows, end.
		assertError("err_endifnoif", 3, "callsub:F1", "subhead:F1", "endif");
		assertError("err_endloop", 1, "forward:1", "endrepeat");
		assertError("err_colorrange", 0, "colorrgb:300, 0, 0");
		assertError("err_loopsyntax", 0, "repeat:k=1..x y", "endrepeat");
		assertError("err_assignsyntax", 1, "forward:1", "let:x");
		assertError("err_stackfull", 3, "callsub:F1", "subhead:F1", "callsub:F1");
	}

	@Test
	public void otherFailuresKeepTheirMessage() throws Exception {
		try {
			// Division by zero is not a keyed error: LogoExecException keeps the cause's own
			// message, with position 1 for the second row.
			run("forward:1", "forward:1/0");
			fail();
		} catch(LogoExecException e) {
			assertEquals(NumericExpParser.ERR_DIV0, e.getMessage());
			assertEquals(1, e.getPos());
		}
	}
}
