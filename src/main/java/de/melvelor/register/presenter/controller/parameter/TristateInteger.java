/*
 * Immutable holder of a Boolean isTristate flag and an Integer value; either may be null.
 */
package de.melvelor.register.presenter.controller.parameter;

public class TristateInteger {
	final private Boolean isTristate;
	final private Integer value;

	public TristateInteger(Boolean isTristate, Integer value) {
		this.isTristate = isTristate;
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	public Boolean isTristate() {
		return isTristate;
	}

}
