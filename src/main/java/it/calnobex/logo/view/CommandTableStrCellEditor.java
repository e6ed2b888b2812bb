/*
 * Cell editor for CommandStr rows: each call to getTableCellEditorComponent builds a new panel
 * with the command's label on the left and a text field holding its parameter, indented like the
 * renderer. getCellEditorValue writes the trimmed text back into the same command object and
 * returns it, so it must follow a getTableCellEditorComponent call.
 */
package it.calnobex.logo.view;

import it.calnobex.logo.Main;
import it.calnobex.logo.lang.CommandStr;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

/**
 * Edits the text parameter of a CommandStr, trimmed, as CommandTableNumCellEditor does in expert
 * mode.
 */
public class CommandTableStrCellEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	private JTextField tf;
	private CommandStr command;

	@Override
	public Object getCellEditorValue() {
		// Trims the text, so "  abc " is stored as "abc". The row's command object is changed in
		// place rather than replaced by a new one.
		command.setParameter(tf.getText().trim());
		return command;
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
			final int row, final int column) {
		JPanel pan = new JPanel(new BorderLayout(4, 0));
		pan.setBackground(Main.BG_COLOR);
		// Keeps the row's command for getCellEditorValue; value must be a CommandStr, or the cast
		// fails.
		command = (CommandStr) value;
		tf = new JTextField(command.getParameter());
		tf.setBorder(new CompoundBorder(new LineBorder(Main.BG_COLOR, 3), new EmptyBorder(0, 2, 0, 1)));
		pan.add(new JLabel(command.getText(), command.getIcon(), SwingConstants.LEFT), BorderLayout.WEST);
		pan.add(tf, BorderLayout.CENTER);
		// The same indent formula as CommandTableCellRenderer, so the editor lines up with the row
		// it covers.
		pan.setBorder(BorderFactory.createEmptyBorder(0, Math.max(((ListingTable)table).getIndent(row), 0) * 20 + 3, 0, 0));
		return pan;
	}
}
