/*
 * Runs test code on the event dispatch thread through FutureTask and SwingUtilities.invokeAndWait;
 * f.get returns the result or throws an ExecutionException wrapping the task's failure. A Swing
 * timer started when the class is initialised disposes any showing JDialog every 100 ms, so modal
 * dialogs cannot block a test.
 */
package it.calnobex.logo;

import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Runs test code on the event dispatch thread and closes every dialog that it opens.
 */
public class Gui {
	public interface Task {
		void run() throws Exception;
	}

	static {
		new Timer(100, e -> {
			for(Window w: Window.getWindows()) {
				if(w instanceof JDialog && w.isShowing()) {
					w.dispose();
				}
			}
		}).start();
	}

	public static <T> T get(Callable<T> task) throws Exception {
		final FutureTask<T> f = new FutureTask<>(task);
		SwingUtilities.invokeAndWait(f);
		return f.get();
	}

	public static void onEdt(Task task) throws Exception {
		get(() -> {
			task.run();
			return null;
		});
	}
}
