/*
 * Defines the yellow drawing command, tagged with ColorCommand. Execute passes Color.YELLOW to the
 * executor, and the other methods report the identifier, the label from Main.LABELS under
 * yellowCmd, and an icon image.
 */
package it.calnobex.logo.lang.color;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;

import java.awt.Color;

import javax.swing.ImageIcon;

@ColorCommand
public class CommandGiallo extends Command {
    private static final long serialVersionUID = 1L;
    /**
     * The leading slash resolves the image from the classpath root; it loads once per class.
     */
    private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdColorYellow.png"));
    public static final Color COL = Color.YELLOW;
    public static final String ID = "yellow";
    
    public String getID() {
        return ID;
    }
    
    public String getText() {
        return Main.LABELS.getString("yellowCmd");
    }
    
    public ImageIcon getIcon() {
        return ICON;
    }
    public void execute(Executor exe) {
        exe.setColor(COL);    
    }
}
