/*
 * Names a box handled by this class by finding the incremental encoder whose configured box port
 * equals the box address and describing that encoder's source. Encoders are scanned in index order
 * and the first match wins; unmatched boxes get only the type name and address.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class EL5101Handler extends AbstractEtherCatBoxHandler {
    private final IIncrementalEncoderConfigurationFacade encoderConfigurationFacade;
    private static final String NAME = "EL5101";
    private static final String INCREMENTAL_ENCODER_FUNCTION = "Incremental encoder terminal";
    
    public EL5101Handler (CanOpenIdBoxType type, final IIncrementalEncoderConfigurationFacade encoderConfigurationFacade) {
        super(type);
        this.encoderConfigurationFacade = encoderConfigurationFacade;
    }
    
    @Override
    protected String createName(EtherCATBox box) {
        for (int i=0; i<encoderConfigurationFacade.getNumberOfIncrementalEncoders(); i++) {
            if (box.getAddress() == encoderConfigurationFacade.getConfiguration(i).getEtherCatBoxId().getPortNumber()) {
                // The configuration is fetched again here rather than reused from the comparison,
                // so both reads use the same index i.
                IncrementalEncoderConfiguration.Source source = encoderConfigurationFacade.getConfiguration(i).getSource();
                
                String measured;
                // A Single source names its one-based measured unit, and any other source kind is
                // described as central. For example, encoder index 0 with measured unit index 2
                // yields "Index 1 : measured unit 3".
                if (source instanceof IncrementalEncoderConfiguration.Single) {
                    measured = "measured unit " + (((IncrementalEncoderConfiguration.Single) source).getMeasuredUnitIndex() + 1);
                } else {
                    measured = "central";
                }
                
                return createFormattedName(NAME, INCREMENTAL_ENCODER_FUNCTION,
                        "Index " + (i+1) + " : " + measured, box.getAddress());
            }
        }
        return createFormattedName(NAME, null, null, box.getAddress());
    }

}
