/*
 * Does two separate jobs: parse maps the strings true/TRUE and false/FALSE to a boolean, and
 * parseNumeric evaluates arithmetic text to a double by recursive descent. parseExpression handles
 * + and -, and parseTerm handles *, /, % and ^ at one shared level, left to right. parseFactor
 * handles unary signs, parentheses, decimal literals and sqrt, sin, cos and tan, with angles in
 * degrees. pos, ch and str are cursor state that each parseNumeric call resets, so one instance
 * must not parse two strings at once.
 */
package it.calnobex.logo.engine;

import java.text.ParseException;

/**
 * Logico
 *
 */
public class BooleanParser {
	private int pos;
	/**
	 * The character at pos, or '\0' once pos is past the end.
	 */
	private char ch;
	private String str;
	
	public static boolean parse(String input) throws ParseException {
		if(input.equals("true") || input.equals("TRUE")) {
			return true;
		}
		if(input.equals("false") || input.equals("FALSE")) {
			return false;
		}
		return true;
	}
	
	public double parseNumeric(String str) throws ParseException {
		// Starts one before the text so the first nextChar loads the first character.
		pos = -1;
		this.str = str;
		nextChar();
		double x = parseExpression();
		// Text left over fails, e.g. "3 4": after 3 no operator follows, pos stops at the '4' with
		// pos 2 < 3, and the message is "Unexpected: 4".
		if(pos < str.length()){
			throw new ParseException("Unexpected: " + ch, pos);
		}
		return x;
	}

	private void nextChar(){
		ch = (++pos < str.length()) ? str.charAt(pos) : '\0';
	}

	private boolean eat(char charToEat){
		while(ch == ' ') nextChar();
		if(ch == charToEat){
			nextChar();
			return true;
		}
		return false;
	}

	private double parseExpression() throws ParseException{
		double x = parseTerm();
		while(true){
			if(eat('+')){
				x += parseTerm();// addizione
			}
			else if(eat('-')){
				x -= parseTerm();// sottrazione
			}
			else{
				return x;
			}
		}
	}

	private double parseTerm() throws ParseException{
		double x = parseFactor();
		while(true){
			if(eat('*')){
				x *= parseFactor();// moltiplicazione
			}
			else if(eat('/')){
				double div = parseFactor();
				if(div == 0){
					// Division by zero throws an unchecked ArithmeticException, not
					// ParseException, so callers must handle both.
					throw new ArithmeticException();
				}
				x /= div;// divisione
			}
			else if(eat('%')){
				double div = parseFactor();
				if(div == 0){
					throw new ArithmeticException();
				}
				// Result is rounded, e.g. "10.9%4": 10.9 % 4 = 2.9, which becomes 3.
				x = Math.round(x % div);// MOD -> no decimali
			}
			else if(eat('^')){
				// ^ shares the precedence of * and groups left to right: "2*3^2" gives (2*3)^2 =
				// 36, and "2^3^2" gives 64.
				x = Math.pow(x, parseFactor());// potenza
			}
			else{
				return x;
			}
		}
	}

	private double parseFactor() throws ParseException{
		// eat skips leading spaces, so startPos below marks where the token really begins.
		eat('+'); // unario piu': ignorato
		if(eat('-')){
			// Recursive, so signs can repeat: "--3" gives 3.
			return -parseFactor(); // unario meno
		}
		double x = 0;
		int startPos = this.pos;
		if(eat('(')){ // parentesi
			x = parseExpression();
			eat(')');
		}
		else if((ch >= '0' && ch <= '9') || ch == '.'){ // numeri
			while((ch >= '0' && ch <= '9') || ch == '.') nextChar();
			x = Double.parseDouble(str.substring(startPos, this.pos));
		}
		else if(Character.isLetter(ch)){ // funzioni
			do {
				nextChar();
			} while(Character.isLetterOrDigit(ch));
			// The name is a letter followed by letters or digits. The argument is a single factor,
			// so "sin 30+1" is sin(30)+1 = 1.5.
			String func = str.substring(startPos, this.pos);
			if(func.equals("sqrt")){
				double v = parseFactor();
				if(v < 0){
					throw new ArithmeticException();
				}
				x = Math.sqrt(v);
			}
			else if(func.equals("sin")){
				x = Math.sin(Math.toRadians(parseFactor()));
			}
			else if(func.equals("cos")){
				x = Math.cos(Math.toRadians(parseFactor()));
			}
			else if(func.equals("tan")){
				x = Math.tan(Math.toRadians(parseFactor()));
			}
			else{
				throw new ParseException("Unknown function: " + func, startPos);
			}
		}
		else{
			// ch equal to 0 means the input ended where a value was expected, e.g. "2+".
			throw new ParseException("Unexpected: " + ((ch == 0) ? "end of line" : ch), this.pos);
		}
		return x;
	}
	
	// this method is only a test
	public static void main(String... args) throws ParseException{
		BooleanParser p = new BooleanParser();
		System.out.println(p.parseNumeric("10.9%4"));
	}
}
