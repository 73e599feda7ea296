/*
 * Adapts an integer parameter to a boolean model value and writes each change back to the
 * parameter.
 */
package de.melvelor.register.presentation.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractBooleanData;

class BooleanDataParameterSupplier extends AbstractBooleanData implements Listenable.Listener<Boolean> {

  private final IParameter parameter;

  BooleanDataParameterSupplier(ID id, IParameter parameter) {
    super(id);
    this.parameter = parameter;
    // The start value is set before the model registers itself as listener, so it is not written
    // back; 0 maps to false and any other number to true.
    getValueChangeable().change(intToBool(parameter.getValue()));
    getValueListenable().addListener(this);
  }

  void dispose() {
    getValueListenable().removeListener(this);
  }

  public void changed(Boolean newValue) {
    parameter.setValue(boolToInt(newValue));
  }

  private int boolToInt(Boolean value) {
    // False gives 0; true and null give 1.
    return Boolean.FALSE.equals(value) ? 0 : 1; 
  }
  
  private Boolean intToBool(int value) {
    return value == 0 ? Boolean.FALSE : Boolean.TRUE;
  }

}
