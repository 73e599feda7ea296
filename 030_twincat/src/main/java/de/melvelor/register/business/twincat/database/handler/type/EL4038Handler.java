/*
 * Names an EtherCAT box by finding which print units route their register control error output
 * signal to the box's address. Every matching print unit is collected rather than only the first,
 * so one terminal shared by several units gets a single name listing all of them. With no match
 * the name carries no function or hint.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

import java.util.ArrayList;
import java.util.List;

/**
 * Terminal for the register control error output signals.
 *
 */
public class EL4038Handler extends AbstractEtherCatBoxHandler {

    private static final String NAME = "EL4038";
    private static final String REGISTER_CONTROL_ERROR_FUNKTION = "register control error out terminal";
    private final IServiceExtendedControlFacade printUnitConfigurations;

    /**
     * Constructor of class {@link EL4038Handler}.
     *
     * @param type
     *            the configuration
     * @param printUnitConfigurations
     *            the various controller configuration
     */
    public EL4038Handler(CanOpenIdBoxType type, IServiceExtendedControlFacade printUnitConfigurations) {
        super(type);

        this.printUnitConfigurations = printUnitConfigurations;
    }

    @Override
    protected String createName(EtherCATBox box) {
        // A null result means no print unit uses this address, which selects the plain fallback
        // name below.
        String name = tryRegisterControlErrorOutputsTerminal(box);
        if (name != null) {
            return name;
        }

        return createFormattedName(NAME, null,
                null, box.getAddress());
    }

    private String tryRegisterControlErrorOutputsTerminal(EtherCATBox boxId) {
        // Collects zero-based print unit indices; IndicesToIdString turns them into the id text of
        // the hint.
        List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingRegisterControlErrorOutputSignalPort(boxId);
        if (!printUnitIndices.isEmpty()) {
            return createFormattedName(NAME, REGISTER_CONTROL_ERROR_FUNKTION,
                    "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), boxId.getAddress());
        }
        return null;
    }

    private List<Integer> getPrintUnitIndicesWithMatchingRegisterControlErrorOutputSignalPort(EtherCATBox boxId) {
        final List<Integer> result = new ArrayList<Integer>();
        // Compares the box address with each unit's configured port number without an early exit,
        // so units 0 and 2 both on this address give the list [0, 2].
        for (int i = 0; i < printUnitConfigurations.getNumberOfPrintUnits(); i++) {
            if (boxId.getAddress().intValue() == printUnitConfigurations.getControlServiceParameters(i)
                    .getOutSignalRegisterControlErrorBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        return result;
    }
}
