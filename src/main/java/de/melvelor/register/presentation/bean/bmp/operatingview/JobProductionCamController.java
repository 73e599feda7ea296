/*
 * Binds a CamOperatingView to the camera measurement of the selected print unit. reconnect takes
 * the Measurement for the selected index from a Measurable machine state. It then resets the live
 * image scale, connects the view, adds the print unit to the LiveImageLoop, subscribes the view's
 * live image listener, and records what it registered. disconnect undoes these steps with the
 * recorded measurement and print unit, not with the state passed in. An AtomicBoolean keeps
 * reconnect from connecting twice, and setPrintUnitIndex runs disconnect and reconnect around a
 * change of index.
 */
package de.melvelor.register.presentation.bean.bmp.operatingview;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingController;
import de.melvelor.register.presentation.registercontrol.AbstractRegisterController;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class JobProductionCamController extends AbstractRegisterController implements OperatingController {
    private static final Logger logger = Logger.getLogger(JobProductionCamController.class);
    
    private final CamOperatingView camOperatingView; 
    /**
     * Fetched in createFacades; reconnect and disconnect use it directly, so createFacades must
     * run before either.
     */
    private LiveImageLoop liveImageLoop;
    /**
     * True between a successful reconnect and the next disconnect; while true, reconnect does
     * nothing.
     */
    private final java.util.concurrent.atomic.AtomicBoolean connected;

    public JobProductionCamController(final CamOperatingView camOperatingView) {
        super(camOperatingView);
        this.camOperatingView = camOperatingView;
        connected = new AtomicBoolean(false);
    }

    @Override
    protected void createFacades(final IQueryInterfaceManager interfaceManager) {
        final IProductionJobContext productionJobContext = (IProductionJobContext) interfaceManager
                .queryInterface(IProductionJobContext.class.getName());
        super.setJobContext(productionJobContext);
        this.liveImageLoop = (LiveImageLoop) interfaceManager.queryInterface(LiveImageLoop.class.getName());
    }
    
    @Override
    protected synchronized void afterUpdateControl() {
        if (super.getSelectedPrintUnitFacade() != null) {
            this.camOperatingView.setVisible(true);
        } else {
            this.camOperatingView.setVisible(false);
        }
    }

    /**
     * Holds the index of the connected measurement, or -1 when none is registered; used to log a
     * connect that was not preceded by a disconnect.
     */
    private final java.util.concurrent.atomic.AtomicInteger registeredMeasurement = new AtomicInteger(UNREGISTERD_INDEX);
    private static final int UNREGISTERD_INDEX = -1;
	private Measurement registeredMesurementObject;
    /** The print unit added to the live image loop by the last connect; disconnect removes this one. */
    private IPrintUnitFacade registeredPrintUnitFacade;
    /** Machine state of the last successful reconnect, used while connected is true. */
    private MachineState connectedMachineState;

    @Override
    public void reconnect(final MachineState machineState) {
        logger.debug("start reconnect() for print unit " + selectedPrintUnitIndex + ", " + machineState);
        if (machineState instanceof Measurable) {
            final Measurement measurement = ((Measurable) machineState).getMeasurement(this.selectedPrintUnitIndex);
            // A state with no measurement for this index, or an existing connection, leaves
            // everything unchanged, even if the state differs from the connected one.
            if (measurement != null && !connected.get()) {
                if (registeredMeasurement.get() != UNREGISTERD_INDEX) {
                    logger.error("Missing unregistering for components, measurement with index : " + registeredMeasurement.get() + " is still registered.");
                }
                registeredMesurementObject = measurement; 
                logger.debug("connecting Measurable " + measurement.getIndex() + ", " + registeredMesurementObject + " from " + machineState + " with " + ((Measurable) machineState).getMeasurements().size() + " measurements.");
                // updateControl runs before the selected print unit facade is read below, so the
                // facade that is stored and added to the loop comes from the updated control.
                updateControl();
                // Each connect resets the live image scale to ONE.
                measurement.getCommands().getScaleLiveImage().change(ScaleLiveImage.ScaleFactor.ONE);
                this.camOperatingView.connect(measurement.getFeedback().getRequestImageTypeListenable());
                // Stored so disconnect removes the same facade even if the selection has changed
                // meanwhile.
                this.registeredPrintUnitFacade = super.getSelectedPrintUnitFacade();
                this.liveImageLoop.addPrintUnit(this.registeredPrintUnitFacade);
                measurement.getFeedback().getLiveImageListenable().addListener(this.camOperatingView.getLiveImageListener(), false);
                this.registeredMeasurement.set(this.registeredMesurementObject.getIndex());
                connectedMachineState = machineState;
                // Set last, after every registration has been done.
                connected.set(true);
            }
        }
    }

    @Override
    public void disconnect(final MachineState machineState) {
        logger.debug("start disconnect() for print unit " + selectedPrintUnitIndex + ", " + machineState);
        if (connected.get()) {
            final Measurement measurement = registeredMesurementObject;
            if (measurement != null) {
            	// Reference comparison. A mismatch is only logged, and the measurement connected
            	// last is unregistered, whatever the given state holds.
            	if (machineState instanceof Measurable && ((Measurable) machineState).getMeasurement(this.selectedPrintUnitIndex) != measurement) {
                    logger.error("Unequal measurements, registeredMesurementObject: " + registeredMesurementObject + " measurement of the state: " + ((Measurable) machineState).getMeasurement(this.selectedPrintUnitIndex) + ".");
            		
            	}
                logger.debug("disconnecting Measurable " + measurement.getIndex() + ", from " + machineState + ".");
                // Steps run in the reverse order of reconnect: leave the loop, unsubscribe the
                // listener, then disconnect the view.
                this.liveImageLoop.removePrintUnit(this.registeredPrintUnitFacade);
                measurement.getFeedback().getLiveImageListenable().removeListener(this.camOperatingView.getLiveImageListener());
                this.camOperatingView.disconnect();
                // Sends a null live image to the painter after it has been unsubscribed.
                this.camOperatingView.getLiveImageListener().changed(null);
                this.registeredMeasurement.set(UNREGISTERD_INDEX);
            }
        }
        // Cleared even when nothing was registered, so a later reconnect can always try again.
        connected.set(false);
    }
        
    @Override
    public void updateI18NResources(final II18N i18n) {
        this.camOperatingView.updateI18NResources(i18n);
    }

    @Override
    public void resetDynamicProperties() {
        // no dynamic properties in operating view
    }

    @Override
    public void setEnabled(boolean enable) {
        this.camOperatingView.getPanel().setEnabled(enable);
    }

    @Override
    public void setToolTipText(String tooltipText) {
        this.camOperatingView.getPanel().setToolTipText(tooltipText);
    }

    @Override
    public void setVisualizerSize(VisualizerSize visualizerSize) {
        this.camOperatingView.setVisualizerSize(visualizerSize);
    }

    @Override
    public void setPrintUnitIndex(int printUnitIndex) {
        // Example: connected for unit 2, setPrintUnitIndex(3) disconnects, selects 3 and
        // reconnects the stored state for index 3; setPrintUnitIndex(2), or any call while
        // disconnected, only selects.
        final MachineState machineState = connected.get() && printUnitIndex != this.selectedPrintUnitIndex
                ? connectedMachineState : null;
        if (machineState != null) {
            disconnect(machineState);
        }
        super.selectPrintUnitIndex(printUnitIndex);
        if (machineState != null) {
            reconnect(machineState);
        }
    }
    
}
