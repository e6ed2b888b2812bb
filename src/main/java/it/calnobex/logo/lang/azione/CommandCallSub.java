/*
 * Step that runs a subroutine by position: the name is used for display and the stored line, while
 * execution uses only the index.
 */
package it.calnobex.logo.lang.azione;

import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.engine.LogoExecException;
import it.calnobex.logo.lang.Command;

import javax.swing.ImageIcon;

/**
 * Calls a subroutine. Only subName is serialized and stored, as "callsub:name". subIndex is
 * transient, so after loading or create() it stays 0 until setSubIndex is called.
 */
public class CommandCallSub extends Command {
	private static final long serialVersionUID = 1L;
	private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdSub.png"));
	private String subName;
	private transient int subIndex;

	public static final String ID = "callsub";

	public CommandCallSub() {
		// This constructor starts with an empty name. create() uses the other constructor, passing
		// the text after the colon, or null when there is no colon.
		subName = "";
	}

	public CommandCallSub(String subName) {
		this.subName = subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	@Override
	public String getID() {
		return ID;
	}
	public String getSubName() {
		return subName;
	}
	
	public void setSubIndex(int subIndex) {
		this.subIndex = subIndex;
	}
	
	public int getSubIndex() {
		return subIndex;
	}

	@Override
	public String store() {
		return ID + ":" + subName;
	}
	
	@Override
	public String getText() {
		// The list label is the subroutine name itself, not a localized command label.
		return subName;
	}

	@Override
	public ImageIcon getIcon() {
		return ICON;
	}

	@Override
	public void execute(Executor exe) throws LogoExecException {
		// Only the index is used here. The name must be resolved through setSubIndex before
		// running, or 0 is passed.
		exe.callSub(subIndex);
	}
}
