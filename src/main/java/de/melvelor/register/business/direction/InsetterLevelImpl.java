/*
 * Immutable holder of the insetter level, copied from the job when the configuration was built.
 */
package de.melvelor.register.business.direction;

class InsetterLevelImpl implements InsetterLevelInter {

	private final int value;

	InsetterLevelImpl(final int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

}
