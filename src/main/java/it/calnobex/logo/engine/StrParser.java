package it.calnobex.logo.engine;

import java.text.NumberFormat;
import java.text.ParseException;

/*
 * parser & motore esecuzione expr stringhe
 */

public class StrParser {
	/**
	 * Evaluates text of quoted literals and numeric expressions, so "x=" x*2 with x = 3 gives x=6.
	 * Numbers use the default-locale format.
	 */
	private int pos;
	private String str;
	private String sub;
	
	private final NumericExpParser expParser;
	
	private static final NumberFormat NF = NumberFormat.getInstance();

	
	public StrParser(NumericExpParser expParser) {
		this.expParser = expParser;
	}
	
	//expr "str" escaped = "\"" or "\\" 
	//return true for " no escaped
	private boolean readChar() {
		char c = str.charAt(pos);
		if(c == '\\' && pos + 1 < str.length()) {
			// Only \" and \\ are escapes. A backslash before any other character, or at the end,
			// is kept.
			char nextChar = str.charAt(pos + 1);
			if(nextChar == '"') {
				sub += '"';
				pos++;
				return false;
			} else if(nextChar == '\\') {
				sub += '\\';
				pos++;
				return false;
			}
		}
		if(c == '"') {
			return true;
		} else {
			sub += c;
			return false;
		}	
	}

	public String parse(String expr) throws ParseException {
		str = expr;
		final StringBuilder res = new StringBuilder();
		boolean inside = false;
		
		sub = ""; //buffer
	    pos = 0; //posizione scanner corrente
	    
	    while(pos < str.length()) {
	    	if(readChar()) { //parsa carattere corrente
	    		if(inside) { //era in corso expr stringa
		    		inside = false;
		    		res.append(sub);
		    		sub = "";
		    	} else { //era in corso exp numerica
		    		inside = true;
		    		// Whitespace between parts is ignored. Spaces inside quotes are kept.
		    		if(sub.trim().length() > 0) { //parsa exp numerica
		    			res.append(NF.format(expParser.parse(sub)));
		    		}
		    		sub = "";
		    	}
	        } 
	    	pos++;
	    }
	    
	    if(inside) {
	    	 // The closing quote is missing.
	    	 throw new ParseException("Unexpected end of line", pos);
	    }
	    
	    if(sub.trim().length() > 0) { //parsa exp numerica
    		res.append(NF.format(expParser.parse(sub)));
    	}

		return res.toString();
	}
}
