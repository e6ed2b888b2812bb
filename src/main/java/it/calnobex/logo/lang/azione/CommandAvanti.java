/*
 * Forward step whose distance is held as text, with a default of "10".
 */
package it.calnobex.logo.lang.azione;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.CommandNum;

import java.text.ParseException;

import javax.swing.ImageIcon;

public class CommandAvanti extends CommandNum {
	private static final long serialVersionUID = 1L;
	private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdForward.png"));

	/**
	 * The value is not checked here, so any text is stored. Only needExpertMode compares it
	 * against the range 1 to 100.
	 */
	private String distanza = "10";
	
	public static final String ID = "forward";

	@Override
	public String getID() {
		return ID;
	}
	@Override
	public String getText() {
		return Main.LABELS.getString("forwardCmd");
	}

	@Override
	public ImageIcon getIcon() {
		return ICON;
	}

	@Override
	public String getParameter() {
		return distanza;
	}
	@Override
	public void setParameter(String val) {
		distanza = val;
	}
	@Override
	public int getMin() {
		return 1;
	}
	@Override
	public int getMax() {
		return 100;
	}

	@Override
	public void execute(Executor exe) throws ParseException {
		// The raw text goes to the executor unparsed, so any ParseException comes from there.
		exe.drawLine(distanza);
	}
}
