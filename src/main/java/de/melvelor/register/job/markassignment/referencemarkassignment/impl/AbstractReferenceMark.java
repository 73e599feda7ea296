package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Abstract class implements the shared attributes and methods for fix and sequential reference mark concrete classes.
 * Concrete classes implement how the reference mark is stored in the domain.
 */
abstract class AbstractReferenceMark {

    private static final Logger logger = Logger.getLogger(AbstractReferenceMark.class);
    private final IPrintUnitFacade printUnitFacade;

    /**
     * Property which contains the reference mark of all mark fields
     */
    private final DefaultPropertyManager<IMark> referenceMarkProperty;

    /**
     * Property per mark field which contains the reference mark if it belongs to that mark field
     */
    private final Map<IPartialMarkFieldFacade, DefaultPropertyManager<IMark>> referenceMarkPropertyMap;

    /*
     * domain measurement definition of the print unit, set in init
     */
    private DomainPrintUnitMeasurementDefinition domainMeasurementDefinition;

    /**
     * The per-markfield map starts empty, so a markfield gets its own property only once
     * addMarkfield has been called for it.
     */
    protected AbstractReferenceMark(IPrintUnitFacade printUnitFacade) {
        this.printUnitFacade = printUnitFacade;
        referenceMarkProperty = new DefaultPropertyManager<IMark>(AbstractReferenceMark.class.getSimpleName() + "-referenceMarkProperty");
        referenceMarkPropertyMap = new HashMap<IPartialMarkFieldFacade, DefaultPropertyManager<IMark>>();
    }

    /**
     * implemented by either sequential {@link SequentialReferenceMark} or {@link FixReferenceMark}
     */
    protected abstract int getReferenceMarkId(DomainPrintUnitMeasurementDefinition domainMeasurementDefinition);

    /**
     * Rule: at most one per-markfield property holds a mark, the one whose key equals the mark's
     * markfield facade. All the others, or all of them when the mark is null, are set to null.
     * Keys are matched through the HashMap's equals and hashCode.
     */
    private void changeReferenceMark(IMark iMark) {
        for (Map.Entry<IPartialMarkFieldFacade, DefaultPropertyManager<IMark>> entry : referenceMarkPropertyMap.entrySet()) {
            // only the property of the mark's own markfield holds the mark, all others are cleared
            if (iMark != null && entry.getKey().equals(iMark.getMarkFieldFacade())) {
                entry.getValue().getChangeable().change(iMark);
            } else {
                entry.getValue().getChangeable().change(null);
            }
        }
    }

    /**
     * Obtains markfield and sets reference mark if available.
     *
     * @param measurementDefinition      domain measurement definition of the print unit
     * @param markenfeldContainerFacade needed for getting the measured markfield
     */
    void init(DomainPrintUnitMeasurementDefinition measurementDefinition, IJobMarkFieldContainerFacade markenfeldContainerFacade) {
        // Stored before anything else because setReferenceMark writes to this definition. init
        // must therefore run before a non-null mark is set.
        this.domainMeasurementDefinition = measurementDefinition;

        if (logger.isDebugEnabled()) {
            logger.debug(this + " init");
        }

        IPartialMarkFieldFacade markfield = markenfeldContainerFacade.getMarkenfeldFacadeById(domainMeasurementDefinition
                .getMeasuredPartialMarkFieldId());
        // If the measured markfield id resolves to no markfield, neither property is touched and
        // both keep their previous values.
        if (markfield != null) {
            IMark iMark = markfield.getMarkById(getReferenceMarkId(domainMeasurementDefinition));
            referenceMarkProperty.getChangeable().change(iMark);
            changeReferenceMark(iMark);
        }
    }

