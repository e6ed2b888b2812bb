/*
 * Base for steps whose single parameter is kept as text and stored as ID:value, with an integer
 * range that decides whether expert mode is needed.
 */
package it.calnobex.logo.lang;

public abstract class CommandNum extends Command {
	private static final long serialVersionUID = 1L;
	public abstract void setParameter(String val);
	public abstract String getParameter();
	public abstract int getMin();
	public abstract int getMax();

	@Override
	public boolean needExpertMode() {
		// A value outside getMin() to getMax(), or one that is not an int (null included), needs
		// expert mode. For example, forward "150" with maximum 100 returns true.
		try {
			final int valInt = Integer.parseInt(getParameter());
			return (valInt < getMin() || valInt > getMax());
		} catch (Exception e) {
			return true;
		}
	}

	@Override
	public String store() {
		return getID() + ":" + getParameter();
	}

	@Override
	public String toString() {
		return getText() + " " + getParameter();
	}
}
