/*
 * Shows the acceleration from each Speed update as text with no fraction digits and no digit
 * grouping, for example 1234.6 becomes "1235" and 12345 stays "12345". The text starts empty and
 * goes back to empty when initialState is called.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.Speed;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractStringData;

import java.text.NumberFormat;

class AccelerationData extends AbstractStringData implements Listenable.InitialStateInterestedListener<Speed> {
  /**
   * Shared by every instance, and each constructor applies the same three settings to it again.
   */
  private static NumberFormat numberFormat = NumberFormat.getInstance();

  AccelerationData(final ID id) {
    super(id);
    numberFormat.setMaximumFractionDigits(0);
    numberFormat.setMinimumFractionDigits(0);
    numberFormat.setGroupingUsed(false);
    getValueChangeable().change("");
  }

  @Override
  public void initialState() {
    getValueChangeable().change("");
  }

  @Override
  public void changed(final Speed speed) {
    getValueChangeable().change(numberFormat.format(speed.getAccelerationMmPerSec2()));
  }
}
