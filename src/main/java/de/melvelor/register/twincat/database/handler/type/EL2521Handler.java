/*
 * Names a box handled by this class by searching the motor configuration for a print unit whose
 * length or side digital motor output port equals the box address. The search runs over all print
 * units on each call and returns at the first match, testing length before side within a unit and
 * using a one-based unit number. Without a match, only the type name and address are used.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class EL2521Handler extends AbstractEtherCatBoxHandler {
    private final IMotorConfigurationFacade motorConfiguration;
    
    private static final String NAME = "EL2521";
    private static final String MOTOR_OUTPUT_FUNCTION = "Motor output terminal";
    
    public EL2521Handler (IMotorConfigurationFacade motorConfiguration, CanOpenIdBoxType type) {
        super(type);
        this.motorConfiguration = motorConfiguration;
    }
    
    @Override
    protected String createName(EtherCATBox box) {
        
        // The unit count is reread on each pass, and with zero print units the loop is skipped and
        // the fallback name is returned.
        for (int printUnitIndex=0; printUnitIndex<motorConfiguration.getNumberofPrintUnits();
                printUnitIndex++) {
            
            if (box.getAddress() == motorConfiguration.getMotorConfigurationLength(printUnitIndex)
                    .getMotorOutputDigitalBoxId().getPortNumber()) {
                return createFormattedName(NAME, MOTOR_OUTPUT_FUNCTION,
                        "Print unit " + (printUnitIndex + 1) + ", length", box.getAddress());
            }
            if (box.getAddress() == motorConfiguration.getMotorConfigurationSide(printUnitIndex)
                    .getMotorOutputDigitalBoxId().getPortNumber()) {
                return createFormattedName(NAME, MOTOR_OUTPUT_FUNCTION,
                        "Print unit " + (printUnitIndex + 1) + ", side", box.getAddress());
            }
        }
        
        return createFormattedName(NAME, null, null, box.getAddress());
    }

}
