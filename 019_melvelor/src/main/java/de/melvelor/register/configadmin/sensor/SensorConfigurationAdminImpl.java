/*
 * Builds sensor configurations from stored parameter sets and keeps them in memory so they can be
 * read later. init walks the paired sensor ONE and sensor TWO lists. For each index,
 * createConfiguration picks the matching parameter sets by instance key and turns them into a
 * SensorConfiguration through createSensorConfiguration and the small build helpers. Each
 * configuration is keyed by its sensor configuration index in sensorMap.
 * getSensorConfigurationCollection exposes that map's values read-only, so it only returns entries
 * once init has run.
 */
package de.melvelor.register.configadmin.sensor;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.MachineConfigFake;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.machine.api.webdetection.WebDetection;
import de.melvelor.register.business.proxy.impl.sensor.SensorVariantRepository.SensorVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.CameraMeasurement;
import de.melvelor.register.business.proxy.impl.sensor.api.CameraSetup;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.GearRatio;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.AbsoluteEncoderType;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.DisplaySensingHeadPosition;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.FibreOpticSignalSource;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.K5868AbsoluteEncoder;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.MaxNumberOfMeasurableMarks;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.NoSerialAbsoluteEncoder;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.NoSignalSource;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.RealTimeInputSignalSource;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.RoleInWebWebNMeasurement;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.SignalSource;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration.TR_CE65M;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate.SensorIdentification;
import de.melvelor.register.business.service.BoxId;
import de.melvelor.register.business.service.BoxIdBuilder;
import de.melvelor.register.persistence.parameter.SensorConfigurationParameter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of interface {@link SensorConfigurationAdmin}
 */
class SensorConfigurationAdminImpl implements SensorConfigurationAdmin {

    /**
     * Filled only by init through createConfiguration; keyed by the sensor configuration index,
     * which is the list index for sensor ONE and the list index plus 20 for sensor TWO.
     */
    private final Map<Integer, SensorConfiguration> sensorMap = new HashMap<Integer, SensorConfiguration>();

    /**
     * Expects both sensor configuration lists to have the same length, because each loop step
     * builds one ONE and one TWO configuration for the same index; mismatched sizes are rejected
     * with IllegalArgumentException.
     */
    @SuppressWarnings("boxing")
    void init(SensorConfigurationParameter sensorConfigurationParameter, MachineUnitRepository machineUnitRepository,
            MachineConfigFake machineConfigFake, List<IParameterSet> sensorConfigurationOneList,
            List<IParameterSet> sensorConfigurationTwoList, List<IParameterSet> cameraMeasurementSettingsOneList,
            List<IParameterSet> cameraMeasurementSettingsTwoList, List<IParameterSet> gearRatioList,
            Map<Integer, CameraSetup> cameraTypes, AmsNetId amsNetId) {
        if (sensorConfigurationOneList.size() != sensorConfigurationTwoList.size()) {
            throw new IllegalArgumentException("Size of sensorConfigurationListOne:" + sensorConfigurationOneList.size()
                    + " must be the same than sensorConfigurationListTwo:" + sensorConfigurationTwoList.size());
        }
        // Read once before the loop and passed to every configuration; it decides the scale values
        // of camera sensors in createSensorConfiguration.
        int installedNumberPrintUnits = machineUnitRepository.getInstalledMachineUnitsListenable()
                .readAdmitNullValue();
        // Each index i yields two configurations, ONE first and then TWO, both mounted at print
        // unit i; for example, three entries per list give indices 0, 1, 2 for ONE and 20, 21, 22
        // for TWO.
        for (int i = 0; i < sensorConfigurationOneList.size(); ++i) {
            createConfiguration(sensorConfigurationParameter, i, SensorIdentification.ONE, sensorConfigurationOneList,
                    cameraMeasurementSettingsOneList, gearRatioList, cameraTypes,
                    machineConfigFake.getWebDetection(), amsNetId, installedNumberPrintUnits);
            createConfiguration(sensorConfigurationParameter, i, SensorIdentification.TWO, sensorConfigurationTwoList,
                    cameraMeasurementSettingsTwoList, gearRatioList, cameraTypes,
                    machineConfigFake.getWebDetection(), amsNetId, installedNumberPrintUnits);
        }
    }

