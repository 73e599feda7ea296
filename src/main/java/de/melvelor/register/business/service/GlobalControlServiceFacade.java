/*
 * Exposes global register-controller settings, read from the global configuration parameter set of
 * an IConfigurationFacade. init must run first: it stores the facade, captures some values, builds
 * the Dimudrive and absolute-encoder configuration objects, and registers for job-repository
 * initialization. Once the repositories report initialized, a veto listener on the memory
 * repository's remove command blocks deletion of the default autoload job. Getters either return
 * values captured in init, cache a value on first call, or read the configuration on every call.
 * The alarm-is-waste flag, speed level and autoload job id can be changed in memory and are
 * persisted only by storeGlobalControlServiceParameters; dispose removes both listeners.
 */
package de.melvelor.register.business.service;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.register.job.impl.commands.VetoableJobRemoveListener;

/**
 * Package-private, and the constructor sets nothing, so every field that depends on configuration
 * stays unset until init is called.
 */
class GlobalControlServiceFacade implements IGlobalControlServiceFacade {

  // Names and numeric constants for parameters used in the global control
  // service, accessed via the configuration.

  private static final String SETPOINT_MOTOR_COMMANDS_TRIGGER_DELAY_MS =
    "setpoint_motor_commands_trigger_delay_ms";

  /**
   * The two enabled flags are true only when their parameter equals exactly 1; the max-entries
   * values are passed through unchanged.
   */
  private static final String JOB_REPOSITORY_LIST_ENABLED =
    "job-repository-list-enabled";
  private static final String JOB_REPOSITORY_LIST_MAX_ENTRIES =
    "job-repository-list-max-entries";
  private static final String JOB_REPOSITORY_MEMORY_ENABLED =
    "job-repository-memory-enabled";
  private static final String JOB_REPOSITORY_MEMORY_MAX_ENTRIES =
    "job-repository-memory-max-entries";

  // Status: ALARM_IS_WASTE
  private static final String ALARM_IS_WASTE = "alarm_waste_t";

  // fixed sequential measurement: speed level
  private static final String FS_SPEED_LEVEL = "fs_speedlevel_t";

  private static final String KEYBOARD_1_SLAVE_ADDRESS =
    "keyboard_1_slave_address";
  private static final String KEYBOARD_2_SLAVE_ADDRESS =
    "keyboard_2_slave_address";

  private static final String DIMUDRIVE_DRIVEN_UNIT =
    "dimudrive_driven_unit";
  private static final String DIMUDRIVE_PROFIBUS_ADAPTER_ADDRESS =
    "dimudrive_profibus_adapter_address";

  private static final String REVERSE_WEBTRANSPORT_SIGNAL =
    "reverse_webtransport_signal";
  /**
   * Key read lazily and cached by getAmrStatusWastePosEtherCATSlaveAddress.
   */
  private static final String AMR_STATUS_WASTE_POS_SLAVE_ADDRESS =
    "ame_active";

  private static final String ACTIVATE_SENSORS_WHEN_NOT_REQUIRED_FOR_CONTROLLING =
    "activate_sensors_when_not_required_for_controlling";

  private static final String ABSOLUTE_ENCODER_CANOPEN_ADAPTER_ADDRESS =
    "absencoder_canopen_adapter_address";

  /**
   * The absolute encoder interface (0 : EtherCAT, 1 : CanOpen)
   */
  private static final String ABSOLUTE_ENCODER_INTERFACE_TYPE =
    "absencoder_interface_type";
  /**
   * init compares only against CANOPEN_INTERFACE, so every other type value, not just this one,
   * results in the EtherCAT configuration.
   */
  private static final int ETHERCAT_INTERFACE = 0;
  private static final int CANOPEN_INTERFACE = 1;  
  
  private static final String JOB_AUTOLOAD = "job_auto_load";
  private static final String DEFAULT_JOB_AUTOLOAD_ID = "default_job_autoload_id";
  
  private static final String PREPARATION_STANDARD_ALLOCATION =
    "preparation_default_mark_assignment_visible";
  
  /**
   * The Configuration.
   */
  private IConfigurationFacade configuration;

  /**
   * init pushes the configured flag into this property, and listeners obtained through
   * getStandardAllocationVisibilityListenable are notified through it.
   */
  private final DefaultPropertyManager<Boolean>
    preparationStandardAllocationVisibilityProperty =
      new DefaultPropertyManager<Boolean>(
        "preparationStandardAllocationVisibilityProperty");
    
