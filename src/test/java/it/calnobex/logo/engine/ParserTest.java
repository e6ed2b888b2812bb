/*
 * Checks the numeric expression parser and the string parser built over the same instance, so
 * variables set on num are read by str; JUnit gives each test fresh fields.
 */
package it.calnobex.logo.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;

import org.junit.Test;

public class ParserTest {
	private final NumericExpParser num = new NumericExpParser();
	private final StrParser str = new StrParser(num);

	@Test
	public void numericPrecedenceAndUnaryMinus() throws Exception {
		assertEquals(14, num.parse("2+3*4"), 0);
		assertEquals(20, num.parse("(2+3)*4"), 0);
		assertEquals(36, num.parse("2*3^2"), 0);
		// Unary minus binds tighter than ^, so this is (-2)^2 = 4.
		assertEquals(4, num.parse("-2^2"), 0);
		assertEquals(5, num.parse("3 - -2"), 0);
		// Functions take their argument without parentheses and work in degrees.
		assertEquals(0.5, num.parse("sin 30"), 1e-9);
	}

	@Test
	public void numericErrors() {
		// Modulo by zero reports the same message as division by zero.
		assertEquals(NumericExpParser.ERR_DIV0, assertThrows(ArithmeticException.class, () -> num.parse("1/0")).getMessage());
		assertEquals(NumericExpParser.ERR_DIV0, assertThrows(ArithmeticException.class, () -> num.parse("5%(2-2)")).getMessage());
		assertEquals(NumericExpParser.ERR_SQRT, assertThrows(ArithmeticException.class, () -> num.parse("sqrt(0-4)")).getMessage());
		assertThrows(ParseException.class, () -> num.parse("2 3"));
		assertThrows(ParseException.class, () -> num.parse("2*"));
	}

	@Test
	public void variables() throws Exception {
		// An unset variable reads as 0, and clear sets the others back to that.
		assertEquals(1, num.parse("y+1"), 0);
		num.setVal("y", 4);
		assertEquals(5, num.parse("y+1"), 0);
		num.clear();
		assertEquals(0, num.parse("y"), 0);
	}

	@Test
	public void stringQuotingAndEscapes() throws Exception {
		num.setVal("x", 3);
		// Quoted text stays literal; the rest is evaluated with x=3 and appended, giving "x=" then
		// 6.
		assertEquals("x=6", str.parse("\"x=\" x*2"));
		assertEquals("a b7", str.parse(" \"a b\" 7 "));
		assertEquals("say \"hi\" \\", str.parse("\"say \\\"hi\\\" \\\\\""));
		// A backslash before n is kept as both characters, unlike one before a quote or a
		// backslash.
		assertEquals("a\\n", str.parse("\"a\\n\""));
	}

	@Test
	public void stringMissingClosingQuote() {
		assertThrows(ParseException.class, () -> str.parse("\"abc"));
		assertThrows(ParseException.class, () -> str.parse("1 \"abc\\\""));
	}
}
