/*
 * Looks up sensors by index, port or print unit, and filters them with SensorFilter predicates.
 * The three built-in filters accept every sensor, only RSH sensors, or only RSH_CAM sensors, so
 * the last two compare the variant of each sensor's Variant. The fields are implicitly public
 * static final, so one shared instance of each filter is used.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.List;

public interface SensorRepository {
    List<Sensor> getSensors();

    Sensor get(int sensorIndex);

    Sensor getByPort(int port);

    List<Sensor> getSensorsMountedAtPrintUnit(int printUnitIndex);

    List<Sensor> getSensorsAtOrFirstBehindMachinePosition(SensorFilter sensorFilter, int printUnitIndex);

    List<SensorVariantRepository.SensorVariant> getSensorVariantsAtOrFirstBehindMachinePosition(int printUnitIndex);

    List<SensorVariantRepository.SensorVariant> getSensorVariants();

    List<Sensor> applyFilter(SensorFilter sensorFilter, List<Sensor> sensorList);

    SensorFilter getFilterForVariant(SensorVariantRepository.SensorVariant sensorVariant);

    boolean isAtLeastOneVariantAvailable(SensorFilter sensorFilter);

    /**
     * Accepts every sensor without reading it, so applying it selects all sensors.
     */
    SensorFilter FILTER_ALL = new SensorFilter() {
        @Override
        public boolean accepts(Sensor sensor) {
            return true;
        }
    };

    SensorFilter FILTER_RSH = new SensorFilter() {
        @Override
        public boolean accepts(Sensor sensor) {
            // Reads sensor.getVariant().getSensorVariant(), so it needs a sensor whose Variant and
            // sensor variant are both non-null.
            return sensor.getVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH);
        }
    };

    SensorFilter FILTER_CAMERA = new SensorFilter() {
        @Override
        public boolean accepts(Sensor sensor) {
            return sensor.getVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH_CAM);
        }
    };

    /**
     * Single-method predicate; the constants above are implemented as anonymous classes.
     */
    interface SensorFilter {
        boolean accepts(Sensor sensor);
    }
}
