/*
 * Sets up a level where the learner traces a square-spiral guide using forward, turn, text and
 * loop commands. The background draws the guide and a start cross, and places the turtle's virtual
 * position at the spiral's first point. After a run, the canvas image is checked against the path.
 * On failure the opening message returns with a help button. That button loads a hint program into
 * the editor without running it.
 */
package it.calnobex.logo.learn.module7;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.azione.CommandAvanti;
import it.calnobex.logo.lang.azione.CommandCicloFine;
import it.calnobex.logo.lang.azione.CommandCicloInizio;
import it.calnobex.logo.lang.azione.CommandDestra;
import it.calnobex.logo.lang.azione.CommandSinistra;
import it.calnobex.logo.lang.azione.CommandText;
import it.calnobex.logo.learn.LMainViev;
import it.calnobex.logo.learn.LearnModule;
import it.calnobex.logo.view.P2Rectangle;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class Module extends LearnModule {
	/**
	 * Guide points joined in order. Segment lengths run 1, 2, 3 … 14, and each turn goes the same
	 * way, which forms a square spiral that starts at the origin.
	 */
	private static final Point2D.Double[] LINE = new Point2D.Double[] {
		new Point2D.Double(0, 0),
		new Point2D.Double(0, -1),
		new Point2D.Double(2, -1),
		new Point2D.Double(2, 2),
		new Point2D.Double(-2, 2),
		new Point2D.Double(-2, -3),
		new Point2D.Double(4, -3),
		new Point2D.Double(4, 4),
		new Point2D.Double(-4, 4),
		new Point2D.Double(-4, -5),
		new Point2D.Double(6, -5),
		new Point2D.Double(6, 6),
		new Point2D.Double(-6, 6),
		new Point2D.Double(-6, -7),
		new Point2D.Double(8, -7)
	};
	/**
	 * Kept as a field so that executionTerminated can offer the same button in its failure
	 * message.
	 */
	private Action helpBtn;
	@Override
	public void init(LMainViev view) {
		super.init(view);
		view.setExpertMode(true);
		view.subEnabled(true);
		view.setListMultiselectionMode(false);
		view.setVisibleCommands(CommandAvanti.class, CommandDestra.class, CommandSinistra.class, CommandText.class, 
				CommandCicloInizio.class, CommandCicloFine.class);
		helpBtn = new AbstractAction(Main.LABELS.getString("helpBtn")) {
			private static final long serialVersionUID = 1L;
			{
				putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/img/medium/button-help.png")));
			}
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Replaces the program in the editor with the hint but does not run it.
				try(ObjectInputStream in = new ObjectInputStream(getClass().getResourceAsStream("hint.mfl"))) { 
					List<Command> list = (List<Command>)in.readObject();
					view.setProgram(list);
				} catch (IOException | ClassNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		};
		showMsg(labels.getString("levelName"), labels.getString("msgInit"), null, helpBtn);
	}
	@Override
	public void drawBG(Graphics2D g, Executor exe) {
		final var bounds = exe.getBounds();
		g.setStroke(new BasicStroke(2));
		g.setColor(DEF_GUIDE_COLOR);
		// Starts at 1 so that each step draws the segment from the previous point to this one.
		for(int i=1;i<LINE.length; i++) {
			drawLine(LINE[i-1], LINE[i], bounds, g, exe);
		}
		g.setColor(DEF_START_COLOR);
		drawX(LINE[0], 0.4, bounds, g, exe);
		// The learner's drawing starts where the guide starts.
		exe.setVirtualPosition(LINE[0]);
	}
	@Override
	public boolean executionTerminated(Executor exe, List<Command> listing) {
		// On failure, the opening text is repeated with the failure note in a yellow box plus the
		// help button. On success, a green box is shown and no button.
		if(!checkPath(view.getCanvas(null).getImage())) {
			showResultMsg(labels.getString("levelName"), 
					labels.getString("msgInit") + "<br><br><div style='background-color: #f0fd44; padding: 8px;'>" + labels.getString("msgFail"), false, helpBtn);
			return false;
		}
		showResultMsg(labels.getString("levelName"), 
				labels.getString("msgInit") + "<br><br><div style='background-color: #cef8da; padding: 8px;'>" + labels.getString("msgSuccess"), true);
		return true;
	}
}
