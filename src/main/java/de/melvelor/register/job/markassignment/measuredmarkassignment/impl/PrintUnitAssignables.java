/*
 * Merges the per-markfield assignable-mark events of one print unit into a single
 * PrintUnitAssignablesEvent. That event holds a markfield-to-marks map ordered by markfield id and
 * the union set of assignable marks. Events arrive through the listener handed out by
 * getPrintUnitMarkfieldAssignablesListener. Before init they are only accumulated in
 * initializedChangedEvent; init publishes that accumulation and switches to incremental mode,
 * where each event is merged into the last published one and republished. The listener and init
 * both lock this instance, so every event is either included in the accumulation or applied after
 * it.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.AssignablesChangedEvent;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

class PrintUnitAssignables {
    private static final Logger logger = Logger.getLogger(PrintUnitAssignables.class);
    
    /**
     * Orders markfields by id, so a TreeMap built with it treats two facades with the same id as
     * one key; ids 3 and 7 compare as -1, which puts 3 first.
     */
    private final Comparator<IPartialMarkFieldFacade> markfieldComparator = new Comparator<IPartialMarkFieldFacade>() {
        @Override
        public int compare(final IPartialMarkFieldFacade markfieldOne, final IPartialMarkFieldFacade markfieldTwo) {
            final int result;
            if (markfieldOne.getId() == markfieldTwo.getId()) {
                result = 0;
            } else if (markfieldOne.getId() < markfieldTwo.getId()) {
                result = -1;
            } else {
                result = 1;
            }
            return result;
        }
    };

    private final IPrintUnitFacade printUnitFacade;
    
    private final DefaultPropertyManager<PrintUnitAssignablesEvent> assignableMeasuringMarksProperty;
    
    /**
     * Set to true only in init, and read by the listener under the same lock that init holds.
     */
    private AtomicBoolean initialized;

    PrintUnitAssignables(final IPrintUnitFacade printUnitFacade) {
        this.printUnitFacade = printUnitFacade;
        assignableMeasuringMarksProperty = new DefaultPropertyManager<>(this + "-changedProperty", true);
        initialized = new AtomicBoolean(false);
    }

    /**
     * Meant to run once: it publishes the accumulated event and then nulls the accumulator, which
     * only the pre-init path uses.
     */
    synchronized void init() {
        if (logger.isDebugEnabled()) logger.debug(this + " init with assignables " + initializedChangedEvent.getPrintUnitAssignables());
        assignableMeasuringMarksProperty.getChangeable().change(initializedChangedEvent);
        initializedChangedEvent = null;
        initialized.set(true);
    }

    /**
     * Publishes an empty map and set, so listeners see no assignable marks for this print unit; it
     * neither takes the lock nor changes initialized.
     */
    void dispose() {
        assignableMeasuringMarksProperty.getChangeable().change(
                new PrintUnitAssignablesEvent(new TreeMap<>(markfieldComparator), new HashSet<IMark>()));
    }

    Listenable<PrintUnitAssignablesEvent> getPrintUnitAssignablesListenable() {
        return assignableMeasuringMarksProperty.getListenable();
    }
        
    private Listenable.Listener<AssignablesChangedEvent> printUnitMarkfieldAssignablesListener = new Listenable.Listener<AssignablesChangedEvent>() {
        @Override
        public void changed(final AssignablesChangedEvent assignablesChangedEvent) {
            synchronized (PrintUnitAssignables.this) {
                if (!initialized.get()) {
                    cumulateAssignables(assignablesChangedEvent);
                } else {
                    aktualizeAssignables(assignablesChangedEvent);
                }
            }
        }
    };
    
    Listenable.Listener<AssignablesChangedEvent> getPrintUnitMarkfieldAssignablesListener() {
        return printUnitMarkfieldAssignablesListener;
    }

    /**
     * As an instance initializer it runs before the constructor body, so the accumulator exists
     * before any event can reach cumulateAssignables.
     */
    private PrintUnitAssignablesEvent initializedChangedEvent = 
            new PrintUnitAssignablesEvent(new TreeMap<>(markfieldComparator), new HashSet<IMark>());
    
    /**
     * Works on the accumulator's own collections. Removals are applied before additions, so a mark
     * named in both lists stays, and the markfield's entry is replaced by its current list. Copies
     * of the map and set then become the new accumulator.
     */
    private void cumulateAssignables(final AssignablesChangedEvent assignablesChangedEvent) {
        if (logger.isDebugEnabled()) logger.debug(this + " cumulating");
        final Set<IMark> oldSet = initializedChangedEvent.getPrintUnitAssignables();
        if (!assignablesChangedEvent.getRemovedList().isEmpty()) {
            oldSet.removeAll(assignablesChangedEvent.getRemovedList());            
        }
        if (!assignablesChangedEvent.getCurrentList().isEmpty()) {
            oldSet.addAll(assignablesChangedEvent.getCurrentList());
        }
        final SortedMap<IPartialMarkFieldFacade, Collection<IMark>> oldMap = initializedChangedEvent.getMarkfieldAssignablesMap();
        oldMap.put(assignablesChangedEvent.getMarkfield(), assignablesChangedEvent.getCurrentList());
        initializedChangedEvent = new PrintUnitAssignablesEvent(new TreeMap<>(oldMap), new HashSet<>(oldSet));
    }
    
    /**
     * Builds a fresh map and set from the last published event instead of mutating it, so earlier
     * events keep their contents. For example, a published set {A, B} with an event that removes
     * [B] and lists [C] gives {A, C}, and the event's markfield maps to [C].
     */
    private void aktualizeAssignables(final AssignablesChangedEvent assignablesChangedEvent) {
        final PrintUnitAssignablesEvent puOldEvent = assignableMeasuringMarksProperty.getListenable().readAdmitNullValue();
        final SortedMap<IPartialMarkFieldFacade, Collection<IMark>> map = new TreeMap<>(markfieldComparator);
        Set<IMark> oldAssignables = null;
        // The markfield's entry is written only when a published event exists; with none, the map
        // stays empty and the set starts empty.
        if (puOldEvent != null) {
            map.putAll(puOldEvent.getMarkfieldAssignablesMap());
            map.put(assignablesChangedEvent.getMarkfield(), assignablesChangedEvent.getCurrentList());
            oldAssignables = puOldEvent.getPrintUnitAssignables();
        }
        final Set<IMark> assignables = oldAssignables == null ? new HashSet<IMark>() : new HashSet<>(oldAssignables);
        if (logger.isDebugEnabled()) logger.debug(this + " old assignables " + assignables.size());
        if (!assignablesChangedEvent.getRemovedList().isEmpty()) {
            assignables.removeAll(assignablesChangedEvent.getRemovedList());            
        }
        if (!assignablesChangedEvent.getCurrentList().isEmpty()) {
            assignables.addAll(assignablesChangedEvent.getCurrentList());
        }
        if (logger.isDebugEnabled()) logger.debug(this + " new assignables " + assignables.size() + 
                ", removed " + assignablesChangedEvent.getRemovedList().size() +
                ", added " + assignablesChangedEvent.getCurrentList().size());
        PrintUnitAssignablesEvent puEvent = new PrintUnitAssignablesEvent(map, assignables);
        assignableMeasuringMarksProperty.getChangeable().change(puEvent);
    }
    
    @Override
    public String toString() {
        return PrintUnitAssignables.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
    }

}
