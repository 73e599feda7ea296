/*
 * Holds the single EnabledCustomUnitInstances value, which select replaces and getValue reads
 * back. FormatSizeRegistrator attaches the enabled-instances listeners of every CustomUnitsHolder
 * and of the metric-units repository to the listenable returned by getValueListenable. This value
 * therefore decides which custom-unit instance accepts selections.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;

class EnabledCustomUnitInstancesHolder implements ValueProvider<EnabledCustomUnitInstances>, SelectionFacility<EnabledCustomUnitInstances> {

	private final DefaultPropertyManager<EnabledCustomUnitInstances> valueManager = 
			new DefaultPropertyManager<EnabledCustomUnitInstances>(EnabledCustomUnitInstancesHolder.class.getSimpleName());

	@Override
	public EnabledCustomUnitInstances getValue() {
		return getValueListenable().readAdmitNullValue();
	}

	public Listenable<EnabledCustomUnitInstances> getValueListenable() {
		return this.valueManager.getListenable();
	}

	@Override
	public void select(EnabledCustomUnitInstances enabledCustomUnitInstances) {
		this.valueManager.getChangeable().change(enabledCustomUnitInstances);
	}
}
