/*
 * Exposes an integer parameter as a range model with the parameter's bounds and unit, and writes
 * every value change back to the parameter.
 */
package de.melvelor.register.presentation.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractRangeData;
import de.melvelor.uibuilder.datamodel.datasource.types.RangeConstraintImpl;

class RangeDataParameterSupplier extends AbstractRangeData implements Listenable.Listener<Integer> {

  private final IParameter parameter;

  RangeDataParameterSupplier(ID id, IParameter parameter) {
    super(id, parameter.getMin(), parameter.getMax(), parameter.getUnit());
    this.parameter = parameter;
    // The start value is set before the model registers itself, so loading it does not write back;
    // dispose removes that registration.
    getValueChangeable().change(parameter.getValue());
    getValueListenable().addListener(this);
    getConstraintChangeable().change(new RangeConstraintImpl(parameter.getMin(), parameter.getMax()));
  }

  void dispose() {
    getValueListenable().removeListener(this);
  }

  public void changed(Integer newValue) {
    parameter.setValue(newValue);
  }

}
