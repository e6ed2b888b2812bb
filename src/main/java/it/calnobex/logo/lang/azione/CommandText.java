/*
 * Step that writes a text string (default empty) through the executor; it keeps the inherited
 * needExpertMode, so it can be used outside expert mode.
 */
package it.calnobex.logo.lang.azione;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.CommandStr;

import java.text.ParseException;

import javax.swing.ImageIcon;

public class CommandText extends CommandStr {
	private static final long serialVersionUID = 1L;
	private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdText.png"));
	
	/**
	 * Set from everything after the first colon in create(), so it can contain colons. With no
	 * colon it becomes null.
	 */
	private String text = "";
	public static final String ID = "text";
	
	@Override
	public String getID() {
		return ID;
	}

	@Override
	public void setParameter(String val) {
		text = val;
	}
	@Override
	public String getParameter() {
		return text;
	}

	@Override
	public String getText() {
		return Main.LABELS.getString("textCmd");
	}

	@Override
	public ImageIcon getIcon() {
		return ICON;
	}

	@Override
	public void execute(Executor exe) throws ParseException {
		// The text is handed on unchanged, so any ParseException comes from the executor.
		exe.writeText(text);
	}

}
