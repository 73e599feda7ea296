/*
 * Bridges a boolean UI data value to an integer settings parameter. The constructor seeds the
 * value from the parameter, and each later change is written back as 0 or 1 until dispose removes
 * the listener.
 */
package de.melvelor.register.configadmin.traversebar;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractBooleanData;

class BooleanDataParameterSupplier extends AbstractBooleanData implements Listener<Boolean> {

	private final IParameter parameter;

	BooleanDataParameterSupplier(ID id, IParameter parameter) {
		super(id);
		this.parameter = parameter;
		// The value is seeded before the listener is added, so loading the initial value is not
		// written back to the parameter.
		getValueChangeable().change(intToBool(parameter.getValue()));
		getValueListenable().addListener(this);
	}

	void dispose() {
		getValueListenable().removeListener(this);
	}

	@Override
	public void changed(Boolean newValue) {
		parameter.setValue(boolToInt(newValue));
	}

	private int boolToInt(Boolean value) {
		// Only FALSE maps to 0, so a null value is stored as 1.
		return Boolean.FALSE.equals(value) ? 0 : 1;
	}

	private Boolean intToBool(int value) {
		// Any nonzero stored value, for example 2 or -1, reads as TRUE.
		return value == 0 ? Boolean.FALSE : Boolean.TRUE;
	}

}
