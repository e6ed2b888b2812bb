/*
 * Defines the black drawing command, tagged with ColorCommand. Execute passes Color.BLACK to the
 * executor, and the other methods report the identifier, the label from Main.LABELS under
 * blackCmd, and an icon.
 */
package it.calnobex.logo.lang.color;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;

import java.awt.Color;

import javax.swing.ImageIcon;

@ColorCommand
public class CommandNero extends Command {
    private static final long serialVersionUID = 1L;
    /**
     * Loaded once per class from the classpath root at class initialization.
     */
    private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdColorBlack.png"));
    public static final Color COL = Color.BLACK;
    public static final String ID = "black";
    
    public String getID() {
        return ID;
    }
    
    public String getText() {
        return Main.LABELS.getString("blackCmd");
    }
    
    public ImageIcon getIcon() {
        return ICON;
    }
    
    public void execute(Executor exe) {
        exe.setColor(COL);
    }
}
