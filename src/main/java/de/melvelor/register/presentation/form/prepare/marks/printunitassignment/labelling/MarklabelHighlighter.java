package de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.MarklabelAttributes;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

import java.util.Map;

/**
 * Is responsible for the highlighting of a selected machine unit.
 * A mark is highlighted if the index of its machine unit equals the index of
 * the machine unit selected within the machine unit selection component.
 */
class MarklabelHighlighter extends MarklabelCommon implements Marklabel {

    private final MachineUnitSelectionListenable machineUnitSelectionListenable;
    /**
     * Field initializers run after super() returns and before the constructor body, so this action
     * already exists when setMarklabelAction is called.
     */
    private final MarklabelAction marklabelAction = new MarklabelAction(){
        @Override
        public void onMarkRemoved(RenderingDotMark renderingDotMark) {
            renderingDotMark.setHighlight(false);
        }

        @Override
        public void onMarkChanged(IMark mark, RenderingDotMark renderingDotMark,
                IPrintUnitFacade printUnit) {
            // The highlight is cleared first so that a mark whose unit no longer matches the
            // selection loses its highlight.
            renderingDotMark.setHighlight(false);
            // Units are compared by index, not by identity. With no selection or no assigned unit,
            // nothing is highlighted.
            if (selectedPrintUnit!=null && printUnit!=null && selectedPrintUnit.getIndex() == printUnit.getIndex()) {
            	renderingDotMark.setHighlight(true);
            }
		}
    };
    /**
     * Null until the first selection event arrives, so connect highlights nothing before then.
     */
    private IPrintUnitFacade selectedPrintUnit;
    private final Listenable.Listener<IPrintUnitFacade> selectedPrintUnitListener = new Listenable.Listener<IPrintUnitFacade>(){

		@Override
		public void changed(IPrintUnitFacade selectedPrintUnitFacade) {
            selectedPrintUnit = selectedPrintUnitFacade;
            // The super methods are called to refresh every mark without adding or removing this
            // listener again, which the overrides would do.
            MarklabelHighlighter.super.disconnect();
            MarklabelHighlighter.super.connect();
		}
    };

    /**
     * Instantiates {@link MarklabelHighlighter}.
     *
     * @param marklabelAttributesMap map containing mark mapped to useful information
     * @param machineUnitSelectionListenable component that allows the selection of a machine unit
     */
    MarklabelHighlighter(Map<IMark, MarklabelAttributes> marklabelAttributesMap, MachineUnitSelectionListenable machineUnitSelectionListenable) {
        super(marklabelAttributesMap);
        super.setMarklabelAction(marklabelAction);
        this.machineUnitSelectionListenable = machineUnitSelectionListenable;
    }

    @Override
    public void connect() {
        // The listener is added before the marks are labelled, so a selection made during
        // labelling is not lost.
        machineUnitSelectionListenable.getListenable().addListener(selectedPrintUnitListener);
        super.connect();
    }

    @Override
    public void disconnect() {
        // The highlights are cleared first and the listener removed last, the reverse of connect.
        super.disconnect();
        machineUnitSelectionListenable.getListenable().removeListener(selectedPrintUnitListener);
    }

}
