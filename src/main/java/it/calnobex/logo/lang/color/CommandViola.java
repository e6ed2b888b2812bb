/*
 * Defines the violet drawing command, tagged with ColorCommand. Execute passes one shared custom
 * colour to the executor, and the other methods report the identifier, the label from Main.LABELS
 * under violetCmd, and an icon image.
 */
package it.calnobex.logo.lang.color;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;

import java.awt.Color;

import javax.swing.ImageIcon;

@ColorCommand
public class CommandViola extends Command {
    private static final long serialVersionUID = 1L;
    private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdColorViolet.png"));
    /**
     * Built from red 136, green 0 and blue 221, written in hex.
     */
    public static final Color COL = new Color(0x88, 0, 0xdd);
    public static final String ID = "violet";
    
    public String getID() {
        return ID;
    }
    
    public ImageIcon getIcon() {
        return ICON;
    }
    
    public String getText() {
        return Main.LABELS.getString("violetCmd");        
    }
    
    public void execute(Executor exe) {
        exe.setColor(COL);    
    }
}
