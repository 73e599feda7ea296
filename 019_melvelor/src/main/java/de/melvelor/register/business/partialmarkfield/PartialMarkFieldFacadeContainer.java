/*
 * Keeps the working set of mark field facades for both line and plane fields, in step with two
 * lists of persisted elements shared with its creator. The constructor wraps every persisted
 * element in a facade. getById hands out an independent copy for editing, and newFacade builds an
 * unsaved facade with id -1. setFacade writes either kind back, giving new facades a fresh id and
 * replacing existing ones by id in both the facade list and the matching persisted list.
 * deleteFacade removes a facade together with its persisted element but refuses to remove the last
 * one, and save passes the work to the save delegate.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.PartialDotMarkFieldFactory;
import de.melvelor.register.persistence.PartialMarkFieldFactory;
import de.melvelor.register.persistence.generated.CommonMarkField;
import de.melvelor.register.persistence.generated.PartialDotMarkField;
import de.melvelor.register.persistence.generated.PartialMarkField;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Container to hold PartialMarkFieldFacades which essentially facade
 * PartialMarkFields and/or PartialDotMarkFields.
 *
 */
public class PartialMarkFieldFacadeContainer implements IPartialMarkFieldContainer {

    private static final Logger LOG = Logger
            .getLogger(PartialMarkFieldFacadeContainer.class);

    /**
     * Marker id for facades not yet stored in the container; setFacade treats any negative id as
     * new.
     */
    private static final int NEW_FACADE_ID = -1;

    /**
     * Saves all changes to the persistence layer.
     */
    private final SaveDelegate saveDelegate;

    /**
     * Factory to create new PartialMarkFields.
     */
    private final PartialMarkFieldFactory facadedPmfFactory =
            new PartialMarkFieldFactory();

    /**
     * Factory to create new PartialDotMarkFields.
     */
    private final PartialDotMarkFieldFactory facadedPdmfFactory =
            new PartialDotMarkFieldFactory();

    /**
     * Knows how to deal with persistent Amrs.
     */
    private final AmrSettings amrSettings;

    /**
     * Knows how to be updated by observed two dimensional measurement.
     */
    private final MeasurementTwoDimensionalArea measurementTwoDimensionalArea;

    /**
     * All facaded one dimensional mark fields.
     */
    private final List<PartialMarkField> facadedPmfList;

    /**
     * All facaded two dimensional mark fields.
     */
    private final List<PartialDotMarkField> facadedPdmfList;

    /**
     * Contains all facades.
     */
    private final List<PartialMarkFieldFacade> pmfList =
            new ArrayList<PartialMarkFieldFacade>();

    /**
     * Constructor.
     */
    public PartialMarkFieldFacadeContainer(
            final List<PartialMarkField> newFacadedPmfList,
            final List<PartialDotMarkField> newFacadedPdmfList,
            final AmrSettings newAmrSettings,
            final MeasurementTwoDimensionalArea newMeasurementTwoDimensionalArea,
            final SaveDelegate newSaveDelegate) {
        this.amrSettings = newAmrSettings;
        this.measurementTwoDimensionalArea = newMeasurementTwoDimensionalArea;
        // The passed lists are stored as they are, not copied, so every add, set and remove below
        // also changes the caller's lists.
        this.facadedPmfList = newFacadedPmfList;
        this.facadedPdmfList = newFacadedPdmfList;
        this.saveDelegate = newSaveDelegate;

        // Line fields are wrapped first, then plane fields, so pmfList starts with all line
        // facades followed by all plane facades. Each facade's id is the id already on its
        // persisted element.
        for (final PartialMarkField partialMarkField : newFacadedPmfList) {
            final PartialMarkFieldFacade createdFacade =
                    PartialMarkFieldFacadeFactory
                    .createPartialMarkFieldFacadeNew(
                            partialMarkField,
                            newAmrSettings,
                            newMeasurementTwoDimensionalArea);
            this.pmfList.add(createdFacade);
        }
        for (final PartialDotMarkField partialDotMarkField : newFacadedPdmfList) {
            final PartialMarkFieldFacade createdFacade =
                    PartialMarkFieldFacadeFactory
                    .createPartialMarkFieldFacadeNew(partialDotMarkField,
                            newAmrSettings, newMeasurementTwoDimensionalArea);
            this.pmfList.add(createdFacade);
        }
    }

