package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

import org.apache.log4j.Logger;

/**
 * @see CanOpenIdBoxHandler
 * @see CanOpenIdBoxType
 */
public class EL4132Handler extends AbstractEtherCatBoxHandler {
    private static final Logger log = Logger.getLogger(EL4132Handler.class);

    private final IMotorConfigurationFacade motorConfiguration;

    private static final String NAME = "EL4132";
    private static final String MOTOR_ANALOG_OUT_FUNCTION = "Motor analog out terminal";

    /**
     * Constructor of class {@link EL4132Handler}.
     *
     * @param configuration
     *            the canopen configuration
     * @param motorConfiguration
     *            the motor configuration
     */
    public EL4132Handler(final CanOpenIdBoxType configuration, final IMotorConfigurationFacade motorConfiguration) {
        super(configuration);

        this.motorConfiguration = motorConfiguration;
    }

    /**
     * Only motor analog outputs are recognised. Any other box is named by type and address alone.
     */
    @Override
    protected String createName(final EtherCATBox box) {
        String name;

        name = tryMotorOutputsTerminal(box);
        if (name != null) {
            return name;
        }

        return createFormattedName(NAME, null, null, box.getAddress());
    }

    /**
     * Try to return a string which composes the name, which has found in createName(box).
     * <p>
     * Needed to build the following name structure.
     * NAME [functionHint : printUnitHint] adr
     * <p>
     * MEMO: Partition distributes the this type of boxs on the next level distribution, to their functions/length
     * and side axis.
     *
     * @param box
     *            The one that might be the right one.
     * @return The following or null.
     */
    private String tryMotorOutputsTerminal(final EtherCATBox box) {
        // The length axis is checked before the side axis per unit, and the first match returns.
        for (int i = 0; i < motorConfiguration.getNumberofPrintUnits(); i++) {
            if (box.getAddress().intValue() == motorConfiguration.getMotorConfigurationLength(i)
                    .getMotorOutputAnalogBoxId().getPortNumber()) {
                return createFormattedName(NAME, MOTOR_ANALOG_OUT_FUNCTION, "Print unit " + (i + 1) + ", length",
                        box.getAddress());
            }
            if (box.getAddress().intValue() == motorConfiguration.getMotorConfigurationSide(i)
                    .getMotorOutputAnalogBoxId().getPortNumber()) {
                // A side-axis analog output is logged at error level but still named. The box
                // therefore keeps a descriptive label instead of falling back to the plain name.
                log.error("ERROR: Analog output terminal for side channel found: printUnit:" + i + "1port:"
                        + box.getAddress());
                return createFormattedName(NAME, MOTOR_ANALOG_OUT_FUNCTION, "Print unit " + (i + 1) + ", side",
                        box.getAddress());
            }
        }
        return null;
    }
}
