/*
 * End of a conditional block; it has no parameter, is stored as "endif", and always needs expert
 * mode.
 */
package it.calnobex.logo.lang.azione;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.engine.LogoExecException;
import it.calnobex.logo.lang.Command;

import javax.swing.ImageIcon;

public class CommandIfEnd extends Command {
	private static final long serialVersionUID = 1L;
	/**
	 * The icon file name is read from the label bundle, so it can differ by locale.
	 */
	private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/" + Main.LABELS.getString("cmdIfEndIco")));

	public static final String ID = "endif";

	@Override
	public String getID() {
		return ID;
	}

	@Override
	public String getText() {
		return Main.LABELS.getString("ifEndCmd");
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
	public void execute(Executor exe) throws LogoExecException {
		// Only signals the block end to the executor; the matching if step is the one that carries
		// an end position.
		exe.endIf();
	}
}