    /**
     * Assembles one configuration from the parameter sets whose instance key matches the index,
     * plus machine-wide settings, and stores it only when its box id has a non-zero port number.
     */
    private void createConfiguration(SensorConfigurationParameter sensorConfigurationParameter, int index,
            SensorIdentification sensorIdentification, List<IParameterSet> sensorConfigurationList,
            List<IParameterSet> cameraMeasurementSettingsList, List<IParameterSet> gearRatioList,
            Map<Integer, CameraSetup> cameraTypes, WebDetection webDetection, AmsNetId amsNetId,
            int installedNumberPrintUnits) {
        // The print unit index is the list index itself, so sensor ONE and sensor TWO at the same
        // index report the same print unit.
        int printUnitIndex = index;
        int sensorConfigurationIndex = getSensorConfigurationIndex(sensorIdentification, index);
        IParameterSet parameterSetSensorConfiguration = getParameterSetForCounter(sensorConfigurationList, index);
        SensorConfiguration sensorConfiguration = createSensorConfiguration(installedNumberPrintUnits,
                parameterSetSensorConfiguration, getParameterSetForCounter(cameraMeasurementSettingsList, index),
                getParameterSetForCounter(gearRatioList, index),
                createCylinderPosSettings(sensorConfigurationParameter),
                sensorConfigurationParameter.getUnevenGearRatioCorrectionTimeoutMs(), cameraTypes, webDetection,
                amsNetId, sensorConfigurationIndex, sensorIdentification, printUnitIndex);
        // Configurations whose box id has port number zero are built but not kept, so they never
        // appear in getSensorConfigurationCollection.
        if (sensorConfiguration.getBoxId().getPortNumber() != 0) {
            sensorMap.put(Integer.valueOf(sensorConfiguration.getSensorConfigurationIndex()), sensorConfiguration);
        }
    }

    /**
     * Finds a parameter set by instance key rather than by list position, so list order does not
     * matter; returns null when no set carries the key, and the first match wins if the key occurs
     * twice.
     */
    private IParameterSet getParameterSetForCounter(List<IParameterSet> parameterSetList, int key) {
        IParameterSet parameterSet = null;
        // Instance keys start at 101, so index 0 looks for "101" and index 4 for "105".
        String instancekey = String.valueOf(101 + key);
        for (IParameterSet paraSet : parameterSetList) {
            if (paraSet.getInstanceKey().equals(instancekey)) {
                parameterSet = paraSet;
                break;
            }
        }
        return parameterSet;
    }

    /**
     * Maps a list index to the key used in sensorMap: sensor ONE keeps the counter unchanged,
     * sensor TWO adds 20 (counter 3 becomes 23), and any other identification throws.
     */
    private int getSensorConfigurationIndex(SensorIdentification sensorIdentification, int counter) {
        int sensorConfigurationIndex = counter;
        if (!sensorIdentification.equals(SensorIdentification.ONE)) {
            if (!sensorIdentification.equals(SensorIdentification.TWO)) {
                throw new IllegalArgumentException("SensorIdentification " + sensorIdentification + " unknown.");
            }
            sensorConfigurationIndex += 20;
        }
        return sensorConfigurationIndex;
    }

