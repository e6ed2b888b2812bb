/*
 * Defines the command that terminates a program. Execute calls endProgram on the executor, which
 * may throw LogoExecException, and the command shows the fixed text "end" and has no icon.
 */
package it.calnobex.logo.lang.controllo;

import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.engine.LogoExecException;
import it.calnobex.logo.lang.Command;

import javax.swing.ImageIcon;

public class CommandEnd extends Command {
    private static final long serialVersionUID = 1L;
    public final static String ID = "programend";
    
    public String getID() {
        return ID;
    }
    
    public String getText() {
        return "end";
    }
    
    public ImageIcon getIcon() {
        return null;
    }
    
    public void execute(Executor exe) throws LogoExecException {
        exe.endProgram();
    }
}
