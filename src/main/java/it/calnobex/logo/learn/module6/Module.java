/*
 * Shows the level's opening message, marks the level completed at once, then reads a serialized
 * command list from a bundled resource, puts it in the view and runs it. Any finished run counts
 * as success.
 */
package it.calnobex.logo.learn.module6;

import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.learn.LMainViev;
import it.calnobex.logo.learn.LearnModule;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class Module extends LearnModule {
	@Override
	public void init(LMainViev view) {
		super.init(view);
		view.setExpertMode(false);
		view.subEnabled(true);
		view.setListMultiselectionMode(false);
		view.setVisibleCommands();
		view.levelCompleted();
		showResultMsg(labels.getString("levelName"), labels.getString("msgInit"), true);
		// If the stream cannot be read or a class is unknown, only a stack trace is printed, and
		// the level stays without a program.
		try(ObjectInputStream in = new ObjectInputStream(getClass().getResourceAsStream("fiore3.mfl"))) { 
			List<Command> list = (List<Command>)in.readObject();
			view.setProgram(list);
			view.runProgram();
		} catch (IOException | ClassNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	@Override
	public boolean executionTerminated(Executor exe, List<Command> listing) {
		return true;
	}
}
