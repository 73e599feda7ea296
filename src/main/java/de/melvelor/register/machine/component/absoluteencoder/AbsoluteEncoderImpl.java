/*
 * Models one absolute encoder built from a fixed configuration and offers two commands,
 * parametrize and preset, that send the configuration to the device through an SDO parameter
 * writer. The connection listeners inject that writer, the PLC read and write services and the
 * constants, and each setter recomputes whether both commands are ENABLED. Enabling needs all four
 * of these to be non-null. Both commands run through one synchronized method on the encoder, so a
 * parametrize and a preset on the same encoder never write at the same time.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoder;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderException;
import de.melvelor.register.machine.component.absoluteencoder.api.MountPoint;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Class representing the absolute encoders in the printing machine.
 */
class AbsoluteEncoderImpl implements AbsoluteEncoder {
    /**
     * Fixed for the encoder's lifetime; it provides the mount point and port number, and is passed
     * whole to the writer on every write.
     */
    private final AbsoluteEncoderConfiguration configuration;
    /**
     * Set or cleared by the EtherCAT or CANopen listener; null while the fieldbus is not
     * connected, and that keeps both commands NOT_ENABLED.
     */
    private AbsEncSDOParametersWriterImpl sdoParametersWriter;
    private ReadService readService;
    private WriteService writeService;
    private AbsoluteEncoderConstants constants;
    /**
     * Read and written only while holding this encoder's monitor; it is true while a write is in
     * progress.
     */
    private boolean isCommunicating;
    
    /**
     * Selects which write the shared execution path performs.
     */
    private enum CommunicationMode {
        Parameter,
        Preset
    }
    
    /**
     * Each command exists once per encoder, so every caller gets the same object and listeners on
     * its enabled property stay attached across connection changes.
     */
    private AbsoluteEncoderCommand presetCommand = new AbsoluteEncoderCommand(CommunicationMode.Preset);
    private AbsoluteEncoderCommand parametrizeCommand = new AbsoluteEncoderCommand(CommunicationMode.Parameter);
    
    /**
     * Each command has its own enabled property but delegates execution to the outer encoder,
     * which serializes both commands.
     */
    private class AbsoluteEncoderCommand implements NoParameterCommand {
        /**
         * The property manager is named after the outer class, so both commands' properties carry
         * the same name.
         */
        private final DefaultPropertyManager<EnabledSupported> enabledSupportedProperty =
                new DefaultPropertyManager<EnabledSupported>(AbsoluteEncoderImpl.class.getSimpleName());
        private final CommunicationMode communicationMode;
        
        AbsoluteEncoderCommand(CommunicationMode communicationMode) {
            this.communicationMode = communicationMode;
        }

        /**
         * Both checked exceptions become MachineException; runtime failures from the writer arrive
         * already wrapped in AbsoluteEncoderException by the outer method.
         */
        public void execute() throws MachineException {
            try {
                writeParametersAndDoCommunication(communicationMode);
            } catch (AbsoluteEncoderException e) {
                throw new MachineException(e);
            } catch (InterruptedException e) {
                throw new MachineException(e);
            }  
            
        }

        public Listenable<EnabledSupported> getEnabledSupportedListenable() {
            return enabledSupportedProperty.getListenable();
        }
        
        /**
         * Private, so only the outer encoder can change the state; other code only observes it
         * through the listenable.
         */
        private Changeable<EnabledSupported> getEnabledSupportedChangeable() {
            return enabledSupportedProperty.getChangeable();
        }
    }
    
    AbsoluteEncoderImpl(AbsoluteEncoderConfiguration configuration) {
        this.configuration = configuration;
    }
    
    /**
     * Synchronized on the encoder, so both commands share one monitor and the isCommunicating
     * flag.
     */
    private synchronized void writeParametersAndDoCommunication(CommunicationMode communicationMode)
    throws AbsoluteEncoderException, InterruptedException {
        if (isCommunicating) {
            // wait releases the monitor until the notifyAll in the finally block below signals
            // that the running communication has ended.
            wait();
        }
        isCommunicating = true;
        try {
            if (communicationMode.equals(CommunicationMode.Parameter)) {
                writeParameters(configuration);
            }
            else if (communicationMode.equals(CommunicationMode.Preset)) {
                writePresetValue(configuration);
            }
        } catch(Exception exception) {
            throw new AbsoluteEncoderException(exception);
        } finally
        {
            // Runs on success and on failure, so a failed write never leaves the flag set, and
            // waiting callers are woken.
            isCommunicating = false;
            notifyAll();
        }
    }
    
    public MountPoint getMountPoint() {
        return configuration.getMountPoint();
    }

    /**
     * Each print unit owns two consecutive PLC indexes: odd for LENGTH, even for any other
     * direction. Example: print unit index 3 gives 3*2+1 = 7 for LENGTH and 3*2+2 = 8 otherwise.
     */
    public int getPlcIndex() {
        int plcIndex;
        if (MountPoint.Direction.LENGTH.equals(configuration.getMountPoint().getDirection())) {
            plcIndex = configuration.getMountPoint().getPrintUnitIndex() * 2 + 1;
        } else {
            plcIndex = configuration.getMountPoint().getPrintUnitIndex() * 2 + 2;
        }
        return plcIndex;
    }

    public NoParameterCommand getParametrizeCommand() {
        return parametrizeCommand;
    }
    
    public NoParameterCommand getPresetCommand() {
        return presetCommand;
    }

    AbsoluteEncoderConfiguration getConfiguration() {
        return configuration;
    }
    
    /**
     * Each of the four setters recomputes the enabled state, so they can be called in any order,
     * and setting any of them to null disables both commands.
     */
    void setSDOParametersWriter(AbsEncSDOParametersWriterImpl sdoParametersWriter) {
        this.sdoParametersWriter = sdoParametersWriter;
        updateEnabledState();
    }
    
    void setReadService(ReadService readService) {
        this.readService = readService;
        updateEnabledState();
    }
    
    void setWriteService(WriteService writeService) {
        this.writeService = writeService;
        updateEnabledState();
    }

    void setConstants(AbsoluteEncoderConstants constants) {
        this.constants = constants;
        updateEnabledState();
    }
    
    /**
     * Both commands always receive the same state, which is recomputed from all four dependencies
     * on each call.
     */
    private void updateEnabledState() {
        boolean areAllObjectsUnequalNull =
                readService != null &&
                writeService != null &&
                sdoParametersWriter != null &&
                constants != null;
        parametrizeCommand.getEnabledSupportedChangeable().change(areAllObjectsUnequalNull ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
        presetCommand.getEnabledSupportedChangeable().change(areAllObjectsUnequalNull ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);    
    }

    private void writeParameters(AbsoluteEncoderConfiguration absEncConfiguration) throws AbsoluteEncoderException  {  
        // With HardwareFake.FAKE set, nothing is written and the command completes without error.
        if(!HardwareFake.FAKE) {
            // The writer receives the configuration and constants first, because the write call
            // that follows takes no arguments.
            sdoParametersWriter.setParameterTransferObjects(absEncConfiguration, constants);
            sdoParametersWriter.writeParameter();
        }
    }
    
    private void writePresetValue(AbsoluteEncoderConfiguration absEncConfiguration) throws AbsoluteEncoderException  {  
        if(!HardwareFake.FAKE) {
            // Same two-step order as for parameters: first the preset transfer objects, then the
            // write.
            sdoParametersWriter.setPresetTransferObjects(absEncConfiguration, constants);
            sdoParametersWriter.writePresetValue();
        }
    }
    
}