    @Override
    public int getSize() {
        // Counts facades, including any that setFacade has appended since construction.
        return this.pmfList.size();
    }

    /**
     * Creates a copy of a PartialMarkFieldFacade that tries not to leave a
     * reference to the source PartialMarkFieldFacade, especially not to its
     * sub facades. This is to keep the original source unchanged.
     *
     * @param source
     *            PartialMarkFieldFacade to make a copy of.
     * @return Copy of source. Null if the copy could not be created.
     */
    private IPartialMarkFieldFacade copyPartialMarkFieldFacade(
            final PartialMarkFieldFacade source) {
        // Builds the copy from a new persisted element created by the type's factory, then wraps
        // it with new delegates through the facade factory. Edits to the copy therefore reach
        // neither the source facade nor its persisted element until setFacade writes them back. If
        // the factory throws MelvelorPersistenceException, the error is logged and null is
        // returned; an element of any other class raises IllegalArgumentException.
        IPartialMarkFieldFacade partialMarkFieldFacade = null;
        try {
            CommonMarkField destinationMarkField;
            final CommonMarkField sourceMarkField = source.getCommonMarkField();
            if (sourceMarkField instanceof PartialMarkField) {
                destinationMarkField =
                        this.facadedPmfFactory
                        .createCopy((PartialMarkField) sourceMarkField);
            } else if (sourceMarkField instanceof PartialDotMarkField) {
                destinationMarkField =
                        this.facadedPdmfFactory
                        .createCopy((PartialDotMarkField) sourceMarkField);
            } else {
                throw new IllegalArgumentException("Type "
                        + sourceMarkField.getClass().getSimpleName()
                        + " unknown.");
            }
            partialMarkFieldFacade =
                    PartialMarkFieldFacadeFactory
                    .createPartialMarkFieldFacade(
                            destinationMarkField,
                            this.amrSettings,
                            this.measurementTwoDimensionalArea);
        } catch (final MelvelorPersistenceException e) {
            LOG.fatal("Could not init copy of PartialMarkFieldFacade '"
                    + source.getId() + "'", e);
        }
        return partialMarkFieldFacade;
    }

    @Override
    public IPartialMarkFieldFacade getById(final int markFieldId) {
        // Stops at the first facade with a matching id and returns a copy, not the stored facade
        // itself.
        PartialMarkFieldFacade source = null;
        for (final PartialMarkFieldFacade facade : this.pmfList) {
            if (facade.getId() == markFieldId) {
                source = facade;
                break;
            }
        }
        return copyPartialMarkFieldFacade(source);
    }

    @Override
    public List<IPartialMarkFieldFacade> getAllPartialMarkFields() {
        // Only the list is new: its entries are the stored facades themselves, unlike getById, so
        // changes made through them act directly on the container's state.
        return new ArrayList<IPartialMarkFieldFacade>(this.pmfList);
    }

    @Override
    public List<IPartialMarkFieldFacade> acceptFilter(
            final List<IPartialMarkFieldFacade> cpmfList,
            final PartialMarkFieldFilter pmfFilter) {
        // Keeps the entries accepted by the filter in their original order; the input list is not
        // modified, and an empty input yields an empty list.
        final List<IPartialMarkFieldFacade> newCpmfList =
                new ArrayList<IPartialMarkFieldFacade>();
        for (final IPartialMarkFieldFacade cpmfListEntry : cpmfList) {
            if (pmfFilter.accept(cpmfListEntry)) {
                newCpmfList.add(cpmfListEntry);
            }
        }
        return newCpmfList;
    }

