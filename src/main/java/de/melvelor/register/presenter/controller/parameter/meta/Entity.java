/*
 * Contract for one parameter entity: named items, a changed flag with its reset, and shutdown.
 */
package de.melvelor.register.presenter.controller.parameter.meta;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.Map;

public interface Entity {
	
	Listenable<Boolean> getChangedListenable();

	void resetChanged();

	void shutdown();

	Map<String, ItemValue> getItems();

}
