/*
 * Declares the model the offset controller presenter works with. It exposes the OffsetItems
 * configuration and nine offset values. Each value has a listenable TristateInteger and a matching
 * int setter, on top of CommonControllerParameterModel.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.items.OffsetItems;

public interface OffsetControllerParameterModel extends CommonControllerParameterModel {

	OffsetItems getItems();

	Listenable<TristateInteger> getGainValueLengthListenable();

	Listenable<TristateInteger> getGainValueLengthExtendedListenable();

	Listenable<TristateInteger> getGainValueSideListenable();

	Listenable<TristateInteger> getDeadBandValueLengthListenable();

	Listenable<TristateInteger> getDeadBandValueLengthExtendedListenable();

	Listenable<TristateInteger> getDeadBandValueSideListenable();

	Listenable<TristateInteger> getWebLenValueLengthListenable();

	Listenable<TristateInteger> getDoublingCycleValueLengthListenable();

	Listenable<TristateInteger> getMeasurementCycleValueLengthListenable();

	/**
	 * Each setter pairs with the listenable of the same value name, and the implementation backs
	 * both with one handler.
	 */
	void setGainValueLength(int value);

	void setGainValueLengthExtended(int value);

	void setGainValueSide(int value);

	void setDeadBandValueLength(int value);

	void setDeadBandValueLengthExtended(int value);

	void setDeadBandValueSide(int value);

	void setWebLenValueLength(int value);

	void setDoublingCycleValueLength(int value);

	void setMeasurementCycleValueLength(int value);

}
