package it.calnobex.logo.view;

import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.azione.CommandPaint;
import it.calnobex.logo.model.ModelLogic;
import it.calnobex.swing.table.UsnaTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Shows the image drawn by the last run, at its top left corner.
 */
public class MarcoCanvas extends JComponent {
	private static final long serialVersionUID = 1L;
	public static final Color BG_COLOR = Color.WHITE;
	private final MainView view;
	private BufferedImage image;

	public MarcoCanvas(MainView view) {
		this.view = view;
		setPreferredSize(new Dimension(600, 500));
		setMinimumSize(new Dimension(100, 100));
		setTransferHandler(new CanvasTransferHandler());
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(BG_COLOR);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(image, 0, 0, null);
	}

	/**
	 * Appends the dropped colour and a fill at the drop point to the main listing, then runs.
	 */
	public void addFill(Point p, Command color) {
		final Point2D.Double v = view.exe.realToVirtual(p);
		final UsnaTableModel model = (UsnaTableModel)ModelLogic.getListingTable(view.tabs, 0).getModel();
		model.addRow(color.clone());
		model.addRow(new CommandPaint(v.x, v.y));
		view.runProgram();
	}
}
