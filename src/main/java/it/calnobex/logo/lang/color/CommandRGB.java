/*
 * Defines a colour command whose colour is a text parameter rather than a constant. setParameter
 * and getParameter read and write the public col string, and execute hands that string unchanged
 * to the executor, which may throw ParseException or LogoExecException. needExpertMode returning
 * true marks the command as one for expert mode.
 */
package it.calnobex.logo.lang.color;

import it.calnobex.logo.Main;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.engine.LogoExecException;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.CommandStr;

import java.text.ParseException;

import javax.swing.ImageIcon;

@ColorCommand
public class CommandRGB extends CommandStr {
    private static final long serialVersionUID = 1L;
    private static final transient ImageIcon ICON = new ImageIcon(Command.class.getResource("/img/medium/cmdColorRGB.png"));
    /**
     * Default parameter, kept until setParameter replaces it.
     */
    public String col = "120, 90, 70";
    public static final String ID = "colorrgb";
    
    public String getID() {
        return ID;
    }
    
    public String getText() {
        return Main.LABELS.getString("rgbCmd");
    }
    
    public ImageIcon getIcon() {
        return ICON;
    }
    
    public boolean needExpertMode() {
        return true;
    }
    
    public void setParameter(String val) {
        col = val;
    }
    
    public String getParameter() {
        return col;
    }
    
    /**
     * Any parse or execution failure from the executor propagates to the caller.
     */
    public void execute(Executor exe) throws ParseException, LogoExecException {
        exe.setColor(col);
    }
}
