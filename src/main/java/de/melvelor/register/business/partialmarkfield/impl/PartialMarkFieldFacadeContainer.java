/*
 * Keeps the business-layer list of partial mark field facades in step with a persistence manager
 * that holds line fields and dot fields in two separate lists. The facade list is built from those
 * lists at construction and rebuilt whenever the persistence manager reports a restore, through a
 * listener registered in the constructor. getById hands out a newly built facade around a
 * deep-copied field, while setFacade and deleteFacade change the facade list and the stored domain
 * lists together, choosing add or replace by id. Ids below zero mark facades not yet stored, and
 * at least one facade must always remain.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainCommonMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkfieldPersistenceManager;
import de.melvelor.register.domain.partialmarkfields.impl.DomainPartialDotMarkFieldFactory;
import de.melvelor.register.domain.partialmarkfields.impl.DomainPartialMarkfieldFactory;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Basic implementation of {@link IPartialMarkFieldContainer}.
 */
public class PartialMarkFieldFacadeContainer implements IPartialMarkFieldContainer {

    private static final Logger LOG = Logger.getLogger(PartialMarkFieldFacadeContainer.class);

    /** An ID for {@link IPartialMarkFieldFacade}s that have to be created. */
    private static final int NEW_FACADE_ID = -1;

    /**
     * Delegate that performs the actual save; the container only forwards save calls to it.
     */
    private final SaveDelegate saveDelegate;
    private final AmrSettings amrSettings;
    private final MeasurementArea measurementArea;

    /** List of partial mark fields that are already created */
    private final List<IPartialMarkFieldFacade> pmfList = new ArrayList<IPartialMarkFieldFacade>();

    /** Access to persistence layer */
    private DomainPartialMarkfieldPersistenceManager domainPersistenceMngr;

    /** Event listener to refresh partial markfields when restored */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {

        // Each restore notification throws away all current facades and rebuilds them from the
        // persistence manager, so facades handed out earlier no longer belong to the list
        // afterwards.
        @Override
        public void changed(final Void property) {
            initialize();
        }
    };

    /**
     * Constructs the container and loads the facades from the persistence manager.
     * 
     * @param anAmrSettings settings for all AmrBundles
     * @param aArea MeasurementArea of register if applicable.
     * @param aSaveDelegate Callback for saving facades to persistence.
     * @param aPersistenceMngr Persistence manager holding the domain mark fields.
     */
    public PartialMarkFieldFacadeContainer(final AmrSettings anAmrSettings, final MeasurementArea aArea,
            final SaveDelegate aSaveDelegate, final DomainPartialMarkfieldPersistenceManager aPersistenceMngr) {
        // The fields must be set before initialize runs, because it reads the persistence manager
        // and passes the settings and area to every facade it builds.
        amrSettings = anAmrSettings;
        measurementArea = aArea;
        saveDelegate = aSaveDelegate;
        domainPersistenceMngr = aPersistenceMngr;

        initialize();
        // The listener is registered only after the first load, so every later restore triggers a
        // fresh rebuild of the list.
        domainPersistenceMngr.getRestoredListenable().addListener(restoredListener);
    }

    /**
     * Initializes all children facades.
     */
    private void initialize() {
        // Clearing first makes a repeated call replace the list instead of appending to it; line
        // fields are added before dot fields, and each facade wraps the stored domain object
        // itself.
        pmfList.clear();
        for (DomainPartialMarkField partialMarkField : domainPersistenceMngr.getPartialMarkFieldsList()) {
            IPartialMarkFieldFacade facade =
                    PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(partialMarkField, amrSettings,
                            measurementArea);
            pmfList.add(facade);
        }
        for (DomainPartialDotMarkField partialDotMarkField : domainPersistenceMngr.getPartialDotMarkFieldsList()) {
            IPartialMarkFieldFacade facade =
                    PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(partialDotMarkField, amrSettings,
                            measurementArea);
            pmfList.add(facade);
        }
    }

    @Override
    public int getSize() {
        return pmfList.size();
    }

    /**
     * Builds an independent facade by passing the domain field through the doDeepCopy of its kind
     * and wrapping the result in a new facade with this container's settings and area. A field of
     * neither kind leaves null, which makes the factory's getClass call throw; that exception,
     * like any other here, is logged as fatal and the method returns null.
     */
    private IPartialMarkFieldFacade copyPartialMarkFieldFacade(final IPartialMarkFieldFacade source) {

        IPartialMarkFieldFacade partialMarkFieldFacade = null;
        try {
            DomainCommonMarkField destinationMarkField = null;

            if (source.getCommonMarkField() instanceof DomainPartialMarkField) {
                destinationMarkField =
                        DomainPartialMarkfieldFactory.doDeepCopy((DomainPartialMarkField)source.getCommonMarkField());
            }
            else if (source.getCommonMarkField() instanceof DomainPartialDotMarkField) {
                destinationMarkField =
                        DomainPartialDotMarkFieldFactory.doDeepCopy((DomainPartialDotMarkField)source
                                .getCommonMarkField());
            }

            partialMarkFieldFacade =
                    PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(destinationMarkField, amrSettings,
                            measurementArea);

        }
        catch (Exception e) {
            LOG.fatal("Could not init copy of PartialMarkFieldFacade '" + source.getId() + "'", e);
        }
        return partialMarkFieldFacade;
    }

