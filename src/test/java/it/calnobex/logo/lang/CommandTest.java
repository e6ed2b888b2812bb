/*
 * Checks that commands survive the round trip through their "name:parameter" text form.
 */
package it.calnobex.logo.lang;

import static org.junit.Assert.assertEquals;

import it.calnobex.logo.lang.azione.CommandCallSub;
import it.calnobex.logo.lang.azione.CommandText;

import org.junit.Test;

public class CommandTest {
	@Test
	public void storeAndCreateKeepParameters() {
		// The stored text of a call rebuilds a call to the same sub, which stores the same text
		// again.
		final Command call = Command.create(new CommandCallSub("square").store());
		assertEquals("square", ((CommandCallSub)call).getSubName());
		assertEquals("callsub:square", call.store());
		// Only the first colon splits.
		assertEquals("a:b", ((CommandText)Command.create("text:a:b")).getParameter());
	}
}
