/*
 * Builds sensor configurations from parameter sets and keeps them in a map keyed by sensor
 * configuration index. init first checks that the two sensor lists have the same length and reads
 * the installed print unit count once. For each list index it then builds one configuration for
 * sensor ONE and one for sensor TWO, each from the parameter sets whose instance key is 101 plus
 * that index. createSensorConfiguration turns integer parameter codes into the variant, rotation,
 * encoder, signal sources and master sensor, and throws IllegalArgumentException for codes it does
 * not know. getSensorConfigurationCollection returns an empty collection until init has stored
 * entries.
 */
package de.melvelor.register.configadmin.sensor;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.business.proxy.impl.sensor.api.CameraMeasurement;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.GearRatio;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.domain.config.BoxIdBuilder;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.webdetection.WebDetection;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.persistence.camerasetup.CameraSetup;
import de.melvelor.register.persistence.sensor.SensorConfigurationParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The map is never cleared, so a second init call adds to the entries of the first and replaces
 * any that share a key.
 */
class SensorConfigurationAdminImpl implements SensorConfigurationAdmin {

    /**
     * Sensor ONE at list index i is stored under key i and sensor TWO under key i + 20, so the two
     * key ranges stay apart while the lists hold at most 20 entries. Being a HashMap, its values
     * do not come back in key order.
     */
    private final Map<Integer, SensorConfiguration> sensorMap = new HashMap<>();

    /**
     * Only the two sensor configuration lists must be the same length. The other lists are
     * searched by instance key, so their order and length do not matter, but a missing gear ratio
     * or sensor configuration set gives null and then a NullPointerException inside
     * createSensorConfiguration.
     */
    void init(SensorConfigurationParameter sensorConfigurationParameter,
              Machine machine,
              List<IParameterSet> sensorConfigurationOneList,
              List<IParameterSet> sensorConfigurationTwoList,
              List<IParameterSet> cameraMeasurementSettingsOneList,
              List<IParameterSet> cameraMeasurementSettingsTwoList,
              List<IParameterSet> gearRatioList,
              Map<Integer, CameraSetup> cameraTypes,
              AmsNetId amsNetId) {

        // This check runs before anything is built, so a length mismatch leaves the map unchanged.
        if (sensorConfigurationOneList.size() != sensorConfigurationTwoList.size()) {
            throw new IllegalArgumentException("Size of sensorConfigurationListOne:"
                    + sensorConfigurationOneList.size()
                    + " must be the same than sensorConfigurationListTwo:"
                    + sensorConfigurationTwoList.size()
            );
        }

        // Read once and handed to every configuration, where it is used only to pick the scale
        // values of camera sensors.
        final int installedNumberPrintUnits = machine
                .getMachineUnitRepository()
                .getInstalledMachineUnitsListenable()
                .readAdmitNullValue();

        // The loop index serves as the print unit index and as the offset for the instance key;
        // ONE is built before TWO for each index.
        for (int i = 0; i < sensorConfigurationOneList.size(); i++) {
            createConfiguration(
                    sensorConfigurationParameter,
                    i,
                    SensorDelegate.SensorIdentification.ONE,
                    sensorConfigurationOneList,
                    cameraMeasurementSettingsOneList,
                    gearRatioList,
                    cameraTypes,
                    machine.getWebDetection(),
                    amsNetId,
                    installedNumberPrintUnits
            );

            createConfiguration(
                    sensorConfigurationParameter,
                    i,
                    SensorDelegate.SensorIdentification.TWO,
                    sensorConfigurationTwoList,
                    cameraMeasurementSettingsTwoList,
                    gearRatioList,
                    cameraTypes,
                    machine.getWebDetection(),
                    amsNetId,
                    installedNumberPrintUnits
            );
        }
    }

