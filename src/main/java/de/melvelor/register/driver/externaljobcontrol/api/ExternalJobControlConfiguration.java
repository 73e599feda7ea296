/*
 * Immutable holder for whether external job control is enabled and for its Profibus address; both
 * values are set once in the constructor and only read afterwards.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public final class ExternalJobControlConfiguration {

	private final boolean enabled;
	/**
	 * Boxed, so it can be null; the constructor stores whatever it is given without checking.
	 */
	private final Integer externalJobControlProfibusAddress;

	public ExternalJobControlConfiguration(boolean enabled, Integer externalJobControlProfibusAddress) {
		super();
		this.enabled = enabled;
		this.externalJobControlProfibusAddress = externalJobControlProfibusAddress;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Integer getExternalJobControlProfibusAddress() {
		return externalJobControlProfibusAddress;
	}

	
}
