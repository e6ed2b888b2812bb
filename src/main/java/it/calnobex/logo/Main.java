/*
 * Starts the application and holds shared constants and dialogs. main runs on the Swing event
 * thread, sets the Nimbus look and feel, then builds Main. The constructor loads settings through
 * one DiskIO and opens either the learning window or MainView, chosen by LEARN_DEF (default true).
 * LABELS supplies the UI text for other classes; infoMsg shows an about box with clickable links;
 * errorMsg shows error dialogs over the focused window.
 */
package it.calnobex.logo;

import it.calnobex.logo.learn.LMainViev;
import it.calnobex.logo.view.MainView;
import it.calnobex.swing.UsnaSwingUtils;
import it.calnobex.util.AppProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;

public class Main {
	public static final String APP_NAME = "LOGO MF";
	public static final String VERSION = "3.2.3";
	public static final String ICON = "/img/usna16.gif";
	public static final String IMG_POS = "/img/medium/";
	
	static {
		// Done in a static block so the property is set when the class loads, before main creates
		// any window.
		System.setProperty("apple.eawt.quitStrategy", "CLOSE_ALL_WINDOWS");
	}
	
	public static final Color BG_COLOR = new Color(40, 252, 86);
	public static final Color BORDER_COLOR = new Color(83, 85, 190);
	public static final Color BG_LIST_COLOR = new Color(252, 248, 131);

	/**
	 * Loaded once at class initialization; a missing bundle throws MissingResourceException and
	 * the class cannot initialize.
	 */
	public static final ResourceBundle LABELS = ResourceBundle.getBundle("LabelsBundle");
	
	
	public Main() {
		// The same DiskIO goes to the chosen window, so its settings object and last folder stay
		// shared with it.
		DiskIO diskIO = new DiskIO();
		AppProperties prop = diskIO.loadProperties();
		if(prop.getBoolProperty("LEARN_DEF", true)) {
			new LMainViev(diskIO).setVisible(true);
		}
		else {
			new MainView(diskIO).setVisible(true);
		}
	}
	
	public static void main(String... args) {
		// All UI setup and window creation run on the event dispatch thread.
		SwingUtilities.invokeLater(() -> {
			try {
				UsnaSwingUtils.setNimbusLookAndFeel(1f);
				UsnaSwingUtils.macOddities();
				UIManager.put("nimbusBlueGrey", BORDER_COLOR);
			} catch (Exception e) {
				Main.errorMsg(e);
			}
			new Main();
		});
	}
	
	public static void infoMsg(Window win) {
		JEditorPane ep = new JEditorPane("text/html", "<html><h1><font color=#00005a>" + APP_NAME + " " 
			+ VERSION + "</h1></font><p>" + LABELS.getString("aboutApp") + "</html>");
		ep.setEditable(false);
		// Reacts only to ACTIVATED events (clicks), not hovering; opens the link in the browser
		// when the desktop supports BROWSE, otherwise shows the URL in a dialog.
		ep.addHyperlinkListener(evt -> {
			try {
				if(evt.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
					if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						Desktop.getDesktop().browse(new URI(evt.getURL().toString()));
					}
					else {
						JOptionPane.showMessageDialog(win, evt.getURL(), "", JOptionPane.PLAIN_MESSAGE);
					}
				}
			}
			catch(IOException | URISyntaxException e) {}
		});
		JOptionPane.showMessageDialog(win, ep, LABELS.getString("aboutAppTitle"), JOptionPane.PLAIN_MESSAGE, new ImageIcon(Main.class.getResource("/img/logoMF90.png")));
	}
	public static void errorMsg(Throwable t) {
		String message = t.getMessage();
		// Null when no window of the application has focus; JOptionPane then uses its default
		// frame as parent.
		Component win = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		// Falls back to toString when the message is null or empty, e.g. a bare
		// NullPointerException shows "java.lang.NullPointerException".
		JOptionPane.showMessageDialog(win, message != null && message.length() > 0 ? message : t.toString(), "Errore", JOptionPane.ERROR_MESSAGE);
		t.printStackTrace(System.err);
	}
	public static void errorMsg(String msg) {
		Component win = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		JOptionPane.showMessageDialog(win, msg, "Errore", JOptionPane.ERROR_MESSAGE);
	}
}
