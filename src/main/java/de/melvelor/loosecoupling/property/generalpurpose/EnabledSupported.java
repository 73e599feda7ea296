package de.melvelor.loosecoupling.property.generalpurpose;

/**
 * Distinction between enabled and supported.
 *
 */
public enum EnabledSupported {
	/**
	 * There is no "not supported but enabled" constant, so isEnabled() always implies
	 * isSupported().
	 */
	NOT_SUPPORTED(false, false),
	NOT_ENABLED(true, false),
	ENABLED(true, true);


	private final boolean supported;
	private final boolean enabled;

	/**
	 * Constructs.
	 * @param supported {@code true} or {@code false}
	 * @param enabled {@code true} or {@code false}
	 */
	private EnabledSupported(boolean supported, boolean enabled) {
		this.supported = supported;
		this.enabled = enabled;
	}

	/**
	 * Returns true if the relevant feature is supported.
	 * @return {@code true} or {@code false}
	 */
	public boolean isSupported() {
		return supported;
	}

	/**
	 * Returns true if the relevant feature is enabled.
	 * @return {@code true} or {@code false}
	 */
	public boolean isEnabled() {
		return enabled;
	}
}
