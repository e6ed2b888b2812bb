/*
 * Turns the main window into a learning window: a level chooser in the toolbar and a message panel
 * on the right show the current level. Choosing a level calls openLevel, which empties the
 * listing, creates a fresh LearnModule from LEVELS, draws its background on a new image and then
 * initialises it. After each run that ends without errors, runTerminated asks the module whether
 * the level is done; if so, levelCompleted may extend the chooser through setMaxLevel and stores
 * the progress through DiskIO. The chooser's listener is added only after the stored properties
 * are applied, and opening the window selects the last entry.
 */
package it.calnobex.logo.learn;

import it.calnobex.logo.DiskIO;
import it.calnobex.logo.Main;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.view.CommandLabel;
import it.calnobex.logo.view.MainView;
import it.calnobex.logo.view.MarcoCanvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Learning window: the main window, plus a level chooser and the current level's message.
 */
public class LMainViev extends MainView {
	private static final long serialVersionUID = 1L;
	/**
	 * The index here is the chooser's index, and each supplier builds a new module every time its
	 * level is opened. setMaxLevel never adds more entries than this list has, so a selected index
	 * from 0 up always maps to a module.
	 */
	private static final List<Supplier<LearnModule>> LEVELS = List.of(
			it.calnobex.logo.learn.module6.Module::new,
			it.calnobex.logo.learn.module7.Module::new);
	private static final Color SUCCESS_COLOR = new Color(0, 130, 40);
	private static final Color FAIL_COLOR = new Color(200, 0, 0);
	final JComboBox<String> levelChooser = new JComboBox<>();
	private final JLabel msgTitle = new JLabel();
	final JEditorPane msgText = new JEditorPane("text/html", "");
	final JPanel msgButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	/**
	 * Null until the first openLevel, so drawBackground and runTerminated skip the module while it
	 * is null.
	 */
	LearnModule module;
	/**
	 * level is the open level's index; maxLevel is the highest index the chooser offers.
	 */
	private int level;
	private int maxLevel;

	public LMainViev(DiskIO diskIO) {
		super(diskIO);
		toolBar.addSeparator();
		toolBar.add(new JLabel(Main.LABELS.getString("levelLabel")));
		toolBar.add(levelChooser);
		msgText.setEditable(false);
		final JPanel msgPanel = new JPanel(new BorderLayout());
		msgPanel.add(msgTitle, BorderLayout.NORTH);
		msgPanel.add(new JScrollPane(msgText), BorderLayout.CENTER);
		msgPanel.add(msgButtons, BorderLayout.SOUTH);
		// A preferred height of 0 leaves the height to BorderLayout, which stretches an EAST
		// component to the window's height and keeps only the 260 px width.
		msgPanel.setPreferredSize(new Dimension(260, 0));
		getContentPane().add(msgPanel, BorderLayout.EAST);
		pack();
		setLocationRelativeTo(null);
		diskIO.setLearnProperties(this);
		validate();
		// After setLearnProperties, so filling the chooser opens no level.
		levelChooser.addActionListener(e -> openLevel(levelChooser.getSelectedIndex()));
		addWindowListener(new WindowAdapter() {
			// The canvas has its size once the window shows.
			@Override
			public void windowOpened(WindowEvent e) {
				// Selects the highest level offered; the chooser's listener then opens it.
				levelChooser.setSelectedIndex(levelChooser.getItemCount() - 1);
			}
			@Override
			public void windowClosing(WindowEvent e) {
				diskIO.storeLearnProperties(LMainViev.this);
			}
		});
	}

	/**
	 * A level starts from an empty listing, on a new canvas with its background.
	 */
	void openLevel(int newLevel) {
		level = newLevel;
		// The new level starts from the main listing alone, with every sub tab removed.
		setProgram(new ArrayList<>());
		module = LEVELS.get(level).get();
		final Graphics2D g = newImage();
		// drawBackground runs after newImage has handed the image to the executor, but before
		// module.init, so a module's drawBG cannot rely on view or labels being set yet.
		drawBackground(g);
		g.dispose();
		module.init(this);
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	/**
	 * The chooser reaches up to maxLevel.
	 */
	public void setMaxLevel(int max) {
		maxLevel = max;
		// For example, with two LEVELS and an empty chooser, setMaxLevel(1) adds "Level 1" and
		// "Level 2" (label plus number), and a larger max adds nothing more. Adding to an empty
		// JComboBox also selects its first entry, which fires the listener if it is already
		// registered.
		while(levelChooser.getItemCount() <= maxLevel && levelChooser.getItemCount() < LEVELS.size()) {
			levelChooser.addItem(Main.LABELS.getString("levelLabel") + " " + (levelChooser.getItemCount() + 1));
		}
	}

	public void levelCompleted() {
		// Only raises maxLevel, and never past the last level. For example, with two levels,
		// finishing level 0 while maxLevel is 0 gives 1 > 0 and 1 < 2, so level 2 is added;
		// finishing level 1 leaves the chooser unchanged. The properties are stored in both cases.
		if(level + 1 > maxLevel && level + 1 < LEVELS.size()) {
			setMaxLevel(level + 1);
		}
		diskIO.storeLearnProperties(this);
	}

	public void subEnabled(boolean enabled) {
		// The last tab is "+", so disabling it stops new subs being made; the palette's sub call
		// entry is hidden with it.
		tabs.setEnabledAt(tabs.getTabCount() - 1, enabled);
		subLabel.setVisible(enabled);
	}

	/**
	 * The palette shows exactly these commands.
	 */
	@SafeVarargs
	public final void setVisibleCommands(Class<? extends Command>... visible) {
		final List<Class<? extends Command>> shown = Arrays.asList(visible);
		palette.removeAll();
		for(CommandLabel l: commandLabels) {
			// Matches on the exact class, so subclasses of a listed class are not shown. Entries
			// keep their order from commandLabels, whatever order the arguments have.
			if(shown.contains(l.getCommand().getClass())) {
				palette.add(l);
			}
		}
		palette.revalidate();
		palette.repaint();
	}

	/**
	 * The canvas; the argument is not used and may be null.
	 */
	public MarcoCanvas getCanvas(Object requester) {
		return canvas;
	}

	/**
	 * Shows a level's message, its title coloured by the outcome (null for none), with a button for
	 * each action.
	 */
	public void showMessage(String title, String htmlMsg, Boolean outcome, Action... actions) {
		msgTitle.setText(title);
		// null gives black, true the success green and false the failure red.
		msgTitle.setForeground(outcome == null ? Color.BLACK : outcome ? SUCCESS_COLOR : FAIL_COLOR);
		msgText.setText("<html>" + htmlMsg + "</html>");
		msgButtons.removeAll();
		for(Action a: actions) {
			msgButtons.add(new JButton(a));
		}
		msgButtons.revalidate();
		msgButtons.repaint();
	}

	@Override
	protected void drawBackground(Graphics2D g) {
		if(module != null) {
			module.drawBG(g, exe);
		}
	}

	@Override
	protected void runTerminated(List<Command> program) {
		// The module is asked only when one is open, and the level counts as completed only when
		// executionTerminated returns true.
		if(module != null && module.executionTerminated(exe, program)) {
			levelCompleted();
		}
	}
}
