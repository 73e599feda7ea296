/*
 * Keeps the business-layer list of partial mark field facades in step with a persistence manager
 * that stores line fields and dot fields in two separate lists. The constructor wraps each stored
 * domain field in a facade, line fields first and dot fields after them. getById hands out a newly
 * built facade around a deep-copied field, and setFacade writes an edited facade back into both
 * the facade list and the persistence manager, choosing add or replace by its id. Ids below zero
 * mark fields not yet stored, deletion always leaves at least one facade, and saving goes through
 * the injected delegate.
 */
package de.melvelor.register.business.partialmarkfield.impl;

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

public class PartialMarkFieldFacadeContainer implements IPartialMarkFieldContainer {
    private static final Logger LOG = Logger.getLogger(PartialMarkFieldFacadeContainer.class);

    /**
     * Id given to facades made by newFacade; setFacade treats any id below zero as not yet stored
     * and replaces it with the result of getUnusedId before adding.
     */
    private static final int NEW_FACADE_ID = -1;

    private final SaveDelegate saveDelegate;
    private final AmrSettings amrSettings;
    private final MeasurementArea measurementArea;
    /*
     * list could include different types of partialMarkFieldFacades
     */
    private final List<IPartialMarkFieldFacade> pmfList = new ArrayList<IPartialMarkFieldFacade>();
    /**
     * Owner of the stored line and dot lists; each add, set and remove done by the container is
     * forwarded here so the facade list and the stored fields change together.
     */
    private DomainPartialMarkfieldPersistenceManager domainPersistenceMngr;

    /**
     * Constructor for Container that transforms the given Domain Mark Field Lists to Business-Layer List with
     * PartialMarkFieldFacades.
     *
     * @param anAmrSettings Settings for the AMR
     * @param aArea Dimensions for Measurement Area
     * @param aSaveDelegate Save Delegate for save action over the business layer
     * @param aPersistenceMngr Persistence Manager for the domain mark fields
     */
    public PartialMarkFieldFacadeContainer(final AmrSettings anAmrSettings,
                                           final MeasurementArea aArea,
                                           final SaveDelegate aSaveDelegate,
                                           DomainPartialMarkfieldPersistenceManager aPersistenceMngr) {
        amrSettings = anAmrSettings;
        measurementArea = aArea;
        saveDelegate = aSaveDelegate;
        domainPersistenceMngr = aPersistenceMngr;

        // Workflow: Domain list -> Business PartialMarkFieldFacade -> Business List
        for (DomainPartialMarkField partialMarkField : domainPersistenceMngr.getPartialMarkFieldsList()) {
            // Each facade wraps the stored domain object itself, not a copy, so changes made
            // through these list entries reach the persistence manager's objects directly.
            PartialMarkFieldFacade facade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(partialMarkField,
                    amrSettings, measurementArea);
            pmfList.add(facade);
        }
        for (DomainPartialDotMarkField partialDotMarkField : domainPersistenceMngr.getPartialDotMarkFieldsList()) {
            PartialMarkFieldFacade facade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(partialDotMarkField,
                    amrSettings, measurementArea);
            pmfList.add(facade);
        }
    }

    @Override
    public int getSize() {
        return pmfList.size();
    }

