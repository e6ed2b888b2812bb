/*
 * Shows a program's command list as a one-column Swing table that supports editing, drag and drop,
 * clipboard actions and a context menu. A listener on the table model reacts to row insertions. It
 * scrolls to the new rows, turns on expert mode when an inserted command needs it, and registers a
 * sub when an inserted call names one that does not exist yet. loading detaches that listener
 * while rows are bulk-inserted. Copy, cut, delete and paste are shared Action objects, so the
 * popup menu and the keyboard binding run the same code and see the same enabled state.
 */
package it.calnobex.logo.view;

import it.calnobex.logo.Main;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.CommandNum;
import it.calnobex.logo.lang.CommandStr;
import it.calnobex.logo.lang.azione.CommandAvanti;
import it.calnobex.logo.lang.azione.CommandCallSub;
import it.calnobex.logo.lang.azione.CommandCicloFine;
import it.calnobex.logo.lang.azione.CommandCicloInizio;
import it.calnobex.logo.lang.azione.CommandIf;
import it.calnobex.logo.lang.azione.CommandIfEnd;
import it.calnobex.swing.UsnaPopupMenu;
import it.calnobex.swing.table.UsnaTableModel;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

public class ListingTable extends JTable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Icon width of one command, used by the tooltip check as the space an icon takes before the
	 * cell text starts.
	 */
	private final static int ICON_WIDTH = new CommandAvanti().getIcon().getIconWidth();
	private final MainView mainView;
	private final TableModelListener modelListener;
	
	public ListingTable(MainView mainView) {
		this.mainView = mainView;
    	final UsnaTableModel model = new UsnaTableModel(1) ;
    	setModel(model);
    	setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
    	setDragEnabled(true);
    	setDropMode(DropMode.INSERT_ROWS);
    	setTableHeader(null);
    	setRowSelectionAllowed(true);
    	setColumnSelectionAllowed(false);
    	setCellSelectionEnabled(true); // => setColumnSelectionAllowed(true) && setRowSelectionAllowed(true)
    	setDefaultEditor(CommandNum.class, new CommandTableNumCellEditor());
    	setDefaultEditor(CommandStr.class, null);	 
    	getColumnModel().getColumn(0).setCellRenderer(new CommandTableCellRenderer());
    	setRowHeight(new CommandAvanti().getIcon().getIconHeight());
    	setFillsViewportHeight(true);
    	setOpaque(true);
    	setToolTipText(Main.LABELS.getString("listingTootip"));
    	setBackground(Main.BG_LIST_COLOR);
    	// Reacts only to INSERT events, so removals and updates pass through without side effects.
    	modelListener = new TableModelListener() {
    		@Override
    		public void tableChanged(final TableModelEvent e) {
    						if(e.getType() == TableModelEvent.INSERT){
    							// Deferred so the scroll uses the row geometry after the table has
    							// laid out the new rows.
    							SwingUtilities.invokeLater(new Runnable(){
    								@Override
									public void run() {
    									scrollRectToVisible(getCellRect(e.getLastRow(), 0, true));
    								}
    							});
    							for(int i=e.getFirstRow(); i<=e.getLastRow(); i++){
    								final Command c = (Command)model.getValueAt(i, 0);
    								if(!MainView.getExpertMode() && c.needExpertMode()){
    									mainView.setExpertMode(true);
    									SwingUtilities.invokeLater(new Runnable() {
											@Override
											public void run() {
												JOptionPane.showMessageDialog(mainView, Main.LABELS.getString("msg_going_expert"), Main.LABELS.getString("warning_title"), JOptionPane.INFORMATION_MESSAGE);
											}	
    									});
    								}
    								if(c instanceof CommandCallSub){
    									final String sName = ((CommandCallSub)c).getSubName();
    									if(!mainView.subExists(sName)){
    										mainView.addSub(sName);
    									}
    								}
    							}
    						}
    		}
    	};
    	model.addTableModelListener(modelListener);
    	addMouseListener(new MouseAdapter() {
    		public void mouseClicked(MouseEvent e) {
    			if(e.getClickCount() > 1){
    				final int row = getSelectedRow();
    				if(row >= 0){
    					final Object selected = getValueAt(row, 0);
    					if(selected instanceof CommandCallSub){
    						mainView.setSelectedSub(((CommandCallSub)selected).getSubName());
    					}
    				}
    			}
    		}
    	});
    	addUserActions();
	}
	/**
	 * Call with true before filling the model from a saved program and with false afterwards, so
	 * loaded rows do not trigger scrolling, the expert-mode prompt or sub creation.
	 */
	public void loading(final boolean loading){
		if(loading){
			getModel().removeTableModelListener(modelListener);
		}else{
			getModel().addTableModelListener(modelListener);
		}
	}
	@Override
	public TableCellEditor getCellEditor(final int row, final int col){
		if(getValueAt(row, col) instanceof CommandNum){
			return new CommandTableNumCellEditor();
		}
		return new CommandTableStrCellEditor();
	}
	@Override
	public boolean isCellEditable(final int row, final int col){
		final Object val = getValueAt(row, col);
		return (val instanceof CommandNum) || (val instanceof CommandStr);
	}
	/**
	 * Counts the block openers above the row and subtracts every closer up to and including the
	 * row, so a closer lines up with its opener. For example, with rows loop start, forward, loop
	 * end: getIndent(1) is 1 and getIndent(2) is 0. Unbalanced closers can make the result
	 * negative.
	 */
	public int getIndent(final int row){
		int ind = 0;
		for(int i=0; i<=row; i++){
			final Object o = getValueAt(i, 0);
			if((o instanceof CommandCicloInizio) || (o instanceof CommandIf)){
				if(i<row){
					ind++;
				}
			}else if((o instanceof CommandCicloFine) || (o instanceof CommandIfEnd)){
				ind--;
			}
		}
		return ind;
	}
	@Override
	public String getToolTipText(final MouseEvent evt){
		if(((Component)evt.getSource()).isVisible()){
			final int r, c;
			Object value;
			// Falls back to the table-wide tooltip when the pointer is outside any cell or the
			// cell is empty.
			if(((r=rowAtPoint(evt.getPoint())) < 0) || ((c=columnAtPoint(evt.getPoint())) < 0) || ((value=getValueAt(r, c)) == null)){
				return super.getToolTipText();
			}
			final int strWidth = SwingUtilities.computeStringWidth(getGraphics().getFontMetrics(), value.toString());
			// A negative indent is clamped to 0 so it cannot shrink the width estimate.
			final int indent = Math.max(getIndent(r), 0)*20+3;
			final int w = ICON_WIDTH+indent+strWidth;
			if(getCellRect(r, c, false).width > w){
				return null;
			}else{
				return value.toString();
			}
		}else{
			return null;
		}
	}
	/**
	 * Commits the value being typed, if any, so later actions work on the saved value and not on
	 * text left in the editor.
	 */
	public void stopCellEditing(){
		TableCellEditor editor = getCellEditor();
		if(editor !=  null){
			editor.stopCellEditing();
		}
	}
	private void addUserActions() {
		final Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		
		// Starts disabled. The selection listener below enables it once any row is selected.
		final Action copyAction = new AbstractAction(Main.LABELS.getString("menu_copy")) {
			private static final long serialVersionUID = 1L;
		    {
		    	putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/img/medium/documents_small.png")));
		    	putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, MainView.SHORTCUT_KEY));
		        setEnabled(false);
		    }
		    public void actionPerformed(final ActionEvent e) {
		    	getTransferHandler().exportToClipboard(ListingTable.this, clpbrd, TransferHandler.COPY);
		    }
		};
		final Action deleteAction = new AbstractAction(Main.LABELS.getString("menu_delete")) {
			private static final long serialVersionUID = 1L;
		    {
		    	putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/img/medium/bin_small.png")));
		    	putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_E, MainView.SHORTCUT_KEY));
		        setEnabled(false);
		    }
		    public void actionPerformed(final ActionEvent e) {
				// Editing is stopped before the rows are removed.
				stopCellEditing();
				final int[] rows = getSelectedRows();
				if(rows.length>0){
					((UsnaTableModel)getModel()).removeRows(rows);
				}
		    }
		};
		final Action cutAction = new AbstractAction(Main.LABELS.getString("menu_cut")) {
			private static final long serialVersionUID = 1L;
		    {
		    	putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/img/medium/scissors_small.png")));
		    	putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, MainView.SHORTCUT_KEY));
		        setEnabled(false);
		    }
		    // Copies before deleting. The other order would leave nothing selected to export.
		    public void actionPerformed(final ActionEvent e) {
		    	copyAction.actionPerformed(e);
		    	deleteAction.actionPerformed(e);
		    }
		};
		final Action pasteAction = new AbstractAction(Main.LABELS.getString("menu_paste")) {
			private static final long serialVersionUID = 1L;
		    {
		    	putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/img/medium/clipboard_small.png")));
		    	putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, MainView.SHORTCUT_KEY));
		        // Paste starts enabled only if the clipboard already holds command data. After
		        // that, the flavor listener keeps it up to date.
		        setEnabled(clpbrd.isDataFlavorAvailable(CommandListTransferHandler.commandDataFlavorArray));
		    }
		    public void actionPerformed(final ActionEvent e) {
		    	try{
			    	if(clpbrd.isDataFlavorAvailable(CommandListTransferHandler.commandDataFlavorArray)){
				    	final Command[] coms = (Command[])clpbrd.getData(CommandListTransferHandler.commandDataFlavorArray);
						// Inserts just after the last selected row. For example, with rows 2 to 4
						// selected the commands go to rows 5, 6 and so on. With no selection, the
						// max index is -1, so they are appended at the end.
						int row = getSelectionModel().getMaxSelectionIndex()+1;
						if(row<=0)row = getRowCount();
						final UsnaTableModel tableModel = (UsnaTableModel)getModel();
		    			for(int i=0; i<coms.length; i++){
		    				// Each command is cloned, so pasting the same clipboard content again
		    				// inserts independent copies.
		    				tableModel.insertRow(row+i, coms[i].clone());
		    			}
			    	}
		    	}catch(UnsupportedFlavorException | IOException e1){ 
		    		e1.printStackTrace();
		    	}
		    }
		};
		final Action selectAllAction = new AbstractAction(Main.LABELS.getString("menu_select_all")) {
			private static final long serialVersionUID = 1L;
		    {
		    	putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/img/medium/database.png")));
		    }
		    public void actionPerformed(final ActionEvent e) {
		    	// The view is switched to multi-selection mode first; otherwise the full row
		    	// interval could not be kept.
		    	mainView.setListMultiselectionMode(true);
		    	if(getRowCount() > 0){
		    		setRowSelectionInterval(0, getRowCount()-1);
		    		setColumnSelectionInterval(0, 0);
		    	}
		    }
		};
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				final boolean sel = getSelectedRowCount()>0;
				copyAction.setEnabled(sel);
				cutAction.setEnabled(sel);
				deleteAction.setEnabled(sel);
			}
		});
		clpbrd.addFlavorListener(new FlavorListener() {
			@Override
			public void flavorsChanged(final FlavorEvent e) {
				try{
					// The clipboard can be busy with another application, which throws
					// IllegalStateException. The paste state is then left as it was until the next
					// flavor change.
					pasteAction.setEnabled(clpbrd.isDataFlavorAvailable(CommandListTransferHandler.commandDataFlavorArray));
				}catch(IllegalStateException e1){  // clipboard currently unavailable
					
				}
			}
		});
		
		final UsnaPopupMenu listContMenu = new UsnaPopupMenu(){
			private static final long serialVersionUID = 1L;
			@Override
			protected void doPopup(final MouseEvent evt){
				// Editing is stopped when the menu opens, so menu actions never act on rows that
				// still have an open editor.
				super.doPopup(evt);
				stopCellEditing();
			}
		};
		listContMenu.add(copyAction);
		listContMenu.add(pasteAction);
		listContMenu.add(cutAction);
		listContMenu.add(deleteAction);
		listContMenu.add(selectAllAction);
		addMouseListener(listContMenu.getMouseListener(this));
		// Delete is also bound at window level, so its shortcut works even when the table does not
		// have focus.
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_E, MainView.SHORTCUT_KEY), "menu_delete");
		getActionMap().put("menu_delete", deleteAction);
	}
}
