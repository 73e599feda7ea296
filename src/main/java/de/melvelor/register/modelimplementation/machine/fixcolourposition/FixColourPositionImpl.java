/*
 * Immutable FixColourPosition identified by its position in the machine.
 */
package de.melvelor.register.modelimplementation.machine.fixcolourposition;

import de.melvelor.register.model.elements.machine.FixColourPosition;

class FixColourPositionImpl implements FixColourPosition {
	
	private final int positionInMachine;
	/**
	 * Built once in the constructor, since the position never changes.
	 */
	private final String stringRep;
	
	FixColourPositionImpl(int positionInMachine) {
		this.positionInMachine = positionInMachine;
		stringRep = "[" + FixColourPositionImpl.class.getSimpleName() + "(positionInMachine=" + positionInMachine + ")]";
	}

	@Override
	public int compareTo(FixColourPosition other) {
		// Orders ascending by position; for example, 2 against 5 yields -3. The cast throws
		// ClassCastException for any other FixColourPosition implementation.
		return positionInMachine - ((FixColourPositionImpl) other).positionInMachine;
	}

	@Override
	public String toString() {
		return stringRep;
	}

	public int getPositionInMachine() {
		return positionInMachine;
	}

}
