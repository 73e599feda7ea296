/*
 * Builds the single-axis positioner configurations of the positioners from the active print units
 * whenever the machine enters a state that offers motion control. setParameter must supply job
 * context, network builder and machine before the first state change, because changeMachineState
 * and the configuration builders read them. On such a change the measurement network is rebuilt,
 * the presetter is configured for length, side and traversebar, and the referencer for length and
 * side. Presets aim at the stored target positions or the middle of a traversebar's range;
 * references aim at the configured reference-switch position. Axes whose absolute motion reports
 * NOT_SUPPORTED are left out.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.motion.MotionControllable;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presetting.PositioningType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Provider for (multi-)positioners, i.e. this does provide:<br/>
 * <ul>
 * <li>presets</li>
 * <li>traversebar-cyclings</li>
 * <li>references</li>
 * </ul>
 */
class MultiplePositionerProvider implements MachineStateListener
{
	/**
	 * Holds the latest machine state if it offers motion control, else null; both configuration
	 * builders ask it for the length and side motion controls.
	 */
	private MotionControllable motionControllable;
	private IProductionJobContext productionJobContext;
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	/**
	 * Rebuilt on every motion-capable state and used here only to find the traversebar mounted at
	 * a print unit.
	 */
	private CompleteMeasurementNetwork measurementNetwork;
	private Machine machine;
	/**
	 * Created once and kept; each reconfiguration replaces their positioner lists, so listeners
	 * registered on them survive state changes.
	 */
	private final MultiplePositioner multiplePresetter = new MultiplePositioner();
	private final MultiplePositioner multipleTraversebarPresetter = new MultiplePositioner();
	private final MultiplePositioner multipleReferencer = new MultiplePositioner();

	void setParameter(IProductionJobContext productionJobContext, MeasurementNetworkBuilder measurementNetworkBuilder, Machine machine)
	{
		this.productionJobContext = productionJobContext;
		this.measurementNetworkBuilder = measurementNetworkBuilder;
		this.machine = machine;
	}

	MultiplePositioner getMultiplePresetter()
	{
		return multiplePresetter;
	}

	MultiplePositioner getMultipleReferencer()
	{
		return multipleReferencer;
	}
	
	MultiplePositioner getMultipleTraversebarPositioner()
	{
		return multipleTraversebarPresetter;
	}

