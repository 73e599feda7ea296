package de.melvelor.loosecoupling.property.generalpurpose;

/**
 * Creates enabled/supported-instances according to booleans.
 *
 */
public class EnabledSupportedCreator {

	/**
	 * Creates an enabled supported instance.
	 * @param supported {@code true} or {@code false}
	 * @param enabled {@code true} or {@code false}
	 * @return a non-{@code null} instance
	 */
	public static EnabledSupported create(boolean supported, boolean enabled) {
		final EnabledSupported enabledSupported;

		// The enabled flag is ignored when not supported, so create(false, true) yields
		// NOT_SUPPORTED.
		if (!supported) {
			enabledSupported = EnabledSupported.NOT_SUPPORTED;

		} else {
			enabledSupported = enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		}
		return enabledSupported;
	}
}
