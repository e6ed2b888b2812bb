/*
 * Lets a single color command be dropped onto the drawing canvas to add a fill at the drop point.
 * The canvas offers nothing to drag out. A drop is accepted only when the data has the
 * command-array flavor, the source allows COPY, and there is exactly one command whose class
 * carries the color annotation.
 */
package it.calnobex.logo.view;

import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.color.ColorCommand;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class CanvasTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;
	@Override
	public int getSourceActions(final JComponent c) {
		return NONE;
	}
	@Override
	public boolean canImport(final TransferSupport sup) {
		try {
			Command[] coms;
			// Short-circuiting means the data is fetched only after the flavor and action tests
			// pass. The assignment keeps the fetched array for the annotation test.
			return sup.isDataFlavorSupported(CommandListTransferHandler.commandDataFlavorArray) &&
				((TransferHandler.COPY & sup.getSourceDropActions()) == TransferHandler.COPY) &&
				(coms = (Command[])sup.getTransferable().getTransferData(CommandListTransferHandler.commandDataFlavorArray)).length==1 &&
				coms[0].getClass().isAnnotationPresent(ColorCommand.class);
		} catch (UnsupportedFlavorException | IOException e) {
			return false;
		}
	}
	@Override
	public boolean importData(final TransferSupport sup) {
		if(canImport(sup) && sup.isDrop()) {
			try {
				Command[] coms = (Command[])sup.getTransferable().getTransferData(CommandListTransferHandler.commandDataFlavorArray);
				if(coms.length != 1) {
					return false;
				}
				// The handler is assumed to be installed only on a MarcoCanvas.
				final MarcoCanvas canvas = (MarcoCanvas) sup.getComponent();
				canvas.addFill(sup.getDropLocation().getDropPoint(), coms[0]);
				return true;
			} catch (UnsupportedFlavorException | IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
