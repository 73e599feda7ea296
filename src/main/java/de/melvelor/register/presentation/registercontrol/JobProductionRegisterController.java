/*
 * Drives the production-mode register control view from live feedback of the selected print unit's
 * register control. reconnect attaches listeners to the length and side control channels and to
 * the register control itself. Each listener turns its value into output: controller state,
 * measurand state, set values, insetter level, cylinder-on-cylinder state or measurand selection
 * becomes column text, a footer icon, wedges or an alarm. A RegisterControlViewActualizer is asked
 * before most updates whether the view needs to change, and many view changes are posted to the
 * Swing event thread. changeMachineState rebuilds the measurement network that the mark deviation
 * display depends on. createFacades must have run before reconnect or disconnect.
 */
package de.melvelor.register.presentation.registercontrol;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.processor.api.register.ControlChannel;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandAvailable;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandNotAvailable;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.presentation.bean.registercontrol.ControlDeviationVisualizer;
import de.melvelor.register.presentation.bean.registercontrol.FooterPanel.MeasurandSelectionModeIcon;
import de.melvelor.register.presentation.bean.registercontrol.FooterPanel.MeasuringMethodCylinderCylinder;
import de.melvelor.register.presentation.bean.registercontrol.FooterPanel.MeasuringMethodIcon;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.Orientation;
import de.melvelor.register.presentation.bean.registercontrol.Position;
import de.melvelor.register.presentation.bean.registercontrol.RegisterControl.ControllerModeIcon;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Coordinates the register control view in production mode by listeners in
 * the {@link ControlChannel}s of the machine's {@link RegisterControl}.
 * <p>
 * Connection and disconnection register and unregister the listeners; while
 * connected, this controller listens at the {@link MachineStateProcessor} as
 * a MachineStateListener.
 * </p>
 * 
 */
public class JobProductionRegisterController extends JobRegisterController implements MachineStateListener {

	private static final Logger logger = Logger.getLogger(JobProductionRegisterController.class);

	/**
	 * Reuses the inherited column format object, so insetter levels are formatted with the same
	 * NumberFormat as the other column values.
	 */
	private static final NumberFormat INSETTER_LEVEL_NUMBER_FORMAT = COLUMN_MESSAGE_FORMAT;

	/**
	 * Has six entries, all null except index 2, which is green; updateColumnColors uses it instead
	 * of DEFAULT_COLORS for an active column.
	 */
	private static final Color[] PRODUCTION_COLORS_ACTIVE = new Color[] { null, null, Color.green, null, null, null };

	/**
	 * True only between a reconnect that registered the listeners and the next disconnect;
	 * reconnect checks it so the same listeners are never added twice.
	 */
	private final AtomicBoolean connected;

	/**
	 * For resolving the error text of {@link MeasurandNotAvailable}.
	 */
	private final ErrorListBuilder errorListBuilder;

	/** @see MachineStateProcessor */
	private MachineStateProcessor machineStateProcessor;

	/** @see MeasurementNetworkBuilder */
	private MeasurementNetworkBuilder measurementNetworkBuilder;

	/** @see CompleteMeasurementNetwork */
	private CompleteMeasurementNetwork measurementNetwork;

	/**
	 * Actualizes the view.
	 * 
	 * @see RegisterControlViewActualizer
	 */
	private final RegisterControlViewActualizer registerControlViewActualizer;

