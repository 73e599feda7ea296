/*
 * Drives the production-mode register control widget from a running machine's register control for
 * the selected print unit. On reconnect it registers listeners on the length channel, the side
 * channel and the machine register control. Each listener turns controller states, measurand
 * states, set values, insetter levels, the cylinder-cylinder flag or the measurand selection into
 * column texts, icons, wedges or an alarm on the view. Most updates first ask the
 * RegisterControlViewActualizer whether to act on the value, then post the view change to the
 * Swing event thread. disconnect removes the same listeners, and changeMachineState rebuilds the
 * measurement network that the right column's mark deviation depends on.
 */
package de.melvelor.register.presentation.registercontrol;

import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.processor.api.register.ControlChannel;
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
import de.melvelor.register.presentation.bean.registercontrol.FooterPanel;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.Orientation;
import de.melvelor.register.presentation.bean.registercontrol.Position;
import de.melvelor.register.presentation.bean.registercontrol.RegisterControl;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The controller for the register control widget.
 */
public class JobProductionRegisterController extends JobRegisterController implements MachineStateListener {

	/**
	 * Used for fatal reports on unknown measurand states and for errors from the mark deviation
	 * and measuring method updates.
	 */
	private static final Logger log = Logger.getLogger(JobProductionRegisterController.class);
	
	/**
	 * The insetter level shares the column number format, so it is rendered like the other column
	 * values.
	 */
	private static final NumberFormat INSETTER_LEVEL_NUMBER_FORMAT = COLUMN_MESSAGE_FORMAT;

	/**
	 * One entry per column color field, with only index 2 set; updateColumnColors uses it for a
	 * column only when the print unit is active and that column's controller check passes,
	 * otherwise DEFAULT_COLORS.
	 */
	private static final Color[] PRODUCTION_COLORS_ACTIVE = {
		null, null, Color.green, null, null, null
	};

	/**
	 * Turns a MeasurandNotAvailable into the alarm error text; its texts follow the language set
	 * through updateI18NResources.
	 */
	private final ErrorListBuilder errorListBuilder;

	/**
	 * Looked up in createFacades, so createFacades must run before reconnect or disconnect, which
	 * register and remove this controller as its listener.
	 */
	private MachineStateProcessor machineStateProcessor;

	/**
	 * Used only by changeMachineState to build the measurement network from the current job
	 * context.
	 */
	private MeasurementNetworkBuilder measurementNetworkBuilder;

	/**
	 * Reset to null on every machine state change and rebuilt only in the Configured, Controlling
	 * and Finished states; while null, the right column shows no mark deviation.
	 */
	private CompleteMeasurementNetwork measurementNetwork;

	/**
	 * Decides whether an incoming value should reach the view; it is reset at the start of
	 * disconnect.
	 */
	private final RegisterControlViewActualizer registerControlViewActualizer;

