/*
 * Closing step of a repeat block; it has no parameter, so it is stored as the bare ID "endrepeat"
 * and rebuilt from that alone.
 */
package it.calnobex.logo.lang.azione;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.engine.LogoExecException;
import it.calnobex.logo.lang.Command;

import javax.swing.ImageIcon;

public class CommandCicloFine extends Command {
	private static final long serialVersionUID = 1L;
	private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdEndRepeat.png"));
	
	public static final String ID = "endrepeat";

	@Override
	public String getID() {
		return ID;
	}

	@Override
	public String getText() {
		return Main.LABELS.getString("forEndCmd");
	}

	@Override
	public ImageIcon getIcon() {
		return ICON;
	}

	@Override
	public void execute(Executor exe) throws LogoExecException {
		// Tells the executor the block ends here; the matching repeat step is the one carrying the
		// count and the end position.
		exe.endCiclo();
	}
}
