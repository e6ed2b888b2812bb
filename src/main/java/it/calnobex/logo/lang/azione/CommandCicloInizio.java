/*
 * Opening step of a repeat block, holding the iteration count as text (default "4") and the
 * position of its closing step.
 */
package it.calnobex.logo.lang.azione;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.engine.LogoExecException;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.CommandNum;

import java.text.ParseException;

import javax.swing.ImageIcon;

public class CommandCicloInizio extends CommandNum {
	private static final long serialVersionUID = 1L;
	private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdRepeat.png"));
	
	private String iterazioni = "4";
	/**
	 * This is not part of store(), so a step rebuilt by create() keeps 0 here until setEndIndex is
	 * called. It is not transient, so it survives Java serialization and clone().
	 */
	private int endIndex;
	
	public static final String ID = "repeat";

	@Override
	public String getID() {
		return ID;
	}

	@Override
	public String getText() {
		return Main.LABELS.getString("forInitCmd");
	}

	@Override
	public ImageIcon getIcon() {
		return ICON;
	}

	@Override
	public String getParameter() {
		return iterazioni;
	}
	
	@Override
	public void setParameter(String val) {
		iterazioni = val;
	}

	@Override
	public int getMin() {
		return 1;
	}
	@Override
	public int getMax() {
		// Counts from 1 to 999 are usable without expert mode; "0" or "1000" make needExpertMode
		// return true.
		return 999;
	}

	public void setEndIndex(int ind) {
		endIndex = ind;
	}

	/**
	 * The argument is ignored and the stored end position is returned.
	 */
	public int getEndIndex(int ind) {
		return endIndex;
	}

	@Override
	public void execute(Executor exe) throws ParseException, LogoExecException {
		// The unparsed count text and the end position are both passed to the executor.
		exe.startCiclo(iterazioni, endIndex);
	}
}
