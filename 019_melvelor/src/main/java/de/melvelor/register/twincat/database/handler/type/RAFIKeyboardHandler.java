/*
 * Names an external keyboard box by matching its address against the two keyboard slave addresses
 * read from the global control settings. A matching keyboard gets its number as location text.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class RAFIKeyboardHandler extends AbstractEtherCatBoxHandler {


    private static final String NAME = "RAFI Keyboard";
    private static final String FUNCTION = "External Keyboard";

    /**
     * Built once in the constructor, so this handler does not see a later change to the configured
     * addresses.
     */
    private final KeyboardSpec[] keyboardSpecs;

    /**
     * Pairs the label shown in the name with the EtherCAT slave address at which that keyboard is
     * expected.
     */
    private static class KeyboardSpec {
        private final int port;
        private final String id;

        KeyboardSpec(final String id, final int port) {
            this.id = id;
            this.port = port;
        }
    }

    public RAFIKeyboardHandler(final CanOpenIdBoxType type, final IGlobalControlServiceFacade globalControlServiceFacade) {
        super(type);

        final int keyBoard1Port = globalControlServiceFacade.getExternalKeyboard1EtherCATSlaveAddress();
        final int keyBoard2Port = globalControlServiceFacade.getExternalKeyboard2EtherCATSlaveAddress();

        this.keyboardSpecs = new KeyboardSpec[]{new KeyboardSpec("1", keyBoard1Port), new KeyboardSpec("2", keyBoard2Port),};
    }

    @Override
    protected String createName(final EtherCATBox rafiKeyboard) {

        // Specs are checked in array order, so if both configured addresses are equal, a box at
        // that address is labelled "1". For example, with addresses 1005 and 1006, a box at 1006
        // is named with "2", and a box at any other address is labelled Unassigned.
        for (final KeyboardSpec keyboardSpec : this.keyboardSpecs) {
            if (keyboardSpec.port == rafiKeyboard.getAddress().intValue()) {
                return this.createFormattedName(NAME, FUNCTION, keyboardSpec.id, rafiKeyboard.getAddress());
            }
        }

        return this.createFormattedName(NAME, FUNCTION, "Unassigned", rafiKeyboard.getAddress());
    }
}
