/*
 * Defines a palette entry that stops drawing rather than choosing a colour. It carries the
 * ColorCommand marker, but execute calls penUp on the executor, and its label comes from the
 * penUpCmd key in Main.LABELS.
 */
package it.calnobex.logo.lang.color;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;

import javax.swing.ImageIcon;

@ColorCommand
public class CommandNullColor extends Command {
    private static final long serialVersionUID = 1L;
    private static final transient ImageIcon icon = new ImageIcon(Command.class.getResource("/img/medium/cmdColorNull.png"));
    public static final String ID = "colornull";
    
    public String getID() {
        return ID;
    }
    
    public String getText() {
        return Main.LABELS.getString("penUpCmd");
    }
    
    public ImageIcon getIcon() {
        return icon;
    }
    
    /**
     * No colour is set here; the pen is lifted instead.
     */
    public void execute(Executor exe) {
        exe.penUp();
    }
}
