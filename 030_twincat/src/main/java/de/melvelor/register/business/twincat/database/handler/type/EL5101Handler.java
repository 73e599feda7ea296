/*
 * Names an incremental encoder terminal by finding the encoder configuration whose EtherCAT box
 * port equals the box's address. The hint combines the one-based encoder index with where the
 * encoder measures: either a single measured unit or a central source. The first matching encoder
 * wins; otherwise only the terminal name and the address are used.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

/**
 * @see CanOpenIdBoxHandler
 * @see CanOpenIdBoxType
 *
 */
public class EL5101Handler extends AbstractEtherCatBoxHandler {
    private final IIncrementalEncoderConfigurationFacade encoderConfigurationFacade;

    private static final String NAME = "EL5101";
    private static final String INCREMENTAL_ENCODER_FUNCTION = "Incremental encoder terminal";

    /**
     * Constructor of class {@link EL5101Handler}.
     *
     * @param type
     *            the configuration
     * @param encoderConfigurationFacade
     *            the encoder configuration
     */
    public EL5101Handler(CanOpenIdBoxType type, final IIncrementalEncoderConfigurationFacade encoderConfigurationFacade) {
        super(type);
        this.encoderConfigurationFacade = encoderConfigurationFacade;
    }

    @Override
    protected String createName(EtherCATBox box) {
        // Encoders are scanned by ascending index, so if a port is configured twice the lowest
        // index names the box.
        for (int i = 0; i < encoderConfigurationFacade.getNumberOfIncrementalEncoders(); i++) {
            if (box.getAddress()
                    .intValue() == encoderConfigurationFacade.getConfiguration(i).getEtherCatBoxId().getPortNumber()) {

                // The source decides the second half of the hint; only the Single subtype carries
                // a measured unit index.
                final IncrementalEncoderConfiguration.Source source =
                        encoderConfigurationFacade.getConfiguration(i).getSource();
                final String measured;
                if (source instanceof IncrementalEncoderConfiguration.Single) {
                    // Both indices are shown one-based: encoder index 0 with measured unit index 2
                    // ends as "Index 1 : measured unit 3".
                    measured = "measured unit " + (((IncrementalEncoderConfiguration.Single) source).getMeasuredUnitIndex() + 1);
                } else {
                    // Any other source, including null since instanceof is false for it, is shown
                    // as central.
                    measured = "central";
                }
                // @formatter:off
                return createFormattedName(
                    /* CHECKSTYLE IGNORE LineLength FOR NEXT 5 LINES */
                    NAME,
                    INCREMENTAL_ENCODER_FUNCTION,
                    "Index " + (i + 1) + " : " + measured,
                    box.getAddress());
            }
        }

        // @formatter:off
        return createFormattedName(
            /* CHECKSTYLE IGNORE LineLength FOR NEXT 3 LINES */
            NAME,
            null,
            null, box.getAddress());
    }
}
