/*
 * Turns a selection of geometric objects into a sequential reference mark assignment: when the
 * selection holds the dot mark this listener was built for, its mark is assigned as the print
 * unit's sequential reference mark.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmeasuredmarks.IAssignableMarkAssignmentProperty;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;

import java.util.Collection;

class ReferenceSeqMarkSelectionListener implements Listenable.Listener<Collection<GeometricObject>> {
    private final GeometricObject selfRenderingChangeableDotMark;
    private final IMark mark;
    private final IPrintUnitFacade printUnitFacade;

    ReferenceSeqMarkSelectionListener(GeometricObject selfRenderingChangeableDotMark, IMark mark, IPrintUnitFacade printUnitFacade) {
        this.selfRenderingChangeableDotMark = selfRenderingChangeableDotMark;
        this.mark = mark;
        this.printUnitFacade = printUnitFacade;
    }
    
    @Override
    public void changed(Collection<GeometricObject> geometricObjects) {
        for (GeometricObject geometricObject : geometricObjects) {
            // Matching uses equals, so an empty selection or one without this dot mark assigns
            // nothing. The sequential reference property must implement
            // IAssignableMarkAssignmentProperty for the cast below to succeed.
            if (geometricObject.equals(selfRenderingChangeableDotMark)) {
            	((IAssignableMarkAssignmentProperty)printUnitFacade.getMeasuredMarksAssignmentProperty().
                    getSeqReferenceMarkAssignmentProperty()).assignMark(mark);
            }
        }
    }
}
