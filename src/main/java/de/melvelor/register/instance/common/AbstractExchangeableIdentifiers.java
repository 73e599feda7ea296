/*
 * Base class that builds three fixed identifier tables in its constructor and hands them to
 * subclasses as read-only views. One table maps selection paths to on/off flags, one maps
 * configuration names to print unit count identifiers, and one maps sensor configuration names to
 * variant identifiers. Each instance holds its own freshly built maps.
 */
package de.melvelor.register.instance.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractExchangeableIdentifiers {

    private final Map<String, Boolean> selectorIdentifierMap;
    private final Map<String, Set<String>> printUnitCountIdentifierMap;
    private final Map<String, Set<String>> sensorCountIdentifierMap;

    protected AbstractExchangeableIdentifiers() {

        // The braces below are plain blocks that only group the puts; three selections are on and
        // the two ekr ones are off.
        selectorIdentifierMap = new HashMap<>();
        {
            selectorIdentifierMap.put("selection/control_units", true);
            selectorIdentifierMap.put("selection/digitizers", true);
            selectorIdentifierMap.put("selection/digital_sensors", true);
            selectorIdentifierMap.put("selection/ekr_ProCom60_units", false);
            selectorIdentifierMap.put("selection/ekr_Con600_units", false);
        }

        printUnitCountIdentifierMap = new HashMap<>();
        {
            printUnitCountIdentifierMap.put("ZentraleKonfig", Set.of("installed_print_unit_count"));
            printUnitCountIdentifierMap.put("SensorDigitizerAssignment", Set.of("assigned-digitizer"));
            printUnitCountIdentifierMap.put("IncrementalEncoderConfiguration",
                    Set.of("single-digitizer-measured-unit"));
            // The only entry with several identifiers, one per digital sensor from one to five.
            printUnitCountIdentifierMap.put("LinearAbsoluteEncoder",
                    Set.of("control-unit-of-digital-sensor-one", "control-unit-of-digital-sensor-two",
                            "control-unit-of-digital-sensor-three", "control-unit-of-digital-sensor-four",
                            "control-unit-of-digital-sensor-five"));
        }

        sensorCountIdentifierMap = new HashMap<>();
        {
            sensorCountIdentifierMap.put("SensorConfigurationOne", Set.of("variant"));
            sensorCountIdentifierMap.put("SensorConfigurationTwo", Set.of("variant"));
        }
    }

    /**
     * Returns an unmodifiable view, so callers cannot add or remove entries; get on an absent key
     * returns null.
     */
    protected Map<String, Boolean> getSelectorIdentifierMap() {
        return Collections.unmodifiableMap(selectorIdentifierMap);
    }

    protected Map<String, Set<String>> getPrintUnitCountIdentifierMap() {
        return Collections.unmodifiableMap(printUnitCountIdentifierMap);
    }

    protected Map<String, Set<String>> getSensorCountIdentifierMap() {
        return Collections.unmodifiableMap(sensorCountIdentifierMap);
    }
}