    /**
     * Builds one configuration and stores it only if its box has a port. An exception from
     * building leaves the entries stored by earlier calls in place.
     */
    private void createConfiguration(SensorConfigurationParameter sensorConfigurationParameter,
                                     int index,
                                     SensorDelegate.SensorIdentification sensorIdentification,
                                     List<IParameterSet> sensorConfigurationList,
                                     List<IParameterSet> cameraMeasurementSettingsList,
                                     List<IParameterSet> gearRatioList,
                                     Map<Integer, CameraSetup> cameraTypes,
                                     WebDetection webDetection,
                                     AmsNetId amsNetId,
                                     int installedNumberPrintUnits) {
        // The print unit the sensor is mounted at is the same as the list index.
        final int printUnitIndex = index;
        // For example, index 3 gives 3 for sensor ONE and 23 for sensor TWO.
        final int sensorConfigurationIndex = getSensorConfigurationIndex(sensorIdentification, index);
        // Index 3 selects the set whose instance key is "104", wherever it sits in the list.
        IParameterSet parameterSetSensorConfiguration = getParameterSetForCounter(sensorConfigurationList, index);
        SensorConfiguration sensorConfiguration = createSensorConfiguration(
                installedNumberPrintUnits,
                parameterSetSensorConfiguration,
                getParameterSetForCounter(cameraMeasurementSettingsList, index),
                getParameterSetForCounter(gearRatioList, index),
                createCylinderPosSettings(
                        sensorConfigurationParameter),
                sensorConfigurationParameter.getUnevenGearRatioCorrectionTimeoutMs(),
                cameraTypes,
                webDetection,
                amsNetId,
                sensorConfigurationIndex,
                sensorIdentification,
                printUnitIndex
        );

        // only sensors with a configured port are registered
        if (sensorConfiguration.getBoxId().getPortNumber() != 0) {
            // If two configurations share an index, the later put replaces the earlier one.
            sensorMap.put(sensorConfiguration.getSensorConfigurationIndex(), sensorConfiguration);
        }
    }

    /**
     * Linear search that returns the first set whose instance key equals the string, or null when
     * none matches. For example, key 0 looks for "101".
     */
    private IParameterSet getParameterSetForCounter(List<IParameterSet> parameterSetList, int key) {
        IParameterSet parameterSet = null;
        // instance keys start at 101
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
     * Maps ONE to the counter unchanged and TWO to the counter plus 20. For example, TWO with
     * counter 5 gives 25. A null identification throws NullPointerException at the equals call
     * rather than the IllegalArgumentException.
     */
    private int getSensorConfigurationIndex(final SensorDelegate.SensorIdentification sensorIdentification,
                                            int counter) {
        int sensorConfigurationIndex = counter;
        if (!sensorIdentification.equals(SensorDelegate.SensorIdentification.ONE)) {
            if (sensorIdentification.equals(SensorDelegate.SensorIdentification.TWO)) {
                sensorConfigurationIndex = counter + 20;
            } else {
                throw new IllegalArgumentException("SensorIdentification "
                        + sensorIdentification
                        + " unknown."
                );
            }
        }
        return sensorConfigurationIndex;
    }

    /**
     * Steps: gear ratio and variant first, then variant-specific camera data, rotation and scale,
     * then box id, master sensor and finally the configuration object. Any unknown code aborts
     * with IllegalArgumentException before a configuration exists.
     */
    private SensorConfiguration createSensorConfiguration(final int installedNumberPrintUnits,
                                                          final IParameterSet sensorConfigurationParameter,
                                                          final IParameterSet cameraMeasurementSettings,
                                                          final IParameterSet gearRatioParameter,
                                                          final CylinderPosSettings cylinderPosSettings,
                                                          final int unevenGearRatioCorrectionTimeoutMs,
                                                          final Map<Integer, CameraSetup> cameraTypes,
                                                          final WebDetection webDetection,
                                                          final AmsNetId amsNetId,
                                                          final int sensorConfigurationIndex,
                                                          final SensorDelegate.SensorIdentification sensorIdentification,
                                                          final int mountedAtPrintUnitIndex) {

        // Called before anything else reads a parameter set, so a null gear ratio set fails here
        // first.
        GearRatio gearRatio = buildGearRatio(gearRatioParameter);
        final SensorVariantRepository.SensorVariant sensorConfVariant = buildSensorVariant(sensorConfigurationParameter);

        CameraMeasurement cameraMeasurement = new CameraMeasurement(
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0);

        // Both branches below replace this setup and the measurement above, or throw.
        CameraSetup cameraSetup = new CameraSetup(0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, (short) 0, (short) 0, (short) 0,
                0, 0, 0, 0, 1, false);

        int rotation;
        ScaleValues scaleValues;

        // The plain variant uses an all-zero camera setup and measurement, rotation 0 and scale
        // values (0, 0), and reads no camera parameters.
        if (sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH)) {

            cameraSetup = new CameraSetup(0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, (short) 0, (short) 0, (short) 0,
                    0, 0, 0, 0, 1, false);

            cameraMeasurement = new CameraMeasurement(
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0);

            rotation = 0;
            scaleValues = new ScaleValues(0, 0);

        } else if (sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH_CAM)) {

            // The map key is the camera type code plus one. For example, code 0 looks up key 1. An
            // absent key gives a null setup, which is passed on unchanged.
            cameraSetup = cameraTypes.get(sensorConfigurationParameter.get("cameratype") + 1);
            // Only this branch reads the camera measurement set, so it must be present for camera
            // sensors.
            cameraMeasurement = new CameraMeasurement(
                    cameraMeasurementSettings.get("filter_radius_inside"),
                    cameraMeasurementSettings.get("filter_radius_outside"),
                    cameraMeasurementSettings.get("filter_threshold"),
                    cameraMeasurementSettings.get("zoom_tolerance"),
                    cameraMeasurementSettings.get("sync_tolerance").intValue(),
                    cameraMeasurementSettings.get("cluster_size"),
                    cameraMeasurementSettings.get("pattern_offset_x").intValue(),
                    cameraMeasurementSettings.get("pattern_offset_y").intValue(),
                    cameraMeasurementSettings.get("flags").intValue());

            // Codes 0 to 3 become the code times 90. For example, code 2 gives 180; any other code
            // throws.
            int rotationEntry = sensorConfigurationParameter.get("rotation");
            if (rotationEntry == 0) {
                rotation = 0;
            } else if (rotationEntry == 1) {
                rotation = 90;
            } else if (rotationEntry == 2) {
                rotation = 180;
            } else if (rotationEntry == 3) {
                rotation = 270;
            } else {
                throw new IllegalArgumentException("Bad rotation entry: " + rotationEntry);
            }

            // The second scale value is 4 for up to 9 installed print units and 5 above that. For
            // example, 9 units give (2, 4) and 12 give (2, 5).
            scaleValues = new ScaleValues(2, installedNumberPrintUnits <= 9 ? 4 : 5);
        } else {
            // buildSensorVariant already rejects every code other than 0 and 1, so this branch
            // only guards against new enum values.
            throw new IllegalArgumentException("Sensor variant " + sensorConfVariant + " unknown.");
        }

