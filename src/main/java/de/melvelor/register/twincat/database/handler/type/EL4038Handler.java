/*
 * Builds the display name for an EL4038 terminal: createName asks a helper to scan each print
 * unit's control service parameters for an error-output port equal to the box address. It passes
 * the collected indices to IndicesToIdString, and falls back to the bare type and address when
 * none match. The facade is the only state held and is queried on every call, so configuration
 * changes show up without rebuilding the handler.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Names an EL4038 terminal after every print unit whose register control error output uses the box
 * address. If none does, only the type name and address are used.
 */
public class EL4038Handler extends AbstractEtherCatBoxHandler {
    private static final Logger log = Logger.getLogger(AbstractEtherCatBoxHandler.class);
    private static final String NAME = "EL4038";
    private final static String REGISTER_CONTROL_ERROR_FUNKTION = "register control error out terminal";
    private final IServiceExtendedControlFacade printUnitConfigurations;

    public EL4038Handler (CanOpenIdBoxType type, final IServiceExtendedControlFacade printUnitConfigurations) {
        super(type);
        this.printUnitConfigurations = printUnitConfigurations;
    }
    
    @Override
    protected String createName (EtherCATBox box) {
        // A null from the helper means no unit matched.
        String name = tryRegisterControlErrorOutputsTerminal(box);
        if (name != null) return name;

        return createFormattedName(NAME, null, null, box.getAddress());
    }
    
    private String tryRegisterControlErrorOutputsTerminal(EtherCATBox boxId) {
        List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingRegisterControlErrorOutputSignalPort(boxId);
        
        // All matching units appear together in one name. An empty list falls through to the plain
        // name.
        if (!printUnitIndices.isEmpty()) {
            return createFormattedName(NAME, REGISTER_CONTROL_ERROR_FUNKTION,
                    "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices),
                    boxId.getAddress());
        }
        return null;
    }
    
    /**
     * Returns, in ascending order, the zero-based indices of every unit whose error output port
     * equals the box address, or an empty list when none does. For example, ports 5, 7 and 5 on
     * units 0 to 2 with address 5 give [0, 2].
     */
    private List<Integer> getPrintUnitIndicesWithMatchingRegisterControlErrorOutputSignalPort(EtherCATBox box) {
        List<Integer> result = new ArrayList<Integer>();
        
        // The unit count is read from the facade again on each loop test.
        for (int i=0; i<printUnitConfigurations.getNumberOfPrintUnits(); i++) {
            if (box.getAddress() == printUnitConfigurations.getControlServiceParameters(i)
                    .getOutSignalRegisterControlErrorBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        
        return result;
    }
}
