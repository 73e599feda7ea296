/*
 * Names the four switch directions, each holding a fixed slot 0 to 3 in the model's state array.
 */
package de.melvelor.register.presentation.diagnostics.application.inout;

public enum Switch {
	UP(0), DOWN(1), LEFT(2), RIGHT(3);

	private final int index;

	private Switch(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

}
