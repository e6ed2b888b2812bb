/*
 * Stand-in for the maker's unpublished it.calnobex.util library: only the members that LOGO MF
 * calls.
 */
package it.calnobex.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Properties kept in one file.
 */
public class AppProperties extends Properties {
	private static final long serialVersionUID = 1L;
	private final String fileName;

	public AppProperties(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Reads the file, dropping the keys held so far when clear is true. A missing file throws
	 * FileNotFoundException.
	 */
	public void load(boolean clear) throws IOException {
		try(FileInputStream in = new FileInputStream(fileName)) {
			if(clear) {
				clear();
			}
			load(in);
		}
	}

	public void store() throws IOException {
		try(FileOutputStream out = new FileOutputStream(fileName)) {
			store(out, null);
		}
	}

	public boolean getBoolProperty(String key, boolean def) {
		final String val = getProperty(key);
		return val == null ? def : Boolean.parseBoolean(val);
	}

	public int getIntProperty(String key, int def) {
		final String val = getProperty(key);
		return val == null ? def : Integer.parseInt(val.trim());
	}

	public int getIntProperty(String key) {
		return getIntProperty(key, 0);
	}

	public void setBoolProperty(String key, boolean val) {
		setProperty(key, String.valueOf(val));
	}

	public void setIntProperty(String key, int val) {
		setProperty(key, String.valueOf(val));
	}
}
