/*
 * Every other command type in this package extends this, directly or through SimpleTrendCommand,
 * so each one exposes Boolean listenables for enabled and supported.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;

public interface TrendCommand {
	public Listenable<Boolean> getEnabledListenable();

	public Listenable<Boolean> getSupportedListenable();
}
