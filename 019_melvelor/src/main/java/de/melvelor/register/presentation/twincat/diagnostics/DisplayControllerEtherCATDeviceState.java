/*
 * Listens for the master EtherCAT status and shows it as text in one label, formatting it through
 * EtherCATStatusText on the Swing event thread; a null status yields an empty label.
 */
package de.melvelor.register.presentation.twincat.diagnostics;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.ELabel;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class DisplayControllerEtherCATDeviceState implements Listenable.Listener<EtherCATStatus> {
    private static final Logger log = Logger.getLogger(DisplayControllerEtherCATDeviceState.class);

    private final ELabel view;

    @Override
    public void changed(final EtherCATStatus etherCATStatus) {
        log.debug("EtherCATStatus changed to " + etherCATStatus);
        // The label is set on the event thread, as Swing components require, rather than on the
        // caller's thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                view.setText(new EtherCATStatusText(etherCATStatus).toString());
            }
        });
    }

    public DisplayControllerEtherCATDeviceState(ELabel view) {
        this.view = view;
    }
}
