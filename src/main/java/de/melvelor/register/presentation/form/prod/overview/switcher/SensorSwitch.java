/*
 * Wraps one print unit's sensor control view and switches it between operating views, adding a CAM
 * view only when the sensor's live image variant is BMP. setPanel attaches a host panel and
 * replaces its content with the view's panel. Changing the operating type disconnects the view and
 * switches it if CAM is supported. It then reconnects the view with the machine state last passed
 * to reconnect and re-adds it to the panel. disconnect detaches the view immediately, while
 * reconnect only records the state for the next change.
 */
package de.melvelor.register.presentation.form.prod.overview.switcher;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.bmp.operatingview.CamOperatingViewFactory;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingStruct;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlTooltipBuilder;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlView;
import de.melvelor.touch.EPanel;

import org.apache.log4j.Logger;

public class SensorSwitch {
    private static final Logger logger = Logger.getLogger(SensorSwitch.class);

    /**
     * The key under which the CAM operating struct is added and removed, and also the operating
     * type that selects it.
     */
    public static final String OPERATING_TYPE_CAM = "CAM";

    private static final String REGISTER_CONTROL_OCILOGRAM_MENU_ID = "2.3";

    private final String stringRep;
    private final int printUnitIndex;

    private final VisualizerSize visualizerSize;

    private final SensorControlView sensorControlView;

    private EPanel parentPanel;

    private SensorLiveImageVariant sensorLiveImageVariant;

    private String operatingType;

    private boolean supportsCam = false;

    private volatile MachineState currentMachineState;

    public SensorSwitch(Integer arrayId,
	    final int printUnitIndex,
	    final IJobContext jobContext,
	    final VisualizerSize visualizerSize,
	    final SensorControlTooltipBuilder sensorControlTooltipBuilder,
	    final String registerFormParamPrintUnitId) {

	// For print unit 2 this gives SensorSwitch[2], which prefixes every log message from this
	// instance.
	stringRep = getClass().getSimpleName() + "[" + printUnitIndex + "]";
	this.printUnitIndex = printUnitIndex;
	this.visualizerSize = visualizerSize;
	this.sensorControlView = SensorControlFactory.createSensorControl(printUnitIndex, jobContext, Mode.PRODUCTION, visualizerSize,
		sensorControlTooltipBuilder, registerFormParamPrintUnitId, arrayId, REGISTER_CONTROL_OCILOGRAM_MENU_ID);
	operatingType = "STANDARD";// default
    }

    /**
     * With BMP stored and CAM added, a second call with BMP changes nothing. A call with another
     * variant or with null first removes the CAM struct. A non-null, non-BMP variant is then
     * stored without CAM, while null leaves the old variant stored. If the type was CAM and CAM is
     * no longer supported, the type falls back to STANDARD.
     */
    public void updateLiveImageVariant(final SensorLiveImageVariant aSensorLiveImageVariant) {
	if (sensorLiveImageVariant != null && !sensorLiveImageVariant.equals(aSensorLiveImageVariant)) {
	    sensorControlView.removeOperatingStruct(OPERATING_TYPE_CAM);
	    supportsCam = false;
	}

	if (aSensorLiveImageVariant != null && !supportsCam) {
	    this.sensorLiveImageVariant = aSensorLiveImageVariant;
	    if (sensorLiveImageVariant.equals(SensorLiveImageVariant.BMP)) {
		OperatingStruct camOperatingStruct = CamOperatingViewFactory.createCamOperatingStruct(printUnitIndex, visualizerSize);
		sensorControlView.addOperatingStruct(OPERATING_TYPE_CAM, camOperatingStruct);
		supportsCam = true;
	    }
	}
	if (!supportsCam && operatingType.equals(OPERATING_TYPE_CAM)) {
	    operatingType = "STANDARD";
	    sensorControlView.changeOperatingView("STANDARD");
	}
    }

    /**
     * Requires setPanel to have run first, because change reaches this method through connect.
     */
    private void updatePanel() {
	parentPanel.removeAll();
	parentPanel.add(sensorControlView.getPanel());
	parentPanel.repaint();
    }

    public void setPanel(final EPanel panel) {
	this.parentPanel = panel;
	updatePanel();
    }

    void updateI18NResources(final II18N i18n) {
	sensorControlView.updateI18NResources(i18n);
    }

    private void connect() {
	logger.debug(this + " connecting");
	sensorControlView.resetDynamicProperties();
	sensorControlView.reconnect(currentMachineState);
	updatePanel();
    }

    private void unconnect(final MachineState machineState) {
	logger.debug(this + " disconnecting");
	sensorControlView.resetDynamicProperties();
	sensorControlView.disconnect(machineState);
    }

    public void reconnect(MachineState machineState) {
	this.currentMachineState = machineState;
    }

    public void disconnect(MachineState machineState) {
	unconnect(machineState);
    }

    public void change(final String newOperatingType) {
	logger.debug(this + " OperatingType changed to " + newOperatingType);
	if (sensorControlView != null) {
	    unconnect(currentMachineState);
	    // Without CAM support, the requested type is ignored and the view keeps its current
	    // operating view, but it is still disconnected and reconnected.
	    if (supportsCam) {
		this.operatingType = newOperatingType;
		sensorControlView.changeOperatingView(operatingType);
	    }
	    connect();
	}
    }

    @Override
    public String toString() {
	return stringRep;
    }
}
