/*
 * Merges a command's EnabledSupported state with a machine-enabled flag into one EnabledSupported
 * value, published through a property manager. A listener on the command, attached by setCommand,
 * and a listener on the machine-state controller, attached by connect, each store their input and
 * recompute under this object's lock. The published value starts as NOT_SUPPORTED until the first
 * recomputation. Callers read it through getEnabledSupportedListenable and attach or detach the
 * command with setCommand and unsetCommand.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.functioncontrol.Command;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

/**
 * Abstrakter View-Controller, der aus dem Enabled/Supported-Status eines Commands und dem
 * Maschinenstatus einen gemeinsamen Enabled/Supported-Status ermittelt.
 */
class JComponentByEnabledSupportedCommandControllerAbstract {

    private final JComponentByEnabledSupportedMachineStateController machineStateController;
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
    
    /** lokale Speicherung des Commands, wird durch setCommand gesetzt*/
    private Command command;
    /** lokale Speicherung des EnabledSupported-Status des mit setCommand gesetzten Commands */
    private EnabledSupported enabledSupported;

    private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        public void changed(EnabledSupported newEnabledSupported) {
            synchronized (JComponentByEnabledSupportedCommandControllerAbstract.this) {
            	enabledSupported = newEnabledSupported;
                actualize();
            }
        }
    };

    /** lokale Speicherung des Enabled-Status der durch Änderung des Maschinenstatus gesetzt wird */
    private boolean machineEnabled;

    private Listenable.Listener<Boolean> machineEnabledListener = new Listenable.Listener<Boolean>() {

        public void changed(Boolean newMachineEnabled) {
            synchronized (JComponentByEnabledSupportedCommandControllerAbstract.this) {
            	machineEnabled = newMachineEnabled;
                actualize();
            }
        }
    };

    
    JComponentByEnabledSupportedCommandControllerAbstract(Machine machine, 
    		MachineUnitSelectionListenable machineUnitSelectionListenable) {
        this.machineStateController = new JComponentByEnabledSupportedMachineStateController(machine, 
        		machineUnitSelectionListenable);
        
    	this.enabledSupportedPropertyManager =new DefaultPropertyManager<EnabledSupported>(
    			JComponentBySetDistancePerImpressionCommandController.class.getSimpleName());
    	// Before any command or machine state arrives, the published state is NOT_SUPPORTED, which
    	// keeps a dependent component hidden.
    	this.enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
    	
    }

    private void actualize() {
        // A command state not yet reported (null) still counts as visible. Only an explicit
        // NOT_SUPPORTED hides.
        boolean visible = this.enabledSupported==null || !EnabledSupported.NOT_SUPPORTED.equals(this.enabledSupported);
        boolean enable = this.machineEnabled && EnabledSupported.ENABLED.equals(this.enabledSupported);
    	// Examples: command ENABLED and machine true gives ENABLED; command ENABLED and machine
    	// false gives NOT_ENABLED; command null gives NOT_ENABLED; command NOT_SUPPORTED gives
    	// NOT_SUPPORTED whatever the machine flag is.
    	EnabledSupported myEnabledSupported = (!visible) ? 
    			EnabledSupported.NOT_SUPPORTED : 
    				enable ? 
    						EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
    	this.enabledSupportedPropertyManager.getChangeable().change(myEnabledSupported);
    }

    protected Listenable<EnabledSupported> getEnabledSupportedListenable(){
    	return this.enabledSupportedPropertyManager.getListenable();
    }
    
    
    
    Listenable<Boolean> getMachineEnabledListenable() {
        return this.machineStateController.getMachineEnabledListenable();
    }

    /**
     * The command must not be null, because its listenable is used at once. The recomputation runs
     * with the last command state received so far.
     */
    void setCommand(Command command) {
    	this.command=command;
        this.command.getEnabledSupportedListenable().addListener(this.enabledSupportedListener);
        actualize();
    }

    /**
     * Detaches from the command given last to setCommand, so it needs a prior setCommand. The
     * stored command state is kept and used by the recomputation here.
     */
    void unsetCommand() {
        this.command.getEnabledSupportedListenable().removeListener(this.enabledSupportedListener);
    	this.command = null;
        actualize();
    }

    void connect() {
        // The machine side starts listening to its sources before this listener is attached to its
        // result.
        this.machineStateController.performConnect();
        this.machineStateController.getMachineEnabledListenable().addListener(this.machineEnabledListener);
    }

    void disconnect() {
        // Reverse of connect: this listener is removed first, then the machine side stops
        // listening.
        this.machineStateController.getMachineEnabledListenable().removeListener(this.machineEnabledListener);
        this.machineStateController.performDisconnect();
    }

}
