/*
 * UI action that cancels a running sensor calibration by executing an injected machine command.
 * Its enabled state mirrors an EnabledSupported property it listens to.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;

import org.apache.log4j.Logger;

/**
 * User can decide to quit his calibrating.
 *
 */
class StopAction extends AbstractAction implements Listenable.Listener<EnabledSupported>
{
    /**
     * Must be set through setCancelCalibrateCommand before performAction runs, because
     * performAction calls it without a null check.
     */
    private NoParameterCommand cancelCalibrateCommand;
    
    private static final Logger LOG = Logger.getLogger(StopAction.class);
    
    /**
     * Specialized constructor.
     * @param baseid id of parent data model
     */
    StopAction(ID baseid) {
        super(baseid);
        // Stays disabled until changed() forwards a state from the observed property.
        getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
    }

    /**
     * Set cancel calibrate command.
     * @param cancelCalibrateCommand command
     */
    void setCancelCalibrateCommand(NoParameterCommand cancelCalibrateCommand) {
        this.cancelCalibrateCommand = cancelCalibrateCommand;
    }
    
    public void performAction() {
        try {
            cancelCalibrateCommand.execute();
        } catch (MachineException e) {
            LOG.error("Cannot start the calibration, caught exception ", e);
            DialogFactory.showExceptionMessageDialog(I18N.getInstance().getString("de.melvelor.register.presentation.maintenance.error.title"),
                    I18N.getInstance().getString("de.melvelor.register.presentation.maintenance.error.text"), e);
        }
    }
    
    /**
     * Copies each received value unchanged into this action's own enabled state, so the action
     * follows the source property.
     */
    public void changed(EnabledSupported property) {
        getEnabledSupportedChangeable().change(property);
    }
    
}