    /**
     * Chooses camera setup, camera measurement, rotation and scale values by sensor variant. It
     * then combines them with the gear ratio, box id, encoder, display flag, both signal sources,
     * mark limit and web-web-n role into one SensorConfiguration.
     */
    @SuppressWarnings({ "synthetic-access", "boxing" })
    private SensorConfiguration createSensorConfiguration(int installedNumberPrintUnits,
            IParameterSet sensorConfigurationParameter, IParameterSet cameraMeasurementSettings,
            IParameterSet gearRatioParameter, CylinderPosSettings cylinderPosSettings,
            int unevenGearRatioCorrectionTimeoutMs, Map<Integer, CameraSetup> cameraTypes, WebDetection webDetection,
            AmsNetId amsNetId, int sensorConfigurationIndex, SensorIdentification sensorIdentification,
            int mountedAtPrintUnitIndex) {
        GearRatio gearRatio = buildGearRatio(gearRatioParameter);
        SensorVariant sensorConfVariant = buildSensorVariant(sensorConfigurationParameter);
        // All-zero defaults; the RSH branch assigns equal values again, and the RSH_CAM branch
        // replaces them, so every accepted variant ends with an explicit setup and measurement.
        CameraMeasurement cameraMeasurement = new CameraMeasurement(0, 0, 0, 0, 0l, 0, 0l, 0l, 0l);
        CameraSetup cameraSetup = new CameraSetup(0, 0, 0, 0, 0, 0, 0, 0l, 0l, 0l, 0l, 0l, 0l, 0l, 0l, 0l, 0l, 0l, 0,
                0l, (short) 0, (short) 0, (short) 0, 0, 0, 0, 0, 1);
        // Stays 0 for RSH; only RSH_CAM reads a rotation entry.
        int rotation = 0;
        ScaleValues scaleValues;
        if (sensorConfVariant.equals(SensorVariant.RSH)) {
            cameraSetup = new CameraSetup(0, 0, 0, 0, 0, 0, 0, 0l, 0l, 0l, 0l, 0l, 0l, 0l, 0l, 0l, 0l, 0l, 0, 0l, (short) 0, (short) 0,
                    (short) 0, 0, 0, 0, 0, 1);
            cameraMeasurement = new CameraMeasurement(0, 0, 0, 0, 0l, 0, 0l, 0l, 0l);
            scaleValues = new ScaleValues(0, 0);
        }
        else if (sensorConfVariant.equals(SensorVariant.RSH_CAM)) {
            // The stored camera type is zero-based while the cameraTypes map is looked up one
            // higher: camera type 0 reads key 1, camera type 2 reads key 3.
            cameraSetup = cameraTypes.get(Integer.valueOf(sensorConfigurationParameter.get("cameratype").intValue() + 1));
            cameraMeasurement = new CameraMeasurement(cameraMeasurementSettings.get("filter_radius_inside"),
                    cameraMeasurementSettings.get("filter_radius_outside"),
                    cameraMeasurementSettings.get("filter_threshold"), cameraMeasurementSettings.get("zoom_tolerance"),
                    cameraMeasurementSettings.get("sync_tolerance").intValue(),
                    cameraMeasurementSettings.get("cluster_size"),
                    cameraMeasurementSettings.get("pattern_offset_x").intValue(),
                    cameraMeasurementSettings.get("pattern_offset_y").intValue(),
                    cameraMeasurementSettings.get("flags").intValue());

            // Accepts entries 0 to 3 as quarter turns, giving 0, 90, 180 or 270 degrees; for
            // example, entry 2 gives 180, and any other entry throws.
            int rotationEntry = sensorConfigurationParameter.get("rotation");
            if (rotationEntry == 0) {
                rotation = 0;
            }
            else if (rotationEntry == 1) {
                rotation = 90;
            }
            else if (rotationEntry == 2) {
                rotation = 180;
            }
            else if (rotationEntry == 3) {
                rotation = 270;
            }
            else {
                throw new IllegalArgumentException("Bad rotation entry: " + rotationEntry);
            }

            // The second scale value depends on the installed print units: 9 or fewer give 4, and
            // 10 or more give 5, so 12 units give ScaleValues(2, 5).
            scaleValues = new ScaleValues(2, (installedNumberPrintUnits <= 9) ? 4 : 5);
        }
        else {
            // Unreachable with the two variants buildSensorVariant can return; it guards against
            // new enum constants.
            throw new IllegalArgumentException("Sensor variant " + sensorConfVariant + " unknown.");
        }
        SensorConfigurationVariant sensorConfigurationVariant = new SensorConfigurationVariant(sensorConfVariant,
                cameraSetup, cameraMeasurement, rotation);
        // The box id comes from the EtherCAT slave address parameter combined with the device's
        // AMS net id; its port number later decides whether createConfiguration keeps the result.
        BoxId boxId = BoxIdBuilder.build(sensorConfigurationParameter, "ethercat-slave-address", "", amsNetId);
        SensorConfiguration sensorConfiguration = new SensorConfiguration(boxId, sensorConfigurationIndex,
                mountedAtPrintUnitIndex, sensorIdentification, buildSerialAbsoluteEncoderType(sensorConfigurationParameter),
                getDisplaySensingHeadPosition(sensorConfigurationParameter), gearRatio, cylinderPosSettings,
                sensorConfigurationVariant, webDetection,
                sensorConfigurationParameter.get("measuring_point_to_printing_line_micrometer"),
                buildSignalSource(sensorConfigurationParameter, "signalsource_ch_one", "signalsource_ch_one_delay"),
                buildSignalSource(sensorConfigurationParameter, "signalsource_ch_two", "signalsource_ch_two_delay"),
                (sensorConfigurationParameter.get("supplies_several_units_with_data").intValue() == 0) ? MaxNumberOfMeasurableMarks.THREE
                        : MaxNumberOfMeasurableMarks.TWENTY, scaleValues,
                buildRoleInWebWebNMeasurement(sensorConfVariant, sensorConfigurationParameter),
                unevenGearRatioCorrectionTimeoutMs);

        return sensorConfiguration;
    }

