package it.calnobex.logo.view;

import java.awt.Rectangle;

/**
 * Bounding rectangle of the points given to add(x, y) since clear(). Until the first point its
 * size is negative, so that point becomes its location.
 */
public class P2Rectangle extends Rectangle {
	private static final long serialVersionUID = 1L;

	public P2Rectangle() {
		clear();
	}

	public void clear() {
		setBounds(0, 0, -1, -1);
	}
}