    @Override
    public IPartialMarkFieldFacade newFacade(
            final MarkFieldType markFieldType,
            final String name,
            final int numberPrintUnits) {
        CommonMarkField commonMarkField;
        // PLANE selects a dot mark field; every other type gets a line mark field.
        if (markFieldType.equals(MarkFieldType.PLANE)) {
            commonMarkField = this.facadedPdmfFactory.createInitial();
        } else {
            commonMarkField = this.facadedPmfFactory.createInitial();
        }

        final PartialMarkFieldFacade partialMarkFieldFacade =
                PartialMarkFieldFacadeFactory
                .createPartialMarkFieldFacadeNew(commonMarkField,
                        this.amrSettings,
                        this.measurementTwoDimensionalArea);

        // The populator for the chosen type fills in default values from the given name and number
        // of print units.
        if (markFieldType.equals(MarkFieldType.PLANE)) {
            DefaultValuePopulatorDot.populate(
                    name,
                    numberPrintUnits,
                    partialMarkFieldFacade);
        } else {
            DefaultValuePopulator.populate(
                    name,
                    numberPrintUnits,
                    partialMarkFieldFacade);
        }
        // Marks the facade as new, so that setFacade assigns it a real id and appends it. The
        // container does not hold the facade until that happens.
        partialMarkFieldFacade.setId(NEW_FACADE_ID);
        return partialMarkFieldFacade;
    }

    /**
     * Adds a PartialMarkField or PartialDotMarkField to the appropriate list of
     * facaded persistent elements.
     *
     * @param commonMarkField
     *            The CommonMarkField to be added.
     */
    private void addCommonMarkFieldToFacadedList(
            final CommonMarkField commonMarkField) {
        // Anything that is not a line element is cast to a plane element, so callers must pass one
        // of the two.
        if (commonMarkField instanceof PartialMarkField) {
            this.facadedPmfList.add((PartialMarkField) commonMarkField);
        } else {
            this.facadedPdmfList.add((PartialDotMarkField) commonMarkField);
        }
    }