    /**
     * @see de.melvelor.register.configadmin.sensor.SensorConfigurationAdmin#getSensorConfigurationCollection()
     */
    @Override
    public Collection<SensorConfiguration> getSensorConfigurationCollection() {
        // Returns a read-only view of the map values rather than a copy, so later puts into
        // sensorMap show through it.
        return Collections.unmodifiableCollection(sensorMap.values());
    }

    /**
     * Maps ser_ae_type to an encoder object: 1 gives TR_CE65M, 2 gives K5868AbsoluteEncoder, and
     * any other value, including 0 or unknown numbers, gives NoSerialAbsoluteEncoder instead of
     * throwing.
     */
    @SuppressWarnings({ "synthetic-access", "boxing" })
    private AbsoluteEncoderType buildSerialAbsoluteEncoderType(final IParameterSet parameterSet) {
        AbsoluteEncoderType absoluteEncoder;
        if (parameterSet.get("ser_ae_type").intValue() == 1) {
            absoluteEncoder = new TR_CE65M() {

                @Override
                public int getScale() {
                    // The scale is read from the captured parameter set on every call, not fixed
                    // when the encoder is built.
                    return parameterSet.get("ser_ae_scale_t");
                }

                @Override
                public String toString() {
                    // Each anonymous subclass overrides toString to report the type's simple name,
                    // since the default toString of an anonymous class would show a generated
                    // class name.
                    return TR_CE65M.class.getSimpleName();
                }
            };
        }
        else if (parameterSet.get("ser_ae_type").intValue() == 2) {
            absoluteEncoder = new K5868AbsoluteEncoder() {
                @Override
                public String toString() {
                    return K5868AbsoluteEncoder.class.getSimpleName();
                }
            };
        }
        else {
            absoluteEncoder = new NoSerialAbsoluteEncoder() {

                @Override
                public String toString() {
                    return NoSerialAbsoluteEncoder.class.getSimpleName();
                }
            };
        }
        return absoluteEncoder;
    }

