package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmeasuredmarks.IMeasuredMarksAssignmentChanged;
import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.presentation.bean.dotmarkfield.SignViewer;

import org.apache.log4j.Logger;

// Implementation of the 'Fix Reference Mark Listener' is closely related to the
// Fix&Seq Reference Panel class. Both has to exchange their knowledge about
// the currently selected 'Fix Reference Mark', and this is done by using this Listener.
// So this Listener performs 'intrapanel' communication.
class ReferenceFixMarkModelListenerImpl implements Listenable.Listener<IMeasuredMarksAssignmentChanged> {

    private static final Logger logger = Logger
            .getLogger(ReferenceFixMarkModelListenerImpl.class);

    private final SignViewer renderingDotMarkFixSignSetter;
    private final IMark mark;
    private final IPrintUnitFacade printUnitFacade;
    private final DefaultPropertyManager<Object> referenceSelectionChangedManager;

    ReferenceFixMarkModelListenerImpl(SignViewer renderingDotMarkFixSignSetter, IMark mark, IPrintUnitFacade printUnitFacade, DefaultPropertyManager<Object> referenceSelectionChangedManager) {
        this.renderingDotMarkFixSignSetter = renderingDotMarkFixSignSetter;
        this.printUnitFacade = printUnitFacade;
        this.mark = mark;
        this.referenceSelectionChangedManager = referenceSelectionChangedManager;
    }

    @Override
    public void changed(IMeasuredMarksAssignmentChanged measuredMarksAssignmentChanged) {
        // The guard avoids building the debug strings when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("");
            logger.debug("markfacade:" + mark.getMarkFieldId() + ", mark:" + mark.getMarkId());
            logger.debug("Changed getMeasuredMarkType():" + measuredMarksAssignmentChanged.getMeasuredEntries()
                    + ", printUnit:" + measuredMarksAssignmentChanged.getPrintUnit());
        }
        // Only FIX_REFERENCE_MARK entries for the print unit this listener was built for have any
        // effect. An event carrying several such entries repeats the sign update and the
        // notification once per entry.
        for (IMeasuredMarksAssignmentChanged.MeasuredMarkEntry measuredMarkEntry : measuredMarksAssignmentChanged.getMeasuredEntries()) {
            if (measuredMarkEntry.getMeasuredMarkType().equals(MeasuredMarksAssignmentPropertyManager.MeasuredMarkType.FIX_REFERENCE_MARK)) {
                if (printUnitFacade.equals(measuredMarksAssignmentChanged.getPrintUnit())) {
                    // The assigned mark is read back from the print unit, not from the entry. If
                    // no mark is assigned, equals returns false and the sign is hidden.
                    IMark fixReferenceMark = measuredMarksAssignmentChanged.getPrintUnit()
                            .getMeasuredMarksAssignmentProperty().getFixReferenceMarkAssignmentProperty().getAssignedMark();
                    // Every mark has its own listener. So each one shows its fix sign only when it
                    // is the assigned mark, and hides it otherwise.
                    renderingDotMarkFixSignSetter.viewSign(mark.equals(fixReferenceMark));
                    // Inform the mark selector panel, that it has to update the selection mode of DotMarks
                    referenceSelectionChangedManager.getChangeable().change(new Object());
                }
            }
        }
    }
}
