/*
 * Turns a GUI click on one dot mark into a measuring-mark assignment. It keeps the last reported
 * print unit, and every new set of selected geometric objects is stored and followed by update.
 * update assigns this mark as the measuring mark of its print unit only when a unit is selected,
 * the selection contains this mark's geometric object, and the selected unit is the one already
 * printing the mark.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmeasuredmarks.IAssignableMarkAssignmentProperty;
import de.melvelor.register.job.jobmeasuredmarks.IMarkAssignmentProperty;
import de.melvelor.register.job.jobmeasuredmarks.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;

import java.util.Collection;

class MeasuredMarkSelectionListener {

	private final GeometricObject selfRenderingChangeableDotMark;
	private final IMark mark;
	private final IPrintUnitContainerFacade printUnitContainerFacade;

	/**
	 * Die derzeitig selektierte Maschineneinheit
	 */
	private IPrintUnitFacade selectedPrintUnitFacade;
	private Collection<GeometricObject> geometricObjects;

	private final Listenable.Listener<IPrintUnitFacade> printUnitChangedListener = new Listenable.Listener<IPrintUnitFacade>() {

		@Override
		public void changed(IPrintUnitFacade newPrintUnitFacade) {
			// A print-unit change alone never runs update; it takes effect on the next
			// geometric-object selection.
			selectedPrintUnitFacade = newPrintUnitFacade;
		}

	};

	private final Listenable.Listener<Collection<GeometricObject>> geometricObjectSelectedListener = new Listenable.Listener<Collection<GeometricObject>>() {

		@Override
		public void changed(Collection<GeometricObject> newGeometricObjects) {
			geometricObjects = newGeometricObjects;
			update();
		}

	};

	MeasuredMarkSelectionListener(GeometricObject selfRenderingChangeableDotMark,
			IMark mark, IPrintUnitContainerFacade printUnitContainerFacade) {
		this.selfRenderingChangeableDotMark = selfRenderingChangeableDotMark;
		this.mark = mark;
		this.printUnitContainerFacade = printUnitContainerFacade;
	}

	Listenable.Listener<IPrintUnitFacade> getPrintUnitChangedListener() {
		return printUnitChangedListener;
	}

	Listenable.Listener<Collection<GeometricObject>> getGeometricObjectSelectionListener() {
		return geometricObjectSelectedListener;
	}

	private void update() {

		// Both inputs must have arrived at least once; until then, selections are ignored.
		if ((selectedPrintUnitFacade != null) && (geometricObjects != null)) {

			for (GeometricObject geometricObject : geometricObjects) {

				if (geometricObject.equals(selfRenderingChangeableDotMark)) {

					IPrintUnitFacade markPrintUnit = printUnitContainerFacade.getPrintUnitPrintingMark(mark);

					// By the equals contract this also rejects an unassigned mark, since
					// markPrintUnit is then null, so the dereference below never sees null.
					if (selectedPrintUnitFacade.equals(markPrintUnit)) {

						/*
						 * Dann holen wir uns die Eigenschaften ...
						 */
						IMeasuredMarksAssignmentProperty mmaprop = markPrintUnit.getMeasuredMarksAssignmentProperty();

						/*
						 * Und setzen die Zuweisung
						 */
						IMarkAssignmentProperty maprop = mmaprop.getMeasuringMarkAssignmentProperty();
						if (maprop instanceof IAssignableMarkAssignmentProperty) {
							IAssignableMarkAssignmentProperty ass = (IAssignableMarkAssignmentProperty) maprop;
							// Assignment is skipped when the mark already holds the role, so
							// repeated clicks change nothing; a non-assignable property leaves the
							// assignment untouched.
							if (!mark.equals(ass.getAssignedMark())) {
								ass.assignMark(mark);
							}
						}

					}

				}

			}

		}

	}

}
