/*
 * Declares how sensor delegates are looked up by index, port, print unit and machine position, and
 * how lists of them are narrowed through SensorDelegateFilter predicates. Three ready-made filters
 * are declared as constants: one accepts every sensor, and two select by the variant reported
 * through getVariant().getSensorVariant().
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.List;

public interface SensorDelegateRepository {

    List<SensorDelegate> getSensors();

    SensorDelegate get(int sensorIndex);

    SensorDelegate getByPort(int port);

    List<SensorDelegate> getSensorsMountedAtPrintUnit(int printUnit);

    List<SensorDelegate> getSensorsAtOrFirstBehindMachinePosition(SensorDelegateFilter filter, int machinePosition);

    List<SensorDelegate> applyFilter(SensorDelegateFilter filter, List<SensorDelegate> sensors);

    SensorDelegateFilter getFilterForVariant(SensorVariantRepository.SensorVariant sensorVariant);

    SensorDelegateFilter FILTER_ALL = new SensorDelegateFilter() {
        @Override
        public boolean accepts(SensorDelegate sensor) {
            return true;
        }
    };

    /**
     * Accepts only sensors whose variant equals RSH. A null from getVariant() or
     * getSensorVariant() throws a NullPointerException here.
     */
    SensorDelegateFilter FILTER_RSH = new SensorDelegateFilter() {
        @Override
        public boolean accepts(SensorDelegate sensor) {
            return sensor.getVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH);
        }
    };

    /**
     * Makes the same test as FILTER_RSH but for RSH_CAM, so an RSH_CAM sensor never passes
     * FILTER_RSH.
     */
    SensorDelegateFilter FILTER_CAMERA = new SensorDelegateFilter() {
        @Override
        public boolean accepts(SensorDelegate sensor) {
            return sensor.getVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH_CAM);
        }
    };

    interface SensorDelegateFilter {
        boolean accepts(SensorDelegate sensor);
    }

    boolean isAtLeastOneVariantAvailable(SensorDelegateFilter filter);
}
