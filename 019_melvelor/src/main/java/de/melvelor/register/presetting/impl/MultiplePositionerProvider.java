/*
 * Keeps three MultiplePositioner instances and rebuilds their positioner lists whenever the
 * machine enters a state that offers motion control. On such a change it stores that state, builds
 * the measurement network for the current print units and derives per-unit configurations.
 * Presetting drives length and side motors to their configured targets and each traversebar to the
 * middle of its range, while referencing drives length and side motors to their reference switch
 * positions. setParameter must be called before the first state change, because the change handler
 * reads the job context, network builder and unit repository it stores.
 */
package de.melvelor.register.presetting.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.functioncontrol.motion.MotionControllable;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presetting.PositioningType;
import de.melvelor.register.traversebar.Traversebar;

import java.util.ArrayList;
import java.util.Collection;

class MultiplePositionerProvider implements MachineStateListener {

    /**
     * Taken from the latest machine state and used by both configuration builders; null while the
     * machine is in a state without motion control.
     */
    private MotionControllable motionControllable;
    private IProductionJobContext productionJobContext;
    private MeasurementNetworkBuilder measurementNetworkBuilder;
    /**
     * Rebuilt on every motion-capable state change and read by the traversebar presetter
     * configuration to find the traversebar of each unit.
     */
    private CompleteMeasurementNetwork measurementNetwork;
    private MachineUnitRepository machineUnitRepository;

    private final MultiplePositioner multiplePresetter = new MultiplePositioner();
    private final MultiplePositioner multipleTraversebarPresetter = new MultiplePositioner();
    private final MultiplePositioner multipleReferencer = new MultiplePositioner();


    void setParameter(IProductionJobContext productionJobContext,
                      MeasurementNetworkBuilder measurementNetworkBuilder,
                      MachineUnitRepository machineUnitRepository) {
        this.productionJobContext = productionJobContext;
        this.measurementNetworkBuilder = measurementNetworkBuilder;
        this.machineUnitRepository = machineUnitRepository;
    }

    MultiplePositioner getMultiplePresetter() {
        return multiplePresetter;
    }

    MultiplePositioner getMultipleReferencer() {
        return multipleReferencer;
    }

    MultiplePositioner getMultipleTraversebarPositioner() {
        return multipleTraversebarPresetter;
    }

    /**
     * Builds one configuration per active print unit whose selected motion control does not report
     * absolute motion as NOT_SUPPORTED; a null reading from that property still passes the check.
     */
    private Collection<SinglePositionerConfiguration> getMultiplePresetterConfiguration(final PositioningType positioningType,
                                                                                        final IPrintUnitContainerFacade printUnitContainerFacade)
            throws IllegalArgumentException {

        Collection<SinglePositionerConfiguration> result = new ArrayList<SinglePositionerConfiguration>();


        for (IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
            MotionControl motionControl;
            double targetPosition;
            if (PositioningType.MOTOR_POSITIONING_LENGTH.equals(positioningType)) {
                motionControl = motionControllable.getLengthMotionControl(puFacade.getIndex());
                targetPosition = puFacade.getConfigurationLength().getConfigurationMotion().getTargetPositionMm();
            } else if (PositioningType.MOTOR_POSITIONING_SIDE.equals(positioningType)) {
                motionControl = motionControllable.getSideMotionControl(puFacade.getIndex());
                targetPosition = puFacade.getConfigurationSide().getConfigurationMotion().getTargetPositionMm();
            } else if (PositioningType.TRAVERSEBAR_POSITIONING.equals(positioningType)) {
                // Units without a mounted traversebar, or whose absolute-motion range reads as
                // null, are skipped rather than configured.
                final Traversebar traversebar = measurementNetwork.getTraversebarMountedAtUnit(puFacade);
                if (traversebar == null) {
                    continue;
                } else {
                    motionControl = traversebar.getController().getMotionControl();
                    final IntRange range = (IntRange) motionControl.getMotionCommands().getAbsoluteMotion().getIntRange().readAdmitNullValue();
                    if (range == null) {
                        continue;
                    }
                    // The target is the middle of the range: for minimum 100 and maximum 300, (300
                    // - 100) / 2.0 + 100 gives 200.0.
                    targetPosition = ((range.getMaximum() - range.getMinimum()) / 2.0) + range.getMinimum();
                }
            } else {
                // Reached only inside the loop, so with no active print units even an unknown type
                // returns an empty collection instead of throwing.
                throw new IllegalArgumentException("Unknown positioning type for presetting : " + positioningType);
            }

            final EnabledSupported enabledSupported =
                    (EnabledSupported) motionControl.getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable().readAdmitNullValue();
            if (!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported)) {
                result.add(new SinglePositionerConfiguration(positioningType, motionControl, puFacade.getIndex(),
                        targetPosition));
            }
        }