        final SensorConfigurationVariant sensorConfigurationVariant = new SensorConfigurationVariant(
                sensorConfVariant, cameraSetup, cameraMeasurement, rotation);

        // The port number of this box id later decides whether the configuration is stored at all.
        final BoxId boxId = BoxIdBuilder.build(
                sensorConfigurationParameter,
                "ethercat-slave-address",
                "",
                amsNetId);

        // -1 stays when no master print unit is configured, that is when the parameter is 0 or
        // negative.
        int masterSensorForGateFollowing = -1;
        // This print unit number is 1-based and is shifted down by one before the index is
        // computed.
        int masterGatePositionPrintUnit = sensorConfigurationParameter.get("master-gateposition-printunit");

        if (masterGatePositionPrintUnit > 0) {
            SensorDelegate.SensorIdentification masterSensorIdentification;
            // Code 1 selects ONE and 2 selects TWO. Any other value leaves null, so the index
            // lookup below throws NullPointerException.
            int msiValue = sensorConfigurationParameter.get("master-gateposition-sensor");

            if (msiValue == 1) {
                masterSensorIdentification = SensorDelegate.SensorIdentification.ONE;
            }
            else if(msiValue == 2) {
                masterSensorIdentification = SensorDelegate.SensorIdentification.TWO;
            }
            else {
                masterSensorIdentification = null;
            }

            // For example, print unit 3 with sensor code 2 gives index (3 - 1) + 20 = 22, the key
            // that sensor TWO of list index 2 is stored under.
            masterSensorForGateFollowing = getSensorConfigurationIndex(masterSensorIdentification, masterGatePositionPrintUnit - 1);

        }

        // The flag "supplies_several_units_with_data" set to 0 allows three measurable marks, and
        // any other value allows twenty.
        final SensorConfiguration sensorConfiguration = new SensorConfiguration(
                boxId,
                sensorConfigurationIndex,
                mountedAtPrintUnitIndex,
                sensorIdentification,
                buildSerialAbsoluteEncoderType(sensorConfigurationParameter),
                getDisplaySensingHeadPosition(sensorConfigurationParameter),
                gearRatio,
                cylinderPosSettings,
                sensorConfigurationVariant,
                webDetection,
                sensorConfigurationParameter.get("measuring_point_to_printing_line_micrometer"),
                buildSignalSource(
                        sensorConfigurationParameter,
                        "signalsource_ch_one",
                        "signalsource_ch_one_delay"
                ),
                buildSignalSource(
                        sensorConfigurationParameter,
                        "signalsource_ch_two",
                        "signalsource_ch_two_delay"
                ),
                sensorConfigurationParameter.get("supplies_several_units_with_data") == 0 ?
                        SensorConfiguration.MaxNumberOfMeasurableMarks.THREE : SensorConfiguration.MaxNumberOfMeasurableMarks.TWENTY,
                scaleValues,
                unevenGearRatioCorrectionTimeoutMs,
                masterSensorForGateFollowing
        );

