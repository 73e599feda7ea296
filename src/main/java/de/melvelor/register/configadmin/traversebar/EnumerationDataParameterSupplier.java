/*
 * Exposes an integer settings parameter as enumeration data. The constraint allows max - min + 1
 * entries and gives them no labels. The constructor seeds the value from the parameter, and each
 * later change is written back until dispose removes the listener.
 */
package de.melvelor.register.configadmin.traversebar;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class EnumerationDataParameterSupplier extends AbstractEnumerationData implements Listener<Integer> {
	
	private final IParameter parameter;

	EnumerationDataParameterSupplier(ID id, IParameter parameter) {
		super(id, parameter.getMin(), parameter.getMax());
		this.parameter = parameter;
		// Both bounds are counted, so min 0 and max 3 give 4 entries.
		int size = parameter.getMax() - parameter.getMin() + 1;
		getConstraintChangeable().change(new EnumerationConstraintImpl(false, new String[0], size));
		// The value is seeded after the constraint and before the listener is added, so the
		// initial value is not written back.
		getValueChangeable().change(parameter.getValue());
		getValueListenable().addListener(this);
	}

	void dispose() {
		getValueListenable().removeListener(this);
	}
	
	@Override
	public void changed(Integer newValue) {
		parameter.setValue(newValue);
	}

}
