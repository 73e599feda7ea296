package de.melvelor.register.presenter.controller.parameter.meta;

import de.melvelor.loosecoupling.property.Listenable;

public interface ItemValue {

	/**
	 * Übergibt auf cache.
	 */
	void setValue(Integer newValue);

	/**
	 * Getter aus dem Model, ob gespeichert/nicht gespeichert..siehe {@link #setValue(Integer)}
	 */
	Integer getValue();

	/**
	 * Getter für den {@link Listenable}.
	 */
	Listenable<Integer> getValueListenable();
	
	String getName();

}
