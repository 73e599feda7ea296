/*
 * Runs parametrize and preset operations for one absolute encoder and exposes them as two
 * commands. The configuration, the services and the constants read from the PLC arrive through
 * setters, and each service or constant setter re-checks whether both commands are enabled. A
 * command first writes a parameter block with no fields set, then the configured parameters, to
 * the encoder's PLC slot. It then writes the command's mode and runs the trigger/feedback
 * handshake. All of this runs inside one synchronized method, so operations on the same encoder do
 * not overlap.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.AbsoluteEncoder;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.AbsoluteEncoderException;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.MountPoint;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunication;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

/**
 * Implementation of the communication with one particular absolute encoder
 */
class AbsoluteEncoderImpl implements AbsoluteEncoder {
  /**
   * All four PLC variables are arrays, addressed through a one-element index array holding the
   * slot from getPlcIndex.
   */
  private static final String PARAMETERS_VAR_NAME = ".ABS_ENC_PARAMETERS";
  private static final String COMMUNICATION_MODE_VARIABLE_NAME = ".ABS_ENC_BOX_COMMUNICATION_MODE";
  private static final String FEEDBACK_VARIABLE_NAME = ".ABS_ENC_BOX_FEEDBACK";
  private static final String TRIGGER_VARIABLE_NAME = ".ABS_ENC_BOX_TRIGGER";
  private AbsoluteEncoderConfiguration configuration;
  private ReadService readService;
  private WriteService writeService;
  private Constants constants;
  private BoxCommunicationConstants boxCommunicationConstants;
  /**
   * Set while a communication runs; it is read and written only under this object's monitor,
   * together with wait and notifyAll.
   */
  private boolean isCommunicating;
  
  /**
   * Each command's mode is assigned in setBoxCommunicationConstants; until then its mode field
   * holds Java's default 0.
   */
  private AbsoluteEncoderCommand presetCommand = new AbsoluteEncoderCommand();
  private AbsoluteEncoderCommand parametrizeCommand = new AbsoluteEncoderCommand();

  /**
   * Command bound to one box communication mode. Both commands lock the same outer instance, so
   * running one waits for the other to finish.
   */
  private class AbsoluteEncoderCommand implements NoParameterCommand {
    private DefaultPropertyManager<EnabledSupported> propertyManager = new DefaultPropertyManager<EnabledSupported>(AbsoluteEncoderImpl.class.getSimpleName());
    private int boxCommunicationConstant;
    
    public void setBoxCommunicationConstant(int boxCommunicationCostant) {
      this.boxCommunicationConstant = boxCommunicationCostant;
    }
    
    /**
     * Wraps both encoder failures and interruption in MachineException, so callers deal with a
     * single checked type.
     */
    public void execute() throws MachineException {
      try {
        writeParametersAndDoCommunication(boxCommunicationConstant);
      } catch (AbsoluteEncoderException e) {
        throw new MachineException(e);
      } catch (InterruptedException e) {
        throw new MachineException(e);
      }
    }

    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
      return propertyManager.getListenable();
    } 
    
