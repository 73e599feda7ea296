/*
 * An AssignmentMode that, while connected, sends print unit changes and geometric object
 * selections to a MeasuredMarkSelectionListener, with a MeasurementSelectableDecider connected
 * alongside. Connect and disconnect mirror each other, so the mode can be switched on and off
 * repeatedly.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.form.prepare.marks.mode.AssignmentMode;

import java.util.Collection;

class MeasureModeImpl implements AssignmentMode {

    static final String MEASURE_MODE_KEY = "measure-mode";

    private final Listenable<IPrintUnitFacade> printUnitFacadeListenable;
    private final Listenable<Collection<GeometricObject>> geometricObjectListenable;
    private final MeasuredMarkSelectionListener measuredMarkSelectionListener;
    private final MeasurementSelectableDecider decider;

    MeasureModeImpl(Listenable<IPrintUnitFacade> printUnitFacadeListenable,
                    Listenable<Collection<GeometricObject>> geometricObjectListenable,
                    MeasuredMarkSelectionListener measuredMarkSelectionListener,
                    MeasurementSelectableDecider decider) {
        this.printUnitFacadeListenable = printUnitFacadeListenable;
        this.geometricObjectListenable = geometricObjectListenable;
        this.measuredMarkSelectionListener = measuredMarkSelectionListener;
        this.decider = decider;
    }

    public void connect() {
        // The decider connects before the listeners are registered and disconnects after they are
        // removed, so it is active whenever either listener can fire.
        decider.connect();
        printUnitFacadeListenable.addListener(measuredMarkSelectionListener.getPrintUnitChangedListener());
        geometricObjectListenable.addListener(measuredMarkSelectionListener.getGeometricObjectSelectionListener(), false);
    }

    public void disconnect() {
        // These removals pass the objects returned by the same getters used in connect, so those
        // getters must return the same instances each time for removal to succeed.
        printUnitFacadeListenable.removeListener(measuredMarkSelectionListener.getPrintUnitChangedListener());
        geometricObjectListenable.removeListener(measuredMarkSelectionListener.getGeometricObjectSelectionListener());
        decider.disconnect();
    }
}
