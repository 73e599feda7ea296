/*
 * Publishes two separate machine unit selections, one for preparation and one for production, to
 * the plug-in framework. register builds one property manager per context, wraps its changeable in
 * a MachineUnitSelectionImpl and its listenable in a MachineUnitSelectionListenableImpl, and
 * registers each under an enum constant's name. The writer and reader of one context therefore
 * come from the same property manager, while the two contexts use separate managers. The remaining
 * lifecycle methods only keep a started flag and report readiness.
 */
package de.melvelor.register.presentation.machineunitselection;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public class MachineUnitSelectionPlugIn implements IPlugIn {
    /**
     * The contexts that clients of this plugin may use when requesting
     * interfaces. 
     *
     */
    public enum ContextPreparation {
        /** Related <code>IQueryInterfaceManager.getInterface</code> method: <br>
         *  - <code>MachineUnitSelection</code> for changing contexts */
        PREPARATION_CHANGEABLE,
        /** Related <code>IQueryInterfaceManager.getInterface</code> method: <br>
         *  - <code>MachineUnitSelectionListenable</code> for listening context */
        PREPARATION_LISTENABLE
    }

    /**
     * The contexts that clients of this plugin may use when requesting
     * interfaces. 
     *
     */
    public enum ContextProduction {
        /** Related <code>IQueryInterfaceManager.getInterface</code> method: <br>
         *  - <code>MachineUnitSelection</code> for changing contexts */
        PRODUCTION_CHANGEABLE,
        /** Related <code>IQueryInterfaceManager.getInterface</code> method: <br>
         *  - <code>MachineUnitSelectionListenable</code> for listening context */
        PRODUCTION_LISTENABLE
    }

    /**
     * Set only by start and never reset; shutdown leaves it unchanged.
     */
    private boolean isStarted = false;

    private MachineUnitSelectionImpl machineUnitSelectionPrepare;
    private MachineUnitSelectionListenableImpl machineUnitSelectionListenablePrepare;

    private MachineUnitSelectionImpl machineUnitSelectionProduction;
    private MachineUnitSelectionListenableImpl machineUnitSelectionListenableProduction;

    @Override
    public int register(IRegisterInterfaceManager interfaceManager) {
        // The name ends in -Preparation, which keeps it distinct from the production manager built
        // below.
        DefaultPropertyManager<IPrintUnitFacade> propertyManager = new DefaultPropertyManager<IPrintUnitFacade>(MachineUnitSelectionPlugIn.class.getSimpleName() + "-Preparation");

        machineUnitSelectionPrepare = new MachineUnitSelectionImpl(propertyManager.getChangeable());
        // Enum toString yields the constant name, so the key is the string PREPARATION_CHANGEABLE;
        // clients must query with exactly that string.
        interfaceManager.registerInterface(ContextPreparation.PREPARATION_CHANGEABLE.toString(), machineUnitSelectionPrepare);

        // Built from the same manager as the changeable above, so both registered interfaces refer
        // to one preparation property.
        machineUnitSelectionListenablePrepare = new MachineUnitSelectionListenableImpl(propertyManager.getListenable());
        interfaceManager.registerInterface(ContextPreparation.PREPARATION_LISTENABLE.toString(), machineUnitSelectionListenablePrepare);


        // A second manager object, separate from the preparation one; the production changeable
        // and listenable below both come from it.
        DefaultPropertyManager<IPrintUnitFacade> productionPropertyManager = new DefaultPropertyManager<IPrintUnitFacade>(MachineUnitSelectionPlugIn.class.getSimpleName() + "-Production");
        
        machineUnitSelectionProduction = new MachineUnitSelectionImpl(productionPropertyManager.getChangeable());
        interfaceManager.registerInterface(ContextProduction.PRODUCTION_CHANGEABLE.toString(), machineUnitSelectionProduction);

        machineUnitSelectionListenableProduction = new MachineUnitSelectionListenableImpl(productionPropertyManager.getListenable());
        interfaceManager.registerInterface(ContextProduction.PRODUCTION_LISTENABLE.toString(), machineUnitSelectionListenableProduction);

        // Reports the UI start level to the framework once all four interfaces are registered.
        return START_LEVEL_UI;
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager) {
        // Queries nothing from the manager and returns true unconditionally.
        return true;
    }

    @Override
    public void start() {
        isStarted = true;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public boolean canShutdown() {
        return true;
    }

    @Override
    public void shutdown() {

    }
}