    /**
     * Adds a markfield with its own reference mark property.
     *
     * @param markfieldFacade the facade of the markfield to add
     */
    void addMarkfield(IPartialMarkFieldFacade markfieldFacade) {
        DefaultPropertyManager<IMark> newReferenceMarkProperty = new DefaultPropertyManager<IMark>(AbstractReferenceMark.class
                .getSimpleName() + "-newReferenceMarkProperty");
        // A new markfield property starts explicitly at null.
        newReferenceMarkProperty.getChangeable().change(null);
        referenceMarkPropertyMap.put(markfieldFacade, newReferenceMarkProperty);
        // The current overall mark is reapplied so that a markfield added after init picks up the
        // mark if it belongs there.
        changeReferenceMark(referenceMarkProperty.getListenable().readAdmitNullValue());
    }

    /**
     * Removes a markfield from the reference mark map.
     *
     * @param markfieldFacade markfieldFacade of the markfield to remove
     */
    void removeMarkfield(IPartialMarkFieldFacade markfieldFacade) {
        // Only the map entry is dropped. The overall mark and the domain are left unchanged, and
        // the removed property receives no further changes.
        referenceMarkPropertyMap.remove(markfieldFacade);
    }

    /**
     * {@link Listenable} of the reference mark (fix or sequential)
     *
     * @return Reference Mark Listener
     */
    protected Listenable<IMark> getReferenceMarkListenable() {
        return referenceMarkProperty.getListenable();
    }

    /**
     * if the markfield is not in referenceMarkPropertyMap, null will be returned, otherwise the reference mark listenable of
     * that markfield
     *
     * @param markfieldFacade markfieldFacade of the markfield to get listenable
     * @return reference mark listenable of the chosen markfield
     */
    protected Listenable<IMark> getReferenceMarkListenable(IPartialMarkFieldFacade markfieldFacade) {
        // Null means the markfield was never added or has been removed, so callers must handle
        // null.
        final DefaultPropertyManager<IMark> referenceMarkPropertyManager = referenceMarkPropertyMap.get(markfieldFacade);
        if (referenceMarkPropertyManager != null) {
            return referenceMarkPropertyManager.getListenable();
        }
        return null;
    }

    /**
     * implemented by fix and sequential reference mark
     *
     * @param domainMeasurementDefinition Domain measurement definition of the print unit
     * @param iMark mark
     */
    protected abstract void setDomainReferenceMark(DomainPrintUnitMeasurementDefinition domainMeasurementDefinition, IMark iMark);

    /**
     * implemented by fix and sequential reference mark<br>
     * in case there is no valid referenceMark reference mark will be deleted without warning
     *
     * @param domainMeasurementDefinition domain measurement definition of the print unit
     */
    protected abstract void deleteDomainReferenceMark(DomainPrintUnitMeasurementDefinition domainMeasurementDefinition);

    /**
     * method is called from sub classes and writes the reference mark to the domain and the listenable properties.
     *
     * @param iMark IMark which is assigned
     */
    protected void setReferenceMark(IMark iMark) {
        // The previous value is read before any change, to decide whether a domain delete is
        // needed.
        final IMark referenceMark = referenceMarkProperty.getListenable().readAdmitNullValue();
        if (logger.isDebugEnabled()) {
            logger.debug(this + " fixReferenceMark " + iMark + " assigned");
        }
        // The measured markfield id is written together with the mark index so that the domain
        // points at the mark's own markfield.
        if (iMark != null) {
            /*
             * set measured markfield of the mark
             */
            domainMeasurementDefinition.setMeasuredPartialMarkFieldId(iMark.getMarkFieldId());
            // set reference mark to the domain part and to the listenable properties
            setDomainReferenceMark(domainMeasurementDefinition, iMark);
            // Per-markfield properties are updated before the overall property, so listeners on
            // the overall mark already see consistent per-markfield values.
            changeReferenceMark(iMark);
            referenceMarkProperty.getChangeable().change(iMark);
        } else {
            if (referenceMark != null) {
                // The domain delete happens only if a mark was set. Clearing an already empty mark
                // deletes nothing.
                deleteDomainReferenceMark(domainMeasurementDefinition);
            }
            changeReferenceMark(null);
            referenceMarkProperty.getChangeable().change(null);
        }
    }

    @Override
    public String toString() {
        return AbstractReferenceMark.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
    }
}
