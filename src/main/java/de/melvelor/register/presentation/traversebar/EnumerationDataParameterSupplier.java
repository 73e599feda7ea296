/*
 * Exposes an integer parameter as an enumeration model whose entries span the parameter's minimum
 * to maximum, and writes value changes back to the parameter.
 */
package de.melvelor.register.presentation.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class EnumerationDataParameterSupplier extends AbstractEnumerationData implements Listenable.Listener<Integer> {

  private final IParameter parameter;

  EnumerationDataParameterSupplier(ID id, IParameter parameter) {
    super(id, parameter.getMin(), parameter.getMax());
    this.parameter = parameter;
    final String[] labels = new String[0];
    // The entry count includes both bounds, so min 1 and max 4 give 4 entries; no labels are
    // supplied.
    int size = parameter.getMax() - parameter.getMin() + 1;
    getConstraintChangeable().change(new EnumerationConstraintImpl(false, labels, size));
    // The start value is set before self-registration, so it is not written back.
    getValueChangeable().change(parameter.getValue());
    getValueListenable().addListener(this);
  }

  void dispose() {
    getValueListenable().removeListener(this);
  }

  public void changed(Integer newValue) {
    parameter.setValue(newValue);
  }

}
