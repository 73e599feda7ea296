/*
 * Names a box handled by this class by looking for a print unit whose length or side analog motor
 * output port equals the box address. createName delegates to tryMotorOutputsTerminal, which stops
 * at the first match, and falls back to the type name and address when it returns null.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

import org.apache.log4j.Logger;

public class EL4132Handler extends AbstractEtherCatBoxHandler {
    private static final Logger log = Logger.getLogger(EL4132Handler.class);
    
    private final IMotorConfigurationFacade motorConfiguration;
    
    private static final String NAME = "EL4132";
    private static final String MOTOR_ANALOG_OUT_FUNCTION = "Motor analog out terminal";
    
    public EL4132Handler (CanOpenIdBoxType type, final IMotorConfigurationFacade motorConfiguration) {
        super(type);
        this.motorConfiguration = motorConfiguration;
    }
    
    @Override
    protected String createName (EtherCATBox box) {
        
        final String name = tryMotorOutputsTerminal(box);
        if (name != null) return name;
        
        return createFormattedName(NAME, null, null, box.getAddress());
    }
    
    private String tryMotorOutputsTerminal (EtherCATBox box) {
        for (int i=0; i<motorConfiguration.getNumberofPrintUnits();
                i++) {
            if (box.getAddress() == motorConfiguration.getMotorConfigurationLength(i).getMotorOutputAnalogBoxId().getPortNumber()) {
                return createFormattedName(NAME, MOTOR_ANALOG_OUT_FUNCTION, "Print unit " + (i+1) + ", length", box.getAddress());
            }
            // A side match is still named normally but is first logged at error level, with the
            // one-based unit and the address. The length check comes first, so a port used by both
            // is named length without a log entry.
            if (box.getAddress() == motorConfiguration.getMotorConfigurationSide(i).getMotorOutputAnalogBoxId().getPortNumber()) {
                log.error("ERROR: Analog output terminal for side channel found: printUnit:" +  (i + 1) + "port:" + box.getAddress());
                return createFormattedName(NAME, MOTOR_ANALOG_OUT_FUNCTION, "Print unit " + (i+1) + ", side", box.getAddress());
            }
        }
        return null;
    }
}
