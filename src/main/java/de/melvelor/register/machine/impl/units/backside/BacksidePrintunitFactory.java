package de.melvelor.register.machine.impl.units.backside;

import de.melvelor.register.machine.api.units.backside.BacksidePrintunit;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

/**
 * Creates a backside print unit.
 *
 */
public class BacksidePrintunitFactory {

    /**
     * Creates the backside printunit.
     * 
     * @param configurationDataDelegate the configuration data to read the backside settings from
     * @return the backside printunit
     */
    public static BacksidePrintunit createBacksidePrintunit(IParameterDataDelegate configurationDataDelegate) {
        // Each call creates a new instance that registers its own listener on the delegate.
        BacksidePrintunitImpl backsidePrintunit = new BacksidePrintunitImpl(configurationDataDelegate);
        return backsidePrintunit;
    }
}
