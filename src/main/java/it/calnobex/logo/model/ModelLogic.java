/*
 * Static helpers that treat a tabbed pane of listing tables as one program. Tab 0 holds the main
 * listing, the middle tabs hold named subroutines, and the last tab is skipped by every method
 * here. collectProgram flattens the tabs into one list, adding a header before each subroutine and
 * an end command after each tab. collectProgramForExecution then resolves call targets and loop
 * and if end indexes in that flat list. selectExeCommand maps a flat execution index back to a tab
 * and row, and other helpers find expert-only commands or pick unused subroutine names.
 */
package it.calnobex.logo.model;

import it.calnobex.logo.lang.Command;
import it.calnobex.logo.lang.azione.CommandCallSub;
import it.calnobex.logo.lang.azione.CommandCicloFine;
import it.calnobex.logo.lang.azione.CommandCicloInizio;
import it.calnobex.logo.lang.azione.CommandIf;
import it.calnobex.logo.lang.azione.CommandIfEnd;
import it.calnobex.logo.lang.controllo.CommandEnd;
import it.calnobex.logo.lang.controllo.CommandSubHeader;
import it.calnobex.logo.view.ListingTable;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

public class ModelLogic {
	private ModelLogic() {
	}

	// ............. controllo applicazione changeMode EXPERT -> NORMAL .................
	/*
	 * controlla se presenti comandi non supportati in modalita' NORMAL
	 * 	ritorna il CommandPos del primo comando 
	 * 	null se i comandi sono supportati
	 */
	public static CommandPos needExpertMode(final JTabbedPane tabs) {
		// Scans tab by tab and row by row, so the first expert-only command in that order is the
		// one reported.
		for(int tab=0; tab<tabs.getTabCount()-1; tab++) {
			final TableModel m = getListingTable(tabs, tab).getModel();
			for(int row=0; row<m.getRowCount(); row++) {
				final Command c = (Command) m.getValueAt(row, 0);
				if(c.needExpertMode()) {
					return new CommandPos(tab, row);
				}
			}	
		}
		return null;
	}
	// ................ scegli nome per nuova functione FX (x=1...) ................
	public static String newFunctionName(final JTabbedPane tabs) {
		int n=1;
		findName:
		while(true) {
			// Tries F1, F2, … and returns the first one not used as a subroutine tab title. For
			// example, with titles F1 and F3 it returns F2.
			final String nome = "F" + n;
			for(int i=1; i<tabs.getTabCount()-1; i++) {
				if(tabs.getTitleAt(i).equals(nome)) {
					n++;
					continue findName;
				}
			}
			return nome;
		}
	}
	public static String newFunctionName(final JTabbedPane tabs, final String desired) {
		String name = desired;
		int progr = 1;
		findName:
		while(true) {
			// On a clash it tries desired_1, desired_2, … and rescans all tabs each time. For
			// example, with tabs Sq and Sq_1 the result is Sq_2.
			for(int i=1; i<tabs.getTabCount()-1; i++) {
				if(tabs.getTitleAt(i).equals(name)) {
					name = desired + "_" + progr;
					progr++;
					continue findName;
				}
			}
			return name;
		}
	}
	// .............. seleziona riga di programma durante l'avanzamento nell'esecuzione ............. 
	public static void selectExeCommand(final JTabbedPane tabs, int exePos) {
		try {
			// Subtracts each tab's rows plus 2, matching the end command after that tab and the
			// header before the next one. For example, with 5 rows in tab 0, exePos 8 becomes row
			// 1 of tab 1. Any exception during selection is ignored.
			for(int tab=0; tab<tabs.getTabCount()-1; tab++) {
				final ListingTable list = getListingTable(tabs, tab);
				if(exePos < list.getRowCount()) {
					selectCommand(tabs, new CommandPos(tab, exePos));
					return;
				}
				exePos -= list.getRowCount() + 2 /* +2 for CommandEnd and CommandSubHeader */;
			}	
		}
		catch (Exception e) { }
	}
	public static void selectCommand(final JTabbedPane functionsTabPane, final CommandPos pos) {
		// Switches tab first so that the selected row shows in the visible table.
		functionsTabPane.setSelectedIndex(pos.tabIndex);
		final ListingTable list = getListingTable(functionsTabPane, pos.tabIndex);
		list.setRowSelectionInterval(pos.index, pos.index);
		// Cells are selectable, so the row shows selected only with its column.
		list.setColumnSelectionInterval(0, 0);
		list.scrollRectToVisible(list.getCellRect(pos.index, 0, true));
	}
	// ............ raccogli e prepara istruzioni per esecuzione ...........
	public static List<Command> collectProgramForExecution(final JTabbedPane functionsTabPane) {
		final List<Command> program = collectProgram(functionsTabPane);
		// First pass maps each subroutine name to the index of its header in the flat list. If two
		// headers share a name, the later one wins.
		final HashMap<String, Integer> jumpMap =  new HashMap<>();
		for(int i=0; i<program.size(); i++) {
			final Command c = program.get(i);
			if(c instanceof CommandSubHeader) {
				jumpMap.put(((CommandSubHeader)c).getSubName(), i);
			}
		}
		// Second pass pairs loop starts and ifs with their ends through one stack, so they must
		// nest. For example, a loop at 2, an if at 4, an if-end at 6 and a loop-end at 8 give the
		// if end 6 and the loop end 8. An opener with no end keeps -1. An end that pops the wrong
		// kind throws ClassCastException, which is caught below.
		final ArrayDeque<Command> stack = new ArrayDeque<>();
		for(int i=0; i<program.size(); i++) {
			try {
				final Command c = program.get(i);
				if(c instanceof CommandCallSub) {
					((CommandCallSub)c).setSubIndex(jumpMap.get(((CommandCallSub)c).getSubName()));
				}
				else if(c instanceof CommandCicloInizio) {
					((CommandCicloInizio)c).setEndIndex(-1);
					stack.push(c);
				}
				else if(c instanceof CommandCicloFine) {
					// A loop-end with nothing open is left to fail when run.
					if(!stack.isEmpty()) {
						final CommandCicloInizio loop = (CommandCicloInizio) stack.pop();
						loop.setEndIndex(i);
					}
				}
				else if(c instanceof CommandIf) {
					((CommandIf)c).setEndIndex(-1);
					stack.push(c);
				}
				else if(c instanceof CommandIfEnd) {
					if(!stack.isEmpty()) {
						final CommandIf ifc = (CommandIf) stack.pop();
						ifc.setEndIndex(i);
					}
				}
			}
			catch (ClassCastException e) { }
		}
		return program;
	}
	public static List<Command> collectProgram(final JTabbedPane subsTabPane) {
		final List<Command> program = new ArrayList<>();
		for(int t=0; t<subsTabPane.getTabCount()-1; t++) {
			if(t>0) {
				program.add(new CommandSubHeader(subsTabPane.getTitleAt(t)));
			}
			final ListingTable l = ModelLogic.getListingTable(subsTabPane, t);
			for (int r=0; r<l.getRowCount(); r++) {
				// Rows are added as clones, and the index setters in collectProgramForExecution
				// act on these objects rather than on the table's values.
				program.add(((Command) l.getValueAt(r, 0)).clone());
			}
			program.add(new CommandEnd());
		}
		return program;
	}
	// ...................... recupera ListingTable dall'indice della TabbedPane ....................
	public static ListingTable getListingTable(final JTabbedPane functionsTabPane, final int index) {
		// A tab holds either the scroll pane itself or a container whose first scroll-pane child
		// is used. The listing table is that pane's viewport view.
		Component c = functionsTabPane.getComponentAt(index);
		if(!(c instanceof JScrollPane)) {
			final int count = ((Container)c).getComponentCount();
			for(int i=0; i<count; i++) {
				if(((Container)c).getComponent(i) instanceof JScrollPane) {
					c = ((Container)c).getComponent(i);
					break;
				}
			}
		}
		return (ListingTable) ((JScrollPane)c).getViewport().getView();
	}
	// ................... Command Position informazione (SOTTO)PROGRAMMA, RIGA ............
	public static class CommandPos {
		public final int tabIndex;
		public final int index;
		public CommandPos(final int tabIndex, final int index) {
			this.tabIndex = tabIndex;
			this.index = index;
		}
	}
}
