package de.melvelor.register.machine.impl.connector.measurement.commands;

/**
 * Condensed externally enabled state of all control channels.
 */
enum CondensedExternallyEnabledState {

	/** All control channels are externally enabled. */
	ALL_EXTERNALLY_ENABLED,

	/** All control channels are externally disabled. */
	ALL_EXTERNALLY_DISABLED,

	/** Neither all externally enabled nor all externally disabled. */
	AMBIGUOUS,

}
