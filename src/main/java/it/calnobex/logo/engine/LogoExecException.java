package it.calnobex.logo.engine;

import it.calnobex.logo.Main;

/**
 * Error of a running program. pos is the failing command's index in the list built by
 * ModelLogic.collectProgramForExecution.
 */
public class LogoExecException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int pos;

	/**
	 * key is an err_* key of LabelsBundle; detail, when not null, follows its label.
	 */
	public LogoExecException(String key, String detail, int pos) {
		super(Main.LABELS.getString(key) + (detail == null ? "" : " " + detail));
		this.pos = pos;
	}

	public LogoExecException(Exception cause, int pos) {
		super(cause.getMessage() != null ? cause.getMessage() : cause.getClass().getName(), cause);
		this.pos = pos;
	}

	public int getPos() {
		return pos;
	}
}
