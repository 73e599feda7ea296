/*
 * Writes a format counter sensor index to the machine and publishes whether the machine interface
 * is supported. setWriteService binds a write service and creates one reusable write variable for
 * the machine interface parameters. setFormatCounterSensorIndex fills that variable and sends it
 * with an acknowledged write, so a non-null write service must be set first. configure and
 * unconfigure drive the supported flag that listeners observe through getSupportedListenable.
 */
package de.melvelor.register.business.proxy.impl.externsignals.formatcountersensor;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;

/**
 * Implementation of {@link FormatCounterSensorSignal}
 */
public class FormatCounterSensorSignalImpl implements FormatCounterSensorSignal {

    private static final String MACHINE_INTERFACE_PARAMETERS_VAR_NAME = ".MACHINE_INTERFACE_PARAMETERS";

    /**
     * Holds the supported flag: configure sets it from the given value, and unconfigure forces it
     * to false.
     */
    private final DefaultPropertyManager<Boolean> supportedPropertyManager =
            new DefaultPropertyManager<Boolean>(FormatCounterSensorSignalImpl.class.getSimpleName());

    private WriteService writeService;
    /**
     * Created once per write service and reused for every index written through it.
     */
    private MachineInterfaceParametersWriteObject transferObject;

    public void setFormatCounterSensorIndex(int formatCounterSensorIndex) throws ExternalSignalsException {
        // The int is narrowed to short, so values outside -32768..32767 wrap; for example, 40000
        // becomes -25536.
        transferObject.setFormatCounterSensorIndex((short) formatCounterSensorIndex);
        try {
            writeService.doAcknowledgedWrite(transferObject);
        } catch (ConnectivityException e) {
            throw new ExternalSignalsException("Couldnot write FormatCounterSensorSignal.", e);
        }
    }

    public void setWriteService(WriteService newWriteService) {
        if(newWriteService == null) {
            // Both fields are cleared together, so the write variable always belongs to the
            // service that created it.
            this.writeService = null;
            this.transferObject = null;
        } else {
            this.writeService = newWriteService;
            this.transferObject = writeService.newWriteVariable(MachineInterfaceParametersWriteObject.class,
                    MACHINE_INTERFACE_PARAMETERS_VAR_NAME);
        }
    }

    public void configure(boolean isMachineInterfaceSupported) {
        supportedPropertyManager.getChangeable().change(isMachineInterfaceSupported);
    }

    public void unconfigure() {
        supportedPropertyManager.getChangeable().change(false);
    }

    @Override
    public Listenable<Boolean> getSupportedListenable() {
        return supportedPropertyManager.getListenable();
    }
}
