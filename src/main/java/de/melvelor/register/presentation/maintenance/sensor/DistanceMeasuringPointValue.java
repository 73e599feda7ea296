/*
 * Holds one integer distance in a property manager, so listeners on getListenable are notified
 * when it changes. Because it is itself an Integer listener, it can take values from another
 * listenable. The min and max are fixed at construction and are only reported.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class DistanceMeasuringPointValue implements Listenable.Listener<Integer> {
  private final DefaultPropertyManager<Integer> valuePropertyManager =
      new DefaultPropertyManager<Integer>(DistanceMeasuringPointValue.class.getSimpleName());
  private final int minValue;
  private final int maxValue;

  DistanceMeasuringPointValue(final Integer initialValue, final int minValue, final int maxValue) {
    valuePropertyManager.getChangeable().change(initialValue);
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  int getMinValue() {
    return minValue;
  }

  int getMaxValue() {
    return maxValue;
  }

  Listenable<Integer> getListenable() {
    return valuePropertyManager.getListenable();
  }

  @Override
  public void changed(final Integer value) {
    // Stores whatever value arrives; nothing here checks it against minValue or maxValue.
    valuePropertyManager.getChangeable().change(value);
  }
}
