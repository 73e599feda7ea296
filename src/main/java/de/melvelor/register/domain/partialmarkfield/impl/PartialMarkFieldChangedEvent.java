/*
 * Change event for a partial mark field that carries its source and, through the second
 * constructor, the name of the changed property.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.AbstractBusinessFacadeChangedEvent;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldProperties;

public class PartialMarkFieldChangedEvent extends AbstractBusinessFacadeChangedEvent implements IPartialMarkFieldProperties {

    /**
     * A fixed serialVersionUID keeps serialized events compatible even if the class changes.
     */
    private static final long serialVersionUID = 7220139894427185659L;

    public PartialMarkFieldChangedEvent(Object source) {
        super(source);
    }

    public PartialMarkFieldChangedEvent(Object source, String changedProperty) {
        super(source, changedProperty);
    }

}