        return result;
    }

    /**
     * Differs from the presetter builder in two ways: the target is the configured reference
     * switch position, and a unit is included only when its position feedback comes from a
     * simulated encoder.
     */
    private Collection<SinglePositionerConfiguration> getMultipleReferencerConfiguration(final PositioningType positioningType,
                                                                                         final IPrintUnitContainerFacade printUnitContainerFacade)
            throws IllegalArgumentException {

        final Collection<SinglePositionerConfiguration> result = new ArrayList<SinglePositionerConfiguration>();


        for (IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
            // Direction settings come from the machine unit repository, keyed by the same print
            // unit index that selects the motion control.
            final ConfiguredDirections configuredDirections = machineUnitRepository.getMachineUnit(puFacade.getIndex()).getConfiguredDirections();

            MotionControl motionControl;
            MotionConfiguration.PositionFeedbackType positionFeedbackType;
            double referenceSwitchPositionMm;
            if (PositioningType.MOTOR_POSITIONING_LENGTH.equals(positioningType)) {
                motionControl = motionControllable.getLengthMotionControl(puFacade.getIndex());
                positionFeedbackType = configuredDirections.getConfiguredDirectionLength().getMotionConfiguration().getPositionFeedbackType();
                referenceSwitchPositionMm = configuredDirections.getConfiguredDirectionLength().getMotionConfiguration().getReferenceSwitchPositionMm();
            } else if (PositioningType.MOTOR_POSITIONING_SIDE.equals(positioningType)) {
                motionControl = motionControllable.getSideMotionControl(puFacade.getIndex());
                positionFeedbackType = configuredDirections.getConfiguredDirectionSide().getMotionConfiguration().getPositionFeedbackType();
                referenceSwitchPositionMm = configuredDirections.getConfiguredDirectionSide().getMotionConfiguration().getReferenceSwitchPositionMm();
            } else {
                // Traversebars are not referenced; that type throws here, but, as in the presetter
                // builder, only when there is at least one active print unit.
                throw new IllegalArgumentException("Unknown positioning type for referencing : " + positioningType);
            }

            final EnabledSupported enabledSupported =
                    (EnabledSupported) motionControl.getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable().readAdmitNullValue();
            // Both conditions must hold, so a unit with any other feedback type is left out even
            // if its absolute motion is supported.
            if (!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported)
                    && MotionConfiguration.PositionFeedbackType.FEEDBACK_BY_SIMULATED_ENCODER.equals(positionFeedbackType)) {
                result.add(new SinglePositionerConfiguration(positioningType, motionControl, puFacade.getIndex(),
                        referenceSwitchPositionMm));
            }
        }

        return result;
    }


    // MachineStateListener

    @Override
    public void changeMachineState(MachineState oldMachineState, MachineState newState) {
        // Every motion-capable state, including a repeat of the same kind, fully reconfigures the
        // positioners, since each configureSinglePositioners call clears its list first.
        if (newState instanceof MotionControllable) {
            motionControllable = (MotionControllable) newState;

            IPrintUnitContainerFacade printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
            // Built before the configuration calls because the traversebar presetter configuration
            // looks up traversebars in this network.
            measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(printUnitContainerFacade);

            // Each call resets the presetter's enabled property; after the three calls it is
            // enabled if any of the three types found at least one unit.
            multiplePresetter.configureSinglePositioners(PositioningType.MOTOR_POSITIONING_LENGTH,
                    getMultiplePresetterConfiguration(PositioningType.MOTOR_POSITIONING_LENGTH, printUnitContainerFacade));
            multiplePresetter.configureSinglePositioners(PositioningType.MOTOR_POSITIONING_SIDE,
                    getMultiplePresetterConfiguration(PositioningType.MOTOR_POSITIONING_SIDE, printUnitContainerFacade));
            multiplePresetter.configureSinglePositioners(PositioningType.TRAVERSEBAR_POSITIONING,
                    getMultiplePresetterConfiguration(PositioningType.TRAVERSEBAR_POSITIONING, printUnitContainerFacade));

            multipleReferencer.configureSinglePositioners(PositioningType.MOTOR_POSITIONING_LENGTH,
                    getMultipleReferencerConfiguration(PositioningType.MOTOR_POSITIONING_LENGTH, printUnitContainerFacade));
            multipleReferencer.configureSinglePositioners(PositioningType.MOTOR_POSITIONING_SIDE,
                    getMultipleReferencerConfiguration(PositioningType.MOTOR_POSITIONING_SIDE, printUnitContainerFacade));
        } else {
            // Only the motion reference is dropped; the positioners configured earlier stay in
            // place.
            motionControllable = null;
        }
    }
}
