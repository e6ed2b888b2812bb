/*
 * Lets the user drop dragged command rows onto a tab of a tabbed pane; the commands are appended
 * to that tab's listing. While a drag hovers over a valid tab, canImport switches to that tab, and
 * importData then relies on this to find the target table. The last tab is never a drop target.
 * Tabs cannot be dragged themselves.
 */
package it.calnobex.logo.view;

import it.calnobex.logo.lang.Command;
import it.calnobex.logo.model.ModelLogic;
import it.calnobex.swing.table.UsnaTableModel;

import java.awt.Point;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.TransferHandler;

public class TabbedPaneTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;
	
	@Override
	public int getSourceActions(JComponent c){
		// NONE keeps the tabbed pane a drop target only; it never starts a drag.
		return NONE; 
	}
	@Override
	public boolean canImport(final TransferSupport sup){ 
		if(sup.isDrop() && sup.isDataFlavorSupported(CommandListTransferHandler.commandDataFlavorArray)){
			final JTabbedPane tp = ((JTabbedPane)sup.getComponent());
			final Point location = sup.getDropLocation().getDropPoint();
			final int ind = tp.indexAtLocation(location.x, location.y);
			// The last tab is excluded. With 4 tabs, only indices 0 to 2 accept a drop.
			if((ind >= 0) && (ind < tp.getTabCount()-1)){
				if(ind != tp.getSelectedIndex()){
					tp.setSelectedIndex(ind);
				}
				return true;
			}
		} 
		return false;
	}
	@Override
	public boolean importData(final TransferSupport sup){
		try{
			if(!canImport(sup)){
				return false;
			}else{
				final Command[] coms = (Command[])sup.getTransferable().getTransferData(CommandListTransferHandler.commandDataFlavorArray);
				final JTabbedPane tp = ((JTabbedPane)sup.getComponent());
				final UsnaTableModel m = (UsnaTableModel)ModelLogic.getListingTable(tp, tp.getSelectedIndex()).getModel(); 
    			for(int i=0; i<coms.length; i++){
    				// Clones are appended, so the dropped commands are independent of the copies
    				// held by the drag source.
    				m.addRow(coms[i].clone());
    			}
				return true;
			}
		}catch(UnsupportedFlavorException | IOException e){  
    		e.printStackTrace();
    	}
		return false;
	}
}
