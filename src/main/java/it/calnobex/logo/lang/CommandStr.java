/*
 * Base for steps with a free-text parameter stored as ID:text; create() splits at the first colon,
 * so the text may itself contain colons.
 */
package it.calnobex.logo.lang;

public abstract class CommandStr extends Command {
	private static final long serialVersionUID = 1L;

	public abstract void setParameter(String val);
	public abstract String getParameter();
	
	@Override
	public String store() {
		return getID() + ":" + getParameter();
	}
	
	@Override
	public String toString() {
		return getText() + " " + getParameter();
	}
}