	/**
	 * Changed register controller modes.
	 */
	private final Listener<ControllerState> lengthChannelControllerStateListener = new Listener<ControllerState>() {

		// Runs both updates in one event-thread task, icon first and then the left column
		// defaults.
		@Override
		public void changed(final ControllerState controllerState) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateLengthRegisterIcons(controllerState);
					updateLengthColumnTextDefaults();
				}
			});
		}
	};

	/**
	 * Changed register controller modes.
	 */
	private final Listener<ControllerState> sideChannelControllerStateListener = new Listener<ControllerState>() {

		// Same as the length listener, but drives the right-hand icon and right column defaults.
		@Override
		public void changed(final ControllerState controllerState) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateSideRegisterIcons(controllerState);
					updateSideColumnTextDefaults();
				}
			});
		}
	};

	/**
	 * Changed measurand states.
	 */
	private final Listener<MeasurandState> lengthChannelMeasurandStateListener = new Listener<MeasurandState>() {

		// Runs on the notifier's thread. The control error text is updated first for every state.
		// Only then does it branch, so an unknown MeasurandState subtype has already reached
		// getControlError, which throws the same IllegalStateException before this else branch is
		// reached.
		@Override
		public void changed(MeasurandState measurandState) {
			updateLengthColumnControlError(measurandState);
			if (measurandState instanceof MeasurandNotAvailable) {
				// For a missing measurand, the remembered vertical wedge value is dropped before
				// the alarm is raised, so the next available value redraws the wedges.
				unsetVerticalWedges();
				setVisualizerToAlarm((MeasurandNotAvailable) measurandState);
			} else if (measurandState instanceof MeasurandAvailable) {
				// Clearing the remembered alarm first lets a later MeasurandNotAvailable raise the
				// alarm again, even if it equals the previous one.
				unsetVisualizerToAlarm();
				setVerticalWedges((MeasurandAvailable) measurandState);
			} else {
				String errTxt = "measurandState in undefined state: " + measurandState;
				logger.fatal(errTxt);
				throw new IllegalStateException(errTxt);
			}
		}
	};

	/**
	 * Changed measurand states.
	 */
	private final Listener<MeasurandState> sideChannelMeasurandStateListener = new Listener<MeasurandState>() {

		// Like the length listener, but it also refreshes the mark deviation in row 0 of the right
		// column. That method catches its own exceptions, so the wedge or alarm branch below still
		// runs if it fails.
		@Override
		public void changed(MeasurandState measurandState) {
			updateSideColumnControlError(measurandState);
			updateRightColumnInnerTextMarkDeviation(measurandState);
			if (measurandState instanceof MeasurandNotAvailable) {
				unsetHorizontalWedges();
				setVisualizerToAlarm((MeasurandNotAvailable) measurandState);
			} else if (measurandState instanceof MeasurandAvailable) {
				unsetVisualizerToAlarm();
				setHorizontalWedges((MeasurandAvailable) measurandState);
			} else {
				String errTxt = "measurandState in undefined state: " + measurandState;
				logger.fatal(errTxt);
				throw new IllegalStateException(errTxt);
			}
		}
	};

	/**
	 * @see ControlChannel#getInsetterLevelListenable()
	 */
	private final Listener<Integer> lengthChannelInsetterLevelListener = new Listener<Integer>() {

		// Forwards the raw level; formatting, inversion and suppression happen in
		// updateLengthInsetterValue.
		@Override
		public void changed(Integer insetterValue) {
			updateLengthInsetterValue(insetterValue);
		}
	};

	/**
	 * @see ControlChannel#getInsetterLevelListenable()
	 */
	private final Listener<Integer> sideChannelInsetterLevelListener = new Listener<Integer>() {

		@Override
		public void changed(Integer insetterValue) {
			// Forwards to updateSideInsetterValue, which leaves the view unchanged.
			updateSideInsetterValue(insetterValue);
		}
	};

	/**
	 * changed setValues
	 */
	private final Listener<ChannelSetValues> lengthChannelSetValuesListener = new Listener<ChannelSetValues>() {

		@Override
		public void changed(ChannelSetValues channelSetValues) {
			// Set values from the length channel go to row 2 of the left column.
			updateLeftColumnSetValues(channelSetValues);
		}
	};

	/**
	 * changed setValues
	 */
	private final Listener<ChannelSetValues> sideChannelSetValuesListener = new Listener<ChannelSetValues>() {

		@Override
		public void changed(ChannelSetValues channelSetValues) {
			// Set values from the side channel go to row 2 of the right column.
			updateRightColumnSetValues(channelSetValues);
		}
	};

	/**
	 * changed cylinder on cylinder
	 */
	private final Listener<Boolean> cylinderCylinderActiveListener = new Listener<Boolean>() {

		@Override
		public void changed(Boolean active) {
			// The Boolean is unboxed when passed to the boolean parameter of
			// updateMeasuringMethodCylinderCylinder.
			updateMeasuringMethodCylinderCylinder(active);
		}
	};

	/**
	 * Changed measurand selection mode.
	 */
	private final Listener<Measurand> measurandListener = new Listener<Measurand>() {

		@Override
		public void changed(Measurand measurand) {
			// Replaces the empty updateMeasurandSelectionModeIcon() override; while connected,
			// this listener alone sets the icon.
			updateMeasurandSelectionModeIcon(measurand);
		}
	};

	/**
	 * Marks registeredRegisterControl as holding no registered RegisterControl.
	 */
	private static final int UNREGISTERD_INDEX = -1;

	/**
	 * Create the controller for production.
	 * 
	 * @param registerControlView
	 *            the UI view delegate.
	 * @param visualizerSize
	 *            the detail level for register control visualization.
	 */
	public JobProductionRegisterController(de.melvelor.register.presentation.bean.registercontrol.RegisterControl registerControlView,
			VisualizerSize visualizerSize) {
		// Mode.PRODUCTION is fixed here. The visualizer configured below comes from the
		// superclass, so the super call must come first.
		super(registerControlView, visualizerSize, Mode.PRODUCTION);
		registerControlViewActualizer = new RegisterControlViewActualizer();
		connected = new AtomicBoolean(false);
		this.errorListBuilder = new ErrorListBuilder();
		initializeVisualizerToDefaults();
	}

	@Override
	protected void createFacades(IQueryInterfaceManager interfaceManager) {
		super.createFacades(interfaceManager);
		// Both facades are looked up by class name and cast. reconnect and disconnect call
		// machineStateProcessor, and changeMachineState calls measurementNetworkBuilder, so this
		// method has to run before either.
		this.measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager.queryInterface(MeasurementNetworkBuilder.class.getName());
		this.machineStateProcessor = (MachineStateProcessor) interfaceManager.queryInterface(MachineStateProcessor.class.getName());

		IProductionJobContext productionJobContext = (IProductionJobContext) interfaceManager.queryInterface(IProductionJobContext.class.getName());
		// The job context is stored in the superclass. The mark deviation code and
		// changeMachineState read it back through getJobContext().
		super.setJobContext(productionJobContext);
	}

	@Override
	public void updateI18NResources(II18N i18n) {
		super.updateI18NResources(i18n);
		// Keeps alarm texts built by errorListBuilder in the current language after a language
		// switch.
		this.errorListBuilder.updateI18n(i18n);
	}

	/**
	 * Initially switch off visualizing things we want by default to set off or
	 * on later.
	 * 
	 */
	private void initializeVisualizerToDefaults() {
		// The east and west wedge and marker settings are applied while the visualizer is in
		// PREPARATION mode. The north and south settings are applied in PRODUCTION mode, which is
		// the mode left in place at the end.
		visualizer.setMode(Mode.PREPARATION);
		visualizer.setWedgeVisible(Position.EAST, false);
		visualizer.setThresholdMarkersVisible(Position.EAST, false);
		visualizer.setWedgeVisible(Position.WEST, false);
		visualizer.setThresholdMarkersVisible(Position.WEST, false);
		visualizer.setMode(Mode.PRODUCTION);
		visualizer.setWedgeVisible(Position.NORTH, false);
		visualizer.setThresholdMarkersVisible(Position.NORTH, false);
		visualizer.setWedgeVisible(Position.SOUTH, false);
		visualizer.setThresholdMarkersVisible(Position.SOUTH, false);
		visualizer.setBorderLinesVisible(true);
		visualizer.setResolutionGranularity(IPrintUnitFacade.DeviationVisualizationGranularity.FINE);
		visualizer.setScaleVisible(Orientation.HORIZONTAL, false);
		visualizer.setScaleVisible(Orientation.VERTICAL, false);
	}

	/**
	 * Updates measurand selection mode icon.
	 * 
	 * @param measurand
	 */
	private final void updateMeasurandSelectionModeIcon(Measurand measurand) {

		// Stays NONE for any selection other than FIX or SEQUENTIAL, because the switch has no
		// default branch.
		MeasurandSelectionModeIcon measurandSelectionModeIcon = MeasurandSelectionModeIcon.NONE;
		switch (measurand.getMeasurandSelection()) {
		case FIX:
			measurandSelectionModeIcon = MeasurandSelectionModeIcon.FIX;
			break;
		case SEQUENTIAL:
			measurandSelectionModeIcon = MeasurandSelectionModeIcon.SEQUENTIAL;
			break;
		}

		// Copied to a final local so the anonymous Runnable can capture it.
		final MeasurandSelectionModeIcon icon = measurandSelectionModeIcon;
		// When the actualizer reports no change, nothing is queued and the view is not repainted.
		if (!this.registerControlViewActualizer.isActualizeMeasurandSelectionModeIcon(icon)) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				footerPanel.setMeasurandSelectionModeIcon(icon);
				registerControlView.repaint();
			}
		});
	}

	/**
	 * Updates mode icon for hand or robot.
	 * 
	 * @param controllerState
	 *            actual state of the length controller
	 */
	private final void updateLengthRegisterIcons(final ControllerState controllerState) {
		// An externally disabled controller shows MANU; otherwise AUTO is shown. For example,
		// isExternallyDisabled() returning true yields MANU.
		ControllerModeIcon icon = controllerState.isExternallyDisabled() ? ControllerModeIcon.MANU : ControllerModeIcon.AUTO;
		if (this.registerControlViewActualizer.isActualizeLengthControllerModeIcon(icon)) {
			registerControlView.setLeftControllerModeIcon(icon);
		}
	}

	/**
	 * Updates mode icon for hand or robot.
	 * 
	 * @param controllerState
	 *            actual state of the side controller
	 */
	private final void updateSideRegisterIcons(final ControllerState controllerState) {
		ControllerModeIcon icon = controllerState.isExternallyDisabled() ? ControllerModeIcon.MANU : ControllerModeIcon.AUTO;
		if (this.registerControlViewActualizer.isActualizeSideControllerModeIcon(icon)) {
			registerControlView.setRightControllerModeIcon(icon);
		}
	}

	/**
	 * Resets the remembered alarm so that a later
	 * {@link MeasurandNotAvailable} sets the alarm again.
	 */
	private final void unsetVisualizerToAlarm() {
		// This only changes the actualizer's memory; the alarm display stays as it is until the
		// next call to setVisualizerToAlarm.
		this.registerControlViewActualizer.resetMeasurandNotAvailableForAlarm();
	}

	/**
	 * Set alarm mode and error text.
	 * 
	 * @param notAvailable
	 *            may contain an errorList giving a reason why no measuring
	 *            device is available.
	 * @see ErrorListBuilder
	 */
	private final void setVisualizerToAlarm(final MeasurandNotAvailable notAvailable) {
		// The alarm type and text are set together on the event thread, only when the actualizer
		// accepts this MeasurandNotAvailable. errorListBuilder resolves the text at run time,
		// using the language set by updateI18NResources.
		if (this.registerControlViewActualizer.isActualizeMeasurandNotAvailableForAlarm(notAvailable)) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					visualizer.setVisualizerType(ControlDeviationVisualizer.VisualizerMode.ALARM);
					visualizer.setErrorText(errorListBuilder.buildErrorList(notAvailable));
				}
			});
		}
	}

	/**
	 * Shows insetter value or suppresses it, depends on machine and print unit.
	 * 
	 * @param insetterValue
	 *            insetter value to display or zero
	 */
	protected void updateLengthInsetterValue(Integer insetterValue) {
		// The empty default covers three cases: no selected print unit, an inactive print unit, or
		// a control algorithm that is not an insetter. In each, row 0 is cleared rather than left
		// stale.
		String insetterNiveau = "";
		if (this.getSelectedPrintUnitFacade() != null && isPrintUnitActive()) {
			IPrintUnitFacade pu = this.getSelectedPrintUnitFacade();
			if (pu.getControlAlgorithmID().isInsetter()) {
				// Inversion negates the level before formatting. For example, 12 with inverted
				// display becomes -12, then formatted by INSETTER_LEVEL_NUMBER_FORMAT.
				int invertFactor = pu.isDisplayInsetterLevelValueInverted() ? -1 : 1;
				insetterNiveau = INSETTER_LEVEL_NUMBER_FORMAT.format(insetterValue * invertFactor);
			}
		}
		final String value = insetterNiveau;

		// Posted on every call, with no actualizer check, so an empty value also overwrites row 0.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				leftColumn.setInnerText(0, value);
			}
		});
	}

	/**
	 * Does nothing.
	 * 
	 * @param insetterValue
	 *            insetter value of the side channel
	 */
	protected void updateSideInsetterValue(Integer insetterValue) {
		// The insetter value is only shown in the length column, never in the
		// side column.
	}

	private final void updateLeftColumnSetValues(ChannelSetValues channelSetValues) {
		// Unboxed to int before the actualizer check and then captured by the Runnable.
		final int setValue = channelSetValues.getSetValue();
		if (this.registerControlViewActualizer.isActualizeLengthSetValue(setValue)) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					leftColumn.setInnerText(2, getFormattedValue(setValue));
				}
			});
		}
	}

	/**
	 * @param measurandState
	 *            closely for controlError.
	 * @return null by {@link MeasurandNotAvailable}, the control error
	 *         otherwise
	 */
	private final Integer getControlError(MeasurandState measurandState) {
		// Returning null, rather than a number, lets getFormattedValue blank the control error row
		// while no measurand is available.
		Integer controlError;
		if (measurandState instanceof MeasurandNotAvailable) {
			// suppress control error in case of measurand not available
			controlError = null;
		} else if (measurandState instanceof MeasurandAvailable) {
			controlError = ((MeasurandAvailable) measurandState).getControlError();
		} else {
			String errTxt = "undefined measurandState: " + measurandState;
			logger.fatal(errTxt);
			throw new IllegalStateException(errTxt);
		}
		return controlError;
	}

	/**
	 * Show control error.
	 * 
	 * @param measurandState
	 */
	private final void updateLengthColumnControlError(MeasurandState measurandState) {
		// For MeasurandNotAvailable this is null, and row 3 of the left column is set to an empty
		// string.
		final Integer controlError = getControlError(measurandState);

		if (!this.registerControlViewActualizer.isActualizeLengthControlError(controlError)) {
			return;
		}
		
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				leftColumn.setInnerText(3, getFormattedValue(controlError));
			}
		});
	}

	/**
	 * Shows control error.
	 * 
	 * @param measurandState
	 */
	private final void updateSideColumnControlError(MeasurandState measurandState) {
		final Integer controlError = getControlError(measurandState);

		// The length and side channels are asked about separately, so each column keeps its own
		// last control error.
		if (!this.registerControlViewActualizer.isActualizeSideControlError(controlError)) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				rightColumn.setInnerText(3, getFormattedValue(controlError));

			}
		});
	}

	protected void updateRightColumnInnerTextMarkDeviation(MeasurandState measurandState) {

		try {
			// Stays false unless the first measuring mark of the selected print unit reports
			// isSideActivalable. An empty mark list therefore hides the deviation.
			boolean isSensingHeadPositionAvailable = false;
			IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
			if (printUnitFacade != null) {
				// readAdmitNullValue may return null here. Any resulting exception, like any other
				// in this method, is caught and logged below.
				MeasuringMarks measuringMarks = this.getJobContext().getMeasuredMarkAssignment().getMeasuredMarkListenable(printUnitFacade).readAdmitNullValue();

				if (!measuringMarks.getMeasuringMarks().isEmpty()) {
					isSensingHeadPositionAvailable = (measuringMarks.getMeasuringMarks().get(0)).isSideActivalable();
				}
			}

			Integer markDeviation = null;

			// A deviation is shown only if five things hold: a measurement network exists (built
			// in changeMachineState), a print unit is selected, the measurand is available, the
			// first mark allows it, and the chosen sensor is configured with DISPLAY.
			if (measurementNetwork != null && printUnitFacade != null && measurandState instanceof MeasurandAvailable && isSensingHeadPositionAvailable) {

				// als Sensor wird entweder der dezidierte Sensor verwendet oder der Master-Sensor, sollte null vorherrschen
				SupplyBySensorsPerMachineComponent supplyBySensors = measurementNetwork.getSupplyBySensorsPerMachineComponent(this.getSelectedPrintUnitFacade());
				// The dedicated sensor for the measuring mark wins; the master sensor is used only
				// when no dedicated sensor is set.
				Sensor sensorForMeasuringMark = supplyBySensors.getDedicatedSensorForMeasuringMark() != null ? supplyBySensors.getDedicatedSensorForMeasuringMark() : supplyBySensors.getMasterSensor();
				if (sensorForMeasuringMark != null) {
					SensorConfiguration.DisplaySensingHeadPosition displaySensingHeadPosition = sensorForMeasuringMark.getConfiguration().getDisplaySensingHeadPosition();
					if (SensorConfiguration.DisplaySensingHeadPosition.DISPLAY.equals(displaySensingHeadPosition)) {
						markDeviation = ((MeasurandAvailable) measurandState).getMeasuringMarkDeviation();
					}
				}
			}

			final Integer markDeviationOut = markDeviation;
			// Unlike the other column updates, this one is written directly on the calling thread,
			// with no actualizer check; a null deviation blanks row 0.
			rightColumn.setInnerText(0, getFormattedValue(markDeviationOut));
		}
		catch(Exception e) {
			// Catching here keeps a failure in the mark deviation lookup from propagating out of
			// the side channel listener.
			logger.error("Caught exception", e);
		}
	}

	/**
	 * @see #registerControlViewActualizer actualizes right column set value if
	 *      not equal to old set value.
	 * @param channelSetValues
	 */
	private final void updateRightColumnSetValues(ChannelSetValues channelSetValues) {
		final int setValue = channelSetValues.getSetValue();
		// Same gating as the length column, but the actualizer keeps a separate remembered side
		// set value.
		if (this.registerControlViewActualizer.isActualizeSideSetValue(setValue)) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					rightColumn.setInnerText(2, getFormattedValue(setValue));
				}
			});
		}
	}

	/**
	 * null maps to an empty string; any other value goes through the inherited double overload.
	 * For example, 250 is formatted as 250.0 by that overload's number format.
	 */
	private final String getFormattedValue(Integer value) {
		if(value == null) {
			return "";
		} else {
			return getFormattedValue(value.doubleValue());
		}
	}

	/**
	 * Suppress horizontal wedges.
	 */
	private final void unsetHorizontalWedges() {
		
		// Only forgets the remembered side value; the wedges drawn on screen stay until a new
		// available measurand arrives.
		this.registerControlViewActualizer.unsetSideControlErrorForWedges();
	}

	/**
	 * Set horizontal wedges.
	 */
	private final void setHorizontalWedges(MeasurandAvailable measurand) {
		// The control error is in micrometres and the wedges take millimetres.
		final Integer controlError = measurand.getControlError();
		if (this.registerControlViewActualizer.isActualizeSideControlErrorForWedges(controlError)) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// For example, a control error of 250 micrometres is converted to 0.25 mm
					// before it is passed to setHorizontalWedgesMM.
					setHorizontalWedgesMM(LengthUnitConverter.convert(controlError, LengthUnitID.MICROMETER, LengthUnitID.MM));
				}
			});
		}
	}

	/**
	 * Suppress vertical wedges.
	 */
	private final void unsetVerticalWedges() {
		// Counterpart of unsetHorizontalWedges for the length channel; the view itself is not
		// touched.
		this.registerControlViewActualizer.unsetLengthControlErrorForWedges();
	}

	/**
	 * Set vertical wedges.
	 */
	private final void setVerticalWedges(MeasurandAvailable measurand) {
		final Integer controlError = measurand.getControlError();
		if (this.registerControlViewActualizer.isActualizeLengthControlErrorForWedges(controlError)) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// Converts from micrometres to millimetres, as for the horizontal wedges. For
					// example, -100 becomes -0.1 mm.
					setVerticalWedgesMM(LengthUnitConverter.convert(controlError, LengthUnitID.MICROMETER, LengthUnitID.MM));
				}
			});
		}
	}

	/**
	 * Updates default values in left column.
	 */
	private final void updateLengthColumnTextDefaults() {
		// Called from the controller state listener's event-thread task. Rows 1, 4 and 5 are
		// cleared here; rows 0, 2 and 3 are owned by the insetter, set value and control error
		// updates.
		if (this.registerControlViewActualizer.isActualizeLengthColumnDefaults()) {
			this.leftColumn.setOuterTexts(DEFAULT_VALUES_OUTER_LEFT);
			this.leftColumn.setInnerText(1, "");
			this.leftColumn.setInnerText(4, "");
			this.leftColumn.setInnerText(5, "");
		}
	}

	/**
	 * Updates default values in right column.
	 */
	private final void updateSideColumnTextDefaults() {
		// Same as the left column defaults, but for the right column, with its own actualizer
		// flag.
		if (this.registerControlViewActualizer.isActualizeSideColumnDefaults()) {
			this.rightColumn.setOuterTexts(DEFAULT_VALUES_OUTER_RIGHT);
			this.rightColumn.setInnerText(1, "");
			this.rightColumn.setInnerText(4, "");
			this.rightColumn.setInnerText(5, "");
		}
	}

	@Override
	protected void updateColumnColors() {
		// A column is coloured with PRODUCTION_COLORS_ACTIVE only when the print unit is active
		// and its own check holds: isReglerLaengs for the left column, isReglerSeite for the
		// right.
		leftColumn.setColorFields(isPrintUnitActive() && isReglerLaengs() ? PRODUCTION_COLORS_ACTIVE : DEFAULT_COLORS);
		rightColumn.setColorFields(isPrintUnitActive() && isReglerSeite() ? PRODUCTION_COLORS_ACTIVE : DEFAULT_COLORS);
	}

	@Override
	protected void updateMeasuringMethodIcon() {
		// Dereferences getSelectedPrintUnitFacade() without a null check, so a print unit must be
		// selected when this is called.
		final MeasuringMethod measuringMethod = getSelectedPrintUnitFacade().getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().readAdmitNullValue();
		MeasuringMethodIcon measuringMethodIcon;
		// A missing measuring method silently shows NONE. An unmapped enum value also shows NONE,
		// but is logged.
		if (measuringMethod == null) {
			measuringMethodIcon = MeasuringMethodIcon.NONE;
		} else switch (measuringMethod) {
		case WEB_WEB_1:
			measuringMethodIcon = MeasuringMethodIcon.WEB_WEB_1;
			break;
		case WEB_WEB_2:
			measuringMethodIcon = MeasuringMethodIcon.WEB_WEB_2;
			break;
		case WEB_CYLINDER:
			measuringMethodIcon = MeasuringMethodIcon.WEB_CYLINDER;
			break;
		default:
			measuringMethodIcon = MeasuringMethodIcon.NONE;
			logger.error("Unknown MeasuringMethod: " + measuringMethod);
			break;
		}

		// Sets the footer icon directly on the calling thread, only when the actualizer reports a
		// change.
		if (this.registerControlViewActualizer.isActualizeMeasuringMethodIcon(measuringMethodIcon)) {
			this.footerPanel.setMeasuringModeIcon(measuringMethodIcon);
		}
	}

	private final void updateMeasuringMethodCylinderCylinder(boolean active) {
		// For example, true maps to ACTIVE and false to INACTIVE. The actualizer is then asked
		// whether that value differs from the one shown.
		final MeasuringMethodCylinderCylinder cylinderCylinder = active ? MeasuringMethodCylinderCylinder.ACTIVE : MeasuringMethodCylinderCylinder.INACTIVE;

		if (!this.registerControlViewActualizer.isActualizeCylinderCylinder(cylinderCylinder)) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				footerPanel.setMeasuringMethodCylinderCylinder(cylinderCylinder);
				registerControlView.repaint();
			}
		});
	}

	/**
	 * While connected, cylinderCylinderActiveListener later sets the real state.
	 */
	@Override
	protected void updateMeasuringMethodCylinderCylinderIcon() {
		// Shows cylinder on cylinder as inactive.
		updateMeasuringMethodCylinderCylinder(false);
	}

	@Override
	protected final void updateMeasurandSelectionModeIcon() {
		// Updated by the measurandListener when the measurand changes.
	}

	@Override
	public void resetDynamicProperties() {
		// Writes straight to the view, bypassing the actualizer. The actualizer's remembered
		// values are reset separately, in disconnect.
		rightColumn.clearTexts();
		leftColumn.clearTexts();
		registerControlView.setLeftControllerModeIcon(ControllerModeIcon.NONE);
		registerControlView.setRightControllerModeIcon(ControllerModeIcon.NONE);
		footerPanel.setMeasuringModeIcon(MeasuringMethodIcon.NONE);
		footerPanel.setMeasurandSelectionModeIcon(MeasurandSelectionModeIcon.NONE);
		// Zero millimetres on both axes draws the wedges at the neutral position.
		setVerticalWedgesMM(0.0);
		setHorizontalWedgesMM(0.0);
	}

	@Override
	protected void updateTexts() {
		// nothing to do here
	}

	private AtomicInteger registeredRegisterControl = new AtomicInteger(UNREGISTERD_INDEX);
	private de.melvelor.register.machine.processor.api.register.RegisterControl registeredRegisterControlObject;
	
	@Override
	public void reconnect(MachineState machineState) {
		super.connect();
		// listens on machine state changes
		this.machineStateProcessor.addListener(this);
		if (machineState instanceof RegisterControllable) {
			// The register control is looked up for the currently selected print unit index. A
			// machine state that is not RegisterControllable, or a null control, leaves only the
			// repaint.
			RegisterControl machineRegisterControl = ((RegisterControllable) machineState).getRegisterControl(selectedPrintUnitIndex);

			if (machineRegisterControl != null) {
				if (!connected.get()) {
					// A leftover index while not connected is only logged; registration still
					// continues.
					if (registeredRegisterControl.get() != UNREGISTERD_INDEX) {
						logger.error("Missing unregistering for components, registerCotrol with index : "+registeredRegisterControl.get()+" is still registered.");
					} 		
					// Stored so that disconnect removes the listeners from this exact object.
					registeredRegisterControlObject = machineRegisterControl;

					// register controller mode
					ControlChannel lengthChannel = machineRegisterControl.getControlChannelLength();
					ControlChannel sideChannel = machineRegisterControl.getControlChannelSide();
					lengthChannel.getControllerStateListenable().addListener(lengthChannelControllerStateListener);
					sideChannel.getControllerStateListenable().addListener(sideChannelControllerStateListener);

					// register measurement state
					lengthChannel.getMeasurandStateListenable().addListener(lengthChannelMeasurandStateListener);
					sideChannel.getMeasurandStateListenable().addListener(sideChannelMeasurandStateListener);

					// register setValues
					lengthChannel.getChannelSetValuesListenable().addListener(lengthChannelSetValuesListener);
					sideChannel.getChannelSetValuesListenable().addListener(sideChannelSetValuesListener);

					// register InsetterLevel to these channels
					lengthChannel.getInsetterLevelListenable().addListener(lengthChannelInsetterLevelListener);
					sideChannel.getInsetterLevelListenable().addListener(sideChannelInsetterLevelListener);

					// register for cylinder on cylinder
					machineRegisterControl.getCylinderCylinderActiveListenable().addListener(cylinderCylinderActiveListener);

					// register measurandListener
					machineRegisterControl.getMeasurandListenable().addListener(measurandListener);
					
					// The index and the flag are set only after all ten listeners have been added,
					// so an exception part-way leaves connected false.
					registeredRegisterControl.set(registeredRegisterControlObject.getIndex());
					connected.set(true);
				} 				
			}
		}

		registerControlView.repaint();
	}

	@Override
	public void disconnect(MachineState machineState) {
		// Resetting first makes every value count as changed after the next reconnect, so the view
		// is fully refreshed.
		this.registerControlViewActualizer.reset();
		// Listeners are removed only when they were added, as recorded by connected. The steps
		// after this block run in every case.
		if (machineState instanceof RegisterControllable && connected.get()) {
			de.melvelor.register.machine.processor.api.register.RegisterControl machineRegisterControl = ((RegisterControllable) machineState).getRegisterControl(this.selectedPrintUnitIndex);			

			if (registeredRegisterControlObject != null) {
				// A mismatch is only logged; the listeners are removed from the control they were
				// registered on.
				if (registeredRegisterControlObject != machineRegisterControl) {
					logger.error("Unequal registerControls, registeredRegisterControlObject: "+registeredRegisterControlObject+" registerCotrol to unregister: "+machineRegisterControl+".");
				}
				// The stored object replaces the looked-up one, so removal matches the
				// registration even when the machine state now returns a different control.
				machineRegisterControl = registeredRegisterControlObject;
				// unregister controller mode
				ControlChannel lengthChannel = machineRegisterControl.getControlChannelLength();
				ControlChannel sideChannel = machineRegisterControl.getControlChannelSide();
				lengthChannel.getControllerStateListenable().removeListener(lengthChannelControllerStateListener);
				sideChannel.getControllerStateListenable().removeListener(sideChannelControllerStateListener);

				// unregister measurement state
				lengthChannel.getMeasurandStateListenable().removeListener(lengthChannelMeasurandStateListener);
				sideChannel.getMeasurandStateListenable().removeListener(sideChannelMeasurandStateListener);

				// unregister setValues
				lengthChannel.getChannelSetValuesListenable().removeListener(lengthChannelSetValuesListener);
				sideChannel.getChannelSetValuesListenable().removeListener(sideChannelSetValuesListener);

				// unregister InsetterLevel
				lengthChannel.getInsetterLevelListenable().removeListener(lengthChannelInsetterLevelListener);
				sideChannel.getInsetterLevelListenable().removeListener(sideChannelInsetterLevelListener);

				// unregister cylinder on cylinder
				machineRegisterControl.getCylinderCylinderActiveListenable().removeListener(cylinderCylinderActiveListener);

				// unregister measurandListener
				machineRegisterControl.getMeasurandListenable().removeListener(measurandListener);
				// Only this branch resets the index; if no object was stored, it keeps its
				// previous value.
				registeredRegisterControl.set(UNREGISTERD_INDEX);
			}
		} 
		// The flag is cleared and the machine state listener removed on every disconnect, then the
		// superclass is disconnected and the view repainted.
		connected.set(false);
		this.machineStateProcessor.removeListener(this);
		super.unconnect();
		registerControlView.repaint();
	}

	public void changeMachineState(MachineState oldMachineState, MachineState newState) {
		// Cleared on every transition. For example, moving into Controlling rebuilds the network
		// from the job context, while moving into any other state leaves it null and hides the
		// mark deviation.
		measurementNetwork = null;
		if ((Object) newState instanceof Configured || (Object) newState instanceof Controlling || (Object) newState instanceof Finished) {
			measurementNetwork = (CompleteMeasurementNetwork) this.measurementNetworkBuilder.buildMeasurementNetwork(this.getJobContext());
		}
	}


}
