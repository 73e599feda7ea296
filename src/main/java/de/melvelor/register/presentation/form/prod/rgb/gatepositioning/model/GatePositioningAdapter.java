/*
 * Gives empty implementations of every GatePositioning callback, so a subclass overrides only the
 * transitions it cares about.
 */
package de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model;

import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Editable;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Inactive;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Progress;

public abstract class GatePositioningAdapter implements GatePositioning {

	@Override
	public void onInactiveStart(Inactive state) {
	}

	@Override
	public void onInactiveEnd(Inactive nactive) {
	}

	@Override
	public void onEditableStart(Editable state) {
	}

	@Override
	public void onEditableEnd(Editable state) {
	}

	@Override
	public void onProgressStart(Progress progress) {
	}

	@Override
	public void onProgressEnd(Progress progress) {
	}

}
