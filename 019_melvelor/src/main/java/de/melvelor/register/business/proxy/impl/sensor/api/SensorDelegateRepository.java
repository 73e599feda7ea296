/*
 * Looks up sensors by index, port, print unit or machine position, and narrows lists with
 * SensorDelegateFilter predicates. Three filters are predefined: all sensors, RSH only and RSH_CAM
 * only.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.business.proxy.impl.sensor.SensorVariantRepository.SensorVariant;

import java.util.List;

public interface SensorDelegateRepository {

    public interface SensorDelegateFilter {
        boolean accepts(SensorDelegate sensor);
    }

    /**
     * Accepts every sensor, for calls that require a filter but should not narrow anything.
     */
    static final SensorDelegateFilter FILTER_ALL = new SensorDelegateFilter() {
        @Override
        public boolean accepts(SensorDelegate sensor) {
            return true;
        }
    };

    /**
     * Matches RSH exactly, so RSH_CAM sensors fail here and are left to FILTER_CAMERA.
     */
    static final SensorDelegateFilter FILTER_RSH = new SensorDelegateFilter() {
        @Override
        public boolean accepts(SensorDelegate sensor) {
            return sensor.getVariant().getSensorVariant().equals(SensorVariant.RSH);
        }
    };

    /**
     * Named for cameras, but what it tests is equality with the RSH_CAM variant.
     */
    static final SensorDelegateFilter FILTER_CAMERA = new SensorDelegateFilter() {
        @Override
        public boolean accepts(SensorDelegate sensor) {
            return sensor.getVariant().getSensorVariant().equals(SensorVariant.RSH_CAM);
        }
    };

    List<SensorDelegate> getSensors();

    SensorDelegate get(int sensorIndex);

    SensorDelegate getByPort(int port);

    List<SensorDelegate> getSensorsMountedAtPrintUnit(int printUnitIndex);

    List<SensorDelegate> getSensorsAtOrFirstBehindMachinePosition(SensorDelegateFilter filter, int machinePosition);

    List<SensorDelegate> applyFilter(SensorDelegateFilter filter, List<SensorDelegate> sensors);

    SensorDelegateFilter getFilterForVariant(SensorVariant variant);

    boolean isAtLeastOneVariantAvailable(SensorDelegateFilter sensorDelegateFilter);

}
