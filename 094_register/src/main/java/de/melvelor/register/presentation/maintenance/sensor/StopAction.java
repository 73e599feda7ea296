/*
 * Presents a button that cancels a running calibration by executing an injected command, which
 * setCancelCalibrateCommand must supply before performAction runs. Its enabled state mirrors each
 * EnabledSupported value it is notified of and starts as NOT_ENABLED.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;
import de.melvelor.commons.i18n.I18N;

import org.apache.log4j.Logger;

class StopAction extends AbstractAction implements Listenable.Listener<EnabledSupported>
{
    private NoParameterCommand cancelCalibrateCommand;
    private static final Logger LOG = Logger.getLogger(StopAction.class);

    StopAction(ID id)
    {
        super(id);
        getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
    }

    void setCancelCalibrateCommand(NoParameterCommand cancelCalibrateCommand)
    {
        this.cancelCalibrateCommand = cancelCalibrateCommand;
    }

    public void performAction()
    {
        try
        {
            cancelCalibrateCommand.execute();
        }
        catch (MachineException e)
        {
            // A MachineException is logged and reported to the user in an exception dialog with a
            // localized title and text instead of propagating; other exceptions are not caught
            // here.
            LOG.error("Cannot start the calibration, caught exception ", e);
            DialogFactory.showExceptionMessageDialog(I18N.getInstance()
                    .getString("de.melvelor.register.presentation.maintenance.error.title"), I18N.getInstance().getString(
                    "de.melvelor.register.presentation.maintenance.error.text"), e);
        }
    }

    public void changed(EnabledSupported property)
    {
        // Unlike the start action, no further condition is applied to the incoming value.
        getEnabledSupportedChangeable().change(property);
    }
}