    /**
     * Unlike the encoder type, this value is strict: only 0 and 1 are valid, and anything else
     * throws.
     */
    private DisplaySensingHeadPosition getDisplaySensingHeadPosition(IParameterSet parameterSet) {
        int displaySensingHeadPositionInt = parameterSet.get("sh_pos_t").intValue();
        if (displaySensingHeadPositionInt == 0) {
            return DisplaySensingHeadPosition.DONT_DISPLAY;
        }
        if (displaySensingHeadPositionInt == 1) {
            return DisplaySensingHeadPosition.DISPLAY;
        }
        throw new IllegalArgumentException("Parameter sh_pos_t with value " + displaySensingHeadPositionInt
                + " not valid.");
    }

    @SuppressWarnings("boxing")
    private SensorVariant buildSensorVariant(IParameterSet parameterSet) {
        // Variant 0 selects RSH and 1 selects RSH_CAM; every other number throws, which aborts
        // init for all remaining sensors.
        int variantNumber = parameterSet.get("variant").intValue();
        SensorVariant sensorVariant;
        if (variantNumber == 0) {
            sensorVariant = SensorVariant.RSH;
        }
        else if (variantNumber == 1) {
            sensorVariant = SensorVariant.RSH_CAM;
        }
        else {
            throw new IllegalArgumentException("parameter variant with value " + variantNumber + " not valid.");
        }
        return sensorVariant;
    }

    /**
     * Builds the gear ratio from the motor and cylinder values of the gear ratio set that shares
     * this sensor's instance key; that set is shared by sensors ONE and TWO at the same index.
     */
    private GearRatio buildGearRatio(IParameterSet parameterSet) {
        GearRatio gearRatio = new GearRatio(parameterSet.get("gear_motor_t"), parameterSet.get("gear_cyl_t"));
        return gearRatio;
    }

    /**
     * Reads one channel's source number: 0 means none, 1 fibre optic, and 2 real-time input; other
     * values throw. The same method serves both channels through the passed parameter ids.
     */
    @SuppressWarnings("boxing")
    private SignalSource buildSignalSource(final IParameterSet parameterSet, final String signalSourceId,
            final String signalSourceDelayId) {
        int signalSourceNumber = parameterSet.get(signalSourceId);
        if (signalSourceNumber == 0) {
            return new NoSignalSource() {
                // empty
            };
        }
        if (signalSourceNumber == 1) {
            return new FibreOpticSignalSource() {
                // empty
            };
        }
        if (signalSourceNumber == 2) {
            return new RealTimeInputSignalSource() {

                @Override
                public int getDelay() {
                    // The delay is looked up each time getDelay is called, using the delay id of
                    // the channel this source was built for.
                    return parameterSet.get(signalSourceDelayId);
                }
            };
        }
        throw new IllegalArgumentException("Signal source with value " + signalSourceNumber + " not valid.");
    }

    /**
     * The variant wins over the parameter: a variant without web-web-n support never takes part,
     * whatever web-web-n-measurement holds.
     */
    private RoleInWebWebNMeasurement buildRoleInWebWebNMeasurement(SensorVariant sensorConfVariant, IParameterSet parameterSet) {

        if (!sensorConfVariant.supportsWebWebNMeasurement()) {
            return RoleInWebWebNMeasurement.DOES_NOT_TAKE_PART;
        }

        // Value 1 makes this sensor the reference and value 2 makes it use the reference; 0 and
        // every other value fall back to not taking part instead of throwing.
        switch (parameterSet.get("web-web-n-measurement")) {
        case 1:
            return RoleInWebWebNMeasurement.REFERENCE_SENSOR;
        case 2:
            return RoleInWebWebNMeasurement.USE_REFERENCE_SENSOR;
        default:
            return RoleInWebWebNMeasurement.DOES_NOT_TAKE_PART;
        }
    }

    /**
     * The cycle time is machine-wide, so every sensor receives equal cylinder position settings
     * built from the same parameter.
     */
    private CylinderPosSettings createCylinderPosSettings(SensorConfigurationParameter sensorConfigurationParameter) {
        return new CylinderPosSettings(sensorConfigurationParameter.getSensorCylinderPosSettingsCycleTimeMs());
    }
}
