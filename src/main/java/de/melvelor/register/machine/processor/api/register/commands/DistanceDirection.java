/*
 * Which signs of distance are allowed. Each constant carries two flags: PositiveAndNegative allows
 * both, Positiv allows only positive and Negativ allows only negative.
 */
package de.melvelor.register.machine.processor.api.register.commands;

public enum DistanceDirection {
	PositiveAndNegative(true, true), Positiv(true, false), Negativ(false, true);

	private final boolean positiv;
	private final boolean negative;

	private DistanceDirection(boolean positiv, boolean negative) {
		this.positiv = positiv;
		this.negative = negative;
	}

	public boolean isPositiv() {
		return positiv;
	}

	public boolean isNegative() {
		return negative;
	}
}
