/*
 * Contract for a group of entities: an aggregate changed flag, its reset, and copy-paste of values
 * between units.
 */
package de.melvelor.register.presenter.controller.parameter.meta;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.List;

public interface Entities {

	Listenable<Boolean> getChangedListenable();

	void resetChanged();

	void copy(final Integer unit, final Integer material);

	void paste(final List<Integer> selectedUnits, final Integer material);

}
