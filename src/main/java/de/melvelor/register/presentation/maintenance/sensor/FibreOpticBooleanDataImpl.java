/*
 * Boolean data that starts out false and whose enabled state mirrors each EnabledSupported value
 * it is notified with.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractBooleanData;

class FibreOpticBooleanDataImpl extends AbstractBooleanData implements Listenable.Listener<EnabledSupported> {

  /**
   * Constructor.
   *
   * @param id The element id.
   */
  protected FibreOpticBooleanDataImpl(final ID id) {
    super(id);

    getValueChangeable().change(false);
  }

  @Override
  public void changed(final EnabledSupported newEnabledSupported) {
    getEnabledSupportedChangeable().change(newEnabledSupported);
  }
}
