/*
 * Renders a listing row with DefaultTableCellRenderer's text and colours, plus the command's icon
 * and a left indent of 20 px per level from ListingTable.getIndent plus 3 px; for example, indent
 * 2 gives 43 px, and a negative indent counts as 0.
 */
package it.calnobex.logo.view;

import it.calnobex.logo.lang.Command;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Icon and text of a listing row, indented as CommandTableNumCellEditor indents.
 */
public class CommandTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setIcon(((Command)value).getIcon());
		setBorder(BorderFactory.createEmptyBorder(0, Math.max(((ListingTable)table).getIndent(row), 0) * 20 + 3, 0, 0));
		return this;
	}
}
