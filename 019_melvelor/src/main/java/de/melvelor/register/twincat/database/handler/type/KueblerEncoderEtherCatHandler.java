/*
 * Names an absolute encoder box by finding the print unit whose length or side motor configuration
 * lists the box's address as its encoder port. The location text shows the one-based print unit
 * number and the axis.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class KueblerEncoderEtherCatHandler extends AbstractEtherCatBoxHandler {



    private final IMotorConfigurationFacade motorConfiguration;

    private static final String NAME = "Kuebler Absolute Encoder";
    private static final String FUNCTION = "Positioning";

    public KueblerEncoderEtherCatHandler(final CanOpenIdBoxType type, final IMotorConfigurationFacade motorConfiguration) {
        super(type);
        this.motorConfiguration = motorConfiguration;
    }

    @Override
    protected String createName(final EtherCATBox sensor) {
        // Print units are scanned from index 0, and within each unit the length encoder is tested
        // before the side encoder, so the first match wins. For example, an address matching the
        // side encoder of index 1 yields "Print unit 2, side". With zero print units, or no match,
        // the box is labelled Unassigned.
        for (int i = 0; i < this.motorConfiguration.getNumberofPrintUnits(); i++) {
            if (sensor.getAddress().intValue() == this.motorConfiguration.getMotorConfigurationLength(i).getEncoderBoxId().getPortNumber()) {
                return this.createFormattedName(NAME, FUNCTION, "Print unit " + (i + 1) + ", length", sensor.getAddress());
            }
            if (sensor.getAddress().intValue() == this.motorConfiguration.getMotorConfigurationSide(i).getEncoderBoxId().getPortNumber()) {
                return this.createFormattedName(NAME, FUNCTION, "Print unit " + (i + 1) + ", side", sensor.getAddress());
            }
        }

        return this.createFormattedName(NAME, FUNCTION, "Unassigned", sensor.getAddress());
    }
}
