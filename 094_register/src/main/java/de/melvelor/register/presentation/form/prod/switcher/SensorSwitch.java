/*
 * Wraps one print unit's sensor control view and switches it between the standard operating view
 * and a BMP view. updateLiveImageVariant adds or removes the BMP operating view as the sensor's
 * live image variant changes. change swaps the displayed operating view while the view is
 * detached. reconnect and disconnect pass machine states through to the view. The view's panel is
 * placed into a parent panel that setPanel must supply before reconnect or change, because both
 * call updatePanel.
 */
package de.melvelor.register.presentation.form.prod.switcher;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.bmp.operatingview.BmpOperatingViewFactory;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingStruct;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlView;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

import org.apache.log4j.Logger;

public class SensorSwitch {

    private static final Logger logger = Logger.getLogger(SensorSwitch.class);

    public static final String OPERATING_TYPE_BMP = "BMP";

    private static final String REGISTER_CONTROL_OCILOGRAM_MENU_ID = "2.3";

    /**
     * Computed once in the constructor; for print unit 2 it is "SensorSwitch[2]" and it prefixes
     * every debug log line.
     */
    private final String stringRep;
    private final int printUnitIndex;

    private final VisualizerSize visualizerSize;
    private final SensorControlView sensorControlView;
    private EPanel parentPanel;
    private SensorLiveImageVariant sensorLiveImageVariant;
    private String operatingType;
    /**
     * True only while the BMP operating view is registered in sensorControlView; it gates both
     * adding that view and operating-type changes.
     */
    private boolean supportsBmp = false;
    /**
     * The last state given to reconnect, reused when change disconnects; it stays null until the
     * first reconnect.
     */
    private volatile MachineState currentMachineState;

    public SensorSwitch(Integer arrayId, int printUnitIndex, IJobContext jobContext, VisualizerSize visualizerSize,
                        String registerFormParamPrintUnitId) {
        this.stringRep = getClass().getSimpleName() + "[" + printUnitIndex + "]";
        this.printUnitIndex = printUnitIndex;
        this.visualizerSize = visualizerSize;
        sensorControlView = SensorControlFactory.createSensorControl(printUnitIndex, jobContext, Mode.PRODUCTION, visualizerSize, registerFormParamPrintUnitId, arrayId, REGISTER_CONTROL_OCILOGRAM_MENU_ID);
        // Every switch starts in the "STANDARD" operating type.
        operatingType = "STANDARD";
    }

    public void updateLiveImageVariant(SensorLiveImageVariant newSensorLiveImageVariant) {
        // A variant different from the stored one first removes any BMP view, so a later variant
        // never keeps a stale BMP view.
        if (sensorLiveImageVariant != null && !(sensorLiveImageVariant.equals(newSensorLiveImageVariant))) {
            sensorControlView.removeOperatingStruct(OPERATING_TYPE_BMP);
            supportsBmp = false;
        }
        // Skipped when BMP is already registered for the same variant, which keeps the BMP view
        // from being added twice.
        if (newSensorLiveImageVariant != null && !supportsBmp) {
            this.sensorLiveImageVariant = newSensorLiveImageVariant;
            // Only the BMP variant adds the BMP view under OPERATING_TYPE_BMP. For example, going
            // from BMP to another variant removes that view above and adds nothing here.
            if (sensorLiveImageVariant.equals(SensorLiveImageVariant.BMP)) {
                OperatingStruct bmpOperatingStruct = BmpOperatingViewFactory.createBmpOperatingStruct(printUnitIndex, visualizerSize);
                sensorControlView.addOperatingStruct(OPERATING_TYPE_BMP, bmpOperatingStruct);
                supportsBmp = true;
            }
        }
        if (!supportsBmp) {
            // If BMP support was lost while the BMP view was shown, the display falls back to
            // "STANDARD", so no removed view stays selected.
            if (operatingType.equals(OPERATING_TYPE_BMP)) {
                this.operatingType = "STANDARD";
                sensorControlView.changeOperatingView(operatingType);
            }
        }
    }

    private void updatePanel() {
        // The parent is cleared first, so it holds only this view's panel and never a duplicate.
        // parentPanel must not be null.
        parentPanel.removeAll();
        parentPanel.add(sensorControlView.getPanel());
        parentPanel.repaint();
    }

    public void setPanel(EPanel panel) {
        this.parentPanel = panel;
        updatePanel();
    }

    /**
     * @param i18n the II18N-interface which delivers strings depending on Locale
     */
    void updateI18NResources(II18N i18n) {
        sensorControlView.updateI18NResources(i18n);
    }

    /**
     * With false, dynamic properties are reset and the panel is re-added, but reconnect is not
     * called on the view.
     */
    private void connect(boolean reconnectSensorControlView) {
        logger.debug(this + " connecting");
        sensorControlView.resetDynamicProperties();
        if (reconnectSensorControlView) {
            sensorControlView.reconnect(currentMachineState);
        }
        updatePanel();
    }

    private void unconnect(MachineState machineState) {
        logger.debug(this + " disconnecting");
        sensorControlView.resetDynamicProperties();
        sensorControlView.disconnect(machineState);
    }

    public void reconnect(MachineState machineState) {
        this.currentMachineState = machineState;
        connect(true);
    }

    public void disconnect(MachineState machineState) {
        unconnect(machineState);
    }

    /**
     * Reagiert auf Betriebsartenwechsel
     */
    public void change(String newOperatingType) {
        logger.debug(this + " OperatingType changed to " + newOperatingType);
        // Without BMP support, operating-type changes are ignored and operatingType stays
        // unchanged.
        if (sensorControlView != null && supportsBmp) {
            // sensorControlView trennen und zuruecksetzen, bevor die neue Betriebsart angezeigt wird
            unconnect(currentMachineState);
            operatingType = newOperatingType;
            sensorControlView.changeOperatingView(operatingType);
            // Passes false, so the view is reset and shown again without calling reconnect on it.
            connect(false);
        }
    }

    @Override
    public String toString() {
        return stringRep;
    }

}
