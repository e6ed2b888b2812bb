/*
 * Stand-in for the maker's unpublished it.calnobex.swing library: only the members that LOGO MF
 * calls.
 */
package it.calnobex.swing.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table of rows, each an array of one value per column.
 */
public class UsnaTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private final int columns;
	private final List<Object[]> rows = new ArrayList<>();

	public UsnaTableModel(int columns) {
		this.columns = columns;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columns;
	}

	@Override
	public Object getValueAt(int row, int col) {
		return rows.get(row)[col];
	}

	@Override
	public void setValueAt(Object val, int row, int col) {
		rows.get(row)[col] = val;
		fireTableCellUpdated(row, col);
	}

	public void addRow(Object... values) {
		insertRow(rows.size(), values);
	}

	public void insertRow(int row, Object... values) {
		rows.add(row, Arrays.copyOf(values, columns));
		fireTableRowsInserted(row, row);
	}

	public void removeRows(int[] toRemove) {
		final int[] sorted = toRemove.clone();
		Arrays.sort(sorted);
		// From the last, so the indices still to remove stay valid.
		for(int i=sorted.length-1; i>=0; i--) {
			rows.remove(sorted[i]);
			fireTableRowsDeleted(sorted[i], sorted[i]);
		}
	}

	public void clear() {
		rows.clear();
		fireTableDataChanged();
	}
}
