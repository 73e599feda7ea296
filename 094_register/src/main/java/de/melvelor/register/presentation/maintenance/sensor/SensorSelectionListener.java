/*
 * Turns a numeric sensor choice for one print unit into the matching sensor delegate and passes it
 * to a downstream delegate listener; the factory in this package wires that listener to the unit's
 * SensorSelector.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

import java.util.Map;

public class SensorSelectionListener implements Listenable.Listener<Integer> {
    private final Listenable.Listener<SensorDelegate> sensorDelegateSelectionListener;
    private final Map<SensorDelegate.SensorIdentification, SensorDelegate> sensorDelegates;

    public SensorSelectionListener(
            Map<SensorDelegate.SensorIdentification, SensorDelegate> sensorDelegates,
            Listenable.Listener<SensorDelegate> sensorDelegateSelectionListener) {
        this.sensorDelegateSelectionListener = sensorDelegateSelectionListener;
        this.sensorDelegates = sensorDelegates;
    }

    @Override
    public void changed(Integer selectedSensorDelegate) {
        SensorDelegate sensorDelegate;
        // Index 0 selects sensor ONE and index 1 selects TWO, and any other index throws. If the
        // map has no delegate for the chosen identification, null is forwarded.
        if(selectedSensorDelegate == 0){
            sensorDelegate = sensorDelegates.get(SensorDelegate.SensorIdentification.ONE);
        } else if(selectedSensorDelegate == 1){
            sensorDelegate = sensorDelegates.get(SensorDelegate.SensorIdentification.TWO);
        } else {
            throw new IllegalArgumentException("selectedSensorDelegate " + selectedSensorDelegate + " not assigned.");
        }
        sensorDelegateSelectionListener.changed(sensorDelegate);
    }
}