	/**
	 * Length-channel controller state handler; the icon update and the column defaults touch the
	 * view directly, so both run together in one runnable on the event thread.
	 */
	private final Listenable.Listener<ControllerState> lengthChannelControllerStateListener = new Listenable.Listener<ControllerState>() {
		@Override
		public void changed(final ControllerState controllerState) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					JobProductionRegisterController.this.updateLengthRegisterIcons(controllerState);

					JobProductionRegisterController.this.updateLengthColumnTextDefaults();
				}
			});
		}
	};

	/**
	 * Side-channel counterpart of the length controller state handler, driving the right
	 * controller mode icon and the right column defaults.
	 */
	private final Listenable.Listener<ControllerState> sideChannelControllerStateListener = new Listenable.Listener<ControllerState>() {
		@Override
		public void changed(final ControllerState controllerState) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					JobProductionRegisterController.this.updateSideRegisterIcons(controllerState);

					JobProductionRegisterController.this.updateSideColumnTextDefaults();
				}
			});
		}
	};

	/**
	 * Runs on the notifying thread; the control error text goes to left field 3 first, and
	 * getControlError already throws for a state that is neither available nor not available.
	 */
	private final Listenable.Listener<MeasurandState> lengthChannelMeasurandStateListener = new Listenable.Listener<MeasurandState>() {
		@Override
		public void changed(final MeasurandState measurandState) {
			JobProductionRegisterController.this.updateLengthColumnControlError(measurandState);

			// On loss of the measurand, the wedge record in the actualizer is cleared before the
			// alarm is raised, so a later available measurand can pass the wedge gate again.
			if (measurandState instanceof MeasurandNotAvailable) {
				JobProductionRegisterController.this.unsetVerticalWedges();

				JobProductionRegisterController.this.setVisualizerToAlarm((MeasurandNotAvailable) measurandState);
			} else if (measurandState instanceof MeasurandAvailable) {
				// Clears only the actualizer's alarm record before the vertical wedges are
				// updated; the visualizer type is not switched here.
				JobProductionRegisterController.this.unsetVisualizerToAlarm();

				JobProductionRegisterController.this.setVerticalWedges((MeasurandAvailable) measurandState);
			} else {
				String errTxt = "measurandState in undefined state: " + measurandState;
				log.fatal(errTxt);
				throw new IllegalStateException(errTxt);
			}
		}
	};

	/**
	 * Same flow as the length handler, but it also refreshes the mark deviation in right field 0
	 * and drives the horizontal wedges.
	 */
	private final Listenable.Listener<MeasurandState> sideChannelMeasurandStateListener = new Listenable.Listener<MeasurandState>() {
		@Override
		public void changed(final MeasurandState measurandState) {
			JobProductionRegisterController.this.updateSideColumnControlError(measurandState);

			// This update writes to the right column directly on the notifying thread, not through
			// invokeLater.
			JobProductionRegisterController.this.updateRightColumnInnerTextMarkDeviation(measurandState);			

			if (measurandState instanceof MeasurandNotAvailable) {
				JobProductionRegisterController.this.unsetHorizontalWedges();

				JobProductionRegisterController.this.setVisualizerToAlarm((MeasurandNotAvailable) measurandState);
			} else if (measurandState instanceof MeasurandAvailable) {
				JobProductionRegisterController.this.unsetVisualizerToAlarm();

				JobProductionRegisterController.this.setHorizontalWedges((MeasurandAvailable) measurandState);
			} else {
				String errTxt = "measurandState in undefined state: " + measurandState;
				log.fatal(errTxt);
				throw new IllegalStateException(errTxt);
			}
		}
	};

	/**
	 * Insetter level of the length channel, shown in left field 0.
	 */
	private final Listenable.Listener<Integer> lengthChannelInsetterLevelListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer insetterValue) {
			JobProductionRegisterController.this.updateLengthInsetterValue(insetterValue);
		}
	};

	/**
	 * The side channel's insetter level is received but has no effect, since
	 * updateSideInsetterValue is empty.
	 */
	private final Listenable.Listener<Integer> sideChannelInsetterLevelListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer insetterValue) {
			JobProductionRegisterController.this.updateSideInsetterValue(insetterValue);
		}
	};

	/**
	 * Set value of the length channel, shown in left field 2.
	 */
	private final Listenable.Listener<ChannelSetValues> lengthChannelSetValuesListener = new Listenable.Listener<ChannelSetValues>() {
		@Override
		public void changed(final ChannelSetValues channelSetValues) {
			JobProductionRegisterController.this.updateLeftColumnSetValues(channelSetValues);
		}
	};

	/**
	 * Set value of the side channel, shown in right field 2.
	 */
	private final Listenable.Listener<ChannelSetValues> sideChannelSetValuesListener = new Listenable.Listener<ChannelSetValues>() {
		@Override
		public void changed(final ChannelSetValues channelSetValues) {
			JobProductionRegisterController.this.updateRightColumnSetValues(channelSetValues);
		}
	};

	/**
	 * Feeds the cylinder-cylinder indicator in the footer; the Boolean is unboxed when it is
	 * passed on.
	 */
	private final Listenable.Listener<Boolean> cylinderCylinderActiveListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean active) {
			JobProductionRegisterController.this.updateMeasuringMethodCylinderCylinder(active);
		}
	};

	/**
	 * Updates the footer's measurand selection mode icon from each new measurand.
	 */
	private final Listenable.Listener<Measurand> measurandListener = new Listenable.Listener<Measurand>() {
		@Override
		public void changed(final Measurand measurand) {
			JobProductionRegisterController.this.updateMeasurandSelectionModeIcon(measurand);
		}
	};

	public JobProductionRegisterController(RegisterControl registerControlView, 
			VisualizerSize visualizerSize) 
	{
		// Fixes the widget mode to PRODUCTION for everything the superclass builds.
		super(registerControlView, visualizerSize, Mode.PRODUCTION);
		this.registerControlViewActualizer = new RegisterControlViewActualizer();
		this.errorListBuilder = new ErrorListBuilder();

		// Runs after the superclass constructor, so the inherited visualizer is already available
		// here.
		initializeVisualizerToDefaults();
	}

	/**
	 * Looks up the network builder, the machine state processor and the production job context by
	 * interface class name and casts each result; the job context goes to the superclass, where
	 * getJobContext later reads it.
	 */
	protected void createFacades(IQueryInterfaceManager interfaceManager) {
		super.createFacades(interfaceManager);
		this.measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager
				.queryInterface(MeasurementNetworkBuilder.class.getName());
		this.machineStateProcessor = (MachineStateProcessor) interfaceManager
				.queryInterface(MachineStateProcessor.class.getName());

		IProductionJobContext productionJobContext = (IProductionJobContext) interfaceManager
				.queryInterface(IProductionJobContext.class.getName());
		super.setJobContext(productionJobContext);
	}

	public void updateI18NResources(II18N i18n) {
		// Passes the new language on to the error list builder so later alarm texts are
		// translated.
		super.updateI18NResources(i18n);
		this.errorListBuilder.updateI18n(i18n);
	}

	/**
	 * Hides the EAST and WEST wedges and threshold markers while in PREPARATION mode, then the
	 * NORTH and SOUTH ones in PRODUCTION mode. PRODUCTION is set last, so the visualizer ends in
	 * production mode with border lines shown and the resolution icon and both scales hidden.
	 */
	private void initializeVisualizerToDefaults() {
		this.visualizer.setMode(Mode.PREPARATION);

		this.visualizer.setWedgeVisible(Position.EAST, false);
		this.visualizer.setThresholdMarkersVisible(Position.EAST, false);

		this.visualizer.setWedgeVisible(Position.WEST, false);
		this.visualizer.setThresholdMarkersVisible(Position.WEST, false);

		this.visualizer.setMode(Mode.PRODUCTION);

		this.visualizer.setWedgeVisible(Position.NORTH, false);
		this.visualizer.setThresholdMarkersVisible(Position.NORTH, false);

		this.visualizer.setWedgeVisible(Position.SOUTH, false);
		this.visualizer.setThresholdMarkersVisible(Position.SOUTH, false);

		this.visualizer.setBorderLinesVisible(true);

		this.visualizer.setResolutionIconVisible(false);

		this.visualizer.setScaleVisible(Orientation.HORIZONTAL, false);
		this.visualizer.setScaleVisible(Orientation.VERTICAL, false);
	}

	/**
	 * Maps FIX and SEQUENTIAL to their icons and leaves NONE for any other selection; the icon is
	 * set on the event thread only when the actualizer accepts it.
	 */
	private final void updateMeasurandSelectionModeIcon(Measurand measurand) {
		FooterPanel.MeasurandSelectionModeIcon measurandSelectionModeIcon = FooterPanel.MeasurandSelectionModeIcon.NONE;
		switch (measurand.getMeasurandSelection()) {
		case FIX:
			measurandSelectionModeIcon = FooterPanel.MeasurandSelectionModeIcon.FIX;
			break;
		case SEQUENTIAL:
			measurandSelectionModeIcon = FooterPanel.MeasurandSelectionModeIcon.SEQUENTIAL;
			break;
		}

		final FooterPanel.MeasurandSelectionModeIcon icon = measurandSelectionModeIcon;

		if (!this.registerControlViewActualizer.isActualizeMeasurandSelectionModeIcon(icon)) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JobProductionRegisterController.this.footerPanel.setMeasurandSelectionModeIcon(icon);
				JobProductionRegisterController.this.registerControlView.repaint();
			}
		});
	}

	/**
	 * AUTO unless the controller is externally disabled, which gives MANU; this is called inside
	 * an event-thread runnable, so it sets the view directly.
	 */
	private final void updateLengthRegisterIcons(ControllerState controllerState) {
		RegisterControl.ControllerModeIcon icon = RegisterControl.ControllerModeIcon.AUTO;
		if (controllerState.isExternallyDisabled()) {
			icon = RegisterControl.ControllerModeIcon.MANU;
		}
		if (this.registerControlViewActualizer.isActualizeLengthControllerModeIcon(icon)) {
			this.registerControlView.setLeftControllerModeIcon(icon);
		}
	}

	/**
	 * Right-column counterpart of updateLengthRegisterIcons.
	 */
	private final void updateSideRegisterIcons(ControllerState controllerState) {
		RegisterControl.ControllerModeIcon icon = RegisterControl.ControllerModeIcon.AUTO;
		if (controllerState.isExternallyDisabled()) {
			icon = RegisterControl.ControllerModeIcon.MANU;
		}
		if (this.registerControlViewActualizer.isActualizeSideControllerModeIcon(icon)) {
			this.registerControlView.setRightControllerModeIcon(icon);
		}
	}

	private final void unsetVisualizerToAlarm() {
		this.registerControlViewActualizer.resetMeasurandNotAvailableForAlarm();
	}

	/**
	 * Switches the visualizer to ALARM and shows the error list built from the unavailable
	 * measurand, but only when the actualizer accepts this state.
	 */
	private final void setVisualizerToAlarm(final MeasurandNotAvailable notAvailable) {
		if (this.registerControlViewActualizer.isActualizeMeasurandNotAvailableForAlarm(notAvailable)) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JobProductionRegisterController.this.visualizer
							.setVisualizerType(ControlDeviationVisualizer.VisualizerMode.ALARM);
					JobProductionRegisterController.this.visualizer.setErrorText(JobProductionRegisterController.this.errorListBuilder.buildErrorList(notAvailable));
				}
			});
		}
	}

	/**
	 * Shows a value only when a print unit is selected and active and its control algorithm is an
	 * insetter; otherwise left field 0 is cleared with an empty string. For example, 12 with the
	 * inverted display flag set is formatted as -12. No actualizer gate applies here, so every
	 * notification posts an update.
	 */
	protected void updateLengthInsetterValue(Integer insetterValue) {
		String insetterNiveau = "";
		if (super.getSelectedPrintUnitFacade() != null && this.isPrintUnitActive()) {
			IPrintUnitFacade pu = super.getSelectedPrintUnitFacade();
			if (pu.getControlAlgorithmID().isInsetter()) {
				int invertFactor = pu.isDisplayInsetterLevelValueInverted() ? -1 : 1;
				insetterNiveau = INSETTER_LEVEL_NUMBER_FORMAT.format(insetterValue * invertFactor);
			}
		}
		final String value = insetterNiveau;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JobProductionRegisterController.this.leftColumn.setInnerText(0, value);
			}
		});
	}

	protected void updateSideInsetterValue(Integer insetterValue) {
	}

	/**
	 * Shown in left field 2 only when the actualizer accepts the new set value.
	 */
	private final void updateLeftColumnSetValues(ChannelSetValues channelSetValues) {
		final int setValue = channelSetValues.getSetValue();
		if (this.registerControlViewActualizer.isActualizeLengthSetValue(setValue)) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JobProductionRegisterController.this.leftColumn.setInnerText(2, JobProductionRegisterController.this.getFormattedValue(setValue));
				}
			});
		}
	}

	/**
	 * Returns null for MeasurandNotAvailable and the control error for MeasurandAvailable; any
	 * other state, including null, is logged as fatal and raises IllegalStateException.
	 */
	private final Integer getControlError(MeasurandState measurandState) {
		if (measurandState instanceof MeasurandNotAvailable) {
			return null;
		}
		if (measurandState instanceof MeasurandAvailable) {
			return ((MeasurandAvailable) measurandState).getControlError();
		}
		String errTxt = "undefined measurandState: " + measurandState;
		log.fatal(errTxt);	
		throw new IllegalStateException(errTxt);
	}

	/**
	 * Writes left field 3; a null control error from an unavailable measurand is rendered as an
	 * empty string.
	 */
	private final void updateLengthColumnControlError(MeasurandState measurandState) {
		final Integer controlError = getControlError(measurandState);
		if (!this.registerControlViewActualizer.isActualizeLengthControlError(controlError)) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JobProductionRegisterController.this.leftColumn.setInnerText(3, JobProductionRegisterController.this.getFormattedValue(controlError));
			}
		});
	}

	/**
	 * Right-column counterpart for the side channel's control error, in field 3.
	 */
	private final void updateSideColumnControlError(MeasurandState measurandState) {
		final Integer controlError = getControlError(measurandState);
		if (!this.registerControlViewActualizer.isActualizeSideControlError(controlError)) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JobProductionRegisterController.this.rightColumn.setInnerText(3, JobProductionRegisterController.this.getFormattedValue(controlError));
			}
		});
	}

	/**
	 * Shows the measuring mark deviation in right field 0 only when all of these hold: a network
	 * exists, a print unit is selected, the measurand is available, the measured mark reports
	 * isSideActivalable, and the mark's sensor is configured with DISPLAY. In every other case the
	 * field is blanked. Any exception is logged and swallowed, so the listener that called this
	 * still goes on to update the wedges.
	 */
	protected void updateRightColumnInnerTextMarkDeviation(
			MeasurandState measurandState) 
	{
		try {
			boolean isSensingHeadPositionAvailable = false;

			IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
			if (printUnitFacade != null) {
				IMark measuringMark = (IMark) this.getJobContext().getMeasuredMarkAssignment()
						.getMeasuredMarkListenable(printUnitFacade).readAdmitNullValue();
				if (measuringMark != null) {
					isSensingHeadPositionAvailable = measuringMark.isSideActivalable();
				}
			}

			Integer markDeviation = null;
			if (measurementNetwork != null && printUnitFacade != null && (measurandState instanceof MeasurandAvailable) && isSensingHeadPositionAvailable) {
				SupplyBySensorsPerMachineComponent supplyBySensors = this.measurementNetwork
						.getSupplyBySensorsPerMachineComponent(getSelectedPrintUnitFacade());

				// A sensor dedicated to the measuring mark takes precedence; otherwise the master
				// sensor is used, and if neither exists no deviation is shown.
				SensorDelegate sensorForMeasuringMark = supplyBySensors.getDedicatedSensorForMeasuringMark() != null
						? supplyBySensors.getDedicatedSensorForMeasuringMark()
						: supplyBySensors.getMasterSensor();

				if (sensorForMeasuringMark != null) {
					SensorConfiguration.DisplaySensingHeadPosition displaySensingHeadPosition = sensorForMeasuringMark.getConfiguration().getDisplaySensingHeadPosition();
					if (SensorConfiguration.DisplaySensingHeadPosition.DISPLAY.equals(displaySensingHeadPosition)) {
						markDeviation = ((MeasurandAvailable) measurandState).getMeasuringMarkDeviation();
					}
				}
			}
			// A null deviation is formatted as an empty string, which clears the field.
			this.rightColumn.setInnerText(0, getFormattedValue(markDeviation));
		} catch (Exception e) {
			log.error("Caught exception", e);
		}
	}

	/**
	 * Shown in right field 2 only when the actualizer accepts the new set value.
	 */
	private final void updateRightColumnSetValues(ChannelSetValues channelSetValues) {
		final int setValue = channelSetValues.getSetValue();
		if (this.registerControlViewActualizer.isActualizeSideSetValue(setValue)) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JobProductionRegisterController.this.rightColumn.setInnerText(2, JobProductionRegisterController.this.getFormattedValue(setValue));
				}
			});
		}
	}

	/**
	 * Returns an empty string for null, so an unavailable value clears its field; otherwise it
	 * delegates to the double overload.
	 */
	private final String getFormattedValue(Integer value) {
		if (value == null) {
			return "";
		}
		return getFormattedValue(value.doubleValue());
	}

	/**
	 * Only clears the actualizer's side wedge record; the wedges on screen are left as they are.
	 */
	private final void unsetHorizontalWedges() {
		this.registerControlViewActualizer.unsetSideControlErrorForWedges();
	}

	/**
	 * The control error is taken as micrometers and shown in millimeters, so 250 becomes 0.25 on
	 * the horizontal wedges.
	 */
	private final void setHorizontalWedges(MeasurandAvailable measurand) {
		final Integer controlError = measurand.getControlError();
		if (this.registerControlViewActualizer.isActualizeSideControlErrorForWedges(controlError)) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JobProductionRegisterController.this.setHorizontalWedgesMM(LengthUnitConverter.convert(controlError.intValue(), LengthUnitID.MICROMETER, LengthUnitID.MM));
				}
			});
		}
	}

	/**
	 * Only clears the actualizer's length wedge record; the wedges on screen are left as they are.
	 */
	private final void unsetVerticalWedges() {
		this.registerControlViewActualizer.unsetLengthControlErrorForWedges();
	}

	/**
	 * Length-channel counterpart that drives the vertical wedges, with the same
	 * micrometer-to-millimeter conversion.
	 */
	private final void setVerticalWedges(MeasurandAvailable measurand) {
		final Integer controlError = measurand.getControlError();
		if (this.registerControlViewActualizer.isActualizeLengthControlErrorForWedges(controlError)) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JobProductionRegisterController.this.setVerticalWedgesMM(LengthUnitConverter.convert(controlError.intValue(), LengthUnitID.MICROMETER, LengthUnitID.MM));
				}
			});
		}
	}

	/**
	 * Resets the left outer texts and blanks inner fields 1, 4 and 5; fields 0, 2 and 3 are kept,
	 * because the insetter, set value and control error updates own them.
	 */
	private final void updateLengthColumnTextDefaults() {
		if (this.registerControlViewActualizer.isActualizeLengthColumnDefaults()) {
			this.leftColumn.setOuterTexts(DEFAULT_VALUES_OUTER_LEFT);

			this.leftColumn.setInnerText(1, "");
			this.leftColumn.setInnerText(4, "");
			this.leftColumn.setInnerText(5, "");
		}
	}

	/**
	 * Right-column counterpart, leaving fields 0, 2 and 3 to the mark deviation, set value and
	 * control error updates.
	 */
	private final void updateSideColumnTextDefaults() {
		if (this.registerControlViewActualizer.isActualizeSideColumnDefaults()) {
			this.rightColumn.setOuterTexts(DEFAULT_VALUES_OUTER_RIGHT);

			this.rightColumn.setInnerText(1, "");
			this.rightColumn.setInnerText(4, "");
			this.rightColumn.setInnerText(5, "");
		}
	}

	protected void updateColumnColors() {
		this.leftColumn.setColorFields(isPrintUnitActive() && isReglerLaengs() 
				? PRODUCTION_COLORS_ACTIVE : DEFAULT_COLORS);
		this.rightColumn.setColorFields(isPrintUnitActive() && isReglerSeite()
				? PRODUCTION_COLORS_ACTIVE : DEFAULT_COLORS);
	}

	/**
	 * Reads the selected print unit's measuring method and maps a null method to NONE. An unmapped
	 * method also gives NONE and is logged. The footer is set directly, without invokeLater.
	 */
	protected void updateMeasuringMethodIcon() {
		MeasuringMethod measuringMethod = (MeasuringMethod) this.getSelectedPrintUnitFacade()
				.getMeasuringMethodProperty().getMeasuringMethodListenable().readAdmitNullValue();
		FooterPanel.MeasuringMethodIcon measuringMethodIcon;
		if (measuringMethod == null) {
			measuringMethodIcon = FooterPanel.MeasuringMethodIcon.NONE;
		} else switch (measuringMethod) {
		case WEB_WEB_1:
			measuringMethodIcon = FooterPanel.MeasuringMethodIcon.WEB_WEB_1;
			break;
		case WEB_WEB_2:
			measuringMethodIcon = FooterPanel.MeasuringMethodIcon.WEB_WEB_2;
			break;
		case WEB_CYLINDER:
			measuringMethodIcon = FooterPanel.MeasuringMethodIcon.WEB_CYLINDER;
			break;
		default:
			measuringMethodIcon = FooterPanel.MeasuringMethodIcon.NONE;
			log.error("Unknown MeasuringMethod: " + measuringMethod);
		}
		if (!this.registerControlViewActualizer.isActualizeMeasuringMethodIcon(measuringMethodIcon)) {
			return;
		}
		this.footerPanel.setMeasuringModeIcon(measuringMethodIcon);
	}

	/**
	 * Maps the flag to ACTIVE or INACTIVE and repaints the whole view on the event thread when the
	 * actualizer accepts the change.
	 */
	private final void updateMeasuringMethodCylinderCylinder( boolean active) {
		final FooterPanel.MeasuringMethodCylinderCylinder cylinderCylinder = active 
				? FooterPanel.MeasuringMethodCylinderCylinder.ACTIVE : FooterPanel.MeasuringMethodCylinderCylinder.INACTIVE;
		if (!this.registerControlViewActualizer.isActualizeCylinderCylinder(cylinderCylinder)) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {	
				JobProductionRegisterController.this.footerPanel.setMeasuringMethodCylinderCylinder(cylinderCylinder);
				JobProductionRegisterController.this.registerControlView.repaint();
			}

		});
	}

	protected void updateMeasuringMethodCylinderCylinderIcon() {
		// Resets the indicator to INACTIVE through the same actualizer gate as listener updates.
		updateMeasuringMethodCylinderCylinder(false);
	}

	/**
	 * Does nothing in production, where measurandListener drives the selection mode icon instead.
	 */
	protected final void updateMeasurandSelectionModeIcon() {
		// do nothing
	}

	/**
	 * Clears both columns, sets all icons to NONE and both wedges to zero directly on the calling
	 * thread; the actualizer is not reset here.
	 */
	public void resetDynamicProperties() {
		this.rightColumn.clearTexts();
		this.leftColumn.clearTexts();
		this.registerControlView
				.setLeftControllerModeIcon(RegisterControl.ControllerModeIcon.NONE);
		this.registerControlView
				.setRightControllerModeIcon(RegisterControl.ControllerModeIcon.NONE);
		this.footerPanel.setMeasuringModeIcon(FooterPanel.MeasuringMethodIcon.NONE);
		this.footerPanel
				.setMeasurandSelectionModeIcon(FooterPanel.MeasurandSelectionModeIcon.NONE);
		this.setVerticalWedgesMM(0.0);
		this.setHorizontalWedgesMM(0.0);
	}

	protected void updateTexts() {
	}

	/**
	 * Connects the superclass and listens for machine state changes. Only a RegisterControllable
	 * state with a register control for the current print unit index gets the eight channel
	 * listeners and the two control listeners. disconnect removes listeners from whatever control
	 * that index then yields, so the index must stay the same between the two calls.
	 */
	public void reconnect(MachineState machineState) {
		super.connect();
		this.machineStateProcessor.addListener(this);
		if (machineState instanceof RegisterControllable) {
			de.melvelor.register.machine.processor.api.register.RegisterControl machineRegisterControl 
			= ((RegisterControllable) machineState).getRegisterControl(super.selectedPrintUnitIndex);
			if (machineRegisterControl != null) {
				ControlChannel lengthChannel = machineRegisterControl
						.getControlChannelLength();
				ControlChannel sideChannel = machineRegisterControl
						.getControlChannelSide();

				lengthChannel.getControllerStateListenable().addListener(
						this.lengthChannelControllerStateListener);
				sideChannel.getControllerStateListenable().addListener(
						this.sideChannelControllerStateListener);

				lengthChannel.getMeasurandStateListenable().addListener(
						this.lengthChannelMeasurandStateListener);
				sideChannel.getMeasurandStateListenable().addListener(
						this.sideChannelMeasurandStateListener);

				lengthChannel.getChannelSetValuesListenable().addListener(
						this.lengthChannelSetValuesListener);
				sideChannel.getChannelSetValuesListenable().addListener(
						this.sideChannelSetValuesListener);

				lengthChannel.getInsetterLevelListenable().addListener(
						this.lengthChannelInsetterLevelListener);
				sideChannel.getInsetterLevelListenable().addListener(
						this.sideChannelInsetterLevelListener);

				machineRegisterControl.getCylinderCylinderActiveListenable()
						.addListener(this.cylinderCylinderActiveListener);

				machineRegisterControl.getMeasurandListenable().addListener(
						this.measurandListener);
			}
		}
		this.registerControlView.repaint();
	}

	public void disconnect(MachineState machineState) {
		// The actualizer is reset before the listeners are removed, as the first step of
		// disconnecting.
		this.registerControlViewActualizer.reset();
		if (machineState instanceof RegisterControllable) {
			de.melvelor.register.machine.processor.api.register.RegisterControl machineRegisterControl = ((RegisterControllable) machineState)
					.getRegisterControl(super.selectedPrintUnitIndex);
			if (machineRegisterControl != null) {
				ControlChannel lengthChannel = machineRegisterControl
						.getControlChannelLength();
				ControlChannel sideChannel = machineRegisterControl
						.getControlChannelSide();

				lengthChannel.getControllerStateListenable().removeListener(
						this.lengthChannelControllerStateListener);
				sideChannel.getControllerStateListenable().removeListener(
						this.sideChannelControllerStateListener);

				lengthChannel.getMeasurandStateListenable().removeListener(
						this.lengthChannelMeasurandStateListener);
				sideChannel.getMeasurandStateListenable().removeListener(
						this.sideChannelMeasurandStateListener);

				lengthChannel.getChannelSetValuesListenable().removeListener(
						this.lengthChannelSetValuesListener);
				sideChannel.getChannelSetValuesListenable().removeListener(
						this.sideChannelSetValuesListener);

				lengthChannel.getInsetterLevelListenable().removeListener(
						this.lengthChannelInsetterLevelListener);
				sideChannel.getInsetterLevelListenable().removeListener(
						this.sideChannelInsetterLevelListener);

				machineRegisterControl.getCylinderCylinderActiveListenable()
						.removeListener(this.cylinderCylinderActiveListener);

				machineRegisterControl.getMeasurandListenable().removeListener(
						this.measurandListener);
			}
		}
		// The machine state listener and the superclass connection are released after the channel
		// listeners, in reverse of the reconnect order.
		this.machineStateProcessor.removeListener(this);
		super.unconnect();
		this.registerControlView.repaint();
	}

	public void changeMachineState(MachineState oldMachineState,
			MachineState newState) {
		// Dropped first, so in any state other than the three listed the mark deviation stays
		// blank until the network is rebuilt.
		this.measurementNetwork = null;

		if (newState instanceof Configured || newState instanceof Controlling
				|| newState instanceof Finished) {
			this.measurementNetwork = (CompleteMeasurementNetwork) this.measurementNetworkBuilder.buildMeasurementNetwork(this.getJobContext());
		}
	}
}
