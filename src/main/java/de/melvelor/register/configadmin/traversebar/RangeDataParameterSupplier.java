/*
 * Exposes an integer settings parameter as range data with min, max and unit. The constructor
 * seeds the value from the parameter, and each later change is written back until dispose removes
 * the listener.
 */
package de.melvelor.register.configadmin.traversebar;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractRangeData;
import de.melvelor.uibuilder.datamodel.datasource.types.RangeConstraintImpl;

class RangeDataParameterSupplier extends AbstractRangeData implements Listener<Integer> {
	
	private final IParameter parameter;

	RangeDataParameterSupplier(ID id, IParameter parameter) {
		super(id, parameter.getMin(), parameter.getMax(), parameter.getUnit());
		this.parameter = parameter;
		// The value is seeded before the listener is added, so the initial value is not written
		// back.
		getValueChangeable().change(parameter.getValue());
		getValueListenable().addListener(this);
		// The constraint repeats the bounds already given to the super constructor.
		getConstraintChangeable().change(new RangeConstraintImpl(parameter.getMin(), parameter.getMax()));
	}

	void dispose() {
		getValueListenable().removeListener(this);
	}
	
	@Override
	public void changed(Integer newValue) {
		parameter.setValue(newValue);
	}

}
