/*
 * Builds the backside print unit from a parameter delegate, handing callers only the
 * BacksidePrintunit interface while the package-private implementation loads its configuration and
 * subscribes to changes during construction.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units.backside;

import de.melvelor.register.business.proxy.impl.machine.api.units.backside.BacksidePrintunit;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

public class BacksidePrintunitFactory {

    public static BacksidePrintunit createBacksidePrintunit(IParameterDataDelegate configurationDataDelegate) {

        BacksidePrintunitImpl backsidePrintunit = new BacksidePrintunitImpl(configurationDataDelegate);

        return backsidePrintunit;
    }
}
