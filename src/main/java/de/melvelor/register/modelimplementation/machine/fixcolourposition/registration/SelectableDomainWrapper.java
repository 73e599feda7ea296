package de.melvelor.register.modelimplementation.machine.fixcolourposition.registration;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.types.enumeration.SelectableEnumerationProvider;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machine.LastValidPositionForFixColourUnitAmongParticipatingUnits;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;
import de.melvelor.register.modelimplementation.machine.fixcolourposition.SelectableDomainImpl;

import java.util.Collection;

/**
 * The wrapper for the {@link SelectableEnumerationProvider} interface corresponding to {@link FixColourPosition}s.
 *
 *
 */
class SelectableDomainWrapper implements SelectableEnumerationProvider<FixColourPosition> {

    private final SelectableDomainImpl selectableDomain;
    /**
     * Every domain that DomainWrapper publishes replaces the selectable domain's input. The
     * selectable domain then republishes its own selectable subset through
     * getSelectableListenable.
     */
    @SuppressWarnings("synthetic-access")
    private final Listenable.Listener<Collection<FixColourPosition>> domainListener =
        new Listenable.Listener<Collection<FixColourPosition>>() {
            @Override
            public void changed(Collection<FixColourPosition> domain) {
                selectableDomain.setDomain(domain);
            }
        };
    /**
     * Passes the last valid position on unchanged, as the number of leading fix colour positions
     * the selectable domain should pass. Because there is no null check, a null lastValidPosition
     * throws a NullPointerException inside changed.
     */
    @SuppressWarnings("synthetic-access")
    private final Listenable.Listener<LastValidPositionForFixColourUnitAmongParticipatingUnits> lastValidPositionListener =
        new Listenable.Listener<LastValidPositionForFixColourUnitAmongParticipatingUnits>() {
            @Override
            public void changed(LastValidPositionForFixColourUnitAmongParticipatingUnits lastValidPosition) {
                selectableDomain.setNumberOfFirstFixColourPositionsToPass(lastValidPosition
                    .getLastValidPositionForFixColour());
            }
        };

    SelectableDomainWrapper(SelectableDomainImpl selectableDomain) {
        this.selectableDomain = selectableDomain;
    }

    /**
     * This exposes the selectable domain's output, not the raw domain. The registrator attaches
     * the value holder here, so the value holder only sees positions the selectable domain lets
     * through.
     */
    @Override
    public Listenable<Collection<FixColourPosition>> getSelectableListenable() {
        return selectableDomain.getSelectableDomainListenable();
    }

    /**
     * To be listened by the DomainWrapper
     *
     * @return the listener on the domain collection
     */
    Listenable.Listener<Collection<FixColourPosition>> getDomainListener() {
        return domainListener;
    }

    /**
     * @return the listener on the {@link LastValidPositionForFixColourUnitAmongParticipatingUnits}
     */
    Listenable.Listener<LastValidPositionForFixColourUnitAmongParticipatingUnits> getLastValidPositionListener() {
        return lastValidPositionListener;
    }

    /**
     *
     * To be listened by the machine units.
     *
     * @see SelectableDomainImpl#getParticipationListenerForFixColourPosition(FixColourPosition)
     *
     * @param fixColourPosition
     *            the position for which the listener is requested
     * @return the participation listener corresponding to the given <code>fixColourPosition</code>
     */
    Listenable.Listener<Participation> getParticipationListenerForFixColourPosition(FixColourPosition fixColourPosition) {
        // Delegates directly, with no null check of its own. DependencyWrapper only calls this
        // after resolving a non-null position for the unit.
        return selectableDomain.getParticipationListenerForFixColourPosition(fixColourPosition);
    }

    /**
     *
     * To be listened by the machine units.
     *
     * @see SelectableDomainImpl#getProcessingCategoryListenerForFixColourPosition(FixColourPosition)
     *
     * @param fixColourPosition
     *            the position for which the listener is requested
     * @return the processing category listener corresponding to the given <code>fixColourPosition</code>
     */
    Listenable.Listener<ProcessingCategory> getProcessingCategoryListenerForFixColourPosition(FixColourPosition fixColourPosition) {
        // Delegates directly, like the participation variant. The FixColourPosition has already
        // been resolved from the machine unit by DependencyWrapper.
        return selectableDomain.getProcessingCategoryListenerForFixColourPosition(fixColourPosition);
    }
}
