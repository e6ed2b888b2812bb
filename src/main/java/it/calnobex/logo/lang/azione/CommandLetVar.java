/*
 * Assignment step that hands its whole parameter text (empty by default) to the executor's letVar;
 * it always needs expert mode.
 */
package it.calnobex.logo.lang.azione;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.engine.LogoExecException;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.CommandStr;

import java.text.ParseException;

import javax.swing.ImageIcon;

public class CommandLetVar extends CommandStr {
	private static final long serialVersionUID = 1L;
	private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdLet.png"));
	
	/**
	 * No parsing happens here: the full text after the first colon is stored as is. With no colon,
	 * create() sets it to null.
	 */
	private String text = "";
	public static final String ID = "let";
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
		return Main.LABELS.getString("letCmd");
	}

	@Override
	public ImageIcon getIcon() {
		return ICON;
	}

	@Override
	public  boolean needExpertMode() {
		return true;
	}

	@Override
	public void execute(Executor exe) throws ParseException, LogoExecException {
		// ParseException is declared because the executor works on the raw text.
		exe.letVar(text);
	}
}