  /**
   * Indicates if the alarm is a waste alarm.
   */
  private Boolean alarmIsWaste = null;
  
  /**
   * Boxed and filled by init; jobRemoveListener unboxes it on every removal event, so it must be
   * set before such an event arrives.
   */
  private Integer defaultAutoloadJobId;
  

  /**
   * The speed level together with the minimum and maximum of its parameter, all captured in init;
   * the setter clamps into the captured range.
   */
  private int fsSpeedLevel;
  private int fsSpeedLevelMin;
  private int fsSpeedLevelMax;

  private AmsNetId ethercatDeviceNetId;


  /**
   * A null value means not read yet; the first getter call caches the configuration value, and
   * later configuration changes are not reflected.
   */
  private Integer keyboard1SlaveAddress = null;
  private Integer keyboard2SlaveAddress = null;

  private DimudriveConfiguration dimudriveConfiguration;

  /**
   * Indicates if a positive edge on the WEBTRANSPORT input signal indicates
   * a web transportation or a stop of web transportation.
   */
  private boolean isReverseWebtransportSignal;

  /**
   * Cached lazily in the same way as the keyboard addresses.
   */
  private Integer amrStatusWastePosSlaveAddress = null;

  private AbsEncoderInterfaceConfiguration absEncoderInterfaceConfiguration;

  /**
   * Stays null until the repositories report initialized; dispose relies on that null check to
   * skip removing the veto listener.
   */
  private RemoveJobCommand removeJobCommand;

  private ConfiguredJobRepositoriesimpl configuredJobRegpositories;

  private JobRepositorys jobRepositorys;

  /**
   * Attaches the veto listener only on a true notification, fetching the remove command from the
   * memory repository at that moment and keeping it for dispose.
   */
  private final Listenable.Listener<Boolean> jobRepositoriesInitializedListener =
    new Listenable.Listener<Boolean>()  {
    public void changed(Boolean initialized) {
      if (initialized) {
        removeJobCommand =
          jobRepositorys.getJobMemoryRepository().
            getJobRepositoryCommands().getRemoveJobCommand();
        removeJobCommand.getVetoableJobRemoveListenable().addListener(
          jobRemoveListener);
      }
    }
  };

  // vetoes the removal of the default autoload job
  private final Listenable.Listener<VetoableJobRemoveListener> jobRemoveListener =
    new Listenable.Listener<VetoableJobRemoveListener>()  {
    // Assigns the veto on every event, true only for the default job; with default id 7, removing
    // job 7 sets true and removing job 3 sets false.
    public void changed(VetoableJobRemoveListener vetoableJobRemoveListener) {
      vetoableJobRemoveListener.setVeto(
        (vetoableJobRemoveListener.getJobId() == defaultAutoloadJobId.intValue())
      );
    }
  };

  /**
   * Instantiates a new global control service facade.
   */
  GlobalControlServiceFacade() {
  }

