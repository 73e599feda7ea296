/*
 * Enumeration model mapping a fibre optic's finished calibrate state to an index: cancelled 0,
 * error 1, not present 2, done 3. Any state that is none of these, such as an active calibration,
 * keeps the previous value.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinishedCancelled;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinishedDone;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinishedError;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinishedNotpresent;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class ResultEnumerationData extends AbstractEnumerationData implements Listenable.Listener<CalibrateState> {

  /**
   * Only its length is used: it sets the range 0 to 3 and the constraint count 4. Its order must
   * match the indices chosen in changed, so adding a state class needs both an entry here and a
   * branch there.
   */
  private static final Class<?>[] RELEVANT_STATES = {
      CalibrateStateFinishedCancelled.class,
      CalibrateStateFinishedError.class,
      CalibrateStateFinishedNotpresent.class,
      CalibrateStateFinishedDone.class
  };

  protected ResultEnumerationData(ID id) {
    super(id, 0, RELEVANT_STATES.length - 1);
    this.getConstraintChangeable().change(new EnumerationConstraintImpl(false, new String[0], RELEVANT_STATES.length));
  }

  @Override
  public void changed(CalibrateState newState) {
    // Checks run in this order; a state that matches several classes takes the first matching
    // branch.
    if (newState instanceof CalibrateStateFinishedCancelled) {
      this.getValueChangeable().change(0);
    } else if (newState instanceof CalibrateStateFinishedError) {
      this.getValueChangeable().change(1);
    } else if (newState instanceof CalibrateStateFinishedNotpresent) {
      this.getValueChangeable().change(2);
    } else if (newState instanceof CalibrateStateFinishedDone) {
      this.getValueChangeable().change(3);
    }
  }

}
