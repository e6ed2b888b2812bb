/*
 * Main window that holds the palette, the tabbed listings (main program, subs and a final "+"
 * tab), the bin and the canvas. A run goes through execute: newImage gives the executor and canvas
 * a fresh image, ModelLogic flattens the tabs into one list, drawBackground adds anything drawn
 * under the program, and Executor.execute draws it. Errors select the failing row and show a
 * message; a successful run calls the runTerminated hook. Animation uses a single-shot timer that
 * re-runs the whole program for each frame while the executor reports the animation as running.
 * Each setting setter also updates its menu item; expertMode and angoloGiro are static, so they
 * are shared and read through static getters.
 */
package it.calnobex.logo.view;

import it.calnobex.logo.DiskIO;
import it.calnobex.logo.Main;
import it.calnobex.logo.controller.UsnaAction;
import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.engine.LogoExecException;
import it.calnobex.logo.lang.Command;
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
import it.calnobex.logo.model.ModelLogic;
import it.calnobex.swing.table.UsnaTableModel;
import it.calnobex.util.AppProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Main window: palette, listings (tab 0 the main program, one tab per sub, "+" last), bin and
 * canvas.
 */
public class MainView extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * The platform's menu shortcut modifier mask.
	 */
	public static final int SHORTCUT_KEY = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
	/**
	 * Index i matches speedItems[i]: fast, medium, slow.
	 */
	private static final int[] DELAYS = {Executor.DELAY_FAST, Executor.DELAY_MEDIUM, Executor.DELAY_SLOW};
	private static boolean expertMode;
	private static int angoloGiro = 360;

	protected final DiskIO diskIO;
	protected final Executor exe = new Executor();
	protected final JTabbedPane tabs = new JTabbedPane();
	protected final MarcoCanvas canvas = new MarcoCanvas(this);
	protected final JToolBar toolBar = new JToolBar();
	protected final JPanel palette = new JPanel(new GridLayout(0, 2));
	protected final List<CommandLabel> commandLabels = new ArrayList<>();
	protected final CommandLabel subLabel;
	/**
	 * Zero delay here; the constructor makes the timer single-shot, and animate sets its initial
	 * delay before each start.
	 */
	private final Timer animTimer = new Timer(0, e -> animationStep());
	/**
	 * multiselectionDefault is the saved setting; multiselection is the mode in force, which
	 * newListing reads for each new tab.
	 */
	private boolean multiselectionDefault;
	private boolean multiselection;
	private boolean showMarkers;
	/**
	 * Stays 0 until setAnimationDelay is called.
	 */
	private int animationDelay;
	private boolean learningDefault;
	private final JCheckBoxMenuItem multiselectionItem = new JCheckBoxMenuItem(Main.LABELS.getString("menu_multiselection"));
	private final JRadioButtonMenuItem turn360Item = new JRadioButtonMenuItem(Main.LABELS.getString("menu_turn360"));
	private final JRadioButtonMenuItem turn12Item = new JRadioButtonMenuItem(Main.LABELS.getString("menu_turn12"));
	private final JCheckBoxMenuItem markersItem = new JCheckBoxMenuItem(Main.LABELS.getString("menu_markers"));
	private final JRadioButtonMenuItem[] speedItems = {new JRadioButtonMenuItem(Main.LABELS.getString("menu_speed_fast")),
			new JRadioButtonMenuItem(Main.LABELS.getString("menu_speed_medium")), new JRadioButtonMenuItem(Main.LABELS.getString("menu_speed_slow"))};
	private final JCheckBoxMenuItem expertItem = new JCheckBoxMenuItem(Main.LABELS.getString("menu_expert"));
	private final JCheckBoxMenuItem learnItem = new JCheckBoxMenuItem(Main.LABELS.getString("menu_learn_default"));

	public MainView(DiskIO diskIO) {
		super(Main.APP_NAME + " " + Main.VERSION);
		this.diskIO = diskIO;
		setIconImage(new ImageIcon(Main.class.getResource(Main.ICON)).getImage());
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// Listings
		tabs.addTab(Main.LABELS.getString("mainTab"), newListing());
		// "+" must stay the last tab: the loops run to getTabCount()-1 and addSub inserts just
		// before it.
		tabs.addTab("+", new JPanel());
		tabs.setPreferredSize(new Dimension(320, 500));
		tabs.setTransferHandler(new TabbedPaneTransferHandler());
		tabs.addChangeListener(e -> {
			final int plus = tabs.getTabCount() - 1;
			if(tabs.getSelectedIndex() == plus) {
				// Leaves "+" first, so the insertion before it does not select it again.
				tabs.setSelectedIndex(plus - 1);
				// The name is computed after the selection has left "+"; addSub inserts at the
				// index of "+", which moves "+" one place right.
				final String name = ModelLogic.newFunctionName(tabs);
				addSub(name);
				setSelectedSub(name);
			}
		});
		final JLabel bin = new JLabel(Main.LABELS.getString("binLabel"), new ImageIcon(getClass().getResource("/img/medium/bin_small.png")), SwingConstants.CENTER);
		bin.setName("binBtn");
		bin.setTransferHandler(new CommandListTransferHandler());
		final JPanel listingPanel = new JPanel(new BorderLayout());
		listingPanel.add(tabs, BorderLayout.CENTER);
		listingPanel.add(bin, BorderLayout.SOUTH);

		// Palette
		subLabel = new CommandLabel(new CommandCallSub(ModelLogic.newFunctionName(tabs)));
		// The palette order is these commands, then the sub call. commandLabels keeps every label,
		// including those that LMainViev.setVisibleCommands takes off the palette.
		for(Command c: new Command[] {new CommandAvanti(), new CommandDestra(), new CommandSinistra(), new CommandCicloInizio(),
				new CommandCicloFine(), new CommandIf(), new CommandIfEnd(), new CommandLetVar(), new CommandText(), new CommandPaint(),
				new CommandRosso(), new CommandArancio(), new CommandGiallo(), new CommandVerde(), new CommandBlu(), new CommandViola(),
				new CommandNero(), new CommandRGB(), new CommandNullColor(), new CommandPennaPiccola(), new CommandPennaMedia(), new CommandPennaGrande()}) {
			commandLabels.add(new CommandLabel(c));
		}
		commandLabels.add(subLabel);
		// A GridLayout with 0 rows and 2 columns lays the entries out in two columns, adding rows
		// as needed.
		commandLabels.forEach(palette::add);
		final JPanel paletteTop = new JPanel(new BorderLayout());
		paletteTop.add(palette, BorderLayout.NORTH);

		// Actions
		final Action open = new UsnaAction("menu_open", null, null, null, e -> diskIO.loadProgram(this));
		final Action save = new UsnaAction("menu_save", null, null, null, e -> {
			// Closes any open cell editor first, so text still in it reaches the model before
			// collectProgram reads it.
			stopEditing();
			diskIO.saveProgram(this, ModelLogic.collectProgram(tabs));
		});
		final Action about = new UsnaAction("menu_about", null, null, null, e -> Main.infoMsg(this));
		// Range 0 to 100, starting at 50.
		final JSlider zoom = new JSlider(0, 100, 50);
		zoom.addChangeListener(e -> {
			exe.setZoom(zoom.getValue());
			// The zoom changes on every move, but the program runs again only when a drag ends; a
			// change made in one step, such as a key press, runs it at once.
			if(!zoom.getValueIsAdjusting()) {
				runProgram();
			}
		});
		toolBar.add(open);
		toolBar.add(save);
		toolBar.addSeparator();
		toolBar.add(new UsnaAction("menu_run", null, null, null, e -> runProgram()));
		toolBar.add(new UsnaAction("menu_animate", null, null, null, e -> animate()));
		toolBar.add(new UsnaAction("menu_stop", null, null, null, e -> stopAnimation()));
		toolBar.addSeparator();
		toolBar.add(new JLabel(Main.LABELS.getString("zoomLabel")));
		toolBar.add(zoom);

		// Menus; each setting applies at once and DiskIO keeps it
		final JMenu fileMenu = new JMenu(Main.LABELS.getString("menu_file"));
		fileMenu.add(open);
		fileMenu.add(save);
		final JMenu settingsMenu = new JMenu(Main.LABELS.getString("menu_settings"));
		// The listeners call the setters, which also tick the matching item; the same setters are
		// used when stored settings are applied.
		multiselectionItem.addActionListener(e -> setMultiselectionDefault(multiselectionItem.isSelected()));
		turn360Item.addActionListener(e -> setAngoloGiro(360));
		turn12Item.addActionListener(e -> setAngoloGiro(12));
		markersItem.addActionListener(e -> setShowMarkers(markersItem.isSelected()));
		expertItem.addActionListener(e -> setExpertMode(expertItem.isSelected()));
		learnItem.addActionListener(e -> setLearningDefault(learnItem.isSelected()));
		final ButtonGroup turnGroup = new ButtonGroup();
		turnGroup.add(turn360Item);
		turnGroup.add(turn12Item);
		final ButtonGroup speedGroup = new ButtonGroup();
		for(int i=0; i<speedItems.length; i++) {
			// Copied into a local variable so each lambda captures its own delay.
			final int delay = DELAYS[i];
			speedItems[i].addActionListener(e -> setAnimationDelay(delay));
			speedGroup.add(speedItems[i]);
		}
		settingsMenu.add(multiselectionItem);
		settingsMenu.addSeparator();
		settingsMenu.add(turn360Item);
		settingsMenu.add(turn12Item);
		settingsMenu.addSeparator();
		settingsMenu.add(markersItem);
		Arrays.stream(speedItems).forEach(settingsMenu::add);
		settingsMenu.addSeparator();
		settingsMenu.add(expertItem);
		settingsMenu.add(learnItem);
		final JMenu helpMenu = new JMenu(Main.LABELS.getString("menu_help"));
		helpMenu.add(about);
		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(settingsMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(paletteTop), BorderLayout.WEST);
		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listingPanel, canvas), BorderLayout.CENTER);
		// Without this the timer would keep firing; animationStep restarts it only while the
		// animation runs.
		animTimer.setRepeats(false);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				diskIO.storeProperties(MainView.this);
			}
		});
		pack();
		setLocationRelativeTo(null);
		diskIO.setProperties(this);
		validate();
		// A blank image, so that a colour dropped on the canvas before the first run has a place.
		newImage().dispose();
	}

	private JScrollPane newListing() {
		final ListingTable table = new ListingTable(this);
		// A new sub's listing gets the selection mode currently in force.
		table.setSelectionMode(multiselection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		table.setTransferHandler(new CommandListTransferHandler());
		return new JScrollPane(table);
	}

	/**
	 * A new image the size of the canvas, cleared to MarcoCanvas.BG_COLOR, shown and handed to the
	 * executor.
	 */
	protected Graphics2D newImage() {
		// A TYPE_INT_RGB image the exact size of the canvas.
		final BufferedImage img = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = img.createGraphics();
		g.setColor(MarcoCanvas.BG_COLOR);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		// The width sets the executor's scale; in ExecutorTest, a 200 px width gives 2 px per
		// unit.
		exe.init(img, g, canvas.getWidth());
		canvas.setImage(img);
		return g;
	}

	/**
	 * Runs the listings on a new image. Returns the program run, or null when it failed and the
	 * user has been told why.
	 */
	private List<Command> execute() {
		final Graphics2D g = newImage();
		try {
			// The program is collected before drawBackground, so a listing error leaves the new
			// image blank. The background goes after exe.init, which newImage has already run, as
			// the drawBackground contract requires.
			final List<Command> program = ModelLogic.collectProgramForExecution(tabs);
			drawBackground(g);
			exe.execute(program, showMarkers);
			return program;
		} catch(LogoExecException e) {
			// The position indexes the flat list; selectExeCommand maps it back to the row in its
			// tab.
			ModelLogic.selectExeCommand(tabs, e.getPos());
			Main.errorMsg(e.getMessage());
		} catch(Exception e) {
			Main.errorMsg(e);
		} finally {
			// Disposes the graphics context on every path; the canvas keeps the image as far as it
			// was drawn.
			g.dispose();
		}
		// null tells the callers not to call runTerminated.
		return null;
	}

	/**
	 * Draws under the program, after Executor.init and before execute.
	 */
	protected void drawBackground(Graphics2D g) {
	}

	/**
	 * Called once a run, or an animation, has ended without errors.
	 */
	protected void runTerminated(List<Command> program) {
	}

	public void runProgram() {
		// Stops any animation so its timer cannot draw over this run, and commits pending edits so
		// they are run.
		stopAnimation();
		stopEditing();
		final List<Command> program = execute();
		if(program != null) {
			runTerminated(program);
		}
	}

	private void animate() {
		stopAnimation();
		stopEditing();
		// The first frame comes after animationDelay ms; each later frame is scheduled by
		// animationStep.
		exe.startAnimation();
		animTimer.setInitialDelay(animationDelay);
		animTimer.start();
	}

	// One frame; the timer does not repeat, so an error dialog stops the animation.
	private void animationStep() {
		// Each frame runs the whole program again on a new image; exe.animationRunning decides
		// whether another frame follows or the run is finished.
		final List<Command> program = execute();
		if(program != null) {
			if(exe.animationRunning()) {
				animTimer.restart();
			} else {
				runTerminated(program);
			}
		}
	}

	private void stopAnimation() {
		animTimer.stop();
		exe.stopAnimation();
	}

	private void stopEditing() {
		// Stops before the last tab, which is "+" and has no table.
		for(int i=0; i<tabs.getTabCount()-1; i++) {
			ModelLogic.getListingTable(tabs, i).stopCellEditing();
		}
	}

	/**
	 * Replaces every listing with the layout written by ModelLogic.collectProgram: the main rows up
	 * to a CommandEnd, then each CommandSubHeader with its rows.
	 */
	public void setProgram(List<Command> program) {
		stopEditing();
		// Selecting the main tab first keeps the selection off "+" while subs are removed; landing
		// on "+" would fire the change listener and add a new sub.
		tabs.setSelectedIndex(0);
		// Removes every sub, keeping only the main tab and "+".
		while(tabs.getTabCount() > 2) {
			tabs.removeTabAt(1);
		}
		ListingTable table = ModelLogic.getListingTable(tabs, 0);
		// loading is on while each table is filled and off before the next table starts.
		table.loading(true);
		((UsnaTableModel)table.getModel()).clear();
		// For example, [forward, CommandEnd, CommandSubHeader F1, right, CommandEnd] gives a main
		// tab with forward and a tab F1 with right. Each header opens a new tab through addSub,
		// and CommandEnd rows are dropped.
		for(Command c: program) {
			if(c instanceof CommandSubHeader) {
				table.loading(false);
				table = addSub(((CommandSubHeader)c).getSubName());
				table.loading(true);
			} else if(!(c instanceof CommandEnd)) {
				((UsnaTableModel)table.getModel()).addRow(c);
			}
		}
		table.loading(false);
		// A plain-mode listing could not show a row such as "right 45.5".
		if(ModelLogic.needExpertMode(tabs) != null) {
			setExpertMode(true);
		}
	}

	public boolean subExists(String name) {
		// Index 0 is the main tab, and indexOfTab gives -1 for an unknown name, so only sub tabs
		// count.
		return tabs.indexOfTab(name) > 0;
	}

	/**
	 * Adds an empty sub before "+"; the palette's sub call then takes the next free name.
	 */
	public ListingTable addSub(String name) {
		final JScrollPane listing = newListing();
		// Inserted at the index of "+", so "+" stays last.
		tabs.insertTab(name, null, listing, null, tabs.getTabCount() - 1);
		((CommandCallSub)subLabel.getCommand()).setSubName(ModelLogic.newFunctionName(tabs));
		subLabel.setText(subLabel.getCommand().getText());
		// The table is the scroll pane's view, as newListing built it.
		return (ListingTable)listing.getViewport().getView();
	}

	public void setSelectedSub(String name) {
		tabs.setSelectedIndex(tabs.indexOfTab(name));
	}

	public void setListMultiselectionMode(boolean multi) {
		multiselection = multi;
		for(int i=0; i<tabs.getTabCount()-1; i++) {
			// Applies to every existing listing, skipping "+".
			ModelLogic.getListingTable(tabs, i).setSelectionMode(multi ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		}
	}

	public static boolean getExpertMode() {
		return expertMode;
	}

	/**
	 * Switching off is refused while a row needs expert mode: that row is selected and the user
	 * told why.
	 */
	public void setExpertMode(boolean mode) {
		final ModelLogic.CommandPos pos;
		// Only switching off is checked; pos is assigned inside the condition and used only in
		// this branch.
		if(!mode && (pos = ModelLogic.needExpertMode(tabs)) != null) {
			ModelLogic.selectCommand(tabs, pos);
			// The user's click has already unticked the item, so it is ticked again to match the
			// unchanged mode.
			expertItem.setSelected(true);
			JOptionPane.showMessageDialog(this, Main.LABELS.getString("msg_need_expert"), Main.LABELS.getString("warning_title"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Any open cell editor is closed before the mode changes; the repaint then draws the rows
		// in the new mode.
		stopEditing();
		expertMode = mode;
		expertItem.setSelected(mode);
		tabs.repaint();
	}

	public static int getAngoloGiro() {
		return angoloGiro;
	}

	public void setAngoloGiro(int giro) {
		stopEditing();
		angoloGiro = giro;
		(giro == 12 ? turn12Item : turn360Item).setSelected(true);
		tabs.repaint();
	}

	public boolean getMultiselectionDefault() {
		return multiselectionDefault;
	}

	public void setMultiselectionDefault(boolean multi) {
		multiselectionDefault = multi;
		multiselectionItem.setSelected(multi);
		setListMultiselectionMode(multi);
	}

	public boolean getShowMarkers() {
		return showMarkers;
	}

	public void setShowMarkers(boolean show) {
		showMarkers = show;
		markersItem.setSelected(show);
	}

	public int getAnimationDelay() {
		return animationDelay;
	}

	public void setAnimationDelay(int delay) {
		animationDelay = delay;
		// If delay matches no entry in DELAYS, no item changes and the previous selection stays.
		for(int i=0; i<DELAYS.length; i++) {
			if(DELAYS[i] == delay) {
				speedItems[i].setSelected(true);
			}
		}
	}

	public boolean getLearningDefault() {
		return learningDefault;
	}

	public void setLearningDefault(boolean learn) {
		learningDefault = learn;
		learnItem.setSelected(learn);
	}

	public void loadProperties(AppProperties prop) {
		// Each missing key falls back to the window's current bounds, so absent properties leave
		// it where it is.
		setBounds(prop.getIntProperty("WIN_X", getX()), prop.getIntProperty("WIN_Y", getY()),
				prop.getIntProperty("WIN_WIDTH", getWidth()), prop.getIntProperty("WIN_HEIGHT", getHeight()));
	}

	public void storeProperties(AppProperties prop) {
		prop.setIntProperty("WIN_X", getX());
		prop.setIntProperty("WIN_Y", getY());
		prop.setIntProperty("WIN_WIDTH", getWidth());
		prop.setIntProperty("WIN_HEIGHT", getHeight());
	}
}
