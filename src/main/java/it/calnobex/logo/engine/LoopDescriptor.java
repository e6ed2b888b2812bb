/*
 * Holds one counted loop: the counter rises from min and repeats while below the exclusive max,
 * and startPos is the command index each repeat jumps back to.
 */
package it.calnobex.logo.engine;

public class LoopDescriptor {
	private int index;
	private final int max;
	private final String varName;
	private final int startPos;
	
	public LoopDescriptor(int min, int max, String varName, int pos) {
		index = min;
		this.max = max;
		this.varName = varName;
		startPos = pos;
	}
	
	public boolean testLoop() {
		return index < max;
	}
	
	public boolean doLoop() {
		return ++index < max;
	}
	
	public int getIteration() {
		return index;
	}
	
	public int getPos() {
		return startPos;
	}
	
	public String getVarName() {
		return varName;
	}
}
