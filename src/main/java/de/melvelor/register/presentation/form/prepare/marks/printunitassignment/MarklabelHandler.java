/*
 * Keeps one active Marklabel strategy matching the current label type and feeds it mark updates.
 * Each type change disconnects the previous strategy, asks MarklabelFactory for a new one built on
 * the shared attribute map and the machine unit selection, and connects it. markChanged records
 * the latest rendering and print unit per mark in that map before telling the active strategy
 * which mark changed.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling.Marklabel;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling.MarklabelFactory;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

import java.util.HashMap;
import java.util.Map;

class MarklabelHandler {

    private final Listenable<MarklabelType> marklabelTypeListenable;
    private final MachineUnitSelectionListenable machineUnitSelectionListenable;
    /**
     * One entry per mark, keyed by IMark equality; the same map object is handed to every strategy
     * the factory creates.
     */
    private final Map<IMark, MarklabelAttributes> marklabelAttributesMap;

    private Marklabel marklabel;


    MarklabelHandler(Listenable<MarklabelType> marklabelTypeListenable, MachineUnitSelectionListenable machineUnitSelectionListenable) {
        this.marklabelTypeListenable = marklabelTypeListenable;
        this.machineUnitSelectionListenable = machineUnitSelectionListenable;
        marklabelAttributesMap = new HashMap<>();
    }


    private Listenable.Listener<MarklabelType> marklabelTypeListener = new Listenable.Listener<MarklabelType>() {
        @Override
        public void changed(MarklabelType marklabelType) {
            // Null only before the first type change; the old strategy is disconnected before
            // being replaced, so two never stay connected at once.
            if (marklabel != null) {
                marklabel.disconnect();
            }

            marklabel = MarklabelFactory.createMarklabel(marklabelType,
                    marklabelAttributesMap,
                    machineUnitSelectionListenable);
            marklabel.connect();
        }
    };


    /**
     * marklabel is assigned only by the type listener, so it must exist by the time this call
     * reaches marklabel.connect, or that call throws NullPointerException.
     */
    void connect() {
        this.marklabelTypeListenable.addListener(marklabelTypeListener);
        marklabel.connect();
    }

    void disconnect() {
        this.marklabel.disconnect();
        this.marklabelTypeListenable.removeListener(marklabelTypeListener);
    }

    void markChanged(IMark mark, RenderingDotMark renderingDotMark, IPrintUnitFacade printUnit) {
        MarklabelAttributes marklabelAttributes = marklabelAttributesMap.get(mark);

        if (marklabelAttributes == null) {
            marklabelAttributes = new MarklabelAttributes(renderingDotMark, printUnit);
            marklabelAttributesMap.put(mark, marklabelAttributes);
        } else {
            marklabelAttributes.setRenderingDotMark(renderingDotMark);
            marklabelAttributes.setPrintUnit(printUnit);
        }

        marklabel.markChanged(mark);
    }
}