  /**
   * Initialise this global control service facade.
   *
   * @param aConfiguration
   *          the configuration
   * @param aEthercatDeviceNetId
   *          the EtherCAT device netid
   */
  void init(
    final IConfigurationFacade aConfiguration,
    final AmsNetId aEthercatDeviceNetId
  ) {
    // Stored first because the anonymous configuration objects and most getters read through this
    // field rather than the parameter.
    configuration = aConfiguration;

    // configured job repositories
    configuredJobRegpositories =
      new ConfiguredJobRepositoriesimpl(
        aConfiguration.getGlobalConfiguration().getParameter(
          JOB_REPOSITORY_LIST_ENABLED
        ).getValue() == 1,
        aConfiguration.getGlobalConfiguration().getParameter(
          JOB_REPOSITORY_LIST_MAX_ENTRIES
        ).getValue(),
        aConfiguration.getGlobalConfiguration().getParameter(
          JOB_REPOSITORY_MEMORY_ENABLED
        ).getValue() == 1,
        aConfiguration.getGlobalConfiguration().getParameter(
          JOB_REPOSITORY_MEMORY_MAX_ENTRIES
        ).getValue()
      );

    // ensure to reach the removeJobCommand instance from {@link RemoveJobCommand}
    jobRepositorys =
      (JobRepositorys) InterfaceManager.getInstance().queryInterface(
        JobRepositorys.class.getName());
    // Registers the listener that later installs the removal veto; dispose removes it again.
    jobRepositorys.getInitializedListenable().addListener(
      jobRepositoriesInitializedListener);

    // register status
    final IParameter fsSpeedLevelParam =
      aConfiguration.getGlobalConfiguration().getParameter(FS_SPEED_LEVEL);
    // Value, minimum and maximum all come from the same parameter object.
    fsSpeedLevel = fsSpeedLevelParam.getValue();
    fsSpeedLevelMin = fsSpeedLevelParam.getMin();
    fsSpeedLevelMax = fsSpeedLevelParam.getMax();
    
    ethercatDeviceNetId = aEthercatDeviceNetId;

    // configuration: Dimudrive
    int dimudriveProfibusAdapterAddress =
      configuration.getGlobalConfiguration().get(
        DIMUDRIVE_PROFIBUS_ADAPTER_ADDRESS);
    // An adapter address of 0 selects the disabled Dimudrive configuration.
    if (dimudriveProfibusAdapterAddress == 0) {
      dimudriveConfiguration =
        new DimudriveConfigurationDisabled() {};
    } else {
      dimudriveConfiguration =
        new DimudriveConfigurationEnabled() {

          // The driven unit is read from the configuration on each call, unlike the adapter
          // address, which is fixed when init runs.
          @Override
          public int getDrivenUnitId() {
            return configuration.getGlobalConfiguration().get(
              DIMUDRIVE_DRIVEN_UNIT);
          }

          @Override
          public int getProfibusAdapterAddress() {
            // Returns the captured local, so later changes to the adapter address parameter do not
            // reach this object.
            return dimudriveProfibusAdapterAddress;
          }
        };
    }

     // configuration: Absolute encoder interface
    final int canopenMasterAdapterAddress =
      configuration.getGlobalConfiguration().
        get(ABSOLUTE_ENCODER_CANOPEN_ADAPTER_ADDRESS);
    final int absoluteEncoderInterfaceType =
      configuration.getGlobalConfiguration().
        get(ABSOLUTE_ENCODER_INTERFACE_TYPE);
    // Both conditions are required: type 1 with address 5 gives CANopen, type 1 with address 0 or
    // type 0 with address 5 gives EtherCAT.
    if ((CANOPEN_INTERFACE == absoluteEncoderInterfaceType) &&
      (canopenMasterAdapterAddress != 0)
    ) {
      absEncoderInterfaceConfiguration =
        new AbsEncoderInterfaceConfigurationCANopen() {

          @Override
          public int getCANopenMasterAdapterAddress() {
            // The address is fixed at init time, unlike getAbsEncoderCanOpenAdapterAddress, which
            // rereads the same key.
            return canopenMasterAdapterAddress;
          }
        };
    } else {
      // Fallback: If the absolute encoder interface type
      // is anything else than CANopen, we assume that the absolute encoders
      // are connected to EtherCAT.
      // Also, if the setting for the CANopen interface is erroneous (0),
      // we instead switch to EtherCAT
      absEncoderInterfaceConfiguration =
        new AbsEncoderInterfaceConfigurationEtherCAT() {};
    }

    // Status: REVERSE_WEBTRANSPORT_SIGNAL
    isReverseWebtransportSignal = configuration.getGlobalConfiguration().get(
      REVERSE_WEBTRANSPORT_SIGNAL) != 0;

    // Status: ALARM_IS_WASTE
    alarmIsWaste =
      new Boolean(configuration.getGlobalConfiguration().get(
        ALARM_IS_WASTE) != 0);
    
    // default job for the job autoload
    defaultAutoloadJobId = configuration.getGlobalConfiguration()
        .get(DEFAULT_JOB_AUTOLOAD_ID);
    
    // Only a parameter value of exactly 1 makes the mark assignment visible; 0 or 2 both publish
    // false.
    preparationStandardAllocationVisibilityProperty.getChangeable().change(
      configuration.getGlobalConfiguration().get(
        PREPARATION_STANDARD_ALLOCATION) == 1
    );
  }