    @Override
    public IPartialMarkFieldFacade getById(final int id) {
        IPartialMarkFieldFacade source = null;
        for (IPartialMarkFieldFacade facade : pmfList) {
            if (facade.getId() == id) {
                source = facade;
                break;
            }
        }

        // Only the first facade with the id counts; an unknown id and a failed copy both give
        // null, so callers need a null check.
        return source == null ? null : copyPartialMarkFieldFacade(source);
    }

    @Override
    public List<IPartialMarkFieldFacade> getAllPartialMarkFields() {
        // A new list is returned, so changing its membership does not affect the container, but it
        // holds the same facade objects that are stored.
        return new ArrayList<IPartialMarkFieldFacade>(pmfList);
    }

    /**
     * Works only on the list it is given, keeping its order; the filter decides each entry on its
     * own, and an empty input gives an empty result.
     */
    @Override
    public List<IPartialMarkFieldFacade> acceptFilter(
            final List<IPartialMarkFieldFacade> partialMarkFieldList, final PartialMarkFieldFilter filter) {

        List<IPartialMarkFieldFacade> resultList = new ArrayList<IPartialMarkFieldFacade>();
        for (IPartialMarkFieldFacade partialMarkFieldFacade : partialMarkFieldList) {
            if (filter.accept(partialMarkFieldFacade)) {
                resultList.add(partialMarkFieldFacade);
            }
        }
        return resultList;
    }

    @Override
    public IPartialMarkFieldFacade newFacade(final MarkFieldType markFieldType, final String name,
            final int numberPrintUnits) {
        LOG.debug("New Markfield with Parameters: " + markFieldType + "|" + name);

        PartialMarkFieldFacade partialMarkFieldFacade;
        IPartialMarkFieldFacade result = null;
        // Any type other than PLANE or LINE matches neither branch and null is returned; the
        // created facade stays outside the container until setFacade is called with it.
        if (markFieldType.equals(MarkFieldType.PLANE)) { // PLANE
            // Build new common mark field from scratch
            DomainPartialDotMarkField commonMarkField =
                    DomainPartialDotMarkFieldFactory.createEmptyDomainPartialDotMarkField();
            // Build the facade around the new domain object
            partialMarkFieldFacade =
                    PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(commonMarkField, amrSettings,
                            measurementArea);
            DefaultValuePopulatorDot.populate(name, numberPrintUnits, partialMarkFieldFacade);
            // The negative id is what setFacade later uses to recognise the facade as new and give
            // it a real id.
            partialMarkFieldFacade.setId(NEW_FACADE_ID);
            result = partialMarkFieldFacade;
            LOG.debug("New Markfield with ID: " + result.getId());

        }
        else if (markFieldType.equals(MarkFieldType.LINE)) { // LINE
            // Build new common mark field from scratch
            DomainPartialMarkField commonMarkField = DomainPartialMarkfieldFactory.createEmptyDomainPartialMarkField();
            // Build the facade around the new domain object
            partialMarkFieldFacade =
                    PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(commonMarkField, amrSettings,
                            measurementArea);
            DefaultValuePopulator.populate(name, numberPrintUnits, partialMarkFieldFacade);
            partialMarkFieldFacade.setId(NEW_FACADE_ID);
            result = partialMarkFieldFacade;
            LOG.debug("New Markfield with ID: " + result.getId());
        }
        return result;
    }

    /**
     * Adds a {@link DomainCommonMarkField} to the persistence manager.
     *
     * @param commonMarkField The instance to add.
     */
    private void addCommonMarkFieldToFacadedList(final DomainCommonMarkField commonMarkField) {
        // Anything that is not a line field is cast to a dot field, so the argument must be one of
        // the two domain kinds or a ClassCastException follows.
        if (commonMarkField instanceof DomainPartialMarkField) {
            domainPersistenceMngr.addPartialMarkFieldsList((DomainPartialMarkField)commonMarkField);
        }
        else {
            domainPersistenceMngr.addPartialDotMarkFieldsList((DomainPartialDotMarkField)commonMarkField);
        }
    }

    /**
     * Sets a {@link DomainCommonMarkField} in the persistence manager.
     *
     * @param commonMarkField The instance to set.
     */
    private void setCommonMarkFieldToFacadedList(final DomainCommonMarkField commonMarkField) {
        // Same two-way split as the add helper: the argument must be either a line field or a dot
        // field.
        if (commonMarkField instanceof DomainPartialMarkField) {
            domainPersistenceMngr.setPartialMarkField((DomainPartialMarkField)commonMarkField);
        }
        else {
            domainPersistenceMngr.setPartialDotMarkField((DomainPartialDotMarkField)commonMarkField);
        }
    }

