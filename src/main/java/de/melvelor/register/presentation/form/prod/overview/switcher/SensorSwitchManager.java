/*
 * Holds sensor switches keyed by print unit index and passes language updates, operating-type
 * changes, disconnects and reconnects to all of them. After the switches change operating type,
 * the new type is published through a property whose listenable others can subscribe to.
 */
package de.melvelor.register.presentation.form.prod.overview.switcher;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machinestate.statecontrol.MachineState;

import java.util.HashMap;
import java.util.Map;

public class SensorSwitchManager {

    private final DefaultPropertyManager<String> operatingTypePropertyManager = new DefaultPropertyManager<>(SensorSwitchManager.class.getSimpleName() + "-OperatingType");

    private final Map<Integer, SensorSwitch> sensorSwitches;

    public SensorSwitchManager() {
	this.sensorSwitches = new HashMap<Integer, SensorSwitch>();
    }

    public void updateI18N(final II18N i18n) {
	for (final SensorSwitch sensorSwitch : sensorSwitches.values()) {
	    sensorSwitch.updateI18NResources(i18n);
	}
    }

    /**
     * Replaces any switch already registered at the same index.
     */
    public void set(final int index, final SensorSwitch sensorSwitch) {
	sensorSwitches.put(index, sensorSwitch);
    }

    public Listenable<String> getOperatingTypeListenable() {
	return operatingTypePropertyManager.getListenable();
    }

    public void change(final String newOperatingType) {
	for (final SensorSwitch sensorSwitch : sensorSwitches.values()) {
	    sensorSwitch.change(newOperatingType);
	}
	// Listeners are notified only after every switch has changed, so they observe the new type
	// with the views already switched.
	operatingTypePropertyManager.getChangeable().change(newOperatingType);
    }

    /**
     * Returns null for an index that was never set, and for every index after dispose.
     */
    public SensorSwitch getSensorSwitch(final int printUnitIndex) {
	return sensorSwitches.get(printUnitIndex);
    }

    public void disconnect(final MachineState machineState) {
	for (SensorSwitch sensorSwitch : sensorSwitches.values()) {
	    if (sensorSwitch != null) {
		sensorSwitch.disconnect(machineState);
	    }
	}
    }

    public void reconnect(final MachineState machineState) {
	for (SensorSwitch sensorSwitch : sensorSwitches.values()) {
	    sensorSwitch.reconnect(machineState);
	}
    }

    /**
     * Disconnects each switch with the given state and then empties the map, so later calls reach
     * no switch.
     */
    public void dispose(final MachineState machineState) {
	disconnect(machineState);
	sensorSwitches.clear();
    }
}