    /**
     * Private, so the outer class changes the enabled property only through updateEnabledState.
     */
    private Changeable<EnabledSupported> getEnabledSupportedChangeable() {
      return propertyManager.getChangeable();
    }
  };
  
  /**
   * Does the box communication with the represented encoder depending on the given mode.
   * Blocks until previous calls to this method are finished.
   * @param communicationMode To be set modus according to {@link BoxCommunicationConstants}
   * @throws InterruptedException 
   */
  private synchronized void writeParametersAndDoCommunication(int communicationMode) throws AbsoluteEncoderException, InterruptedException {
    // A caller that finds a communication in progress waits on this monitor until the notifyAll in
    // the finally block wakes it.
    if (isCommunicating) {
      wait(); // Wait until previous call has finished
    }
    isCommunicating = true;
    try {
      // The same slot from getPlcIndex is used for all three steps: a fresh transfer object with
      // no setters called, then the one filled from the configuration, then the mode and
      // handshake.
      writeEmptyParameters(getPlcIndex());
      writeParameters(configuration, getPlcIndex());
      doBoxCommunication(getPlcIndex(), communicationMode);
      
    } catch (ConnectivityException e) {
      throw new AbsoluteEncoderException(e);
    } catch (BoxCommunicationException e) {
      throw new AbsoluteEncoderException(e);
    }
    finally {
      // Reset and notify in finally, so a failed write or handshake still releases any waiting
      // callers.
      isCommunicating = false;
      notifyAll();
    }
  }
  
  public MountPoint getMountPoint() {
    return configuration.getMountPoint();
  }
  
  /**
   * Each print unit gets two PLC slots, starting at 1: LENGTH takes the odd one and any other
   * direction the even one. Print unit 0 gives 1 and 2; print unit 3 gives 7 and 8.
   */
  public int getPlcIndex() {
    if (MountPoint.Direction.LENGTH.equals(configuration.getMountPoint().getDirection()))
      return configuration.getMountPoint().getPrintUnitIndex()*2+1;
    else
      return configuration.getMountPoint().getPrintUnitIndex()*2+2;
  }
  
  public NoParameterCommand getParametrizeCommand() {
    return parametrizeCommand;
  }

  public NoParameterCommand getPresetCommand() {
    return presetCommand;
  }
  
  AbsoluteEncoderConfiguration getAbsoluteEncoderConfiguration() {
    return configuration;
  }

  void setConfiguration(AbsoluteEncoderConfiguration configuration) {
    this.configuration = configuration; 
  }
  
  void setReadService(ReadService readService) {
    this.readService = readService;
    updateEnabledState();
  }
  
  void setBoxCommunicationConstants(BoxCommunicationConstants boxCommunicationConstants) {
    this.boxCommunicationConstants = boxCommunicationConstants;
    // Command modes come from the PLC-read constants, so both commands use whatever mode values
    // the PLC reported.
    parametrizeCommand.setBoxCommunicationConstant(this.boxCommunicationConstants.getWriteParameter());
    presetCommand.setBoxCommunicationConstant(this.boxCommunicationConstants.getWritePreset());
    updateEnabledState();
  }
  
  void setWriteService(WriteService writeService) {
    this.writeService = writeService;
    updateEnabledState();
  }
  
  void setConstants(Constants constants) {
    this.constants = constants;
    updateEnabledState();
  }
  
  /**
   * Both commands are enabled only when the read service, the write service and both constant
   * objects are set; the configuration is not checked. A setter that passes null, as on
   * disconnect, disables them.
   */
  private void updateEnabledState() {
    boolean areAllObjectsUnequalNull = (readService != null && writeService != null && 
        boxCommunicationConstants != null && constants != null);
    parametrizeCommand.getEnabledSupportedChangeable().change(areAllObjectsUnequalNull?EnabledSupported.ENABLED:EnabledSupported.NOT_ENABLED);
    presetCommand.getEnabledSupportedChangeable().change(areAllObjectsUnequalNull?EnabledSupported.ENABLED:EnabledSupported.NOT_ENABLED);
  }
  
  private void writeEmptyParameters(int absoluteEncoderIndex) throws ConnectivityException {
    // Written without filling any field, before writeParameters writes the same variable again
    // with values.
    ParametersTransferObject transferObject = writeService.newWriteVariable(ParametersTransferObject.class, PARAMETERS_VAR_NAME, new int[] { absoluteEncoderIndex });
    writeService.doAcknowledgedWrite(transferObject);
  }

  private void writeParameters(AbsoluteEncoderConfiguration absEncConfiguration, int absoluteEncoderIndex) throws ConnectivityException {
    ParametersTransferObject transferObject = writeService.newWriteVariable(ParametersTransferObject.class, PARAMETERS_VAR_NAME, new int[] { absoluteEncoderIndex });
    ParametersWriter.writeTransferObject(absEncConfiguration, constants, transferObject);
    writeService.doAcknowledgedWrite(transferObject);
  }
  

  /**
   * Writes the mode, runs the trigger/feedback handshake, then writes idle again. If the system
   * property melvelor.absencoder.fake is "true" (any case), the handshake is skipped but the mode
   * is still written and reset.
   */
  private void doBoxCommunication(int absoluteEncoderIndex, int boxCommunicationMode) throws ConnectivityException, BoxCommunicationException {
    BoxCommunication boxCommunication = new BoxCommunication(writeService, readService,
        TRIGGER_VARIABLE_NAME, new int[] { absoluteEncoderIndex },
        FEEDBACK_VARIABLE_NAME, new int[] { absoluteEncoderIndex });
    WriteableUInt communicationMode = writeService.newWriteVariable(WriteableUInt.class, COMMUNICATION_MODE_VARIABLE_NAME, new int[]{absoluteEncoderIndex});
    communicationMode.setValue(boxCommunicationMode);
    writeService.doAcknowledgedWrite(communicationMode);
    if (!"true".equalsIgnoreCase(System.getProperty("melvelor.absencoder.fake"))) {
      boxCommunication.doCommunicate();
    }
    // The idle value comes from the PLC-read constants, so setBoxCommunicationConstants must have
    // run before any communication.
    communicationMode.setValue(boxCommunicationConstants.getIdle());
    writeService.doAcknowledgedWrite(communicationMode);
  }

}
