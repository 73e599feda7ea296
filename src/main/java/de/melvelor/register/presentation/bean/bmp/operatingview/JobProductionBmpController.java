/*
 * Controller that connects the BMP operating view to the measurement of the selected print unit.
 * createFacades has to run first, because it supplies the job context and the live image loop.
 * reconnect, given a Measurable machine state, adds the print unit to the live image loop and the
 * view's painter as live-image listener. disconnect undoes both registrations and sends a null
 * image. The connected flag prevents double registration, and setPrintUnitIndex moves an existing
 * connection to the new index using the stored machine state.
 */
package de.melvelor.register.presentation.bean.bmp.operatingview;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingController;
import de.melvelor.register.presentation.registercontrol.AbstractRegisterController;
import de.melvelor.commons.i18n.II18N;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class JobProductionBmpController extends AbstractRegisterController implements IPrintUnitChangedListener,
		OperatingController {
	private static final Logger logger = Logger.getLogger( JobProductionBmpController.class);

	private BmpOperatingView bmpOperatingView;

	private LiveImageLoop liveImageLoop;

	/**
	 * True from a successful reconnect until the next disconnect; while true, further reconnect
	 * calls do nothing.
	 */
	private boolean connected = false;

	/**
	 * Sentinel meaning that no measurement is registered in registeredMeasurement.
	 */
	private static final int UNREGISTERD_INDEX = -1;

	public JobProductionBmpController( final BmpOperatingView bmpOperatingView) {
		super( bmpOperatingView);

		this.bmpOperatingView = bmpOperatingView;
	}

	@Override
	protected void createFacades( final IQueryInterfaceManager interfaceManager) {
		IProductionJobContext productionJobContext = (IProductionJobContext) interfaceManager.queryInterface( IProductionJobContext.class
				.getName());
		super.setJobContext( productionJobContext);
		this.liveImageLoop = (LiveImageLoop) interfaceManager.queryInterface( LiveImageLoop.class.getName());
	}

	@Override
	protected synchronized void afterUpdateControl() {
		if( super.getSelectedPrintUnitFacade() != null) {
			this.bmpOperatingView.setVisible( true);
		} else {
			this.bmpOperatingView.setVisible( false);
		}
	}

	private AtomicInteger registeredMeasurement = new AtomicInteger( UNREGISTERD_INDEX);
	/**
	 * The measurement connected last. Disconnect unregisters from this one, whatever the state it
	 * is given holds, and only logs a mismatch.
	 */
	private Measurement registeredMesurementObject;
	/** The print unit added to the live image loop by the last connect; disconnect removes this one. */
	private IPrintUnitFacade registeredPrintUnitFacade;
	/** Machine state of the last successful reconnect, used while connected is true. */
	private MachineState connectedMachineState;

	@Override
	public void reconnect( final MachineState machineState) {
		logger.debug( "start reconnect() for print unit " + this.selectedPrintUnitIndex + ", " + machineState);
		// Nothing happens for a state that is not Measurable, for a null measurement, or while
		// already connected.
		if( machineState instanceof Measurable) {
			final Measurement measurement = ((Measurable) machineState).getMeasurement( this.selectedPrintUnitIndex);
			if( measurement != null && !this.connected) {
				if( this.registeredMeasurement.get() != UNREGISTERD_INDEX) {
					logger.error( "Missing unregistering for components, measurement with index : "
							+ this.registeredMeasurement.get() + " is still registered.");
				}
				this.registeredMesurementObject = measurement;
				logger.debug( this + " connecting Measurable " + measurement.getIndex() + ", from measurable "
						+ machineState + " with " + ((Measurable) machineState).getMeasurements().size()
						+ " measurements.");
				updateControl();
				// The live image is set to scale factor ONE before the painter starts listening.
				measurement.getCommands().getScaleLiveImage().change( ScaleLiveImage.ScaleFactor.ONE);
				// Stored so that disconnect removes this same facade from the loop, even if the
				// selection changes in between.
				this.registeredPrintUnitFacade = super.getSelectedPrintUnitFacade();
				this.liveImageLoop.addPrintUnit( this.registeredPrintUnitFacade);
				measurement.getFeedback().getLiveImageListenable().addListener( this.bmpOperatingView
						.getLiveImageListener(), false);

				// Kept so that setPrintUnitIndex can disconnect and reconnect against this state
				// later.
				this.connectedMachineState = machineState;
				this.connected = true;
			}
		}
	}

	@Override
	public void disconnect( final MachineState machineState) {
		logger.debug( "start disconnect() for print unit " + this.selectedPrintUnitIndex + ", " + machineState);
		if( this.connected) {
			final Measurement measurement = this.registeredMesurementObject;
			if( measurement != null) {
				// A mismatch between the state's measurement and the stored one is only logged;
				// the release below always uses the stored measurement.
				if( machineState instanceof Measurable
						&& ((Measurable) machineState).getMeasurement( this.selectedPrintUnitIndex) != measurement) {
					logger.error( "Unequal measurements  registeredMesurementObject: " + measurement
							+ " mesurement of the state: " + ((Measurable) machineState).getMeasurement( this.selectedPrintUnitIndex) + ".");
				}
				logger.debug( this + " disconnecting Measurable " + measurement.getIndex() + ", from " + machineState + ".");
				this.liveImageLoop.removePrintUnit( this.registeredPrintUnitFacade);
				measurement.getFeedback().getLiveImageListenable().removeListener(
						this.bmpOperatingView.getLiveImageListener());
				// After the painter is detached it receives null, which is the last update the
				// view gets from this measurement.
				this.bmpOperatingView.getLiveImageListener().changed( null);
			}
		}
		// This is reset on every path; a connected view has released its measurement above. The
		// next reconnect then registers again.
		this.connected = false;
	}

	@Override
	public void updateI18NResources( final II18N i18n) {
		this.bmpOperatingView.updateI18NResources( i18n);
	}

	@Override
	public void setEnabled( final boolean enable) {
		this.bmpOperatingView.getPanel().setEnabled( enable);
	}

	@Override
	public void setToolTipText( final String tooltipText) {
		this.bmpOperatingView.getPanel().setToolTipText( tooltipText);
	}

	@Override
	public void setVisualizerSize( VisualizerSize visualizerSize) {
		this.bmpOperatingView.setVisualizerSize( visualizerSize);
	}

	@Override
	public void setPrintUnitIndex( final int printUnitIndex) {
		// Example: connected on index 2, setPrintUnitIndex(3) disconnects with the stored state,
		// selects 3, then reconnects to index 3's measurement. If the index is unchanged or the
		// controller is not connected, the index is only selected.
		final MachineState machineState = this.connected && printUnitIndex != this.selectedPrintUnitIndex
				? this.connectedMachineState : null;
		if( machineState != null) {
			disconnect( machineState);
		}
		super.selectPrintUnitIndex( printUnitIndex);
		if( machineState != null) {
			reconnect( machineState);
		}
	}

	@Override
	public void resetDynamicProperties() {
	}

	public void changeData( final PrintUnitChangedEvent event) {
		// Events for other print units are ignored; only a change to the selected unit refreshes
		// the control.
		if( event.getChangedPrintUnitIndex() == this.selectedPrintUnitIndex) {
			updateControl();
		}
	}

}
