package de.melvelor.register.business.service;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.MelvelorBusinessException;

/**
 * Provides convenient access to repetitive parameters.
 */
public interface IGlobalControlServiceFacade {

  /**
   * Gets the status: alarm is waste.
   *
   * @return true, if alarm is waste, otherwise false
   */
  boolean getAlarmIsWaste();

  /**
   * Gets the 'fixed sequential measurement' toggle speed parameter.
   *
   * @return the toggle speed parameter
   */
  int getFixedSequentialMeasurementToggleSpeed();

  /**
   * Sets the status: alarm is waste.
   *
   * @param alarmIsWaste
   *          the alarm is waste
   */
  void setAlarmIsWaste(boolean alarmIsWaste);

  /**
   * Sets the 'fixed sequential measurement' toggle speed parameter.
   * Values outside the valid range are clamped to its limits.
   *
   * @param fsToggleSpeed
   *          the toggle speed parameter
   */
  void setFixedSequentialMeasurementToggleSpeed(int fsToggleSpeed);

  /**
   * Gets the "prevent control" enablement setting.
   *
   * @return true, if prevent control is enabled in the system configuration
   */
  boolean isPreventControlEnabled();
  
  /**
   * Store the various global control service parameters which have been adapted by instances of this
   * class.
   *
   * @throws MelvelorBusinessException
   *           the melvelor business exception in case of an error
   * @see IConfigurationFacade#storeParameters()
   */
  void storeGlobalControlServiceParameters()
      throws MelvelorBusinessException;
  
  /**
   * Gets the EtherCAT device netid.
   *
   * @return the ethercat device netid
   */
  AmsNetId getEthercatDeviceNetId();

  /**
   * Gets the external keyboard 1, EtherCAT slave address.
   *
   * @return the external keyboard 1 id
   */
  int getExternalKeyboard1EtherCATSlaveAddress();

  /**
   * Gets the external keyboard 2, EtherCAT slave address.
   *
   * @return the external keyboard 2 id
   */
  int getExternalKeyboard2EtherCATSlaveAddress();

  /**
   * Gets the configuration object representing the optional
   * Dimudrive control.
   *
   * @return the Dimudrive configuration; disabled if no adapter address is configured
   */
  DimudriveConfiguration getDimudriveConfiguration();

  /**
   * Gets the configuration object representing an absolute encoder
   * interface.
   *
   * @return absolute encoder interface configuration object
   */
  AbsEncoderInterfaceConfiguration getAbsEncoderInterfaceConfiguration();

  /**
   * Return whether the transportation signals is inverted.
   *
   * @return true: positive edge indicates stop of transportation, 
   *         false: indicates start of transportation
   */
  boolean isReverseWebtransportSignal();

  /**
   * Gets the input status address of total waste position on the HW inputs.
   *
   * @return the amr status waste pos ethercat slave address
   */
  int getAmrStatusWastePosEtherCATSlaveAddress();

  /**
   * Gets the EtherCAT slave address of the mother board for hw inputs.
   *
   * @return the hw inputs slave address
   */
  int getHwInputsSlaveAddress();

  /**
   * Gets the EtherCAT slave address of the mother board for hw outputs.
   *
   * @return the hw outputs slave address
   */
  int getHwOutputsSlaveAddress();

  /**
   * Gets the EtherCAT slave address of the mother board for output keycolouring 1..4.
   *
   * @return the out keycolour1 to4 slave address
   */
  int getOutKeycolour1To4SlaveAddress();

  /**
   * Gets the EtherCAT slave address of the mother board for output keycolouring 5..8.
   *
   * @return the out keycolour5 to8 slave address
   */
  int getOutKeycolour5To8SlaveAddress();

  /**
   * Gets the EtherCAT slave address of the mother board for output keycolouring 9..12.
   *
   * @return the out keycolour9 to12 slave address
   */
  int getOutKeycolour9To12SlaveAddress();

  /**
   * Gets the EtherCAT slave address of the mother board for output keycolouring 13..16.
   *
   * @return the out keycolour13 to16 slave address
   */
  int getOutKeycolour13To16SlaveAddress();

  /**
   * Gets the EtherCAT slave address of the mother board for output keycolouring 17..20.
   *
   * @return the out keycolour17 to20 slave address
   */
  int getOutKeycolour17To20SlaveAddress();

  /**
   * Tells about whether the gate positining commands should be always enabled
   * to be triggered.
   *
   * @return true, if the gate positioning commands should be always enabled for web web measurement
   *         regardless of the current controller state
   */
  boolean isGatePositioningCommandsAlwaysEnabledForWebWebMeasurement();

  /**
   * Is the motor set value != 0 considered to indicate that the controller is automatic.
   * This is the case if this feature is enabled in the configuration.
   *
   * @return true, if the feature is enabled in the configuration
   */
  boolean isSetValueToDistanceIfAutomaticActiveEnabled();

  /**
   * Gets the manual adjustment set value step size, micrometers.
   *
   * @return the manual adjustment set value step size
   */
  short getManualAdjustmentSetValueStepSize();

  /**
   * Get whether the manual adjustment of the set value can be used when the register controller is
   * in automatic.
   *
   * @return true, if manual adjustment of set value is allowed even if the register controller is in automatic
   */
  boolean isManualAdjustmentSetValueIfControllerInAutomatic();

  /**
   * Gets the enabledness state of presetting of the gates.
   *
   * @return the enabledness state
   */
  GatePresettingEnabledness getGatePresettingEnabledness();

