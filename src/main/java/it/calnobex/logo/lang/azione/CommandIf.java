/*
 * Conditional step holding an expression as text (default "true") and the position of its matching
 * end step, both handed to the executor.
 */
package it.calnobex.logo.lang.azione;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.engine.LogoExecException;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.CommandStr;

import java.text.ParseException;

import javax.swing.ImageIcon;

public class CommandIf extends CommandStr {
	private static final long serialVersionUID = 1L;
	/**
	 * The icon file name comes from the label bundle, so it can change with the locale.
	 */
	private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/" + Main.LABELS.getString("cmdIfIco")));
	
	/**
	 * This is not written by store(), so a step rebuilt by create() holds 0 until setEndIndex is
	 * called.
	 */
	private int endIndex;
	private String exp = "true";
	public static final String ID = "if";
	
	@Override
	public String getID() {
		return ID;
	}

	@Override
	public String getText() {
		return Main.LABELS.getString("ifCmd");
	}

	@Override
	public ImageIcon getIcon() {
		return ICON;
	}

	/**
	 * The step always needs expert mode, whatever the expression is.
	 */
	@Override
	public  boolean needExpertMode() {
		return true;
	}

	@Override
	public void setParameter(String val) {
		exp = val;
	}
	@Override
	public String getParameter() {
		return exp;
	}
	
	public void setEndIndex(int ind) {
		endIndex = ind;
	}

	/**
	 * Returns the stored position; the argument is not used.
	 */
	public int getEndIndex(int ind) {
		return endIndex;
	}

	@Override
	public void execute(Executor exe) throws ParseException, LogoExecException {
		// The expression text is passed unevaluated, so evaluation and any ParseException happen
		// in the executor.
		exe.startIf(exp, endIndex);
	}
}
