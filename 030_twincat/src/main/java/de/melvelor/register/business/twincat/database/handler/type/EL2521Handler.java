/*
 * Names an EtherCAT box of this terminal type by matching its address against the digital motor
 * output port configured for each print unit's length and side axis. createName scans the print
 * units in index order and returns on the first match. A box used by no print unit gets only the
 * bare terminal name and its address.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

/**
 * @see CanOpenIdBoxHandler
 * @see CanOpenIdBoxType
 *
 */
public class EL2521Handler extends AbstractEtherCatBoxHandler {
    private final IMotorConfigurationFacade motorConfiguration;

    private static final String NAME = "EL2521";
    private static final String MOTOR_OUTPUT_FUNCTION = "Motor output terminal";

    /**
     * Constructor of class {@link EL2521Handler}.
     *
     * @param motorConfiguration
     *            the motor configuration
     */
    public EL2521Handler(final IMotorConfigurationFacade motorConfiguration, CanOpenIdBoxType configuration) {
        super(configuration);
        this.motorConfiguration = motorConfiguration;
    }

    @Override
    protected String createName(final EtherCATBox box) {
        // Units are checked in ascending order, and length before side within each unit, so if one
        // port is configured twice, the earliest unit and within it the length axis names the box.
        for (int printUnitIndex = 0; printUnitIndex < motorConfiguration.getNumberofPrintUnits(); printUnitIndex++) {
            if (box.getAddress().intValue() == motorConfiguration.getMotorConfigurationLength(printUnitIndex)
                    .getMotorOutputDigitalBoxId().getPortNumber()) {
                // The hint is one-based: print unit index 0 with a matching length port yields
                // "Print unit 1, length".
                return createFormattedName(NAME, MOTOR_OUTPUT_FUNCTION,
                        "Print unit " + (printUnitIndex + 1) + ", length", box.getAddress());
            }
            if (box.getAddress().intValue() == motorConfiguration.getMotorConfigurationSide(printUnitIndex)
                    .getMotorOutputDigitalBoxId().getPortNumber()) {
                return createFormattedName(NAME, MOTOR_OUTPUT_FUNCTION,
                        "Print unit " + (printUnitIndex + 1) + ", side", box.getAddress());
            }
        }
        return createFormattedName(NAME, null, null, box.getAddress());
    }
}
