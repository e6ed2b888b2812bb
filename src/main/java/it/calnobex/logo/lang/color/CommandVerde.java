/*
 * Defines the green drawing command, tagged with ColorCommand. Execute passes Color.GREEN to the
 * executor, and the other methods report the identifier, the label from Main.LABELS under
 * greenCmd, and an icon.
 */
package it.calnobex.logo.lang.color;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;

import java.awt.Color;

import javax.swing.ImageIcon;

@ColorCommand
public class CommandVerde extends Command {
    private static final long serialVersionUID = 1L;
    /**
     * Loaded once per class from the classpath root.
     */
    private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdColorGreen.png"));
    public static final Color COL = Color.GREEN;
    public static final String ID = "green";
    
    public String getID() {
        return ID;
    }
    
    public String getText() {
        return Main.LABELS.getString("greenCmd");
    }
    
    public ImageIcon getIcon() {
        return ICON;
    }
    public void execute(Executor exe) {
        exe.setColor(COL);    
    }
}
