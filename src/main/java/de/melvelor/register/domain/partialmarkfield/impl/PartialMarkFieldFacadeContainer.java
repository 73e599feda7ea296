/*
 * Holds the facades for both plain partial mark fields and dot mark fields, and keeps the facade
 * list in step with the two persisted lists it was given, which it edits in place. Construction
 * wraps every existing field, plain ones first. Callers get copies from getById, create unsaved
 * facades with newFacade (ID -1) and commit them through setFacade, which assigns a fresh ID or
 * replaces the entry with the same ID. deleteFacade removes an entry from both lists but refuses
 * to drop the last facade, and save hands off to the SaveDelegate.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.persistence.job.PartialDotMarkFieldFactory;
import de.melvelor.register.persistence.job.PartialMarkFieldFactory;
import de.melvelor.register.persistence.job.generated.CommonMarkField;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PartialMarkFieldFacadeContainer implements IPartialMarkFieldContainer {
    private final static Logger LOG = Logger.getLogger(PartialMarkFieldFacadeContainer.class);

    /**
     * setFacade treats any negative ID as unsaved, not only this value.
     */
    private static final int NEW_FACADE_ID = -1;

    private final SaveDelegate saveDelegate;
    /**
     * The two factories build initial and copied persisted fields, one per field kind.
     */
    private final PartialMarkFieldFactory facadedPmfFactory = new PartialMarkFieldFactory();
    private final PartialDotMarkFieldFactory facadedPdmfFactory = new PartialDotMarkFieldFactory();
    private final AmrSettings amrSettings;
    private final MeasurementTwoDimensionalArea measurementTwoDimensionalArea;
    private final List<PartialMarkField> facadedPmfList;
    private final List<PartialDotMarkField> facadedPdmfList;
    /**
     * At construction this list holds facades for plain fields first, then dot fields. Later
     * additions are appended to the end.
     */
    private final List<PartialMarkFieldFacade> pmfList = new ArrayList<PartialMarkFieldFacade>();

    public PartialMarkFieldFacadeContainer(List<PartialMarkField> aFacadedPmfList, List<PartialDotMarkField> aFacadedPdmfList, AmrSettings anAmrSettings,
            MeasurementTwoDimensionalArea aTwoDimensionalArea, SaveDelegate aSaveDelegate) {

        amrSettings = anAmrSettings;
        measurementTwoDimensionalArea = aTwoDimensionalArea;
        facadedPmfList = aFacadedPmfList;
        facadedPdmfList = aFacadedPdmfList;
        saveDelegate = aSaveDelegate;

        // Existing fields are wrapped with createPartialMarkFieldFacadeNew, whereas copies use
        // createPartialMarkFieldFacade.
        for (PartialMarkField partialMarkField : facadedPmfList) {
            PartialMarkFieldFacade facade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(partialMarkField, amrSettings,
                    measurementTwoDimensionalArea);
            pmfList.add(facade);
        }

        for (PartialDotMarkField partialDotMarkField : facadedPdmfList) {
            PartialMarkFieldFacade facade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(partialDotMarkField, amrSettings,
                    measurementTwoDimensionalArea);
            pmfList.add(facade);
        }
    }

    @Override
    public int getSize() {
        return pmfList.size();
    }

    /**
     * Clones the persisted field with the factory that matches its kind and wraps the clone in a
     * new facade. Any exception, including an unknown field type, is logged as fatal, and null is
     * returned instead of a facade.
     */
    private IPartialMarkFieldFacade copyPartialMarkFieldFacade(PartialMarkFieldFacade source) {

        IPartialMarkFieldFacade partialMarkFieldFacade = null;
        try {
            CommonMarkField sourceMarkField = source.getCommonMarkField();
            CommonMarkField destinationMarkField;
            if (sourceMarkField instanceof PartialMarkField) {
                destinationMarkField = facadedPmfFactory.createCopy((PartialMarkField) sourceMarkField);

            } else if (sourceMarkField instanceof PartialDotMarkField) {
                destinationMarkField = facadedPdmfFactory.createCopy((PartialDotMarkField) sourceMarkField);

            } else {
                throw new IllegalArgumentException("Type " + sourceMarkField.getClass().getSimpleName() + " unknown.");
            }

            partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(destinationMarkField, amrSettings,
                    measurementTwoDimensionalArea);

        } catch (Exception e) {
            LOG.fatal("Could not init copy of PartialMarkFieldFacade '" + source.getId() + "'", e);
        }

        return partialMarkFieldFacade;
    }

    @Override
    public IPartialMarkFieldFacade getById(int id) {

        // find via id
        PartialMarkFieldFacade source = null;
        // Only the first facade with the requested ID is used.
        for (PartialMarkFieldFacade facade : pmfList) {
            if (facade.getId() == id) {
                source = facade;
                break;
            }
        }

        // create a copy and return it
        return copyPartialMarkFieldFacade(source);
    }

    @Override
    public List<IPartialMarkFieldFacade> getAllPartialMarkFields() {
        // return a new list holding the facades themselves
        return new ArrayList<IPartialMarkFieldFacade>(pmfList);
    }

    @Override
    public List<IPartialMarkFieldFacade> acceptFilter(List<IPartialMarkFieldFacade> partialMarkFieldList, PartialMarkFieldFilter filter) {

        // Keeps the input order and leaves the input list unchanged.
        List<IPartialMarkFieldFacade> resultList = new ArrayList<IPartialMarkFieldFacade>();
        for (IPartialMarkFieldFacade partialMarkFieldFacade : partialMarkFieldList) {
            if (filter.accept(partialMarkFieldFacade)) {
                resultList.add(partialMarkFieldFacade);
            }
        }
        return resultList;
    }

    @Override
    public IPartialMarkFieldFacade newFacade(MarkFieldType markFieldType, String name, int numberPrintUnits) {

        CommonMarkField commonMarkField;
        // Only PLANE gets a dot mark field. Every other type gets a plain partial mark field, and
        // the populator choice below follows the same split.
        if (markFieldType.equals(MarkFieldType.PLANE)) {
            commonMarkField = facadedPdmfFactory.createInitial();
        } else {
            commonMarkField = facadedPmfFactory.createInitial();
        }
        PartialMarkFieldFacade partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacadeNew(commonMarkField, amrSettings,
                measurementTwoDimensionalArea);

        if (markFieldType.equals(MarkFieldType.PLANE)) {
            DefaultValuePopulatorDot.populate(name, numberPrintUnits, partialMarkFieldFacade);

        } else {
            DefaultValuePopulator.populate(name, numberPrintUnits, partialMarkFieldFacade);
        }

        // a negative ID marks the facade as new; setFacade assigns a real one
        partialMarkFieldFacade.setId(NEW_FACADE_ID);

        return partialMarkFieldFacade;
    }

    private void addPartialMarkFieldFacadeToList(PartialMarkFieldFacade partialMarkFieldFacade) {
        pmfList.add(partialMarkFieldFacade);
    }

    /**
     * Anything that is not a PartialMarkField is cast to PartialDotMarkField, so any other type
     * throws ClassCastException.
     */
    private void addCommonMarkFieldToFacadedList(CommonMarkField commonMarkField) {
        if (commonMarkField instanceof PartialMarkField) {
            facadedPmfList.add((PartialMarkField) commonMarkField);
        } else {
            facadedPdmfList.add((PartialDotMarkField) commonMarkField);
        }
    }

    /**
     * Replaces the persisted entry that has the same ID in the list for its kind and returns its
     * index, or -1 when no ID matches. setFacade ignores the return value.
     */
    private int setCommonMarkFieldToFacadedList(CommonMarkField commonMarkField) {
        if (commonMarkField instanceof PartialMarkField) {
            for (int i = 0; i < facadedPmfList.size(); i++) {
                if ((int) commonMarkField.getId() == (int) facadedPmfList.get(i).getId()) {
                    facadedPmfList.set(i, (PartialMarkField) commonMarkField);
                    return i;
                }
            }
        } else {
            for (int i = 0; i < facadedPdmfList.size(); i++) {
                if ((int) commonMarkField.getId() == (int) facadedPdmfList.get(i).getId()) {
                    facadedPdmfList.set(i, (PartialDotMarkField) commonMarkField);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Replaces only the first facade with the same ID. Nothing changes if no facade has that ID.
     */
    private void setFacadeToList(PartialMarkFieldFacade partialMarkFieldFacade) {

        for (int i = 0; i < pmfList.size(); i++) {
            PartialMarkFieldFacade pmff = pmfList.get(i);
            if (pmff.getId() == partialMarkFieldFacade.getId()) {
                pmfList.set(i, partialMarkFieldFacade);
                break;
            }
        }
    }

    @Override
    public void setFacade(IPartialMarkFieldFacade aFacade) {

        // Only PartialMarkFieldFacade is accepted; any other implementation throws
        // ClassCastException.
        PartialMarkFieldFacade facade = (PartialMarkFieldFacade) aFacade;
        // A negative ID marks an unsaved facade. It receives the next unused ID and is appended to
        // both the facade list and the persisted list.
        if (facade.getId() < 0) {
            facade.setId(getUnusedId());
            addPartialMarkFieldFacadeToList(facade);
            addCommonMarkFieldToFacadedList(facade.getCommonMarkField());
            return;
        }

        // A known ID is looked up only in the persisted list for its own kind. When found, the
        // entry is replaced in both lists.
        if (facade.getCommonMarkField() instanceof PartialMarkField) {
            for (int i = 0; i < facadedPmfList.size(); i++) {
                if (facade.getId() == facadedPmfList.get(i).getId()) {
                    setFacadeToList(facade);
                    setCommonMarkFieldToFacadedList(facade.getCommonMarkField());
                    return;
                }
            }
        } else {

            for (int i = 0; i < facadedPdmfList.size(); i++) {
                if (facade.getId() == facadedPdmfList.get(i).getId()) {
                    setFacadeToList(facade);
                    setCommonMarkFieldToFacadedList(facade.getCommonMarkField());
                    return;
                }
            }
        }

        // A non-negative ID that appears in neither list is appended as new, keeping its ID.
        LOG.warn("Detected facade with ID '" + facade.getId() + "' which is not among the known facades.");
        addPartialMarkFieldFacadeToList(facade);
        addCommonMarkFieldToFacadedList(facade.getCommonMarkField());

    }

    @Override
    public boolean canDeleteFacade() {
        // at least one partial mark field has to remain
        return pmfList.size() > 1;
    }

    @Override
    public boolean deleteFacade(IPartialMarkFieldFacade facade) {
        // The guard throws before anything is removed, so this method never shrinks the container
        // below one facade.
        if (!canDeleteFacade()) {
            String errMsg = "Deleting facade breaks container constraint";
            LOG.fatal(errMsg);
            throw new IllegalStateException(errMsg);
        }

        PartialMarkFieldFacade partialMarkFieldFacade = (PartialMarkFieldFacade) facade;
        // Matching is by ID, not by identity. The stored facade and its own persisted field are
        // removed, not the passed-in object. The loop returns right after removing, and false
        // means no ID matched.
        for (int i = 0; i < pmfList.size(); i++) {
            PartialMarkFieldFacade f = pmfList.get(i);

            if (partialMarkFieldFacade.getId() == f.getId()) {
                pmfList.remove(f);
                CommonMarkField commonMarkField = f.getCommonMarkField();
                if (commonMarkField instanceof PartialMarkField) {
                    facadedPmfList.remove(commonMarkField);
                } else {
                    facadedPdmfList.remove(commonMarkField);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns one more than the largest ID in use, or 0 if the list is empty or holds only
     * negative IDs. Gaps are never reused. Example: for IDs 0, 3, 1, the result goes 0 to 1, then
     * 1 to 4, and 4 stays.
     */
    private int getUnusedId() {
        
        int result = 0;

        for (PartialMarkFieldFacade partialMarkFieldFacade : pmfList) {

            int usedId = partialMarkFieldFacade.getId();
            if (result <= usedId) {
                result = usedId + 1;
            }
        }

        return result;
    }

    @Override
    public void save() throws Exception {
        // The container keeps no save state of its own; saving is fully up to the delegate.
        saveDelegate.save();
    }
}
