package it.calnobex.logo.lang.azione;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;

import javax.swing.ImageIcon;

/**
 * Fill step. Double.MAX_VALUE in x means no point was given. store() keeps only the ID, so a step
 * loaded from text always takes the no-point form; the serialized form keeps the point.
 */
public class CommandPaint extends Command {
	private static final long serialVersionUID = 1L;
	private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdPaint.png"));
	private final double x;
	private final double y;
	public static final String ID = "paint";
	
	@Override
	public String getID() {
		return ID;
	}

	public CommandPaint() {
		y = Double.MAX_VALUE;
		x = Double.MAX_VALUE;
	}
	public CommandPaint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String getText() {
		return Main.LABELS.getString("paintCmd");
	}

	@Override
	public ImageIcon getIcon() {
		return ICON;
	}

	@Override
	public void execute(Executor exe) {
		// Only x is checked, since both constructors set x to the sentinel whenever no point
		// exists.
		if(x != Double.MAX_VALUE) {
			exe.fill(x, y);
		} else {
			exe.fill();
		}
	}
}
