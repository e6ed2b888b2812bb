package it.calnobex.logo.learn;

import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.view.P2Rectangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * A level of the learning window. Its labels (levelName, msgInit, msgFail, msgSuccess) are in
 * labels.properties beside the module's class.
 */
public abstract class LearnModule {
	public static final Color DEF_GUIDE_COLOR = new Color(190, 190, 190);
	public static final Color DEF_START_COLOR = new Color(230, 30, 30);
	private static final int GUIDE_RGB = DEF_GUIDE_COLOR.getRGB();
	protected LMainViev view;
	protected ResourceBundle labels;

	public void init(LMainViev view) {
		this.view = view;
		labels = ResourceBundle.getBundle(getClass().getPackageName() + ".labels");
	}

	/**
	 * Called when a run ends; true when the level is completed.
	 */
	public abstract boolean executionTerminated(Executor exe, List<Command> listing);

	public void drawBG(Graphics2D g, Executor exe) {
	}

	protected void drawLine(Point2D.Double a, Point2D.Double b, P2Rectangle bounds, Graphics2D g, Executor exe) {
		final Point ra = exe.virtualToReal(a);
		final Point rb = exe.virtualToReal(b);
		g.drawLine(ra.x, ra.y, rb.x, rb.y);
		bounds.add(ra);
		bounds.add(rb);
	}

	protected void drawX(Point2D.Double centre, double size, P2Rectangle bounds, Graphics2D g, Executor exe) {
		final Point c = exe.virtualToReal(centre);
		final int d = exe.virtualToReal(size);
		g.drawLine(c.x - d, c.y - d, c.x + d, c.y + d);
		g.drawLine(c.x - d, c.y + d, c.x + d, c.y - d);
		bounds.add(c.x - d, c.y - d);
		bounds.add(c.x + d, c.y + d);
	}

	/**
	 * True when none of the guide still shows: the drawing covers all of it.
	 */
	protected boolean checkPath(BufferedImage img) {
		for(int x=0; x<img.getWidth(); x++) {
			for(int y=0; y<img.getHeight(); y++) {
				if(img.getRGB(x, y) == GUIDE_RGB) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Shows the level's message in the learning window. outcome marks a result: null for none.
	 */
	protected void showMsg(String title, String htmlMsg, Boolean outcome, Action... actions) {
		view.showMessage(title, htmlMsg, outcome, actions);
	}

	protected void showResultMsg(String title, String htmlMsg, boolean success, Action... actions) {
		showMsg(title, htmlMsg, success, actions);
	}
}
