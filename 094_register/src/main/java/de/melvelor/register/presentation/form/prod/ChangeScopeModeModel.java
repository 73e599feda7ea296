/*
 * Keeps a per-print-unit choice between RGB and gray scale and publishes the choice of the
 * currently selected unit through a Boolean property. The view records a choice with
 * setScopeModeRgbSelected. The machine-unit selection listener switches the current index and
 * republishes that unit's remembered value, giving false (gray) to any unit not yet seen. The
 * production-state listener forgets all remembered choices on every production state change, so
 * each unit falls back to false the next time it is selected. The map and the index are shared by
 * these three entry points.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.production.ProductionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Model class for ChangeScopeModeView
 *
 */
public class ChangeScopeModeModel {
        
    // maps selected printunit and its scope mode (RGB / Gray)
    private final Map<Integer, Boolean> scopeModeRgbSelectedMap;
    // scope mode (rgb selected / gray scale selected)
    private final DefaultPropertyManager<Boolean> scopeModeRgbSelected;
    /**
     * Index last reported by the selection listener; it is 0 until the first selection, so a
     * choice made before any selection is stored under key 0.
     */
    private int selectedPrintUnitIndex;
    
    ChangeScopeModeModel() {
        scopeModeRgbSelectedMap = new HashMap<Integer, Boolean>();
        scopeModeRgbSelected = new DefaultPropertyManager<Boolean>(ChangeScopeModeModel.class.getName()+"-scopeModeRgbSelected");
    }
    
    Listener<ProductionManager.ProductionState> getProductionStateListener(){
        return productionStateListener;
    }
    
    Listener<IPrintUnitFacade> getMachineUnitSelectionListener() {
        return machineUnitSelectionListener;
    }
    Listenable<Boolean> getScopeModeRgbEnabledListenable() {
        return scopeModeRgbSelected.getListenable();
    }
    
    void setScopeModeRgbSelected(boolean enabled) {
        // Storing the choice under the current index lets a later reselection of this unit restore
        // it.
        scopeModeRgbSelectedMap.put(selectedPrintUnitIndex, enabled);
        scopeModeRgbSelected.getChangeable().change(enabled);
    }
    
    private Listener<ProductionManager.ProductionState> productionStateListener = new Listener<ProductionManager.ProductionState>() {
        @Override
        public void changed(ProductionManager.ProductionState productionState) {
            // Only the map is cleared; the published property keeps its current value until the
            // next unit selection.
            scopeModeRgbSelectedMap.clear();
        }
    };
    
    private Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listener<IPrintUnitFacade>() {
        
        @Override
        public void changed(IPrintUnitFacade printUnitFacade) {
            selectedPrintUnitIndex = printUnitFacade.getIndex();
            if (scopeModeRgbSelectedMap.containsKey(printUnitFacade.getIndex())) {
                scopeModeRgbSelected.getChangeable().change(scopeModeRgbSelectedMap.get(printUnitFacade.getIndex()));
            } else {
                // Example: selecting unit 3 for the first time stores 3→false and publishes false.
                scopeModeRgbSelectedMap.put(printUnitFacade.getIndex(),false);
                scopeModeRgbSelected.getChangeable().change(false);
            }
        }
    };

}