        return sensorConfiguration;
    }

    @Override
    public Collection<SensorConfiguration> getSensorConfigurationCollection() {
        // The unmodifiable collection is a live view of the map values, so callers cannot change
        // it but still see entries that a later init adds.
        return Collections.unmodifiableCollection(sensorMap.values());
    }

    /**
     * Code 1 gives TR_CE65M, code 2 gives K5868, and any other value, including 0, gives no serial
     * encoder. Each anonymous subclass overrides toString with the simple name of its parent type,
     * because an anonymous class has an empty simple name.
     */
    private SensorConfiguration.AbsoluteEncoderType buildSerialAbsoluteEncoderType(final IParameterSet parameterSet){
        SensorConfiguration.AbsoluteEncoderType absoluteEncoder;
        if(parameterSet.get("ser_ae_type") == 1){
            absoluteEncoder = new SensorConfiguration.TR_CE65M(){
                @Override
                public int getScale() {
                    // The scale is read from the parameter set on each call rather than copied
                    // once, so the encoder keeps a reference to the set.
                    return parameterSet.get("ser_ae_scale_t");
                }
                @Override
                public String toString() {
                    return SensorConfiguration.TR_CE65M.class.getSimpleName();
                }
            };
        } else if(parameterSet.get("ser_ae_type") == 2){
            absoluteEncoder = new SensorConfiguration.K5868AbsoluteEncoder() {
                @Override
                public String toString() {
                    return SensorConfiguration.K5868AbsoluteEncoder.class.getSimpleName();
                }
            };
        } else {
            absoluteEncoder = new SensorConfiguration.NoSerialAbsoluteEncoder() {
                @Override
                public String toString() {
                    return SensorConfiguration.NoSerialAbsoluteEncoder.class.getSimpleName();
                }
            };
        }
        return absoluteEncoder;
    }

    /**
     * Only 0 and 1 are accepted; any other value throws.
     */
    private SensorConfiguration.DisplaySensingHeadPosition getDisplaySensingHeadPosition(final IParameterSet parameterSet) {
        int displaySensingHeadPositionInt = parameterSet.get("sh_pos_t");
        if(displaySensingHeadPositionInt == 0) {
            return SensorConfiguration.DisplaySensingHeadPosition.DONT_DISPLAY;
        } else if(displaySensingHeadPositionInt == 1) {
            return SensorConfiguration.DisplaySensingHeadPosition.DISPLAY;
        } else {
            throw new IllegalArgumentException("Parameter sh_pos_t with value "
                    + displaySensingHeadPositionInt
                    + " not valid."
            );
        }
    }

    /**
     * Code 0 gives RSH and 1 gives RSH_CAM; any other code throws and stops the whole
     * configuration.
     */
    private SensorVariantRepository.SensorVariant buildSensorVariant(final IParameterSet parameterSet) {
        final int variantNumber = parameterSet.get("variant");
        final SensorVariantRepository.SensorVariant sensorVariant;
        if(variantNumber == 0) {
            sensorVariant = SensorVariantRepository.SensorVariant.RSH;
        } else if(variantNumber == 1) {
            sensorVariant = SensorVariantRepository.SensorVariant.RSH_CAM;
        }
        else {
            throw new IllegalArgumentException("parameter variant with value "
                    + variantNumber
                    + " not valid."
            );
        }
        return sensorVariant;
    }

    /**
     * The motor value is the first constructor argument and the cylinder value the second.
     */
    private GearRatio buildGearRatio(final IParameterSet parameterSet) {
        final GearRatio gearRatio = new GearRatio(
                parameterSet.get("gear_motor_t"),
                parameterSet.get("gear_cyl_t")
        );
        return gearRatio;
    }

    /**
     * Code 0 gives no source, 1 a fibre optic source, and 2 a real-time input. Any other code
     * throws. The delay key is read only for code 2, and only when getDelay is called, each time
     * from the live parameter set.
     */
    private SensorConfiguration.SignalSource buildSignalSource(final IParameterSet parameterSet,
                                                               final String signalSourceId,
                                                               final String signalSourceDelayId) {
        final int signalSourceNumber = parameterSet.get(signalSourceId);
        if(signalSourceNumber == 0) {
            return new SensorConfiguration.NoSignalSource() {};
        } else if(signalSourceNumber == 1) {
            return new SensorConfiguration.FibreOpticSignalSource() {};
        } else if(signalSourceNumber == 2) {
            return new SensorConfiguration.RealTimeInputSignalSource() {
                @Override
                public int getDelay() {
                    return parameterSet.get(signalSourceDelayId);
                }
            };
        } else {
            throw new IllegalArgumentException("Signal source with value "
                    + signalSourceNumber
                    + " not valid."
            );
        }
    }

    /**
     * A new settings object is created for every sensor, all with the same cycle time from the
     * shared parameter.
     */
    private CylinderPosSettings createCylinderPosSettings(final SensorConfigurationParameter sensorConfigurationParameter) {
        return new CylinderPosSettings(sensorConfigurationParameter.getSensorCylinderPosSettingsCycleTimeMs());
    }

}
