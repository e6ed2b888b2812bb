/*
 * Swing Action that forwards its event to an ActionListener given at construction. Its name and
 * tooltip come from Main.LABELS keys, and its icons are classpath resources. The menu constructor
 * first runs the button constructor, which sets the large icon, tooltip and listener, and then
 * adds the name and small icon.
 */
package it.calnobex.logo.controller;

import it.calnobex.logo.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class UsnaAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	protected ActionListener onActionPerformed;
	
	//TASTO MENU'
	public UsnaAction(String desc, String tip, String smallImage, String largeImage, ActionListener actionPerformed) {
		this(largeImage, tip, actionPerformed);
		// desc is a bundle key, not display text; an unknown key throws MissingResourceException.
		putValue(Action.NAME, Main.LABELS.getString(desc));
		if(smallImage != null) {
			putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(smallImage)));			
		}
		
	}
	//TASTO
	public UsnaAction(String largeImage, String tip, ActionListener actionPerformed) {
		if(largeImage != null) {
			putValue(Action.LARGE_ICON_KEY, new ImageIcon(getClass().getResource(largeImage)));
		}
		if(tip != null) {
			putValue(Action.SHORT_DESCRIPTION, Main.LABELS.getString(tip));
		}
		onActionPerformed = actionPerformed;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Requires a non-null listener from construction, otherwise the action throws when
		// triggered.
		onActionPerformed.actionPerformed(e);
	}
}
