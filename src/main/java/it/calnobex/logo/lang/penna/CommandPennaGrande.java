/*
 * Defines the large-pen command. Execute sets the executor's pen to a fixed stroke of width 11,
 * and the other methods report the identifier, the label from Main.LABELS under bigPenCmd, and an
 * icon.
 */
package it.calnobex.logo.lang.penna;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;

import java.awt.BasicStroke;
import java.awt.Stroke;

import javax.swing.ImageIcon;

public class CommandPennaGrande extends Command {
    private static final long serialVersionUID = 1L;
    private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdPenLarge.png"));
    /**
     * BasicStroke is immutable, so this one instance is shared by every execution.
     */
    public static final Stroke STROKE = new BasicStroke(11f);
    public static final String ID = "penlarge";
    
    public String getID() {
        return ID;
    }
    
    public String getText() {
        return Main.LABELS.getString("bigPenCmd");
    }
    
    public ImageIcon getIcon() {
        return ICON;
    }
    
    public void execute(Executor exe) {
        exe.setPen(STROKE);
    }
}
