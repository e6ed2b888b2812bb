/*
 * Stand-in for the maker's unpublished it.calnobex.swing library: only the members that LOGO MF
 * calls.
 */
package it.calnobex.swing;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

public class UsnaSwingUtils {
	private UsnaSwingUtils() {
	}

	/**
	 * Installs Nimbus; every Nimbus font derives from defaultFont, so scaling it scales them all.
	 */
	public static void setNimbusLookAndFeel(float fontScale) throws UnsupportedLookAndFeelException {
		UIManager.setLookAndFeel(new NimbusLookAndFeel());
		final UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		final Font font = defaults.getFont("defaultFont");
		if(font != null && fontScale != 1f) {
			defaults.put("defaultFont", font.deriveFont(font.getSize2D() * fontScale));
		}
	}

	/**
	 * On macOS the menu bar goes to the top of the screen; elsewhere nothing changes.
	 */
	public static void macOddities() {
		if(System.getProperty("os.name", "").toLowerCase().startsWith("mac")) {
			System.setProperty("apple.laf.useScreenMenuBar", "true");
		}
	}
}
