/*
 * Callbacks through which observers learn when each of the three positioning states, Inactive,
 * Editable and Progress, begins and ends.
 */
package de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model;

import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Editable;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Inactive;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Progress;

public interface GatePositioning {

	public void onInactiveStart(Inactive state);

	public void onInactiveEnd(Inactive state);

	public void onEditableStart(Editable state);

	public void onEditableEnd(Editable state);

	public void onProgressStart(Progress progress);

	public void onProgressEnd(Progress progress);

}
