/*
 * Condition whose value is set from outside through setGatePresettingEnabledness, which pushes the
 * boolean straight into the inherited condition value.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

class GatePresettingEnabledCondition extends AbstractCondition {
	GatePresettingEnabledCondition(ID id) {
		super(id);
	}
	void setGatePresettingEnabledness(boolean value) {
		getConditionValueChangeable().change(value);
	}
}