    /**
     * Replaces a facade in the list of known facades.
     *
     * @param partialMarkFieldFacade The new instance replacing the old instance with the same ID.
     */
    private void setFacadeToList(final PartialMarkFieldFacade partialMarkFieldFacade) {
        // Only the first entry with the same id is replaced and its position is kept; with no
        // match the list is not changed.
        for (int i = 0; i < pmfList.size(); i++) {
            IPartialMarkFieldFacade pmff = pmfList.get(i);
            if (pmff.getId() == partialMarkFieldFacade.getId()) {
                pmfList.set(i, partialMarkFieldFacade);
                break;
            }
        }
    }

    @Override
    public void setFacade(final IPartialMarkFieldFacade aFacade) {
        // The cast needs the concrete PartialMarkFieldFacade class; any other implementation of
        // the interface throws ClassCastException.
        PartialMarkFieldFacade facade = (PartialMarkFieldFacade)aFacade;
        if (facade.getId() < 0) {
            // Create new
            facade.setId(getUnusedId());
            pmfList.add(facade);
            addCommonMarkFieldToFacadedList(facade.getCommonMarkField());
            return;
        }

        // Check if its an existing facade
        if (facade.getCommonMarkField() instanceof DomainPartialMarkField) {
            // Existence is checked against the persistence manager's stored fields of the same
            // kind; on a match the facade list entry is replaced before the stored field is set.
            for (DomainPartialMarkField dpmf : domainPersistenceMngr.getPartialMarkFieldsList()) {
                if (facade.getId() == dpmf.getId()) {
                    setFacadeToList(facade);
                    setCommonMarkFieldToFacadedList(facade.getCommonMarkField());
                    return;
                }
            }
        }
        else {
            for (DomainPartialDotMarkField dpdmf : domainPersistenceMngr.getPartialDotMarkFieldsList()) {
                if (facade.getId() == dpdmf.getId()) {
                    setFacadeToList(facade);
                    setCommonMarkFieldToFacadedList(facade.getCommonMarkField());
                    return;
                }
            }
        }

        // If the facade we are setting did not exist yet,
        // we have to add it to the PersistenceManager
        LOG.warn("Detected facade with ID '" + facade.getId() + "' which is not among the known facades.");
        // The facade keeps its non-negative id here, unlike the negative-id case, and is appended
        // as a new entry.
        pmfList.add(facade);
        addCommonMarkFieldToFacadedList(facade.getCommonMarkField());
    }

    @Override
    public boolean canDeleteFacade() {
        // True only with two or more facades, which keeps the container from ever becoming empty.
        return pmfList.size() > 1;
    }

    @Override
    public void deleteFacade(final IPartialMarkFieldFacade deleteFacade) {
        // This check comes before the search, so with one facade left even a facade that is not in
        // the list causes IllegalStateException.
        if (!canDeleteFacade()) {
            String errMsg = "Deleting facade breaks container constraint";
            LOG.fatal(errMsg);
            throw new IllegalStateException(errMsg);
        }

        for (int i = 0; i < pmfList.size(); i++) {
            IPartialMarkFieldFacade f = pmfList.get(i);
            LOG.debug(deleteFacade.getId() + "|" + deleteFacade.getName() + " == " + f.getId() + "|" + f.getName());
            if (deleteFacade.getId() == f.getId()) {
                // Make sure we remove deleted PartialMarkFieldFacade from list and PersistenceManager
                pmfList.remove(f);
                if (f.getCommonMarkField() instanceof DomainPartialMarkField) {
                    domainPersistenceMngr.removeDomainPartialMarkField((DomainPartialMarkField)f.getCommonMarkField());
                }
                else {
                    domainPersistenceMngr
                            .removeDomainPartialDotMarkField((DomainPartialDotMarkField)f.getCommonMarkField());
                }
                // Leaving the loop right after the removal means the shifted indexes are never
                // read; only the first facade with the id is removed, and an id that matches
                // nothing leaves both lists unchanged.
                break;
            }
        }
    }

    /**
     * Finds one above the highest id in the list, or 0 when it is empty or all ids are negative.
     * Example with ids 2, 0, 5: the result goes from 0 to 3, stays 3 at id 0, then becomes 6.
     */
    private int getUnusedId() {
        int result = 0;
        for (IPartialMarkFieldFacade partialMarkFieldFacade : pmfList) {
            int usedId = partialMarkFieldFacade.getId();
            if (result <= usedId) {
                result = usedId + 1;
            }
        }
        return result;
    }

    @Override
    public void save() throws Exception {
        // The whole save is left to the delegate; neither the facade list nor the persistence
        // manager is touched here.
        saveDelegate.save();
    }
}
