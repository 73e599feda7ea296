/*
 * A SimpleTrendCommand with a settable release flag and two Boolean listenables, one for the
 * released state and one for the loop being active.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;

public interface StartLoopCommand extends SimpleTrendCommand {
	public void setReleaseLoop(boolean value);

	public Listenable<Boolean> getReleasedLoopListenable();

	public Listenable<Boolean> getLoopActiveListenable();
}
