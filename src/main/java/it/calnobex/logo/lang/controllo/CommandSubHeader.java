/*
 * Marks the start of a named subroutine. It carries only the name, which is set through the
 * constructor, setParameter or load, and its execute does nothing. store and load round-trip the
 * name as the identifier, a colon, then the name.
 */
package it.calnobex.logo.lang.controllo;

import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.CommandStr;

import javax.swing.ImageIcon;

public class CommandSubHeader extends CommandStr {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null when the no-argument constructor is used, until setParameter or load assigns it.
     */
    private String subName;
    public static final String ID = "subhead";

    public CommandSubHeader() {
        super();
    }

    public CommandSubHeader(String n) {
        super();
        subName = n;
    }

    public String getID() {
        return ID;
    }

    public String getText() {
        return "sub";
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String getSubName() {
        return subName;
    }

    public String store() {
        return  ID + ':' + subName;
    }

    /**
     * Skips the "subhead:" prefix, so "subhead:loop" yields "loop"; input shorter than that prefix
     * throws StringIndexOutOfBoundsException.
     */
    public void load(String args) {
        subName = args.substring(ID.length() + 1);
    }

    public void execute(Executor exe) {
    }

    public void setParameter(String val) {
        subName = val;
    }

    public String getParameter() {
        return subName;
    }
}