  /**
   * Is a diagnosis device available on the I/O motherboard.
   * 
   * @return true, if it is assumed to be available.
   */
  boolean isMotherboardDiagnosisDeviceAvailable();
  
  /**
   * Gets the CANOpen adapter address, to which the AFT mapping units are connected.
   *
   * @return the AFT CANopen adapter address
   */
  int getAftCanOpenAdapterAddress();

  /**
   * Gets the start unit id of the first of the mapping units, which are connected to
   * {#getAftCanOpenAdapterAddress()}.
   *
   * @return the AFT mapping start unit id
   */
  int getAftMappingStartUnitId();

  /**
   * Gets the CANOpen adapter address, to which the absolute encoder CANopen master is connected.
   *
   * @return the absolute encoder CANopen adapter address
   */
  int getAbsEncoderCanOpenAdapterAddress();

  /**
   * Gets the Profibus adapter address of the profibus device
   * which is intended for the connection to a PLC or another machine. 
   *
   * @return the machine interface profibus adapter adress
   */
  int getMachineInterfaceProfibusAdapterAddress();

  /**
   * Gets the Profibus station number of the Profibus device
   * which is intended for the connection to a PLC or another machine. 
   *
   * @return the machine interface profibus stationn number
   */
  int getMachineInterfaceProfibusStationNumber();

  /**
   * Gets the Profibus adapter address of the Profibus device
   * which is intended for the connection to a
   * motor command interface machine.
   *
   * @return the motor command interface profibus adapter adress
   */
  int getMotorCommandInterfaceProfibusAdapterAddress();

  /**
   * Gets the Profibus station number of the Profibus device
   * which is intended for the connection to a
   * motor command interface machine. 
   *
   * @return the motor command interface profibus stationn number
   */
  int getMotorCommandInterfaceProfibusStationNumber();

  /**
   * Gets the profibus adapter address of the profibus device
   * which with an external system, such as a loading station, is exchanging job commands 
   * and loading states. 
   *
   * @return job control profibus adapter address
   */
  int getExternalJobControlProfibusAdapterAddress();

  /**
   * Gets the profibus station number of the profibus device
   * which with an external system, such as a loading station, is exchanging job commands 
   * and loading states. 
   *
   * @return job control profibus station number
   */
  int getExternalJobControlProfibusStationNumber();

  /**
   * Gets the timeout between two different job command transitions when the job command
   * is in the {@link JobCommandState#CONFIGURE} state.
   *
   * @return the job command configure timeout time [milliseconds]
   */
  int getExternalJobControlJobCommandConfigureTimeoutMs();

  /**
   * Gets the timeout between two different job command transitions when the job command
   * is in the {@link JobCommandState#RESET} state.
   *
   * @return the job command reset timeout time [milliseconds]
   */
  int getExternalJobControlJobCommandResetTimeoutMs();

  /**
   * Gets the timeout between changes to
   * {@link LoaderLoadingStateEnum#LOADING} and
   * {@link LoaderLoadingStateEnum#LOADED} 
   * of the {@link SharedVariable} {@link Shared#LOADELOADINGSTATE}.
   *
   * @return the external job control loade loading state timeout ms
   */
  int getExternalJobControlLoadeLoadingStateTimeoutMs();

  /**
   * Gets the timeout between the changes to 
   * {@link WriterProcessState#PROCESSING} and
   * {@link WriterProcessState#FINISHED} of the {@link SharedVariable} 
   * {@link Shared#PROCESSRESULTWRITERPROCESSSTATE}.
   *
   * @return the external job control process result writer timeout ms
   */
  int getExternalJobControlProcessResultWriterTimeoutMs();

  /**
   * Gets the timeout between the issuing of the {@link TraversebarExecutionStateCommand#EXECUTE}
   * to the {@link Shared#TRAVERSEBAREXECUTIONSTATECOMMAND} and the response with
   * the {@link Shared#TRAVERSEBAREXECUTIONSTATE}, which has to evaluate as
   * {@link TraversebarExecutionState#EXECUTED}.
   *
   * @return the external job control traversebar command timeout ms
   */
  int getExternalJobControlTraversebarCommandTimeoutMs();

  /**
   * Gets the timeout delay of the triggering between issuing motor commands with setpoint (arbitrary) values and
   * crossreading the resulting registration error triggered by this motor commands.
   *
   * @return the setpoint motor commands trigger delay time in milliseconds
   */
  int getSetpointMotorCommandsTriggerDelayTimeMs();
  
  /**
   * Shall sensors which are not required for controlling be activated anyway.
   *
   * @return true, if such sensors shall be activated
   */
  boolean isActivateSensorsWhenNotRequiredForControlling();

  /**
   * Is autoloading of the jobs enabled.
   *
   * @return true, if autoloading is enabled
   */
  boolean isJobAutoload();

  /**
   * Sets the default auto load job id.
   *
   * @param newDefaultAutoloadJobId the new default auto load job id
   */
  void setDefaultAutoloadJobId(int newDefaultAutoloadJobId);
  
  /**
   * Gets the default auto load job id.
   *
   * @return the default auto load job id
   */
  int getDefaultAutoloadJobId();

  /**
   * Gets the configured job repositories. 
   *
   * @return the configured job repositories
   */
  ConfiguredJobRepositories getConfiguredJobRepositories();

  /**
   * Gets the listenable for the visibility of the default mark assignment in the preparation.
   *
   * @return the standard allocation visibility listenable
   */
  Listenable<Boolean> getStandardAllocationVisibilityListenable();
}