  /**
   * Release resources held by this stuff.
   */
  void dispose() {
    // Both checks cover dispose being called before init, or before the repositories ever reported
    // initialized.
    if (jobRepositorys != null) {
      jobRepositorys.getInitializedListenable().removeListener(
        jobRepositoriesInitializedListener);
    }
    // removeJobCommand is only set inside the initialized listener, so it may still be null here.
    if (removeJobCommand != null) {
      removeJobCommand.getVetoableJobRemoveListenable().removeListener(
        jobRemoveListener);
    }
  }  

  /*
   * (non-Javadoc)
   * @see de.melvelor.register.business.service.IGlobalControlServiceFacade#getAlarmIsWaste()
   */
  public boolean getAlarmIsWaste() {
    // Auto-unboxes the field set by init or by setAlarmIsWaste.
    return alarmIsWaste;
  }

  /**
   * Sets the alarm is waste.
   * 
   * @param alarmIsWaste
   *          the alarm is waste
   */
  public void setAlarmIsWaste(final boolean alarmIsWaste) {
    // Changes only the in-memory value; it reaches the configuration when
    // storeGlobalControlServiceParameters runs.
    this.alarmIsWaste = new Boolean(alarmIsWaste);
  }
  
  /*
   * (non-Javadoc)
   * @see de.melvelor.register.business.service.IGlobalControlServiceFacade#getFixedSequentialMeasurementToggleSpeed()
   */
  public int getFixedSequentialMeasurementToggleSpeed() {
    return fsSpeedLevel;
  }