    /**
     * Builds an independent facade for getById by running the domain field through the matching
     * doDeepCopy and building a new facade around the result with this container's settings and
     * area. If the field is of neither kind, null reaches the factory, whose getClass call on it
     * throws; that exception, like any other here, is caught and logged as fatal, and the method
     * returns null.
     */
    private IPartialMarkFieldFacade copyPartialMarkFieldFacade(IPartialMarkFieldFacade source) {

        IPartialMarkFieldFacade partialMarkFieldFacade = null;
        try {
            DomainCommonMarkField destinationMarkField = null;

            if (source.getCommonMarkField() instanceof DomainPartialMarkField) {
                destinationMarkField = DomainPartialMarkfieldFactory.doDeepCopy((DomainPartialMarkField) source.getCommonMarkField());
            } else if (source.getCommonMarkField() instanceof DomainPartialDotMarkField) {
                destinationMarkField = DomainPartialDotMarkFieldFactory.doDeepCopy((DomainPartialDotMarkField) source.getCommonMarkField());
            }

            partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(destinationMarkField, amrSettings, measurementArea);
        } catch (final Exception e) {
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
        // Only the first facade with the id is used; an unknown id yields null without copying,
        // and a failed copy also yields null, so callers must check for null.
        return source == null ? null : copyPartialMarkFieldFacade(source);
    }

    @Override
    public List<IPartialMarkFieldFacade> getAllPartialMarkFields() {
        // The returned list is new, so adding to or removing from it leaves the container
        // unchanged, but its elements are the stored facades themselves.
        return new ArrayList<IPartialMarkFieldFacade>(pmfList);
    }

    /**
     * Keeps the input order and never reads the container's own list, so any list of facades can
     * be filtered; an empty input gives an empty result.
     */
    @Override
    public List<IPartialMarkFieldFacade> acceptFilter(List<IPartialMarkFieldFacade> partialMarkFieldList, PartialMarkFieldFilter filter) {
        List<IPartialMarkFieldFacade> resultList = new ArrayList<IPartialMarkFieldFacade>();

        for (IPartialMarkFieldFacade partialMarkFieldFacade : partialMarkFieldList) {
            if(filter.accept(partialMarkFieldFacade))
                resultList.add(partialMarkFieldFacade);
        }
        return resultList;
    }

    @Override
    public IPartialMarkFieldFacade newFacade(final MarkFieldType markFieldType, String name, int numberPrintUnits) {
        LOG.debug("New Markfield with Parameters: " + markFieldType + "|" + name);
        IPartialMarkFieldFacade result = null;

        // PLANE builds a dot field and LINE a line field; any other type passes both branches and
        // the method returns null. The new facade is not part of the container until it is passed
        // to setFacade.
        if (markFieldType.equals(MarkFieldType.PLANE)) {
            DomainPartialDotMarkField commonMarkField = DomainPartialDotMarkFieldFactory.createEmptyDomainPartialDotMarkField();
            PartialMarkFieldFacade partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(commonMarkField,
                    amrSettings,
                    measurementArea);

            DefaultValuePopulatorDot.populate(name, numberPrintUnits, partialMarkFieldFacade);
            // Marks the facade as not yet stored, so setFacade later assigns it a real id and
            // appends it.
            partialMarkFieldFacade.setId(NEW_FACADE_ID);

            result = partialMarkFieldFacade;
            LOG.debug("New Markfield with ID: " + result.getId());
        } else if (markFieldType.equals(MarkFieldType.LINE)) {

            DomainPartialMarkField commonMarkField = DomainPartialMarkfieldFactory.createEmptyDomainPartialMarkField();
            PartialMarkFieldFacade partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(commonMarkField,
                    amrSettings,
                    measurementArea);


            DefaultValuePopulator.populate(name, numberPrintUnits, partialMarkFieldFacade);
            partialMarkFieldFacade.setId(NEW_FACADE_ID);

            result = partialMarkFieldFacade;
            LOG.debug("New Markfield with ID: " + result.getId());
        }
        return result;
    }

    /**
     * The field must be one of the two domain kinds: anything that is not a line field is cast to
     * a dot field, so a third kind would throw ClassCastException.
     */
    private void addCommonMarkFieldToFacadedList(DomainCommonMarkField commonMarkField) {
        if (commonMarkField instanceof DomainPartialMarkField) {
            domainPersistenceMngr.addPartialMarkFieldsList((DomainPartialMarkField) commonMarkField);
        } else {
            domainPersistenceMngr.addPartialDotMarkFieldsList((DomainPartialDotMarkField) commonMarkField);
        }
    }

    private void setCommonMarkFieldToFacadedList(DomainCommonMarkField commonMarkField) {
        if (commonMarkField instanceof DomainPartialMarkField) {
            domainPersistenceMngr.setPartialMarkField((DomainPartialMarkField) commonMarkField);
        } else {
            domainPersistenceMngr.setPartialDotMarkField((DomainPartialDotMarkField) commonMarkField);
        }
    }

    /**
     * Replaces the first entry with the same id and keeps its position in the list; with no
     * matching id the list stays as it is.
     */
    private void setFacadeToList(PartialMarkFieldFacade partialMarkFieldFacade) {
        for(int i = 0; i < pmfList.size(); i++) {
            IPartialMarkFieldFacade pmff = pmfList.get(i);
            if(pmff.getId() == partialMarkFieldFacade.getId()) {
                pmfList.set(i, partialMarkFieldFacade);
                break;
            }
        }
    }

    @Override
    public void setFacade(final IPartialMarkFieldFacade aFacade) {
        // The cast needs the concrete PartialMarkFieldFacade class; any other implementation of
        // the interface throws ClassCastException here.
        final PartialMarkFieldFacade facade = (PartialMarkFieldFacade) aFacade;

        // A negative id means the facade came from newFacade: it gets an id one above the highest
        // in use and is appended to both the facade list and the persistence manager.
        if (facade.getId() < 0) {
            facade.setId(getUnusedId());
            pmfList.add(facade);
            addCommonMarkFieldToFacadedList(facade.getCommonMarkField());
            return;
        }

        // iterate over old DomainPartialMarkField
        if (facade.getCommonMarkField() instanceof DomainPartialMarkField) {
            // An existing facade is found by matching its id against the stored fields of its own
            // kind; on a match the list entry is replaced first, then the stored field.
            for (DomainPartialMarkField dpmf : domainPersistenceMngr.getPartialMarkFieldsList()) {
                if (facade.getId() == dpmf.getId()) {
                    setFacadeToList(facade);
                    setCommonMarkFieldToFacadedList(facade.getCommonMarkField());
                    return;
                }
            }
        } else {    // iterate over old DomainPartialDotMarkField
            for (DomainPartialDotMarkField dpdmf : domainPersistenceMngr.getPartialDotMarkFieldsList()) {
                if (facade.getId() == dpdmf.getId()) {
                    setFacadeToList(facade);
                    setCommonMarkFieldToFacadedList(facade.getCommonMarkField());
                    return;
                }
            }
        }

        // A non-negative id that no stored field of its kind carries is kept unchanged, and the
        // facade is appended to both lists as a new one.
        LOG.warn("Detected facade with ID '" + facade.getId() + "' which is not among the known facades.");
        pmfList.add(facade);
        addCommonMarkFieldToFacadedList(facade.getCommonMarkField());
    }

    /**
     * True only with two or more facades, so a deletion can never empty the container.
     */
    @Override
    public boolean canDeleteFacade() {
        // at least one facade has to remain
        return pmfList.size() > 1;
    }

    @Override
    public void deleteFacade(final IPartialMarkFieldFacade deleteFacade) {
        LOG.debug("teeest");
        // The check runs before the search, so with a single facade even a facade that is not in
        // the list makes this throw IllegalStateException.
        if (!canDeleteFacade()) {
            final String errMsg = "Deleting facade breaks container constraint";
            LOG.fatal(errMsg);
            throw new IllegalStateException(errMsg);
        }

        for (int i = 0; i < pmfList.size(); i++) {
            IPartialMarkFieldFacade f = pmfList.get(i);
            LOG.debug(deleteFacade.getId() + "|" + deleteFacade.getName() + " == " + f.getId() + "|" + f.getName());
            if (deleteFacade.getId() == f.getId()) {
                // The method returns right after the removal, so the shifted indexes are never
                // read; only the first facade with the id goes, and its domain field is removed
                // from the matching persistence list. If no id matches, nothing changes.
                pmfList.remove(f);

                if (f.getCommonMarkField() instanceof DomainPartialMarkField) {
                    domainPersistenceMngr.removeDomainPartialMarkField((DomainPartialMarkField) f.getCommonMarkField());
                } else {
                    domainPersistenceMngr.removeDomainPartialDotMarkField((DomainPartialDotMarkField) f.getCommonMarkField());
                }
                return;
            }
        }
    }

    /**
     * Returns one above the highest id in the list, or 0 when the list is empty or holds only
     * negative ids. Example with ids 0, 3, 1: the result goes from 0 to 1, then to 4, and stays 4
     * because 1 is below it.
     */
    private int getUnusedId() {
        int result = 0;
        for (final IPartialMarkFieldFacade partialMarkFieldFacade : pmfList) {
            final int usedId = partialMarkFieldFacade.getId();
            if (result <= usedId) {
                result = usedId + 1;
            }
        }
        return result;
    }

    @Override
    public void save() throws Exception {
        // Saving is left wholly to the delegate; the container's lists are not touched here.
        saveDelegate.save();
    }
}
