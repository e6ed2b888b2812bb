/*
 * Defines the shared base of every program step and rebuilds a step from one stored text line.
 * Each step reports an ID, a localized label and an icon, and runs itself against an Executor.
 * store() writes the line that create() reads back, in the form ID or ID:parameter. create() picks
 * the subclass from the ID before the first colon. It then hands the rest of the line to
 * setParameter when the step is a CommandNum or a CommandStr.
 */
package it.calnobex.logo.lang;

import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.engine.LogoExecException;
import it.calnobex.logo.lang.azione.CommandAvanti;
import it.calnobex.logo.lang.azione.CommandCallSub;
import it.calnobex.logo.lang.azione.CommandCicloFine;
import it.calnobex.logo.lang.azione.CommandCicloInizio;
import it.calnobex.logo.lang.azione.CommandDestra;
import it.calnobex.logo.lang.azione.CommandIf;
import it.calnobex.logo.lang.azione.CommandIfEnd;
import it.calnobex.logo.lang.azione.CommandLetVar;
import it.calnobex.logo.lang.azione.CommandPaint;
import it.calnobex.logo.lang.azione.CommandSinistra;
import it.calnobex.logo.lang.azione.CommandText;
import it.calnobex.logo.lang.color.CommandArancio;
import it.calnobex.logo.lang.color.CommandBlu;
import it.calnobex.logo.lang.color.CommandGiallo;
import it.calnobex.logo.lang.color.CommandNero;
import it.calnobex.logo.lang.color.CommandNullColor;
import it.calnobex.logo.lang.color.CommandRGB;
import it.calnobex.logo.lang.color.CommandRosso;
import it.calnobex.logo.lang.color.CommandVerde;
import it.calnobex.logo.lang.color.CommandViola;
import it.calnobex.logo.lang.controllo.CommandEnd;
import it.calnobex.logo.lang.controllo.CommandSubHeader;
import it.calnobex.logo.lang.penna.CommandPennaGrande;
import it.calnobex.logo.lang.penna.CommandPennaMedia;
import it.calnobex.logo.lang.penna.CommandPennaPiccola;

import java.io.Serializable;
import java.text.ParseException;

import javax.swing.ImageIcon;

public abstract class Command implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	public abstract String getID();
	public abstract String getText();
	public abstract ImageIcon getIcon();
	public abstract void execute(Executor exe) throws ParseException, LogoExecException;

	/**
	 * Steps with no parameter can be used outside expert mode; CommandNum and some text steps
	 * override this.
	 */
	public boolean needExpertMode() {
		return false;
	}
	/**
	 * A bare ID is enough for parameterless steps, since create() rebuilds them from the ID alone.
	 */
	public String store() {
		return getID();
	}

	@Override
	public String toString() {
		return getText();
	}

	@Override
	public Command clone() {
		try {
			return (Command)super.clone();
		} catch (CloneNotSupportedException e) { }
		return null;
	}
	
	public static Command create(String line) {
		// Only the first colon splits the line: "text:a:b" gives ID "text" and parameter "a:b". A
		// colon at index 0 is not taken as a separator, so the whole line becomes the ID.
		final int sep = line.indexOf(':');
		// This stays null when the line has no colon. That null is then passed to setParameter and
		// replaces the subclass default.
		String par = null;
		String cmd;
		Command c = null;
		if(sep > 0) {
			cmd = line.substring(0, sep);
			par = line.substring(sep + 1);
		} else {
			cmd = line;
		}
		// An ID that matches no case leaves c null, and null is returned.
		switch(cmd) {
			case CommandAvanti.ID: c = new CommandAvanti(); break;
			case CommandDestra.ID: c = new CommandDestra(); break;
			case CommandSinistra.ID: c = new CommandSinistra(); break;
			// The text after the colon is the called sub's name.
			case CommandCallSub.ID: c = new CommandCallSub(par); break;
			case CommandCicloInizio.ID: c = new CommandCicloInizio(); break;
			case CommandCicloFine.ID: c = new CommandCicloFine(); break;
			case CommandLetVar.ID: c = new CommandLetVar(); break;
			case CommandPaint.ID: c = new CommandPaint(); break;

			case CommandText.ID: c = new CommandText(); break;
			case CommandIf.ID: c = new CommandIf(); break;
			case CommandIfEnd.ID: c = new CommandIfEnd(); break;

			case CommandArancio.ID: c = new CommandArancio(); break;
			case CommandBlu.ID: c = new CommandBlu(); break;
			case CommandGiallo.ID: c = new CommandGiallo(); break;
			case CommandNero.ID: c = new CommandNero(); break;
			case CommandNullColor.ID: c = new CommandNullColor(); break;
			case CommandRGB.ID: c = new CommandRGB(); break;
			case CommandRosso.ID: c = new CommandRosso(); break;
			case CommandVerde.ID: c = new CommandVerde(); break;
			case CommandViola.ID: c = new CommandViola(); break;
			
			case CommandEnd.ID: c = new CommandEnd(); break;
			case CommandSubHeader.ID: c = new CommandSubHeader(); break;

			case CommandPennaGrande.ID: c = new CommandPennaGrande(); break;
			case CommandPennaMedia.ID: c = new CommandPennaMedia(); break;
			case CommandPennaPiccola.ID: c = new CommandPennaPiccola(); break;
		}
		// Setting the parameter after construction lets one branch serve every numeric step. For
		// example, "forward:50" builds CommandAvanti and sets its distance to "50".
		if(c instanceof CommandNum) {
			((CommandNum)c).setParameter(par);
		}
		if (c instanceof CommandStr) {
			((CommandStr)c).setParameter(par);
		}
		return c;
	}
}