    /**
     * Sets a PartialMarkField or PartialDotMarkField to appropriate list of
     * facaded persistent elements if such an object with the same ID exists.
     *
     * @param commonMarkField
     *            The CommonMarkField to be set.
     * @return index the object was set, -1 if no such object was found.
     */
    private int setCommonMarkFieldToFacadedList(
            final CommonMarkField commonMarkField) {
        // Replaces the first element in the matching type list whose id equals the given element's
        // id and returns its index; -1 means no element matched and nothing changed.
        if (commonMarkField instanceof PartialMarkField) {
            for (int i = 0; i < this.facadedPmfList.size(); ++i) {
                if (commonMarkField.getId() == this.facadedPmfList.get(i)
                        .getId()) {
                    this.facadedPmfList.set(i,
                            (PartialMarkField) commonMarkField);
                    return i;
                }
            }
        } else {
            for (int i = 0; i < this.facadedPdmfList.size(); ++i) {
                if (commonMarkField.getId() == this.facadedPdmfList.get(i)
                        .getId()) {
                    this.facadedPdmfList.set(i,
                            (PartialDotMarkField) commonMarkField);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Overwrites existing facade in facade container.
     *
     * @param partialMarkFieldFacade
     *            new facade to be placed in mark field facades.
     */
    private void setFacadeToList(
            final PartialMarkFieldFacade partialMarkFieldFacade) {
        // Replaces only the first facade whose id matches; if none matches, the list stays
        // unchanged.
        for (int i = 0; i < this.pmfList.size(); ++i) {
            final PartialMarkFieldFacade pmff = this.pmfList.get(i);
            if (pmff.getId() == partialMarkFieldFacade.getId()) {
                this.pmfList.set(i, partialMarkFieldFacade);
                break;
            }
        }
    }

    @Override
    public void setFacade(final IPartialMarkFieldFacade aFacade) {
        final PartialMarkFieldFacade facade = (PartialMarkFieldFacade) aFacade;
        // Example: with stored ids 0, 1 and 3, a facade from newFacade with id -1 gets id 4. It is
        // appended to pmfList, and its persisted element is appended to the matching type list.
        if (facade.getId() < 0) {
            facade.setId(getUnusedId());
            this.pmfList.add(facade);
            addCommonMarkFieldToFacadedList(facade.getCommonMarkField());
        } else {
            // For an existing id, only the persisted list of the facade's own type is searched. On
            // a match, both the facade and its persisted element are replaced in place, which
            // drops the previously stored facade object.
            if (facade.getCommonMarkField() instanceof PartialMarkField) {
                for (int i = 0; i < this.facadedPmfList.size(); ++i) {
                    if (facade.getId() == this.facadedPmfList.get(i).getId()) {
                        setFacadeToList(facade);
                        setCommonMarkFieldToFacadedList(facade
                                .getCommonMarkField());
                        return;
                    }
                }
            } else {
                for (int i = 0; i < this.facadedPdmfList.size(); ++i) {
                    if (facade.getId() == this.facadedPdmfList.get(i).getId()) {
                        setFacadeToList(facade);
                        setCommonMarkFieldToFacadedList(facade
                                .getCommonMarkField());
                        return;
                    }
                }
            }
            // A non-negative id not found in the matching persisted list is still added, keeping
            // its id, after a warning.
            LOG.warn("Detected facade with ID '"
                    + facade.getId()
                    + "' which is not among the known facades.");
            this.pmfList.add(facade);
            addCommonMarkFieldToFacadedList(facade.getCommonMarkField());
        }
    }

    @Override
    public boolean canDeleteFacade() {
        // The container must keep at least one facade, so deletion is allowed only while two or
        // more are held.
        return this.pmfList.size() > 1;
    }

    @Override
    public boolean deleteFacade(final IPartialMarkFieldFacade facade) {
        // With only one facade left, deleteFacade throws rather than returning false.
        if (!canDeleteFacade()) {
            final String errMsg = "Deleting facade breaks container constraint";
            LOG.fatal(errMsg);
            throw new IllegalStateException(errMsg);
        }
        final PartialMarkFieldFacade partialMarkFieldFacade =
                (PartialMarkFieldFacade) facade;
        for (int i = 0; i < this.pmfList.size(); ++i) {
            final PartialMarkFieldFacade f = this.pmfList.get(i);
            // Matching is by id, so passing a copy from getById deletes the stored facade it came
            // from. The persisted element removed is the stored facade's own one, found by
            // equality in its type list. Returns false if no id matches.
            if (partialMarkFieldFacade.getId() == f.getId()) {
                this.pmfList.remove(f);
                final CommonMarkField commonMarkField = f.getCommonMarkField();
                if (commonMarkField instanceof PartialMarkField) {
                    this.facadedPmfList.remove(commonMarkField);
                } else {
                    this.facadedPdmfList.remove(commonMarkField);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Finds an ID that is not used by any contained PartialMarkFieldFacade,
     * one above the highest ID in use.
     *
     * @return Unused ID.
     */
    private int getUnusedId() {
        // Returns one above the highest id held, or 0 when the container is empty or holds only
        // negative ids; for ids 0, 3 and 1 the result is 4.
        int result = 0;
        for (final PartialMarkFieldFacade partialMarkFieldFacade : this.pmfList) {
            final int usedId = partialMarkFieldFacade.getId();
            if (result <= usedId) {
                result = usedId + 1;
            }
        }
        return result;
    }

    @Override
    public void save() throws MelvelorBusinessException {
        // Persisting is left entirely to the delegate passed to the constructor.
        this.saveDelegate.save();
    }
}
