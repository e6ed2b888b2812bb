/*
 * Defines the orange drawing command. Executing it hands the executor one fixed colour, while
 * getID, getText and getIcon supply the stored identifier, the label looked up in Main.LABELS
 * under orangeCmd, and a toolbar image.
 */
package it.calnobex.logo.lang.color;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;

import java.awt.Color;

import javax.swing.ImageIcon;

@ColorCommand
public class CommandArancio extends Command {
    private static final long serialVersionUID = 1L;
    private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdColorOrange.png"));
    /**
     * Built from red 255, green 153 and blue 0, written in hex.
     */
    public static final Color COL = new Color(0xff, 0x99, 0);
    public static final String ID = "orange";
    
    public String getID() {
        return ID;
    }
    
    public String getText() {
        return Main.LABELS.getString("orangeCmd");
    }
    
    public ImageIcon getIcon() {
        return ICON;
    }
    public void execute(Executor exe) {
        exe.setColor(COL);    
    }
}
