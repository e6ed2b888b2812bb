/*
 * Moves commands by drag and drop or clipboard among command labels, listing tables and a bin
 * label. Exports wrap the dragged label's command, or the table's selected rows in sorted order,
 * in a transferable that offers both the command array and a text form. Imports into a listing
 * table insert clones at the drop row or after the selection. After a MOVE export, the selected
 * rows are removed from the source table. Dropping on the bin only reports success, so moving rows
 * there deletes them.
 */
package it.calnobex.logo.view;

import it.calnobex.logo.lang.Command;
import it.calnobex.swing.table.UsnaTableModel;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class CommandListTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;
	/**
	 * The JVM-local MIME type lets the array object pass by reference within the running
	 * application.
	 */
	public static final DataFlavor commandDataFlavorArray = new DataFlavor(Command[].class, "application/x-java-jvm-local-objectref");
	
	private static class CommandTransferable implements Transferable {
		private Command [] com;
		public CommandTransferable(final Command... com) {
			this.com = com;
		}
		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {CommandListTransferHandler.commandDataFlavorArray, DataFlavor.stringFlavor};
		}
		@Override
		public boolean isDataFlavorSupported(final DataFlavor flavor) {
			return flavor.equals(CommandListTransferHandler.commandDataFlavorArray) || flavor.equals(DataFlavor.stringFlavor);
		}
		@Override
		public Object getTransferData(final DataFlavor flavor) {
			if(flavor.equals(CommandListTransferHandler.commandDataFlavorArray)) {
				return com;
			}
			else {
				// The text form has one command's toString per line.
				String res = "";
				for(Command c : com) {
					res += c.toString() + "\n";
				}
				return res;
			}
		}
	}
	@Override
	public int getSourceActions(final JComponent c) {
		// Labels can only copy, while tables can copy or move.
		return ((c instanceof CommandLabel) ? COPY : (COPY | MOVE));
	}
	@Override
	protected Transferable createTransferable(final JComponent c) {
		final Command[] comList;
		Command com;
		if(c instanceof CommandLabel) {
			com = ((CommandLabel)c).getCommand();
			setDragImage(com.getIcon().getImage());
			return new CommandTransferable(com);
		}
		else { // JTable
			final JTable table = (JTable) c;
			final int[] rows = table.getSelectedRows();
			// Sorting keeps the commands in listing order.
			Arrays.sort(rows);
			comList = new Command[rows.length];
			for(int i=0; i<rows.length; i++) {
				comList[i] = (Command) table.getValueAt(rows[i], 0);
			}
			// Only a single row gets a drag image.
			setDragImage(rows.length==1 ? comList[0].getIcon().getImage() : null);
		}
		return new CommandTransferable(comList);
 	}
	@Override
	protected void exportDone(final JComponent source, final Transferable t, final int action) {
		// Runs after the drop and removes whatever is selected then. In a drop into the same
		// table, the inserted rows were deselected in importData, so only the original rows go.
		if(action == MOVE) {
			final ListingTable table = (ListingTable) source;
			table.stopCellEditing();
			final UsnaTableModel tableModel = (UsnaTableModel) table.getModel();
			final int[] rows = table.getSelectedRows();
			tableModel.removeRows(rows);
		}
	}
	@Override
	public boolean canImport(final TransferSupport sup) {
		// Tables accept any action. Labels accept only when the source allows MOVE, so table rows
		// can be dragged to the bin but label commands cannot.
		return sup.isDataFlavorSupported(commandDataFlavorArray) && 
			( (sup.getComponent() instanceof JTable) ||
				(sup.getComponent() instanceof JLabel) && ((TransferHandler.MOVE & sup.getSourceDropActions()) == TransferHandler.MOVE)
			);
	}
	@Override
	public boolean importData(final TransferSupport sup) {
		if(!canImport(sup)) {
			return false;
		}
		final Component dest = sup.getComponent();
		try {
			if(dest instanceof ListingTable) {
				final ListingTable table = (ListingTable) dest;
				table.stopCellEditing();
				final UsnaTableModel tableModel = (UsnaTableModel) table.getModel();
				final Command[] coms = (Command[]) sup.getTransferable().getTransferData(commandDataFlavorArray);
				if(sup.isDrop()) { //DnD
					final int row = ((JTable.DropLocation)sup.getDropLocation()).getRow();
					for(int i=0; i<coms.length; i++) { 
						tableModel.insertRow(row+i, coms[i].clone());
						table.getSelectionModel().removeSelectionInterval(row+i, row+i);
					}
					return true;
				}
				else {  // import with clipboard
					// Pastes after the last selected row. With no selection the max index is -1,
					// giving 0, so the paste goes to the end instead.
					int insRow = table.getSelectionModel().getMaxSelectionIndex() + 1;
					if(insRow <= 0) {
						insRow = table.getRowCount();
					}
					for(int i=0; i<coms.length; i++) {  
						tableModel.insertRow(insRow + i, coms[i].clone());
					}
					return true;
				}
			}
			else if((dest instanceof JLabel)  && sup.isDrop() &&  "binBtn".equals(dest.getName())) { 
				return true;
			}
			else {
				return false;
			}
		} catch (UnsupportedFlavorException | IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
