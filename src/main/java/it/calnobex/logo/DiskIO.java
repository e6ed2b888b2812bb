/*
 * Moves Logo programs and settings between the GUI and disk. Programs are picked through a file
 * chooser that offers only .mfl files. Loading first tries a Java-serialized command list and, on
 * any failure, rereads the same file as text with one command per line; saving writes that text
 * form through Command.store. Settings live in one AppProperties object bound to .logomf in the
 * user's home: loadProperties fills it, the set methods push values into a view, and the store
 * methods pull them back and write the file.
 */
package it.calnobex.logo;

import it.calnobex.logo.engine.Executor;
import it.calnobex.logo.lang.Command;
import it.calnobex.logo.learn.LMainViev;
import it.calnobex.logo.view.MainView;
import it.calnobex.util.AppProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Load/Store Programmi e Proprieta'
 */
public class DiskIO {
	/**
	 * The one settings object shared by every properties method here, so main-view keys and
	 * learning keys are written out together.
	 */
	private AppProperties prop = new AppProperties(System.getProperty("user.home") + File.separator + ".logomf");
	/**
	 * Null until a program is loaded or saved; after that, both dialogs open in that program's
	 * folder.
	 */
	private File currentDirectory = null;

	/********************
	 * CARICA PROGRAMMA *
	 ********************/
		public void loadProgram(MainView view) {
			final JFileChooser fc = new JFileChooser();
			if(currentDirectory != null) {
				fc.setCurrentDirectory(currentDirectory);
			}
			// Hides the "all files" choice, so the dialog lists only .mfl program files.
			fc.setAcceptAllFileFilterUsed(false);
			fc.addChoosableFileFilter(new FileNameExtensionFilter(Main.LABELS.getString("fileSelector_programFile"), "mfl"));
			if(fc.showOpenDialog(view) == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				try(FileInputStream fileIn = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fileIn)) {
					// The filter must be set before readObject. It admits only classes from
					// java.lang, java.util, java.awt and the it.calnobex packages; "!*" rejects
					// everything else.
					in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;java.awt.*;it.calnobex.**;!*"));
					// The List cast is checked at run time, but the element type is not; a stored
					// object that is not a List throws here and is handled by the text fallback.
					@SuppressWarnings("unchecked")
					List<Command> list = (List<Command>)in.readObject();
					view.setProgram(list);
					view.setTitle(file.getAbsolutePath());
					currentDirectory = file.getParentFile();
				} catch (Exception e) {	//PROVA IL VECCHIO FORMATO
					try(FileReader fileIn = new FileReader(file); BufferedReader br = new BufferedReader(fileIn)) {
						String line;
						List<Command> list = new ArrayList<>();
						while((line = br.readLine()) != null) {
							// Blank lines are skipped; every other line becomes one Command.
							if(!line.isEmpty()) {
								list.add(Command.create(line));
							}
						}
						view.setProgram(list);
						view.setTitle(file.getAbsolutePath());
						currentDirectory = file.getParentFile();
					} catch(FileNotFoundException e1) {
						Main.errorMsg(Main.LABELS.getString("fileSelector_notFoundError"));
					} catch(IOException e1) {
						Main.errorMsg(Main.LABELS.getString("fileSelector_loadError"));
						e1.printStackTrace();
					}
				}
			}
		}
	/******************
	 * SALVA PROGRAMMA *
	 *******************/
		public void saveProgram(MainView view, List<Command> list) {
			final JFileChooser fc = new JFileChooser();
			if(currentDirectory != null) {
				fc.setCurrentDirectory(currentDirectory);
			}
			fc.setAcceptAllFileFilterUsed(false);
			FileNameExtensionFilter filter = new FileNameExtensionFilter(Main.LABELS.getString("fileSelector_programFile"), "mfl");
			fc.addChoosableFileFilter(filter);
			if(fc.showSaveDialog(view) == JFileChooser.APPROVE_OPTION) {
				String fName = fc.getSelectedFile().getAbsolutePath();
				// Adds the extension when it is missing, e.g. "spiral" is saved as "spiral.mfl".
				if(!fName.endsWith(".mfl")) {
					fName = fName + ".mfl";
				}
				File f = new File(fName);
				// Set before writing, so the next dialog opens in this folder even if the write
				// fails.
				currentDirectory = f.getParentFile();
				// Saves the line-per-command text form, which loadProgram reads in its fallback
				// branch.
				try(FileWriter w = new FileWriter(f); BufferedWriter bw = new BufferedWriter(w)) {
					for(Command c:list) {
						bw.write(c.store());
						bw.newLine();
					}
					view.setTitle(f.getAbsolutePath());
				} catch (IOException e) {
					Main.errorMsg(Main.LABELS.getString("fileSelector_saveError"));
					e.printStackTrace();
				}
			}
		}

	
		/**********************
		 * LOGO PROPERTIES IO *
		 **********************/
			public AppProperties loadProperties() {
				try {
					// A missing settings file, as on first run, is not an error; the object stays
					// empty and the defaults passed by readers apply.
					prop.load(true);
				} catch (FileNotFoundException e) {	//NO FILE
				} catch (IOException ex) {
					Main.errorMsg(ex);
				}
				return prop;
			}
		
			/**
			 * Each key is read with a default used when it is absent, e.g. ANGOLO_GIRO 360 and the
			 * animation delay Executor.DELAY_MEDIUM; then the view reads its own further keys from
			 * the same object.
			 */
			public void setProperties(MainView view) {
				view.setMultiselectionDefault(prop.getBoolProperty("MULTISELECTION_DEF", false));
				view.setAngoloGiro(prop.getIntProperty("ANGOLO_GIRO", 360));
				view.setShowMarkers(prop.getBoolProperty("SHOW_MARKERS", false));
				view.setAnimationDelay(prop.getIntProperty("ANIMAZION_DELAY", Executor.DELAY_MEDIUM));
				view.setExpertMode(prop.getBoolProperty("EXPERT_MODE", false));
				view.setLearningDefault(prop.getBoolProperty("LEARN_DEF", true));
				view.loadProperties(prop);
			}
			
			/**
			 * Writes the same keys setProperties reads. ANGOLO_GIRO and EXPERT_MODE come from
			 * static getters of MainView. A failed write is shown to the user, and the values stay
			 * in memory.
			 */
			public void storeProperties(MainView view) {
				prop.setBoolProperty("MULTISELECTION_DEF", view.getMultiselectionDefault());
				prop.setIntProperty("ANGOLO_GIRO", MainView.getAngoloGiro());
				prop.setBoolProperty("SHOW_MARKERS", view.getShowMarkers());
				prop.setIntProperty("ANIMAZION_DELAY", view.getAnimationDelay());
				prop.setBoolProperty("EXPERT_MODE", MainView.getExpertMode());
				prop.setBoolProperty("LEARN_DEF", view.getLearningDefault());
				view.storeProperties(prop);
				try { prop.store(); } catch (IOException ex) { Main.errorMsg(ex); }
			}
			
	/******************************
	 * LEARNING PROPERTIES OMANDE *
	 ******************************/
			public void setLearnProperties(LMainViev view) {
				// No default is passed here, unlike the keys read by setProperties.
				view.setMaxLevel(prop.getIntProperty("LEARN_MAX_LEVEL"));
				view.loadProperties(prop);
			}
		
			public void storeLearnProperties(LMainViev view) {
				// The shared object is stored whole, so any main-view values set earlier are
				// written out as well.
				prop.setIntProperty("LEARN_MAX_LEVEL", view.getMaxLevel());
				view.storeProperties(prop);
				try { prop.store(); } catch (IOException ex) { Main.errorMsg(ex); }
			}
}
