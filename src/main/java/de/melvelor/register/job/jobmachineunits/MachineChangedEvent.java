/*
 * Event carrying a source and, optionally, the key of the changed machine property, such as the
 * "machine.creaser_format" sent by JobMachinePropertiesImpl.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.business.AbstractBusinessFacadeChangedEvent;
import de.melvelor.register.job.business.IMachineProperties;

public class MachineChangedEvent extends AbstractBusinessFacadeChangedEvent implements
        IMachineProperties {

    private static final long serialVersionUID = -7827829268468914302L;

    public MachineChangedEvent(Object source) {
        super(source);
    }

    public MachineChangedEvent(Object source, String changedProperty) {
        super(source, changedProperty);
    }

}
