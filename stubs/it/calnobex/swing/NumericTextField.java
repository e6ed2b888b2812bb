/*
 * Stand-in for the maker's unpublished it.calnobex.swing library: only the members that LOGO MF
 * calls.
 */
package it.calnobex.swing;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/**
 * Holds an integer within min..max. commitEdit throws ParseException for text that is not such a
 * number.
 */
public class NumericTextField<T extends Number> extends JFormattedTextField {
	private static final long serialVersionUID = 1L;

	public NumericTextField(T value, int min, int max) {
		super(formatter(min, max));
		setValue(value.intValue());
	}

	private static NumberFormatter formatter(int min, int max) {
		final NumberFormat format = NumberFormat.getIntegerInstance();
		format.setGroupingUsed(false);
		final NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(Integer.class);
		formatter.setMinimum(min);
		formatter.setMaximum(max);
		return formatter;
	}

	public int getIntValue() {
		return ((Number)getValue()).intValue();
	}
}
