/*
 * Edits a numeric command's parameter in a listing table cell, with the command's icon and text
 * beside a text field indented by the row's nesting depth. In expert mode the field is plain text,
 * stored trimmed. Otherwise a numeric field bounded by the command's limits is used, and turn
 * commands are shown in units where MainView.getAngoloGiro() makes a full turn, then converted
 * back to degrees on commit. A custom transfer handler lets the field take plain text but refuses
 * command drags.
 */
package it.calnobex.logo.view;

import it.calnobex.logo.Main;
import it.calnobex.logo.lang.CommandNum;
import it.calnobex.logo.lang.azione.CommandDestra;
import it.calnobex.logo.lang.azione.CommandSinistra;
import it.calnobex.swing.NumericTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

public class CommandTableNumCellEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	/**
	 * Both fields are set anew on each edit start, and getCellEditorValue writes into the command
	 * of the current edit.
	 */
	private JTextField tf;
	private CommandNum command;
	public CommandTableNumCellEditor() {
	}
	@Override
	public Object getCellEditorValue() {
		try {
			if(tf instanceof NumericTextField) {
				((NumericTextField<?>)tf).commitEdit();
				if((command instanceof CommandDestra) || (command instanceof CommandSinistra)) {
					// Converts turn units back to degrees. For example, with 8 units per turn, 2
					// becomes round(2*360/8) = 90.
					command.setParameter("" + (int)Math.round((((NumericTextField<?>)tf).getIntValue()*360.0) /  MainView.getAngoloGiro()));
				}
				else {
					command.setParameter("" + Math.round(((NumericTextField<?>)tf).getIntValue()));
				}
			}
			else {
				command.setParameter(tf.getText().trim());
			}
		}
		catch (ParseException e) { }
		return command;
	}
	@Override
	public Component getTableCellEditorComponent(final JTable table,
			final Object value, final boolean isSelected, final int row,
			final int column) {
		JPanel pan = new JPanel(new BorderLayout(4, 0));
		pan.setBackground(Main.BG_COLOR);
		command = (CommandNum) value;
		JLabel label = new JLabel(command.getText(), command.getIcon(), SwingConstants.LEFT);
		if(MainView.getExpertMode()) {
			tf = new JTextField(command.getParameter());
		}
		else {
			if((command instanceof CommandDestra) || (command instanceof CommandSinistra)) {
				// Converts degrees to turn units, rounded. With 8 units per turn, 90 gives 2 and
				// 100 gives round(2.22) = 2, so on commit the angle snaps to the nearest step. The
				// field's maximum is one full turn.
				int val = Math.round((Integer.valueOf(command.getParameter())*MainView.getAngoloGiro()) / 360.0f);
				tf = new NumericTextField<Integer>(val, command.getMin(),  MainView.getAngoloGiro());
			}
			else {
				tf = new NumericTextField<Integer>(Integer.valueOf(command.getParameter()), command.getMin(), command.getMax());
			}
		}
		tf.setBorder(new CompoundBorder(new LineBorder(Main.BG_COLOR, 3), new EmptyBorder(0, 2, 0, 1)));
		tf.setTransferHandler(new CustomTransferHandler());
		pan.add(label, BorderLayout.WEST);
		pan.add(tf, BorderLayout.CENTER );
		final int indent = ((ListingTable)table).getIndent(row);
		// 20 pixels per indent level plus 3; negative indents count as 0.
		pan.setBorder(BorderFactory.createEmptyBorder(0, (Math.max(indent,  0))*20 + 3, 0, 0));
		return pan;	
	}
	private class CustomTransferHandler extends TransferHandler {
		private static final long serialVersionUID = 1L;
		@Override
		public int getSourceActions(final JComponent c) {
			return COPY_OR_MOVE;
		}
		@Override
		public Transferable createTransferable(final JComponent c) {
			// Exports only the field's selected text.
			return new StringSelection(tf.getSelectedText());
		}
		@Override
		public void exportDone(final JComponent c, final Transferable t, final int action) {
			if(action == MOVE) {
				// After a move, the dragged text is removed from the field.
				tf.replaceSelection("");
			}
		}
		@Override
		public boolean canImport(final TransferSupport ts) {
			// Data that also carries the command flavor is refused, because command transferables
			// offer a string form too.
			return ts.isDataFlavorSupported(DataFlavor.stringFlavor) &&
				!ts.isDataFlavorSupported(CommandListTransferHandler.commandDataFlavorArray);
		}
		@Override
		public boolean importData(final TransferSupport ts) {
			try {
				if(ts.isDataFlavorSupported(DataFlavor.stringFlavor) &&
					!ts.isDataFlavorSupported(CommandListTransferHandler.commandDataFlavorArray)) {
					tf.replaceSelection((String) ts.getTransferable().getTransferData(DataFlavor.stringFlavor));
					return true;
				}
				// A refused import ends editing.
				stopCellEditing();
				return false;
			} catch (UnsupportedFlavorException | IOException e) {
				return false;
			}
		}
	}
}
