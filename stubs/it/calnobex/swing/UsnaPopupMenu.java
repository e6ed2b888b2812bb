/*
 * Stand-in for the maker's unpublished it.calnobex.swing library: only the members that LOGO MF
 * calls.
 */
package it.calnobex.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

/**
 * A popup menu shown by the platform's popup trigger on the component it listens to.
 */
public class UsnaPopupMenu extends JPopupMenu {
	private static final long serialVersionUID = 1L;

	public MouseListener getMouseListener(final Component invoker) {
		return new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				if(evt.isPopupTrigger()) {
					doPopup(evt);
				}
			}
			@Override
			public void mouseReleased(MouseEvent evt) {
				if(evt.isPopupTrigger()) {
					doPopup(evt);
				}
			}
		};
	}

	protected void doPopup(MouseEvent evt) {
		show(evt.getComponent(), evt.getX(), evt.getY());
	}
}