	/**
	 * For each active print unit, picks the motion control and target for the type. Length and
	 * side read the unit's stored target position item; traversebar units without a mounted
	 * traversebar are skipped. The unknown-type exception is thrown inside the loop, so with no
	 * active print units an unknown type just yields an empty collection.
	 */
	private Collection<SinglePositionerConfiguration> getMultiplePresetterConfiguration(PositioningType positioningType, IPrintUnitContainerFacade printUnitContainerFacade)
			throws IllegalArgumentException
	{
		Collection<SinglePositionerConfiguration> result = new ArrayList<SinglePositionerConfiguration>();
		for (IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			final MotionControl motionControl;
			final double targetPosition;
			if (PositioningType.MOTOR_POSITIONING_LENGTH.equals(positioningType)) {
				motionControl = motionControllable.getLengthMotionControl(puFacade.getIndex());
				targetPosition = puFacade.getPrintUnitEntity().getChannelLengthEntity().getMotionEntity().getTargetPositionItem().getValueListenable().readAdmitNullValue();
			} else if (PositioningType.MOTOR_POSITIONING_SIDE.equals(positioningType)) {
				motionControl = motionControllable.getSideMotionControl(puFacade.getIndex());
				targetPosition = puFacade.getPrintUnitEntity().getChannelSideEntity().getMotionEntity().getTargetPositionItem().getValueListenable().readAdmitNullValue();
			} else if (PositioningType.TRAVERSEBAR_POSITIONING.equals(positioningType)) {
				Traversebar traversebar = measurementNetwork.getTraversebarMountedAtUnit(puFacade);
				if (traversebar != null) {
					motionControl = traversebar.getController().getMotionControl();
				} else {
					// Do not consider this printunit.
					continue;
				}
				// The target is the middle of the absolute range: minimum 100 and maximum 300 give
				// (300 - 100) / 2. + 100 = 200; dividing by the double literal keeps halves, so 0
				// and 5 give 2.5.
				IntRange range = motionControl.getMotionCommands().getAbsoluteMotion().getIntRange().readAdmitNullValue();
				// middle of the traversebar's range
				targetPosition = (range.getMaximum() - range.getMinimum()) / 2. + range.getMinimum();
			} else {
				throw new IllegalArgumentException("Unknown positioning type for presetting : " + positioningType);
			}
			// Only NOT_SUPPORTED excludes an axis; a NOT_ENABLED axis is still configured.
			final EnabledSupported enabledSupported = motionControl.getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable().readAdmitNullValue();
			if (!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported)) {
				result.add(new SinglePositionerConfiguration(positioningType, motionControl, puFacade.getIndex(), targetPosition));
			}
		}
		return result;
	}

	/**
	 * Builds reference runs for length or side only; the target is the configured reference-switch
	 * position in mm. An axis is included only when its absolute motion is not NOT_SUPPORTED and
	 * its position feedback is FEEDBACK_BY_SIMULATED_ENCODER. Traversebar or unknown types throw
	 * IllegalArgumentException as soon as one active unit is visited.
	 */
	private Collection<SinglePositionerConfiguration> getMultipleReferencerConfiguration(PositioningType positioningType, IPrintUnitContainerFacade printUnitContainerFacade)
			throws IllegalArgumentException
	{
		Collection<SinglePositionerConfiguration> result = new ArrayList<SinglePositionerConfiguration>();
		for (IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			// Directions come from the machine's unit repository by print-unit index, which is why
			// machine must be set beforehand.
			ConfiguredDirections configuredDirections = machine.getMachineUnitRepository().getMachineUnit(puFacade.getIndex()).getConfiguredDirections();
			final MotionControl motionControl;
			final MotionConfiguration.PositionFeedbackType positionFeedbackType;
			final double referenceSwitchPositionMm;
			if (PositioningType.MOTOR_POSITIONING_LENGTH.equals(positioningType)) {
				motionControl = motionControllable.getLengthMotionControl(puFacade.getIndex());
				positionFeedbackType = configuredDirections.getConfiguredDirectionLength().getMotionConfiguration().getPositionFeedbackType();
				referenceSwitchPositionMm = configuredDirections.getConfiguredDirectionLength().getMotionConfiguration().getReferenceSwitchPositionMm();
			} else if (PositioningType.MOTOR_POSITIONING_SIDE.equals(positioningType)) {
				motionControl = motionControllable.getSideMotionControl(puFacade.getIndex());
				positionFeedbackType = configuredDirections.getConfiguredDirectionSide().getMotionConfiguration().getPositionFeedbackType();
				referenceSwitchPositionMm = configuredDirections.getConfiguredDirectionSide().getMotionConfiguration().getReferenceSwitchPositionMm();
			} else {
				throw new IllegalArgumentException("Unknown positioning type for referencing : " + positioningType);
			}
			final EnabledSupported enabledSupported = motionControl.getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable().readAdmitNullValue();
			if (!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported)) {
				if (MotionConfiguration.PositionFeedbackType.FEEDBACK_BY_SIMULATED_ENCODER.equals(positionFeedbackType)) {
					result.add(new SinglePositionerConfiguration(positioningType, motionControl, puFacade.getIndex(), referenceSwitchPositionMm));
				}
			}
		}
		return result;
	}

	@Override
	public void changeMachineState(MachineState oldMachineState, MachineState newState)
	{
		// Only a motion-capable state triggers reconfiguration; any other state just clears
		// motionControllable and leaves every positioner with its last configuration.
		if (newState instanceof MotionControllable) {
			this.motionControllable = (MotionControllable) newState;
			// motionControllable is assigned first and the measurement network built next because
			// the builders below read both; the traversebar lookup fails to find units if the
			// network is not yet current.
			IPrintUnitContainerFacade printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();

			// --- prepare all the machine configuration (locally) ---
	    measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(productionJobContext);

			// --- prepare the presetters ---
			multiplePresetter.configureSinglePositioners(PositioningType.MOTOR_POSITIONING_LENGTH,
					getMultiplePresetterConfiguration(PositioningType.MOTOR_POSITIONING_LENGTH, printUnitContainerFacade));
			// Every configure call recomputes the enabled state from all three lists, so the state
			// after the traversebar call reflects the whole presetter.
			multiplePresetter.configureSinglePositioners(PositioningType.MOTOR_POSITIONING_SIDE,
					getMultiplePresetterConfiguration(PositioningType.MOTOR_POSITIONING_SIDE, printUnitContainerFacade));
			multiplePresetter.configureSinglePositioners(PositioningType.TRAVERSEBAR_POSITIONING,
					getMultiplePresetterConfiguration(PositioningType.TRAVERSEBAR_POSITIONING, printUnitContainerFacade));
			// --- prepare the referencers ---
			multipleReferencer.configureSinglePositioners(PositioningType.MOTOR_POSITIONING_LENGTH,
					getMultipleReferencerConfiguration(PositioningType.MOTOR_POSITIONING_LENGTH, printUnitContainerFacade));
      // The referencer's traversebar list is never configured here, so it only holds length and
      // side positioners.
      multipleReferencer.configureSinglePositioners(PositioningType.MOTOR_POSITIONING_SIDE,
					getMultipleReferencerConfiguration(PositioningType.MOTOR_POSITIONING_SIDE, printUnitContainerFacade));
		} else {
			this.motionControllable = null;
		}
	}
}
