/*
 * Enum with two constants, DISABLED and ENABLED, stating whether gate presetting is switched on.
 */
package de.melvelor.register.business.service;

public enum GatePresettingEnabledness {
	DISABLED,
	ENABLED,
}
