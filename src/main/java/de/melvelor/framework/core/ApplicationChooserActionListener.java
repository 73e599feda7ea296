package de.melvelor.framework.core;

import de.melvelor.commons.i18n.I18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Starts one external command per menu item. It keeps the last process so that a repeated click
 * can tell whether that process is still running.
 */
public class ApplicationChooserActionListener  implements ActionListener{

    private final String targetToExecute;
    private Process p;
    
    private static final Logger log = Logger.getLogger(ApplicationChooserActionListener.class);

    /**
     * @param targetToExecute the command to execute when the menu item is pressed
     * 
     */
    public ApplicationChooserActionListener(String targetToExecute) {
        this.targetToExecute = targetToExecute;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        runApplication();
    }
    private void runApplication() {
        try {
            // launch if not started yet or the process has exited
            if (p != null) {
                // throws IllegalThreadStateException while the process is still running
                p.exitValue();
            }
            p = Runtime.getRuntime().exec(targetToExecute);
        } catch (IOException e1) {
            warningMessage(e1);
        } catch (IllegalThreadStateException e2) {
            // if the process is not stopped. stop and relaunch
            p.destroy();
            p = null;
            runApplication();
        } catch (IllegalArgumentException e3){
            // Runtime.exec throws this exception for an empty command, for example a menu-entry
            // without a target.
            warningMessage(e3);
        }
    }

    /**
     * Logs the failure with its cause and shows a dialog with the command inserted into the
     * localized message format.
     */
    private void warningMessage(Exception e1) {
        log.error("Command : " + targetToExecute + " couldn't be executed.", e1);
        String title = I18N.getInstance().getString("melvelor.appchooser.warning.title");
        String message = I18N.getInstance().getFormattedString("melvelor.appchooser.warning.message.format",  new Object[] {targetToExecute}); 
        DialogFactory.showMessageDialog(title, message);
    }
}
