/*
 * Assignment mode for choosing measuring marks. connect first connects the decider, then hooks a
 * MeasuredMarkSelectionListener to the print-unit and geometric-object sources. disconnect removes
 * those two listeners and then disconnects the decider. The mode keeps no state beyond these
 * references, so connect and disconnect should be called in alternation.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.form.prepare.marks.mode.AssignmentMode;

import java.util.Collection;

class MeasureModeImpl implements AssignmentMode{

	final static String MEASURE_MODE_KEY = "measure-mode";

	private final Listenable<IPrintUnitFacade> printUnitFacadeListenable;
	private final Listenable<Collection<GeometricObject>> geometricObjectListenable;

	private final MeasuredMarkSelectionListener measuredMarkSelectionListener;

	private final MeasurementSelectableDecider decider;

	MeasureModeImpl(Listenable<IPrintUnitFacade> printUnitFacadeListenable,
			Listenable<Collection<GeometricObject>> geometricObjectListenable,
			MeasuredMarkSelectionListener measuredMarkSelectionListener,MeasurementSelectableDecider decider) {
		super();
		this.printUnitFacadeListenable = printUnitFacadeListenable;
		this.geometricObjectListenable = geometricObjectListenable;
		this.measuredMarkSelectionListener = measuredMarkSelectionListener;
		this.decider = decider;
	}

	@Override
	public void connect() {
		this.decider.connect();
		// The print-unit listener only records the selection; the geometry listener is what runs
		// MeasuredMarkSelectionListener.update, which stays idle until a print unit has been
		// recorded.
		this.printUnitFacadeListenable.addListener(measuredMarkSelectionListener.getPrintUnitChangedListener());
		this.geometricObjectListenable.addListener(measuredMarkSelectionListener.getGeometricObjectSelectionListener(), false);
	}

	@Override
	public void disconnect() {
		this.printUnitFacadeListenable.removeListener(measuredMarkSelectionListener.getPrintUnitChangedListener());
		this.geometricObjectListenable.removeListener(measuredMarkSelectionListener.getGeometricObjectSelectionListener());
		// The decider is disconnected last, the reverse of connect, where it is connected first.
		this.decider.disconnect();
	}

}
