/*
 * Bridges two list feeds into the box table: one listener receives box status lists, the other
 * receives box lists, and each logs the new value and hands it to EtherCATBoxStateTableModel on
 * the Swing event thread. The listeners are created once per instance and exposed through getters,
 * so the same objects can be registered with a diagnostics source and later removed from it.
 */
package de.melvelor.register.presentation.twincat.diagnostics;

import de.melvelor.connectivity.api.ethercat.BoxStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.loosecoupling.property.Listenable;

import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class DisplayControllerBoxState {
    private static final Logger log = Logger.getLogger(DisplayControllerBoxState.class);

    private final EtherCATBoxStateTableModel boxStateTableModel;

    private Listenable.Listener<List<BoxStatus>> boxStatusListListener = new Listenable.Listener<List<BoxStatus>>() {

        @Override
        public void changed(List<BoxStatus> boxStatusList) {
            log.debug("BoxStatusList changed to " + (boxStatusList != null ? Arrays.toString(boxStatusList.toArray()) : "null"));
            // The model fires table events, so the update is posted to the event thread instead of
            // running on the notifying thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    boxStateTableModel.setBoxStatusList(boxStatusList);
                }
            });
        }
    };

    private Listenable.Listener<List<EtherCATBox>> etherCATBoxListListener = new Listenable.Listener<List<EtherCATBox>>() {
        @Override
        public void changed(List<EtherCATBox> etherCATBoxList) {
            log.debug("EtherCATBoxList changed to " + (etherCATBoxList != null ? Arrays.toString(etherCATBoxList.toArray()) : null));
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    boxStateTableModel.setBoxList(etherCATBoxList);
                }
            });
        }
    };

    /**
     * Returns the same instance on every call, which lets a later removeListener match the one
     * that was added.
     */
    public Listenable.Listener<List<BoxStatus>> getBoxStatusListListener() {
        return boxStatusListListener;
    }

    public Listenable.Listener<List<EtherCATBox>> getEtherCATBoxListListener() {
        return etherCATBoxListListener;
    }

    public DisplayControllerBoxState(EtherCATBoxStateTableModel boxStateTableModel) {
        this.boxStateTableModel = boxStateTableModel;
    }
}
