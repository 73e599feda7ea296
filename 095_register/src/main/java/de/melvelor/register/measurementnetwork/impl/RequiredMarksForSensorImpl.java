/*
 * Works out, for one print unit of a job, which marks a sensor has to measure, in what order, and
 * what role each mark plays. The constructor reads the first measuring mark, the first sequential
 * reference mark and the first fix reference mark, each left null when its list is empty. The
 * unit's measuring method then decides which of these are added and with which MeasuredType. It
 * also records whether the mark field runs forward. All results are fixed once the constructor
 * ends, and the getters only read them.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Default implementation of {@link RequiredMarksForSensor}.
 *
 */
class RequiredMarksForSensorImpl implements RequiredMarksForSensor {

    private static final Logger logger = Logger.getLogger(RequiredMarksForSensorImpl.class);

    /**
     * Keeps insertion order, which is the expected measuring order; it can hold null marks and the
     * same mark twice, for example equal sequential and fix marks under WEB_WEB_2.
     */
    private final Collection<IMark> requiredMarksCollection;
    /**
     * A mark added twice keeps the type of its last addition, and because HashMap accepts a null
     * key, a missing mark can still be mapped to a type.
     */
    private final Map<IMark, MeasuredType> measuredMarkTypes;
    private final boolean forwardMarkfieldDirection;

    /**
     * Creates a new object for calculating the required {@link Mark}s.
     */
    RequiredMarksForSensorImpl(IPrintUnitFacade printUnit, IJobContext job) {
        this.requiredMarksCollection = new ArrayList<IMark>();
        this.measuredMarkTypes = new HashMap<IMark, MeasuredType>();

        // Only the first entry of each assignment list is used.
        IMark measureMark = null;
        MeasuringMarks measureMarks = (MeasuringMarks) job.getMeasuredMarkAssignment().getMeasuredMarkListenable(printUnit).readAdmitNullValue();
        if (!measureMarks.getMeasuringMarks().isEmpty()) {
            measureMark = (IMark) measureMarks.getMeasuringMarks().get(0);
        }

        ReferenceMarks seqReferenceMarks = (ReferenceMarks) job.getReferenceMarkAssignment().getSequentialReferenceMarksListenable(printUnit).readAdmitNullValue();
        IMark seqMark = null;
        if (!seqReferenceMarks.getReferenceMarks().isEmpty()) {
            seqMark = (IMark) seqReferenceMarks.getReferenceMarks().get(0);
        }

        ReferenceMarks fixReferenceMarks = (ReferenceMarks) job.getReferenceMarkAssignment().getFixReferenceMarksListenable(printUnit).readAdmitNullValue();
        IMark fixMark = null;
        if (!fixReferenceMarks.getReferenceMarks().isEmpty()) {
            fixMark = (IMark) fixReferenceMarks.getReferenceMarks().get(0);
        }

        MeasuringMethod measuringMethod = (MeasuringMethod) printUnit.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().readAdmitNullValue();

        switch (measuringMethod) {
        case WEB_WEB_1:
            putIntoStructures(measureMark, MeasuredType.MEASURED);

            // When the sequential and fix references are the same mark, it is added once as
            // SEQUENTIAL_AND_FIX; otherwise both are added separately, nulls included.
            if (seqMark == null || fixMark == null || !seqMark.equals(fixMark)) {
                putIntoStructures(seqMark, MeasuredType.SEQUENTIAL);
                putIntoStructures(fixMark, MeasuredType.FIX);
            } else {
                putIntoStructures(seqMark, MeasuredType.SEQUENTIAL_AND_FIX);
            }
            break;
        case WEB_WEB_2:
            putIntoStructures(measureMark, MeasuredType.MEASURED);
            putIntoStructures(seqMark, MeasuredType.SEQUENTIAL);
            // The fix mark is added only when the unit supports fix measurement, while the
            // measured and sequential marks are always added.
            if ((Boolean) printUnit.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().readAdmitNullValue()) {
                putIntoStructures(fixMark, MeasuredType.FIX);
            }
            break;
        // WEB_CYLINDER adds no measured mark, only the sequential mark and, if fix measurement is
        // supported, the fix mark.
        case WEB_CYLINDER:
            putIntoStructures(seqMark, MeasuredType.SEQUENTIAL);

            if ((Boolean) printUnit.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().readAdmitNullValue()) {
                putIntoStructures(fixMark, MeasuredType.FIX);
            }
            break;
        // Any other measuring method is logged as fatal and stops construction with an
        // IllegalArgumentException.
        default:
            String msg = "measuringMethod not supported: " + measuringMethod;
            logger.fatal(msg);
            throw new IllegalArgumentException(msg);
        }

        // The field is forward when the measured mark's id is greater than the sequential mark's
        // id: ids 5 and 3 give true, ids 2 and 4 give false. If either mark is null, the result is
        // true.
        forwardMarkfieldDirection = (seqMark != null && measureMark != null) ? measureMark.getMarkId() > seqMark
                .getMarkId() : true;

        if (logger.isDebugEnabled()) {
            logger.debug("forward " + forwardMarkfieldDirection + ", " + measuringMethod);
            logger.debug("- measuredMarkTypes       : " + measuredMarkTypes);
            logger.debug("- requiredMarksCollection : " + requiredMarksCollection);
        }
    }

    /**
     * Adds to the ordered list and to the type map together, so both always hold the same marks.
     */
    private void putIntoStructures(IMark mark, MeasuredType type) {
        requiredMarksCollection.add(mark);
        measuredMarkTypes.put(mark, type);
    }

    @Override
	public Collection<IMark> getRequiredMarksInExpectedOrderCollection() {
        // Returns a read-only view of the live list, not a copy.
        return Collections.unmodifiableCollection(requiredMarksCollection);
    }

    @Override
	public boolean isForewardMarkfield() {
        return forwardMarkfieldDirection;
    }

    @Override
	public MeasuredType getMeasuredType(IMark mark) {
        // Returns null for a mark that was never added.
        return measuredMarkTypes.get(mark);
    }
}
