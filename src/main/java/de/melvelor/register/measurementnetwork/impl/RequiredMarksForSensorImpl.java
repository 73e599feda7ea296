/*
 * Works out which marks a sensor must detect for one print unit, in what order, and with which
 * measured role. The constructor does all the work once. It takes the first assigned measured,
 * sequential and fix reference mark of the job, picks marks by the unit's measuring method, and
 * fixes the mark-field direction. The getters then only read those stored results.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class RequiredMarksForSensorImpl implements RequiredMarksForSensor {

    private static final Logger logger = Logger.getLogger(RequiredMarksForSensorImpl.class);

    /**
     * Marks in the order the switch below adds them; a mark added twice appears twice here.
     */
    private final Collection<IMark> requiredMarksCollection = new ArrayList<IMark>();
    /**
     * Role per mark. A second put for an equal mark replaces the first role, so this map can hold
     * fewer entries than the collection.
     */
    private final Map<IMark, MeasuredType> measuredMarkTypes = new HashMap<IMark, MeasuredType>();
    /**
     * Set once in the constructor: true when the measured mark id exceeds the sequential mark id,
     * e.g. measured id 5 and sequential id 3 gives true, while 3 and 5 gives false.
     */
    private final boolean forwardMarkfieldDirection;

    RequiredMarksForSensorImpl(IPrintUnitFacade printUnitProxy, IJobContext jobContext) {

        List<IMark> measureMarks = jobContext.getMeasuredMarkAssignment().
            getMeasuredMarkListenable(printUnitProxy).readAdmitNullValue().getMeasuringMarks();
        // Only the first assigned mark counts. An empty list leaves null, which later decides the
        // direction default and, for sequential and fix, the combined-role test.
        IMark measureMark = !measureMarks.isEmpty() ? measureMarks.get(0) : null;
        List<IMark> seqMarks = jobContext.getReferenceMarkAssignment().
            getSequentialReferenceMarksListenable(printUnitProxy).readAdmitNullValue().getReferenceMarks();
        IMark seqMark = !seqMarks.isEmpty() ? seqMarks.get(0) : null;
        List<IMark> fixMarks = jobContext.getReferenceMarkAssignment().
            getFixReferenceMarksListenable(printUnitProxy).readAdmitNullValue().getReferenceMarks();
        IMark fixMark = !fixMarks.isEmpty() ? fixMarks.get(0) : null;
        final MeasuringMethod measuringMethod =
            printUnitProxy.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().readAdmitNullValue();

        switch (measuringMethod) {
        case WEB_WEB_1:
            putIntoStructures(measureMark, MeasuredType.MEASURED);
            // When sequential and fix are the same mark it is listed once with the combined role
            // instead of twice, e.g. measured mark first, then that shared mark as
            // SEQUENTIAL_AND_FIX.
            if (seqMark != null && fixMark != null && seqMark.equals(fixMark)) {
                putIntoStructures(seqMark, MeasuredType.SEQUENTIAL_AND_FIX);
            } else {
                putIntoStructures(seqMark, MeasuredType.SEQUENTIAL);
                putIntoStructures(fixMark, MeasuredType.FIX);
            }
            break;
        case WEB_WEB_2:
            putIntoStructures(measureMark, MeasuredType.MEASURED);
            putIntoStructures(seqMark, MeasuredType.SEQUENTIAL);
            // The fix mark is required only when the unit reports fix measurement as supported.
            if (printUnitProxy.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().readAdmitNullValue()) {
                putIntoStructures(fixMark, MeasuredType.FIX);
            }
            break;
        // Web-to-cylinder adds no measured mark, so the collection starts with the sequential
        // mark.
        case WEB_CYLINDER:
            putIntoStructures(seqMark, MeasuredType.SEQUENTIAL);
            if (printUnitProxy.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().readAdmitNullValue()) {
                putIntoStructures(fixMark, MeasuredType.FIX);
            }
            break;
        // Any other method stops construction with an exception after logging it as fatal.
        default:
            String msg = "measuringMethod not supported: " + measuringMethod;
            logger.fatal(msg);
            throw new IllegalArgumentException(msg);
        }

        // defaults to forward when the measured or sequential mark is unassigned
        forwardMarkfieldDirection = seqMark != null && measureMark != null ?
            measureMark.getMarkId() > seqMark.getMarkId() : true;

        // The guard keeps the string building of the map and collection out of runs with debug
        // off.
        if (logger.isDebugEnabled()) {
            logger.debug("forward " + forwardMarkfieldDirection + ", " + measuringMethod);
            logger.debug("- measuredMarkTypes       : " + measuredMarkTypes);
            logger.debug("- requiredMarksCollection : " + requiredMarksCollection);
        }
    }

    private  void putIntoStructures(IMark mark, MeasuredType measuredType) {
        requiredMarksCollection.add(mark);
        measuredMarkTypes.put(mark, measuredType);
    }

    /**
     * Returns a read-only view in insertion order; it shows the internal list, but callers cannot
     * change it.
     */
    public Collection<IMark> getRequiredMarksInExpectedOrderCollection() {
        return Collections.unmodifiableCollection(requiredMarksCollection);
    }

    public boolean isForewardMarkfield() {
        return forwardMarkfieldDirection;
    }

    /**
     * Returns null for a mark that was never added.
     */
    public MeasuredType getMeasuredType(IMark mark) {
        return measuredMarkTypes.get(mark);
    }

}