  /**
   * Sets the fixed sequential measurement toggle speed.
   * 
   * @param fsToggleSpeed
   *          the fixed sequential measurement toggle speed
   */
  public void setFixedSequentialMeasurementToggleSpeed(int fsToggleSpeed) {
    // Clamps into the range captured in init; with min 1 and max 5, 0 becomes 1, 8 becomes 5 and 3
    // is kept.
    if (fsToggleSpeed < fsSpeedLevelMin) {
      this.fsSpeedLevel = fsSpeedLevelMin;
    } else if (fsToggleSpeed > fsSpeedLevelMax) {
      this.fsSpeedLevel = fsSpeedLevelMax;
    } else {
      this.fsSpeedLevel = fsToggleSpeed;
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean isPreventControlEnabled() {
    // Reads the prevent-control parameter set, not the global one, on each call; any nonzero value
    // counts as enabled.
    return configuration.getPreventControl().get("prevent_enable") != 0;
  }

  /**
   * Store the various global control service parameters which have been adapted by instances of this
   * class.
   *
   * @throws MelvelorBusinessException
   *           the melvelor business exception in case of an error
   * @see IConfigurationFacade#storeParameters()
   */
  public void storeGlobalControlServiceParameters()
  throws MelvelorBusinessException {
    // Writes back only the three values this class can change in memory, then asks the facade to
    // persist all adapted parameters.
    IParameter param =
      configuration.getGlobalConfiguration().getParameter(ALARM_IS_WASTE);
    // The boolean is stored as 1 for true and 0 for false, matching the != 0 test applied in init.
    param.setValue(alarmIsWaste ? 1 : 0);
    param =
      configuration.getGlobalConfiguration().getParameter(FS_SPEED_LEVEL);
    param.setValue(this.fsSpeedLevel);

    param = configuration.getGlobalConfiguration().getParameter(DEFAULT_JOB_AUTOLOAD_ID);
    param.setValue(defaultAutoloadJobId);
    // Persisting happens after all three setValue calls, so a failure here leaves the values set
    // on the parameters but not stored.
    configuration.storeParameters();
  }
  
  /**
   * {@inheritDoc}
   */
  public AmsNetId getEthercatDeviceNetId() {
    return ethercatDeviceNetId;
  }

  /**
   * {@inheritDoc}
   */
  public int getExternalKeyboard1EtherCATSlaveAddress() {
    // The first call reads and caches the configuration; every later call returns the cached
    // address.
    if (keyboard1SlaveAddress == null) {
      keyboard1SlaveAddress = new Integer(
        configuration.getGlobalConfiguration().get(KEYBOARD_1_SLAVE_ADDRESS));
    }

    return keyboard1SlaveAddress;
  }

  /**
   * {@inheritDoc}
   */
  public int getExternalKeyboard2EtherCATSlaveAddress() {
    // Same lazy caching as keyboard 1, with its own field.
    if (keyboard2SlaveAddress == null) {
      keyboard2SlaveAddress = new Integer(
        configuration.getGlobalConfiguration().get(KEYBOARD_2_SLAVE_ADDRESS));
    }

    return keyboard2SlaveAddress;
  }

  /**
   * {@inheritDoc}
   */
  public DimudriveConfiguration getDimudriveConfiguration() {
    return dimudriveConfiguration;
  }

  /**
   * {@inheritDoc}
   */
  public AbsEncoderInterfaceConfiguration getAbsEncoderInterfaceConfiguration() {
    return absEncoderInterfaceConfiguration;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isReverseWebtransportSignal() {
    return isReverseWebtransportSignal;
  }

  /**
   * {@inheritDoc}
   */
  public int getAmrStatusWastePosEtherCATSlaveAddress() {
    // The first call caches the value of the ame_active key; later calls return the cache.
    if (amrStatusWastePosSlaveAddress == null) {
      this.amrStatusWastePosSlaveAddress = new Integer(
        configuration.getGlobalConfiguration().get(
          AMR_STATUS_WASTE_POS_SLAVE_ADDRESS));
    }
    return this.amrStatusWastePosSlaveAddress;
  }

  /**
   * {@inheritDoc}
   */
  public int getHwInputsSlaveAddress() {
    // No caching: each call reads the configuration again, as do the remaining plain getters.
    return configuration.getGlobalConfiguration().get("hw_inputs_slave_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getHwOutputsSlaveAddress() {
    return configuration.getGlobalConfiguration().get("hw_outputs_slave_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getOutKeycolour1To4SlaveAddress() {
    return configuration.getGlobalConfiguration().get(
      "outputs_fixcolour_01to04_slave_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getOutKeycolour5To8SlaveAddress() {
    return configuration.getGlobalConfiguration().get(
      "outputs_fixcolour_05to08_slave_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getOutKeycolour9To12SlaveAddress() {
    return configuration.getGlobalConfiguration().get(
      "outputs_fixcolour_09to12_slave_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getOutKeycolour13To16SlaveAddress() {
    return configuration.getGlobalConfiguration().get(
      "outputs_fixcolour_13to16_slave_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getOutKeycolour17To20SlaveAddress() {
    return configuration.getGlobalConfiguration().get(
      "outputs_fixcolour_17to20_slave_address");
  }

  /**
   * {@inheritDoc}
   */
  public boolean isGatePositioningCommandsAlwaysEnabledForWebWebMeasurement() {
    // Only the value 1 yields true, unlike the neighbouring != 0 flags; a value of 2 gives false
    // here.
    return configuration.getGlobalConfiguration().get(
      "gate_positioning_enabled_when_controller_automatic_and_web_web_measurement")
      == 1;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isSetValueToDistanceIfAutomaticActiveEnabled() {
    return configuration.getGlobalConfiguration().get(
    "enable_set_value_to_distance_if_automatic_active") != 0;
  }

  /**
   * {@inheritDoc}
   */
  public short getManualAdjustmentSetValueStepSize() {
    // The parameter is rewrapped as an Integer before being narrowed to a short.
    Integer value =
      new Integer(configuration.getGlobalConfiguration().get(
        "manual_adjustment_set_value_step_size_micrometer").intValue());
    // Narrowing keeps the low 16 bits, so 70000 micrometers would come back as 4464.
    return value.shortValue();
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean isManualAdjustmentSetValueIfControllerInAutomatic() {
    return configuration.getGlobalConfiguration().get(
    "enable_manual_adjustment_set_value") != 0;
  }

  /**
   * {@inheritDoc}
   */
  public GatePresettingEnabledness getGatePresettingEnabledness() {
    // 0 maps to DISABLED; any other value maps to ENABLED.
    return configuration.getGlobalConfiguration().get(
    "enable_presetting_of_gate_positions") == 0 ?
      GatePresettingEnabledness.DISABLED : GatePresettingEnabledness.ENABLED;
  }
  
  /**
   * {@inheritDoc}
   */
  public int getAftCanOpenAdapterAddress() {
    return configuration.getGlobalConfiguration().get(
      "aft_canopen_adapter_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getAbsEncoderCanOpenAdapterAddress() {
    // Same key as ABSOLUTE_ENCODER_CANOPEN_ADAPTER_ADDRESS, but read on each call rather than
    // captured at init.
    return configuration.getGlobalConfiguration().get(
      "absencoder_canopen_adapter_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getAftMappingStartUnitId() {
    return configuration.getGlobalConfiguration().get(
      "aft_mapping_start_unit");
  }

  /**
   * {@inheritDoc}
   */
  public boolean isMotherboardDiagnosisDeviceAvailable() {
    return configuration.getGlobalConfiguration().
      get("motherboard_diagnosis_device_available") != 0;
  }
  
  /**
   * {@inheritDoc}
   */
  public int getMachineInterfaceProfibusAdapterAddress() {
    return configuration.getGlobalConfiguration().get(
      "machine_interface_profibus_adapter_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getMachineInterfaceProfibusStationNumber() {
    return configuration.getGlobalConfiguration().get(
      "machine_interface_profibus_station_number");
  }

  /**
   * {@inheritDoc}
   */
  public int getMotorCommandInterfaceProfibusAdapterAddress() {
    return configuration.getGlobalConfiguration().
      get("motor_command_interface_profibus_adapter_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getMotorCommandInterfaceProfibusStationNumber() {
    return configuration.getGlobalConfiguration().
      get("motor_command_interface_profibus_station_number");
  }
    
  /**
   * {@inheritDoc}
   */
  public int getExternalJobControlProfibusAdapterAddress() {
    return configuration.getGlobalConfiguration().
      get("external_job_control_adapter_address");
  }

  /**
   * {@inheritDoc}
   */
  public int getExternalJobControlProfibusStationNumber() {
    return configuration.getGlobalConfiguration().
      get("external_job_control_profibus_station_number");
  }
  
  /**
   * {@inheritDoc}
   */
  public int getExternalJobControlJobCommandConfigureTimeoutMs() {
    return configuration.getGlobalConfiguration().
      get("external_job_control_jobcommand_configure_timeoutms");
  }

  /**
   * {@inheritDoc}
   */
  public int getExternalJobControlJobCommandResetTimeoutMs() {
    return configuration.getGlobalConfiguration().
      get("external_job_control_jobcommand_reset_timeoutms");
  }
  
  
  /**
   * {@inheritDoc}
   */
  public int getExternalJobControlLoadeLoadingStateTimeoutMs() {
    return
      configuration.getGlobalConfiguration().
        get("external_job_control_loade_loadingstate_timeoutms");
  }

  /**
   * {@inheritDoc}
   */
  public int getExternalJobControlProcessResultWriterTimeoutMs() {
    return
      configuration.getGlobalConfiguration().
        get("external_job_control_processresult_witer_timeoutms");
  }


  /**
   * {@inheritDoc}
   */
  public int getExternalJobControlTraversebarCommandTimeoutMs() {
    return
      configuration.getGlobalConfiguration().
        get("external_job_control_traversebar_command_timeoutms");
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean isActivateSensorsWhenNotRequiredForControlling() {
    return configuration.getGlobalConfiguration().
      get(ACTIVATE_SENSORS_WHEN_NOT_REQUIRED_FOR_CONTROLLING) != 0;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isJobAutoload() {
    return configuration.getGlobalConfiguration().get(JOB_AUTOLOAD) != 0;
  }

  /**
   * {@inheritDoc}
   */
  public int getDefaultAutoloadJobId() {
    // Auto-unboxes the id set by init or setDefaultAutoloadJobId.
    return defaultAutoloadJobId;
  }
  
  /**
   * {@inheritDoc}
   */
  public void setDefaultAutoloadJobId(int newDefaultAutoloadJobId) {
    // Takes effect at once for the removal veto, which reads this field on each event; it is
    // persisted only by storeGlobalControlServiceParameters.
    defaultAutoloadJobId = new Integer(newDefaultAutoloadJobId);
  }
 
  /**
   * {@inheritDoc}
   */
  public ConfiguredJobRepositories getConfiguredJobRepositories() {
    return configuredJobRegpositories;
  }

  /**
   * Read from the global configuration on each call.
   */
  public int getSetpointMotorCommandsTriggerDelayTimeMs() {
    return configuration.getGlobalConfiguration().
      get(SETPOINT_MOTOR_COMMANDS_TRIGGER_DELAY_MS);
  }

  /**
   * {@inheritDoc}
   */
  public Listenable<Boolean> getStandardAllocationVisibilityListenable() {
    // Exposes only the listenable side; the value is set once in init from the configuration.
    return preparationStandardAllocationVisibilityProperty.getListenable();
  }

}
