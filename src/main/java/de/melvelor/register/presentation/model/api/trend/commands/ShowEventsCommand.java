/*
 * A SimpleTrendCommand that also exposes a Boolean Listenable beside execute and the inherited
 * flags.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;

public interface ShowEventsCommand extends SimpleTrendCommand {
	public Listenable<Boolean> getShowEventsListenable();
}
