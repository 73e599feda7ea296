/*
 * Turns a selection of geometric objects into an assignment of the fix reference mark. When the
 * selected collection contains the dot this instance was built for, its mark becomes the print
 * unit's fix reference mark. An empty selection does nothing.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.IAssignableMarkAssignmentProperty;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;

import java.util.Collection;

/**
 * Choose this dotMark as reference mark
 */
class ReferenceFixMarkSelectionListener implements Listenable.Listener<Collection<GeometricObject>> {

	/**
	 * The rendered dot that stands for mark; incoming selections are compared against it with
	 * equals.
	 */
	private final GeometricObject selfRenderingChangeableDotMark;
	private final IMark mark;
	private final IPrintUnitFacade printUnitFacade;

	ReferenceFixMarkSelectionListener(final GeometricObject selfRenderingChangeableDotMark, final IMark mark, final IPrintUnitFacade printUnitFacade) {
		this.selfRenderingChangeableDotMark = selfRenderingChangeableDotMark;
		this.mark = mark;
		this.printUnitFacade = printUnitFacade;
	}

	@Override
	public void changed(final Collection<GeometricObject> geometricObjects) {
		/*
		 * Ist dieser Punkt gewählt worden?
		 */
		for (final GeometricObject geometricObject : geometricObjects) {
			// Selecting the same dot twice in one collection calls assignMark twice with the same
			// mark. The cast below requires the fix-reference property to implement
			// IAssignableMarkAssignmentProperty; if it does not, a ClassCastException is thrown.
			if (geometricObject.equals(selfRenderingChangeableDotMark)) {
				((IAssignableMarkAssignmentProperty) printUnitFacade.getMeasuredMarksAssignmentProperty().getFixReferenceMarkAssignmentProperty()).assignMark(mark);
			}
		}
	}
}
