package it.calnobex.logo.engine;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/*
 * Motore esecuzione expr numeriche
 * insieme di costanti e varibili 
 */

public class NumericExpParser {

	private int pos;
	private char ch;
	private String str;
	
	private Map<String, Number> vars = new HashMap<String, Number>();
	
	public static final String ERR_DIV0 = "Division by 0";
	public static final String ERR_SQRT = "negative operand for sqrt";
	
	// Parsing helpers
	private void nextChar() {
	    // '\0' marks end of input.
	    ch = (++pos < str.length()) ? str.charAt(pos) : '\0';
	}

	/**
	 * Only spaces are skipped, and only before the expected character.
	 */
	private boolean eat(char charToEat) {
	    while (ch == ' ') nextChar();
	    if (ch == charToEat) {
	        nextChar();
	        return true;
	    }
	    return false;
	}

	
	//parse
	public double parse(String expr) throws ParseException {
	    pos = -1;
	    str = expr;
	    nextChar();
	    double x = parseExpression();
	    // pos equals the length only if every character was consumed. Any leftover text fails.
	    if (pos < str.length()) throw new ParseException("Unexpected: " + ch, pos);
	    return x;
	}
	
	// Grammar:
	// expression = term | expression `+` term | expression `-` term
	// term = factor | term `*` factor | term `/` factor | term `^` factor | term `%` factor
	// factor = `+` factor | `-` factor | `(` expression `)` | number | functionName factor | var

	private double parseExpression() throws ParseException {
	    double x = parseTerm();
	    for (;;) {
	        if      (eat('+')) x += parseTerm(); // addition
	        else if (eat('-')) x -= parseTerm(); // subtraction
	        else return x;
	    }
	}

	/**
	 * ^ and % share the precedence of * and / and associate left: 2*3^2 = 36 and 2^3^2 = 64.
	 */
	private double parseTerm() throws ParseException {
	    double x = parseFactor();
	    for (;;) {
	        if      (eat('*')) x *= parseFactor(); // multiplication
	        else if (eat('/')) {
	        	double divisor = parseFactor();
	        	if(divisor != 0) x /= divisor; // division
	        	else throw new ArithmeticException(ERR_DIV0);
	        } else if (eat('%')) {
	        	double divisor = parseFactor();
	        	// The remainder is rounded, so 7.5 % 2 gives 2.
	        	if(divisor != 0) x = Math.round(x % divisor); // modulo
	        	else throw new ArithmeticException(ERR_DIV0);
	        } else if (eat('^')) {
	        	x = Math.pow(x, parseFactor());  //esponenziale
	        } else
	            return x;
	    }
	}

	private double parseFactor() throws ParseException {
	    eat('+'); // unary plus
	    // Unary minus binds tighter than ^, so -2^2 = 4.
	    if (eat('-')) return -parseFactor(); // unary minus

	    double x;
	    int startPos = this.pos;
	    if (eat('(')) { // parentheses
	        x = parseExpression();
	        // A missing ')' is accepted.
	        eat(')');
	    } else if ((ch >= '0' && ch <= '9') || ch == '.') { // numbers
	        while ((ch >= '0' && ch <= '9') || ch == '.') nextChar();
	        // A run such as "1.2.3" reaches parseDouble and throws NumberFormatException.
	        x = Double.parseDouble(str.substring(startPos, this.pos));
	    } else if (Character.isLetter(ch)) { // functions or var
	        while (Character.isLetterOrDigit(ch)) nextChar();
	        String func = str.substring(startPos, this.pos);
	        if (func.equals("sqrt")) {
	        	double v = parseFactor();
	        	if(v >= 0) x = Math.sqrt(v);
	        	else throw new ArithmeticException(ERR_SQRT);
	        }
	        else if (func.equals("sin")) x = Math.sin(Math.toRadians(parseFactor()));
	        else if (func.equals("cos")) x = Math.cos(Math.toRadians(parseFactor()));
	        else if (func.equals("tan")) x = Math.tan(Math.toRadians(parseFactor()));
	        else x = getVal(func);  //retrieve variable/const value
	    }
		else throw new ParseException("Unexpected: " + ((ch == 0) ? "end of line" : ch), this.pos);

	    return x;
	}
	
	//set a new variable or modify an existing one
	public void setVal(String varName, double val) {
		vars.put(varName, val);
	}
	
	//return val or 0 if not present
	public double getVal(String varName) {
		Number val = vars.get(varName);
		return val == null ? 0.0 : vars.get(varName).doubleValue();
	}
	
	public void clear() {
		vars.clear();
	}

}
