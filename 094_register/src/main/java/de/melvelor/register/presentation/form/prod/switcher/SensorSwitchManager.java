/*
 * Holds the sensor switches of all print units, keyed by index, and broadcasts operating-type
 * changes, i18n updates and connect and disconnect calls to each of them. Operating-type changes
 * are also published through a property manager, so components can register for them through
 * getOperatingTypeListenable.
 */
package de.melvelor.register.presentation.form.prod.switcher;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.commons.i18n.II18N;

import java.util.HashMap;
import java.util.Map;

public class SensorSwitchManager {

    private final DefaultPropertyManager<String> operatingTypePropertyManager =
            new DefaultPropertyManager<String>(SensorSwitchManager.class.getSimpleName() + "-OperatingType");

    /**
     * HashMap keyed by print unit index; calling set with an existing index replaces that switch.
     */
    private final Map<Integer, SensorSwitch> sensorSwitches = new HashMap<Integer, SensorSwitch>();

    public void updateI18N(II18N i18n) {
        for (SensorSwitch sensorSwitch : sensorSwitches.values()) {
            sensorSwitch.updateI18NResources(i18n);
        }
    }

    public void set(int index, SensorSwitch sensorSwitch) {
        sensorSwitches.put(index, sensorSwitch);
    }

    public Listenable<String> getOperatingTypeListenable() {
        return operatingTypePropertyManager.getListenable();
    }

    /**
     * Switches are changed first, and only then are property listeners notified, so listeners see
     * switches already in the new operating type.
     */
    public void change(String newOperatingType) {
        for (SensorSwitch sensorSwitch : sensorSwitches.values()) {
            sensorSwitch.change(newOperatingType);
        }

        operatingTypePropertyManager.getChangeable().change(newOperatingType);
    }

    public SensorSwitch getSensorSwitch(int printUnitIndex) {
        // Returns null for an index that was never set or that was cleared by dispose.
        return sensorSwitches.get(printUnitIndex);
    }

    public void disconnect(MachineState machineState) {
        for (SensorSwitch sensorSwitch : sensorSwitches.values()) {
            // Entries stored as null are skipped here.
            if (sensorSwitch != null) {
                sensorSwitch.disconnect(machineState);
            }
        }
    }

    public void reconnect(MachineState machineState) {
        for (SensorSwitch sensorSwitch : sensorSwitches.values()) {
            sensorSwitch.reconnect(machineState);
        }
    }

    /**
     * Disconnects and removes all sensor switches.
     *
     * @param machineState the machine state passed on when disconnecting
     */
    public void dispose(MachineState machineState) {
        // Disconnects every switch before clearing the map; after clearing, no switch would
        // receive the disconnect.
        disconnect(machineState);
        sensorSwitches.clear();
    }
}
