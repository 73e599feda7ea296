/*
 * Interactive strategy for the updater: it asks the user with a yes/no dialog whether to update
 * the running job. Exceptions are logged and also shown in an error dialog on the Swing thread.
 */
package de.melvelor.register.presentation.production;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.touch.dialog.AbstractDialog;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class ViewClientDecisionStrategy implements ClientDecisionStrategy
{
    private Logger logger = Logger.getLogger(ViewClientDecisionStrategy.class);
    /**
     * Written by the dialog runnable and read afterwards by the asking thread. It is reset on each
     * question, so an earlier answer cannot leak into a later one.
     */
    AbstractDialog.ResultCode resultCode = null;


    public boolean onAskForJobUpdate()
    {
        // ask user
        logger.debug("Edit and running are unequal, ask user whether we should update.");
        final String title = I18N.getInstance().getString("melvelor.register.jobmgr.update.title");
        final String text = I18N.getInstance().getString("melvelor.register.jobmgr.update.text");
        final String okText = I18N.getInstance().getString("melvelor.general.yes");
        final String cancelText = I18N.getInstance().getString("melvelor.general.no");
        // If the dialog fails or is interrupted, the field stays null and the method returns
        // false.
        resultCode = null;
        try
        {
            // Blocks the calling thread until the user answers; on the Swing event thread itself
            // (a menu tab touched) the dialog is asked directly.
            final Runnable ask = new Runnable()
            {
                public void run()
                {
                    resultCode = DialogFactory.showQuestionDialog(title, text, okText, cancelText);
                }
            };
            // invokeAndWait throws an Error when called on the event dispatch thread, so that case
            // runs the dialog directly.
            if (SwingUtilities.isEventDispatchThread()) ask.run(); else SwingUtilities.invokeAndWait(ask);
        } catch (Exception e)
        {
            DialogFactory.showExceptionMessageDialog("Error", "Could not save job.", e);
        }
        // code 1 means the user confirmed the update
        return resultCode != null && resultCode.getCode() == 1;
    }


    public void onExeption(final Exception exception)
    {
        logger.error("Caught exception", exception);
        // Logging happens at once on the calling thread, while the dialog is deferred to the Swing
        // thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                DialogFactory.showExceptionMessageDialog(I18N.getInstance().getString("melvelor.register.jobmgr.update.error.title"),
                        I18N.getInstance().getString("melvelor.register.jobmgr.update.error.text"), exception);
            }
        });
    }
}
