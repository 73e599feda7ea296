/*
 * Holds one print unit's assignable marks: a map from each markfield, in id order, to its
 * assignable marks, plus the union set over all markfields.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;
import java.util.Set;
import java.util.SortedMap;

public class PrintUnitAssignablesEvent {
    
    private final SortedMap<IPartialMarkFieldFacade, Collection<IMark>> markfieldAssignablesMap;

    private final Set<IMark> printUnitAssignables;

    /**
     * Stores the given collections without copying. PrintUnitAssignables builds new collections
     * for every event it publishes, so that class does not change a published event's contents
     * afterwards.
     */
    PrintUnitAssignablesEvent(final SortedMap<IPartialMarkFieldFacade, Collection<IMark>> markfieldAssignablesMap, final Set<IMark> printUnitAssignables) {
        this.markfieldAssignablesMap = markfieldAssignablesMap;
        this.printUnitAssignables = printUnitAssignables;
    }

    public SortedMap<IPartialMarkFieldFacade, Collection<IMark>> getMarkfieldAssignablesMap() {
        return markfieldAssignablesMap;
    }

    public Set<IMark> getPrintUnitAssignables() {
        return printUnitAssignables;
    }

}
