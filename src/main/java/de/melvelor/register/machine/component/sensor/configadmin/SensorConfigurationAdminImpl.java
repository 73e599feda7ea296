/*
 * Turns per-print-unit sensor parameter sets into SensorConfiguration objects and serves them from
 * a map keyed by sensor configuration index. init reads the machine-wide flags once, then for each
 * counter builds sensor ONE and then sensor TWO through createConfiguration. createConfiguration
 * finds the parameter sets whose instance key is 101 plus the counter, derives the index and hands
 * everything to createSensorConfiguration. That method decodes integer entries into the variant,
 * encoder and signal-source types, camera data, image sizes and the gate-following link, throwing
 * IllegalArgumentException on any value outside its table. The map is the only state: init adds or
 * replaces entries and never clears it, and getSensorConfigurationCollection exposes it read-only.
 */
package de.melvelor.register.machine.component.sensor.configadmin;

import static de.melvelor.register.machine.component.sensor.api.Sensor.SensorIdentification.ONE;
import static de.melvelor.register.machine.component.sensor.api.Sensor.SensorIdentification.TWO;
import static de.melvelor.register.machine.measuring.SensorVariantRepository.SensorVariant.RSH;
import static de.melvelor.register.machine.measuring.SensorVariantRepository.SensorVariant.RSH_CAM;
import static java.util.Collections.unmodifiableCollection;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.domain.config.BoxIdBuilder;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.webdetection.WebDetection;
import de.melvelor.register.machine.component.sensor.api.CameraMeasurement;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.GearRatio;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.machine.component.sensor.api.Sensor.SensorIdentification;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.AbsoluteEncoderType;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.DisplaySensingHeadPosition;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.FibreOpticSignalSource;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.K5868AbsoluteEncoder;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.LinearAbsoluteEncoder;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.MaxNumberOfMeasurableMarks;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.NoSerialAbsoluteEncoder;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.NoSignalSource;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.RealTimeInputSignalSource;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.SignalSource;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration.TR_CE65M;
import de.melvelor.register.machine.component.sensor.api.SensorConfigurationVariant;
import de.melvelor.register.machine.measuring.SensorVariantRepository.SensorVariant;
import de.melvelor.register.machine.processor.api.measurement.feedback.ImageDimension;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageProperties;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;
import de.melvelor.register.persistence.camerasetup.CameraSetup;
import de.melvelor.register.persistence.sensor.SensorConfigurationParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SensorConfigurationAdminImpl implements SensorConfigurationAdmin {

  /**
   * Sensor ONE uses index 0 to n-1 and sensor TWO starts at 20, e.g. counter 3 stores at 3 and 23;
   * only configurations with a non-zero box port number are put here.
   */
  private final Map<Integer, SensorConfiguration> sensorMap = new HashMap<>();

  /**
   * Precondition: both sensor configuration lists have the same size, and that size sets the loop
   * count. Camera measurement and gear ratio sets are matched by instance key, not by position, so
   * their lists may differ in length. An exception while building stops the loop and leaves the
   * configurations stored so far in the map.
   */
  void init(SensorConfigurationParameter sensorConfigurationParameter,
      Machine machine,
      List<IParameterSet> sensorConfigurationOneList, List<IParameterSet> sensorConfigurationTwoList,
      List<IParameterSet> cameraMeasurementSettingsOneList,
      List<IParameterSet> cameraMeasurementSettingsTwoList,
      List<IParameterSet> gearRatioList,
      Map<Integer, CameraSetup> cameraTypes,
      AmsNetId amsNetId) {

    // Checked first, so a mismatch rejects the input before any configuration is built.
    if (sensorConfigurationOneList.size() != sensorConfigurationTwoList.size()) {
      throw new IllegalArgumentException(
          "Size of sensorConfigurationListOne:" + sensorConfigurationOneList.size() +
              " must be the same than sensorConfigurationListTwo:" + sensorConfigurationTwoList
              .size());
    }

    // These machine-wide values are read once and passed unchanged to every sensor built below.
    int installedNumberPrintUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
        .readAdmitNullValue();
    boolean averagingOfMultipleDotMarksEnabled = machine.getAveragingOfMultipleDotMarksEnabledListenable()
        .readAdmitNullValue();
    boolean sequentialMeasurementForRshCamEnabled = machine.getSequentialMeasurementForRshCamEnabledListenable()
        .readAdmitNullValue();

    // The counter serves as the print unit index and selects the parameter sets with instance key
    // 101 + counter; sensor ONE is built before sensor TWO.
    for (int counter = 0; counter < sensorConfigurationOneList.size(); counter++) {
      createConfiguration(sensorConfigurationParameter, counter, ONE,
          sensorConfigurationOneList,
          cameraMeasurementSettingsOneList,
          gearRatioList,
          cameraTypes,
          machine.getWebDetection(),
          amsNetId,
          averagingOfMultipleDotMarksEnabled,
          sequentialMeasurementForRshCamEnabled,
          installedNumberPrintUnits);

      // The same gear ratio list is passed for both slots, so ONE and TWO at one print unit share
      // one gear ratio set.
      createConfiguration(sensorConfigurationParameter, counter, TWO,
          sensorConfigurationTwoList,
          cameraMeasurementSettingsTwoList,
          gearRatioList,
          cameraTypes,
          machine.getWebDetection(),
          amsNetId,
          averagingOfMultipleDotMarksEnabled,
          sequentialMeasurementForRshCamEnabled,
          installedNumberPrintUnits);
    }
  }

  /**
   * Builds one slot's configuration at one print unit and keeps it only if its box has a non-zero
   * port number.
   */
  private void createConfiguration(
      SensorConfigurationParameter sensorConfigurationParameter,
      int counter, SensorIdentification sensorIdentification,
      List<IParameterSet> sensorConfigurationList,
      List<IParameterSet> cameraMeasurementSettingsList,
      List<IParameterSet> gearRatioList,
      Map<Integer, CameraSetup> cameraTypes,
      WebDetection webDetection,
      AmsNetId amsNetId,
      boolean averagingOfMultipleDotMarksEnabled,
      boolean sequentialMeasurementForRshCamEnabled,
      int installedNumberPrintUnits) {

    int printUnitIndex = counter;
    // Counter 2 yields index 2 for ONE and 22 for TWO.
    int sensorConfigurationIndex = getSensorConfigurationIndex(sensorIdentification, counter);

    // Null when no set in the list has the instance key for this counter.
    IParameterSet parameterSetSensorConfiguration = getParameterSetForCounter(
        sensorConfigurationList, counter);

    // A new CylinderPosSettings is built for every sensor from the same cycle time.
    SensorConfiguration sensorConfiguration = createSensorConfiguration(installedNumberPrintUnits,
        parameterSetSensorConfiguration,
        getParameterSetForCounter(cameraMeasurementSettingsList, counter),
        getParameterSetForCounter(gearRatioList, counter),
        createCylinderPosSettings(sensorConfigurationParameter),
        sensorConfigurationParameter.getUnevenGearRatioCorrectionTimeoutMs(),
        cameraTypes,
        webDetection,
        amsNetId,
        sensorConfigurationIndex,
        sensorIdentification,
        averagingOfMultipleDotMarksEnabled,
        sequentialMeasurementForRshCamEnabled,
        printUnitIndex);

    // A zero port means the sensor is not stored. It has still been fully built and decoded at
    // this point, so an invalid entry in its set still aborts init.
    if(sensorConfiguration.getBoxId().getPortNumber() != 0)
    	sensorMap.put(sensorConfiguration.getSensorConfigurationIndex(), sensorConfiguration);
  }

  /**
   * Linear search for the first set whose instance key equals the decimal text of 101 + key, e.g.
   * key 0 finds "101" and key 4 finds "105". Duplicated keys resolve to the earliest set in list
   * order; no match returns null.
   */
  private IParameterSet getParameterSetForCounter(List<IParameterSet> parameterSetList, int key) {

    IParameterSet parameterSet = null;

    // instance keys of the parameter sets start at 101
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
   * ONE keeps the counter and TWO adds 20, e.g. counter 5 gives 5 or 25; any other non-null
   * identification raises IllegalArgumentException. Also used to turn a master print unit into the
   * master sensor's index.
   */
  private int getSensorConfigurationIndex(SensorIdentification sensorIdentification, int counter) {
    int sensorConfigurationIndex = counter;
    if (sensorIdentification.equals(ONE)) {
      // do nothing
    } else if (sensorIdentification.equals(TWO)) {
      sensorConfigurationIndex = sensorConfigurationIndex + 20;
    } else {
      throw new IllegalArgumentException("SensorIdentification " + sensorIdentification + " unknown.");
    }
    return sensorConfigurationIndex;
  }

  /**
   * Here sensorConfigurationParameter is the per-sensor IParameterSet, not the
   * SensorConfigurationParameter of init. The decoded variant decides whether camera setup,
   * measurement, rotation, scale values and image properties are zero values (RSH) or come from
   * the camera type map and the measurement set (RSH_CAM). Decoders run in the order written and
   * the first invalid entry throws, so a partly valid set yields no configuration.
   */
  private SensorConfiguration createSensorConfiguration(int installedNumberPrintUnits,
      IParameterSet sensorConfigurationParameter,
      IParameterSet cameraMeasurementSettings,
      IParameterSet gearRatioParameter,
      CylinderPosSettings cylinderPosSettings,
      int unevenGearRatioCorrectionTimeoutMs,
      Map<Integer, CameraSetup> cameraTypes,
      WebDetection webDetection,
      AmsNetId amsNetId,
      int sensorConfigurationIndex,
      SensorIdentification sensorIdentification, boolean averagingOfMultipleDotMarksEnabled,
      boolean sequentialMeasurementForRshCamEnabled,
      int mountedAtPrintUnitIndex) {

    // Decoded first, so a missing gear ratio set fails here before any other entry is read.
    GearRatio gearRatio = buildGearRatio(gearRatioParameter);

    SensorVariant sensorConfVariant = buildSensorVariant(sensorConfigurationParameter);

    CameraSetup cameraSetup = new CameraSetup(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (short) 0, (short) 0, (short) 0, 0, 0, 0, 0, 1, false);
    CameraMeasurement cameraMeasurement = new CameraMeasurement(0, 0, 0, 0, 0, 0, 0, 0, 0);
    int rotation;
    ScaleValues scaleValues;
    RequestImageProperties requestImageProperties;
    // RSH gets zero camera data and rotation 0. For RSH_CAM the camera setup is looked up in
    // cameraTypes at cameratype + 1, so entry 0 reads key 1, and the scale values are (2, 4) for
    // up to nine installed print units and (2, 5) from ten on. Both branches request images for
    // the sensor index minus one, e.g. 19 for sensor TWO at counter 0.
    if (sensorConfVariant.equals(RSH)) {
      cameraSetup = new CameraSetup(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (short) 0, (short) 0, (short) 0, 0, 0, 0, 0, 1, false);
      cameraMeasurement = new CameraMeasurement(0, 0, 0, 0, 0, 0, 0, 0, 0);
      //set dummy rotation
      rotation = 0;
      //set dummy scale values
      scaleValues = new ScaleValues(0, 0);
      //set dummy request image properties
      requestImageProperties = new RequestImageProperties(sensorConfigurationIndex - 1, RequestImageType.BMP,
          new ImageDimension(0, 0),
          new ImageDimension(0, 0));
    } else if (sensorConfVariant.equals(RSH_CAM)) {
      //set camera setup
      cameraSetup = cameraTypes.get(sensorConfigurationParameter.get("cameratype") + 1);

      //set camera measurement
      cameraMeasurement = new CameraMeasurement(
          cameraMeasurementSettings.get("filter_radius_inside"), // filter_radius_inside
          cameraMeasurementSettings.get("filter_radius_outside"), // filter_radius_outside
          cameraMeasurementSettings.get("filter_threshold"), // filter_threshold
          cameraMeasurementSettings.get("zoom_tolerance"), //zoom_tolerance
          cameraMeasurementSettings.get("sync_tolerance"), // sync_tolerance
          cameraMeasurementSettings.get("cluster_size"),
          cameraMeasurementSettings.get("pattern_offset_x"),
          cameraMeasurementSettings.get("pattern_offset_y"),
          cameraMeasurementSettings.get("flags")
      );

      //set rotation
      int rotationEntry = sensorConfigurationParameter.get("rotation");
      // Rotation entries count quarter turns: 0 to 3 give 0, 90, 180 and 270 degrees, e.g. entry 3
      // gives 270; any other value aborts.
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

      //set scale values
      scaleValues = new ScaleValues(2, installedNumberPrintUnits <= 9 ? 4 : 5);

      //set request image properties
      requestImageProperties = buildRequestImageProperties(sensorConfigurationIndex - 1, sensorConfigurationParameter,
          cameraSetup, scaleValues);
    } else {
      // Without this throw, rotation, scaleValues and requestImageProperties would not be
      // definitely assigned where they are used below.
      throw new IllegalArgumentException("Sensor variant " + sensorConfVariant + " unknown.");
    }

    SensorConfigurationVariant sensorConfigurationVariant = new SensorConfigurationVariant(sensorConfVariant, cameraSetup,
        cameraMeasurement,
        rotation);

    // createConfiguration tests the port number of this BoxId to decide whether the sensor is
    // stored.
    BoxId boxId = BoxIdBuilder.build(sensorConfigurationParameter, "ethercat-slave-address", "", amsNetId);

    // -1 stands for no master; it is replaced only when a master print unit above zero is
    // configured.
    int masterSensorForGateFollowing = -1;

    // 1-based print unit number; zero or less disables gate following.
    int masterGatePositionPrintUnit = sensorConfigurationParameter.get("master-gateposition-printunit");

    if (masterGatePositionPrintUnit > 0) { // gate following only when a master print unit is configured
      int msiValue = sensorConfigurationParameter.get("master-gateposition-sensor");

      SensorIdentification masterSensorIdentification;
      // 1 maps to ONE and 2 to TWO; any other value leaves the identification null.
      if (msiValue == 1) {
        masterSensorIdentification = ONE;
      } else if (msiValue == 2) {
        masterSensorIdentification = TWO;
      } else {
        masterSensorIdentification = null;
      }

      // Converts to a 0-based counter before indexing, e.g. print unit 3 with master sensor 2
      // gives counter 2 and index 22.
      masterSensorForGateFollowing = getSensorConfigurationIndex(masterSensorIdentification, masterGatePositionPrintUnit - 1);
    }

    // Any non-zero entry counts as enabled.
    boolean suppliesSeveralUnits = sensorConfigurationParameter.get("supplies_several_units_with_data") != 0;

    // The machine flag only takes effect for camera sensors; RSH sensors never average.
    boolean averagingMultipleMarks = averagingOfMultipleDotMarksEnabled && sensorConfVariant.equals(RSH_CAM);

    MaxNumberOfMeasurableMarks mnomm;

    // TWENTY if either condition holds, else THREE; e.g. an RSH sensor that supplies several units
    // still gets TWENTY.
    if (averagingMultipleMarks || suppliesSeveralUnits) {
      mnomm = MaxNumberOfMeasurableMarks.TWENTY;
    } else {
      mnomm = MaxNumberOfMeasurableMarks.THREE;
    }

    // Arguments are positional and several are plain ints, so keep this order aligned with the
    // constructor. Each of the two signal sources is decoded from its own channel entries.
    SensorConfiguration sensorConfiguration = new SensorConfiguration(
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
        buildSignalSource(sensorConfigurationParameter, "signalsource_ch_one", "signalsource_ch_one_delay"),
        buildSignalSource(sensorConfigurationParameter, "signalsource_ch_two", "signalsource_ch_two_delay"),
        mnomm,
        requestImageProperties,
        scaleValues,
        unevenGearRatioCorrectionTimeoutMs,
        masterSensorForGateFollowing,
        // Like the averaging above, sequential measurement is a camera sensor feature.
        sequentialMeasurementForRshCamEnabled && sensorConfVariant.equals(RSH_CAM),
        // A sensor parameter set without this entry leaves the automatic scope scaling off.
        sensorConfigurationParameter.get("enable_contrast_enhancement") != null
            && sensorConfigurationParameter.get("enable_contrast_enhancement") != 0);

    return sensorConfiguration;
  }

  @Override
  public Collection<SensorConfiguration> getSensorConfigurationCollection() {
    // Unmodifiable view over the map values: callers cannot change it but do see entries added by
    // a later init. It is empty before init, and iteration follows HashMap order, not sensor
    // index.
    return unmodifiableCollection(sensorMap.values());
  }


  /**
   * ser_ae_type 0 to 3 selects no encoder, TR_CE65M, K5868 or linear; other values throw. Each
   * anonymous implementation overrides toString to return its type's simple name, so printing it
   * shows that name and not the anonymous class name.
   */
  private AbsoluteEncoderType buildSerialAbsoluteEncoderType(IParameterSet parameterSet) {
    int aeInt = parameterSet.get("ser_ae_type");

    AbsoluteEncoderType absoluteEncoder;

    if (aeInt == 0) {
      absoluteEncoder = new NoSerialAbsoluteEncoder() {
        @Override
        public String toString() {
          return NoSerialAbsoluteEncoder.class.getSimpleName();
        }
      };
    } else if (aeInt == 1) {
      absoluteEncoder = new TR_CE65M() {
        @Override
        public int getScale() {
          // Read on every getScale call, not captured when the encoder is built.
          return parameterSet.get("ser_ae_scale_t");
        }

        @Override
        public String toString() {
          return TR_CE65M.class.getSimpleName();
        }
      };
    } else if (aeInt == 2) {
      absoluteEncoder = new K5868AbsoluteEncoder() {
        @Override
        public String toString() {
          return K5868AbsoluteEncoder.class.getSimpleName();
        }
      };
    } else if (aeInt == 3) {
      absoluteEncoder = new LinearAbsoluteEncoder() {
        @Override
        public String toString() {
          return LinearAbsoluteEncoder.class.getSimpleName();
        }
      };
    } else {
      throw new IllegalArgumentException("Bad value for encoder:" + aeInt);
    }
    return absoluteEncoder;
  }

  /**
   * Only 0 (DONT_DISPLAY) and 1 (DISPLAY) are accepted.
   */
  private DisplaySensingHeadPosition getDisplaySensingHeadPosition(IParameterSet parameterSet) {
    int displaySensingHeadPositionInt = parameterSet.get("sh_pos_t");

    if (displaySensingHeadPositionInt == 0) {
      return DisplaySensingHeadPosition.DONT_DISPLAY;
    } else if (displaySensingHeadPositionInt == 1) {
      return DisplaySensingHeadPosition.DISPLAY;
    }

    throw new IllegalArgumentException(
        "Parameter sh_pos_t with value " + displaySensingHeadPositionInt + " not valid.");
  }

  /**
   * 0 maps to RSH and 1 to RSH_CAM; the result chooses the camera branch in
   * createSensorConfiguration.
   */
  private SensorVariant buildSensorVariant(IParameterSet parameterSet) {
    int variantNumber = parameterSet.get("variant");
    SensorVariant sensorVariant;
    if (variantNumber == 0) {
      sensorVariant = SensorVariant.RSH;
    } else if (variantNumber == 1) {
      sensorVariant = SensorVariant.RSH_CAM;
    } else {
      throw new IllegalArgumentException("parameter variant with value " + variantNumber + " not valid.");
    }
    return sensorVariant;
  }

  /**
   * Passes gear_motor_t and then gear_cyl_t to GearRatio, in that order.
   */
  private GearRatio buildGearRatio(IParameterSet parameterSet) {
    GearRatio gearRatio = new GearRatio(
        parameterSet.get("gear_motor_t"),
        parameterSet.get("gear_cyl_t")
    );
    return gearRatio;
  }

  /**
   * 0 gives no source, 1 fibre optic and 2 a real-time input; other values throw. The delay entry
   * is used only for value 2, and it is read on each getDelay call rather than once.
   */
  private SignalSource buildSignalSource(IParameterSet parameterSet, final String signalSourceId, final String signalSourceDelayId) {

    int signalSourceNumber = parameterSet.get(signalSourceId);

    if (signalSourceNumber == 0) {
      return new NoSignalSource() {
      };
    } else if (signalSourceNumber == 1) {
      return new FibreOpticSignalSource() {
      };
    } else if (signalSourceNumber == 2) {
      return new RealTimeInputSignalSource() {
        @Override
        public int getDelay() {
          return parameterSet.get(signalSourceDelayId);
        }
      };
    }

    throw new IllegalArgumentException("Signal source with value " + signalSourceNumber + " not valid.");
  }

  /**
   * Entries 0 and 2 both choose JPEG when the camera supports it and BMP otherwise, while 1 always
   * forces BMP. Each dimension divides width and height by one scale value with integer
   * truncation, e.g. a 1280x960 camera with scale values 2 and 4 gives 640x480 and 320x240, and
   * with 5 it gives 256x192.
   */
  private RequestImageProperties buildRequestImageProperties(
      final int sensorIndex,
      final IParameterSet parameterSet,
      final CameraSetup cameraSetup,
      final ScaleValues scaleValues) {
    int requestImageTypeNumber = parameterSet.get("requestimagetype");

    final RequestImageType requestImageType;

    if (requestImageTypeNumber == 0) {
      requestImageType = cameraSetup.isSupportsJPEG() ? RequestImageType.JPEG : RequestImageType.BMP;
    } else if (requestImageTypeNumber == 1) {
      requestImageType = RequestImageType.BMP;
    } else if (requestImageTypeNumber == 2) {
      requestImageType = cameraSetup.isSupportsJPEG() ? RequestImageType.JPEG : RequestImageType.BMP;
    } else {
      throw new IllegalArgumentException(
          "parameter requestimagetype with value " + requestImageTypeNumber + " invalid.");
    }

    final ImageDimension zeroImageDimension =
        new ImageDimension(
            cameraSetup.getWidth() / scaleValues.getScaleValueZero(),
            cameraSetup.getHeight() / scaleValues.getScaleValueZero());

    final ImageDimension oneImageDimension =
        new ImageDimension(
            cameraSetup.getWidth() / scaleValues.getScaleValueOne(),
            cameraSetup.getHeight() / scaleValues.getScaleValueOne());

    return new RequestImageProperties(sensorIndex, requestImageType, zeroImageDimension, oneImageDimension);
  }

  /**
   * Only the cycle time is taken over, and each call builds a new instance.
   */
  private CylinderPosSettings createCylinderPosSettings(SensorConfigurationParameter sensorConfigurationParameter) {
    return new CylinderPosSettings(
        sensorConfigurationParameter.getSensorCylinderPosSettingsCycleTimeMs());

  }
}
