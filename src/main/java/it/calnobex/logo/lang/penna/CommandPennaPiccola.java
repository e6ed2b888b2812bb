/*
 * Defines the small-pen command. Execute sets the executor's pen to a fixed stroke of width 3, the
 * thinnest of the three pens, and the other methods report the identifier, the label under
 * smallPenCmd, and an icon.
 */
package it.calnobex.logo.lang.penna;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;

import java.awt.BasicStroke;
import java.awt.Stroke;

import javax.swing.ImageIcon;

public class CommandPennaPiccola extends Command {
    private static final long serialVersionUID = 1L;
    private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdPenSmall.png"));
    /**
     * BasicStroke is immutable, so one instance serves every execution.
     */
    public static final Stroke STROKE = new BasicStroke(3f);
    public static final String ID = "pensmall";
    
    public String getID() {
        return ID;
    }
    
    public String getText() {
        return Main.LABELS.getString("smallPenCmd");
    }
    
    public ImageIcon getIcon() {
        return ICON;
    }
    
    public void execute(Executor exe) {
        exe.setPen(STROKE);
    }
}
