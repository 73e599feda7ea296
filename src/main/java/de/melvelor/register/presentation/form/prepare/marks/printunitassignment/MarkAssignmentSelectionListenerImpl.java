/*
 * Forwards a GUI selection of one dot mark to a set of MarkPrintUnitChangers. The constructor
 * registers an inner listener that stores the most recently selected machine unit. When a
 * selection containing this dot mark arrives, every changer receives that stored unit, which is
 * still null if no unit has been selected yet. Storing the unit and dispatching it both lock this
 * instance, so a unit change cannot interleave with a dispatch.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.form.prepare.marks.common.MarkPrintUnitChanger;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

import java.util.Collection;

/**
 * Bei Selektion der Marke in der GUI wird die zuletzt gewaehlte Druckeinheit an
 * alle MarkPrintUnitChanger weitergegeben.
 */
class MarkAssignmentSelectionListenerImpl implements Listenable.Listener<Collection<GeometricObject>> {

	private final GeometricObject selfRenderingChangeableDotMark;
	private final Collection<MarkPrintUnitChanger> markPrintUnitChangers;
	private IPrintUnitFacade selectedPrintUnitFacade;

	private final Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {

		@Override
		public void changed(IPrintUnitFacade printUnitFacade) {

			synchronized (MarkAssignmentSelectionListenerImpl.this) {
				/*
				 * merken, fuer spaeter - wenn die Selektion dann tatsaechlich
				 * stattfindet
				 */
				MarkAssignmentSelectionListenerImpl.this.selectedPrintUnitFacade = printUnitFacade;
			}

		}

	};

	MarkAssignmentSelectionListenerImpl(GeometricObject geometricObject,
			Collection<MarkPrintUnitChanger> markPrintUnitChangers,
			MachineUnitSelectionListenable machineUnitSelectionListenable) {
		this.selfRenderingChangeableDotMark = geometricObject;
		this.markPrintUnitChangers = markPrintUnitChangers;
		machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);
	}

	@Override
	public synchronized void changed(Collection<GeometricObject> geometricObjects) {

		// If the dot mark appears twice in one collection, every changer is called twice. With
		// MarkPrintUnitChangerImpl, the second call with the same unit takes the unchanged-unit
		// path and removes the mark again.
		for (GeometricObject geometricObject : geometricObjects) {

			if (geometricObject.equals(this.selfRenderingChangeableDotMark)) {

				for (MarkPrintUnitChanger markPrintUnitChanger : this.markPrintUnitChangers) {
					markPrintUnitChanger
							.changePrintUnit(this.selectedPrintUnitFacade);
				}

			}

		}

	}

}
