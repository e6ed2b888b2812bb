/*
 * Defines the blue drawing command, tagged with ColorCommand. Execute passes the shared Color.BLUE
 * constant to the executor, and the other methods report the identifier, the label read from
 * Main.LABELS under bluCmd, and an icon.
 */
package it.calnobex.logo.lang.color;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;

import java.awt.Color;

import javax.swing.ImageIcon;

@ColorCommand
public class CommandBlu extends Command {
    private static final long serialVersionUID = 1L;
    /**
     * Loaded once, from the classpath root, when the class is initialized.
     */
    private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdColorBlu.png"));
    public static final Color COL = Color.BLUE;
    public static final String ID = "blu";
    
    public String getID() {
        return ID;
    }
    
    public String getText() {
        return Main.LABELS.getString("bluCmd");
    }
    
    public ImageIcon getIcon() {
        return ICON;
    }
    public void execute(Executor exe) {
        exe.setColor(COL);    
    }
}
