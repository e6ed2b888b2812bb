/*
 * Left-turn step holding its angle in degrees as text (default "90"); outside expert mode it shows
 * the angle in the display unit.
 */
package it.calnobex.logo.lang.azione;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.CommandNum;
import it.calnobex.logo.view.MainView;

import java.text.ParseException;

import javax.swing.ImageIcon;

public class CommandSinistra extends CommandNum {
	private static final long serialVersionUID = 1L;
	private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdLeft.png"));

	private String angolo = "90";
	
	public static final String ID = "left";

	@Override
	public String getID() {
		return ID;
	}
	@Override
	public String getText() {
		return Main.LABELS.getString("leftCmd");
	}
	
	@Override
	public ImageIcon getIcon() {
		return ICON;
	}

	@Override
	public void setParameter(String val) {
		angolo = val;
	}
	@Override
	public String getParameter() {
		return angolo;
	}
	@Override
	public int getMin() {
		return 0;
	}
	@Override
	public int getMax() {
		// Angles from 0 to 360 count as usable without expert mode; anything else, or non-numeric
		// text, needs it.
		return 360;
	}

	@Override
	public void execute(Executor exe) throws ParseException {
		exe.turnLeft(angolo);
	}
	@Override
	public String toString() {
		// Expert mode shows the raw degrees. Otherwise the value is degrees ×
		// MainView.getAngoloGiro() / 360, rounded: with 12, "90" shows as 3 and "30" as 1. A
		// non-integer angle makes parseInt throw here.
		if (MainView.getExpertMode()) {
			return getText() + " " + angolo;
		} else {
			return getText() + " " + Math.round(Integer.parseInt(angolo) * MainView.getAngoloGiro() / 360f);
		}
	}
}
