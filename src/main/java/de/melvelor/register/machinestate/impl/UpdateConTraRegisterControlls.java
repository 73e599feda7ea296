/*
 * Restores a saved machine state onto every register control after a configuration update, with
 * one task per control run concurrently on the supplied executor. Each task restores the measurand
 * selection mode first; then, for the length channel and then the side channel, it writes the
 * presetting position, the tuning factor and the disabled state. adjustRegisterControls waits for
 * all tasks and collects timeouts and task failures into one message. If any task failed, it
 * throws a MachineException. All tasks read the same MemorableMachineState, and
 * adjustControllerDisabled can remove entries from it.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.channel.motion.api.PrintUnitMotionEntity;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.ControlTuningFactors;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.commands.MeasurandSelectionCommands;
import de.melvelor.register.machine.processor.api.register.commands.SetControlTuningFactor;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * Update Register controls.
 * 
 */
class UpdateConTraRegisterControlls {
  
  private static final Logger log = Logger.getLogger(UpdateConTraRegisterControlls.class);
  
  /**
   * Supplies the register controller whose controls are adjusted.
   */
  private final MachineStateProcessorImpl machineStateProcessor;
  
  /**
   * Supplied by the caller; this class submits tasks to it but never shuts it down.
   */
  private final ExecutorService executorService;
  
  UpdateConTraRegisterControlls(MachineStateProcessorImpl machineStateProcessor, ExecutorService executorService) {
    super();
    this.machineStateProcessor = machineStateProcessor;
    this.executorService = executorService;
  }

  /**
   * Adjusts the presetting position.
   * 
   * @param channelIndex
   *          CU channel index.
   * @param motionEntity
   *          Entry from Motion relates to a control unit channel.
   * @param memorableMachineState
   * @throws BusinessException
   */
  private void adjustPresettingPosition(int channelIndex, PrintUnitMotionEntity motionEntity, MemorableMachineState memorableMachineState)
      throws BusinessException {
    // A null position means nothing was saved for this channel, so the target position keeps its
    // current value.
    Double presettingPosition = memorableMachineState.getPresettingPosition(channelIndex);
    if (presettingPosition == null) {
      return;
    }
    motionEntity.getTargetPositionItem().setValue(presettingPosition);
  }

  /**
   * Controller disabled by configuration is treated.
   * 
   * @param channelIndex
   *          CU channel index.
   * @param commands
   *          Command port relates to a channel.
   * @param memorableMachineState
   * @throws MachineException
   */
  private void adjustControllerDisabled(int channelIndex, ChannelCommands commands, MemorableMachineState memorableMachineState) throws MachineException {
    if (!memorableMachineState.getContainsControllerDisabled(channelIndex)) {
      // no saved disabled state for this channel: disable the controller
      commands.getDisableController().execute();
      return;
    }
    // toggling the controller mode is not supported: drop the saved state and disable the controller
    EnabledSupported enabledSupported = commands.getToggleControllerMode().getEnabledSupportedListenable().readAdmitNullValue();
    // Any other state, including null, executes nothing and keeps the saved entry.
    if (EnabledSupported.NOT_SUPPORTED.equals(enabledSupported)) {
      memorableMachineState.removeFromControllerDisabledMap(channelIndex);
      commands.getDisableController().execute();
    }
  }

  /**
   * Checks if controller parameter sets match.
   * 
   * @param memorableControlTuningData
   *          Data.
   * @param printUnitRegisterControlEntity
   *          Destination for parameter sets.
   * @return <code>true</code> if parameter sets match to the data.
   */
  private boolean controlParameterSetsEqual(MemorableControlTuningData memorableControlTuningData,
      PrintUnitRegisterControlEntity printUnitRegisterControlEntity) {
    // The saved factor is reused only if both the forward and backward sets still match. Each pair
    // is compared with ==, so null on both sides also counts as a match.
    return memorableControlTuningData.getForwardControlParameterSet() == printUnitRegisterControlEntity.getControlParameterSetForwardItem()
        .getValueListenable().readAdmitNullValue()
        && memorableControlTuningData.getBackwardControlParameterSet() == printUnitRegisterControlEntity.getControlParameterSetBackwardItem()
            .getValueListenable().readAdmitNullValue();
  }

  /**
   * Adjust the control tuning factor.
   * 
   * @param commands
   * @param memorableControlTuningData
   * @param printUnitRegisterControlEntity
   *          Destination for parameter sets.
   * @throws MachineException
   */
  private void adjustControllerTuningFactor(SetControlTuningFactor commands, MemorableControlTuningData memorableControlTuningData,
      PrintUnitRegisterControlEntity printUnitRegisterControlEntity) throws MachineException {
    // Only a command reporting ENABLED is used; null or any other state leaves the factor
    // untouched.
    if (!EnabledSupported.ENABLED.equals(commands.getEnabledSupportedListenable().readAdmitNullValue())) {
      return;
    }
    // No saved tuning data for this channel also leaves the factor untouched.
    if (memorableControlTuningData == null) {
      return;
    }

    int controlTuningFactor;
    // If the parameter sets differ from those saved with the factor, the saved factor is not
    // applied and the default tuning factor is sent instead.
    if (controlParameterSetsEqual(memorableControlTuningData, printUnitRegisterControlEntity)) {
      controlTuningFactor = memorableControlTuningData.getControlTuningFactor();
    } else {
      controlTuningFactor = ControlTuningFactors.getDefaultControlTuningFactor();
    }
    commands.setControlTuningFactor(controlTuningFactor);
  }

  /**
   * Adjusts the selected measurand mode of the selected one.
   * 
   * @param memorableMeasurandSelectionMode
   * @param measurandSelectionCommands
   *          Port to select a mode.
   * @throws MachineException
   */
  private void adjustMeasurandSelectionMode(MeasurandSelectionMode memorableMeasurandSelectionMode, MeasurandSelectionCommands measurandSelectionCommands)
      throws MachineException {
    // With no saved mode, the default selection command runs.
    if (memorableMeasurandSelectionMode == null) {
      measurandSelectionCommands.getDefault().execute();
      return;
    }
    PropertyReader<EnabledSupported> propertyReader = new PropertyReader<EnabledSupported>();
    NoParameterCommand noParameterCommand;
    // Each known mode maps to its own command; any other value yields null and ends in the default
    // command below.
    switch (memorableMeasurandSelectionMode) {
    case AUTOMATICALLY:
      noParameterCommand = measurandSelectionCommands.getAutomatically();
      break;
    case FIX:
      noParameterCommand = measurandSelectionCommands.getFix();
      break;
    case SEQUENTIAL:
      noParameterCommand = measurandSelectionCommands.getSequential();
      break;
    default:
      noParameterCommand = null;
    }
    if (noParameterCommand != null) {
      // A mapped command runs only when its enabled state reads ENABLED; otherwise execution falls
      // through to the default command.
      EnabledSupported enabledSupported = propertyReader.read(noParameterCommand.getEnabledSupportedListenable());
      if (EnabledSupported.ENABLED.equals(enabledSupported)) {
        noParameterCommand.execute();
        return;
      }
    }
    measurandSelectionCommands.getDefault().execute();
  }

  /**
   * Adjust register controlls.
   * 
   * @param memorableMachineState
   *          The saved machine state prior update.
   * @param printUnitContainer
   *          To get channel entities.
   * @throws MachineException
   */
  void adjustRegisterControls(final MemorableMachineState memorableMachineState, final IPrintUnitContainerFacade printUnitContainer)
      throws MachineException {
    // Each register control becomes one task. Its index selects the saved mode, the print unit
    // facade and, through CuChannel, the length and side channel indices used as keys into the
    // saved state.
    Collection<RegisterControl> registerControlls = this.machineStateProcessor.getRegisterController().getRegisterControlls();
    // gather all callables
    List<Callable<Void>> callablesAdjustRegisterControlls = new ArrayList<Callable<Void>>();
    for (final RegisterControl registerControl : registerControlls) {
      Callable<Void> callableAdjustRegisterControl = new Callable<Void>() {
        @Override
        public Void call() throws Exception {
          // The pool thread is named after the control index for the duration of the task, and the
          // name remains on the pooled thread afterwards.
          Thread.currentThread().setName("AdjustRegisterControl " + registerControl.getIndex());
          // The measurand mode is restored before either channel is touched.
          adjustMeasurandSelectionMode(memorableMachineState.getMeasurandSelectionMode(registerControl.getIndex()), registerControl.getControlUnitCommands()
              .getMeasurandSelectionCommands());
          IPrintUnitFacade printUnitFacade = printUnitContainer.getPrintUnitFacade(registerControl.getIndex());
          // length
          int channelIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, registerControl.getIndex()).getRtcChannelIndex();
          adjustPresettingPosition(channelIndex, printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getMotionEntity(), memorableMachineState);
          adjustControllerTuningFactor(registerControl.getControlChannelLength().getCommands().getSetControlTuningFactor(),
              memorableMachineState.getControlTuningData(channelIndex), printUnitFacade.getPrintUnitEntity().getChannelLengthEntity()
                  .getRegisterControlEntity());
          // The disabled state is handled last, after the position and tuning factor have been
          // written for this channel.
          adjustControllerDisabled(channelIndex, registerControl.getControlChannelLength().getCommands(), memorableMachineState);
          // side
          channelIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, registerControl.getIndex()).getRtcChannelIndex();
          adjustPresettingPosition(channelIndex, printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getMotionEntity(), memorableMachineState);
          adjustControllerTuningFactor(registerControl.getControlChannelSide().getCommands().getSetControlTuningFactor(),
              memorableMachineState.getControlTuningData(channelIndex), printUnitFacade.getPrintUnitEntity().getChannelSideEntity()
                  .getRegisterControlEntity());
          adjustControllerDisabled(channelIndex, registerControl.getControlChannelSide().getCommands(), memorableMachineState);
          return null;
        }
      };
      callablesAdjustRegisterControlls.add(callableAdjustRegisterControl);
    }
    // invoke all adjustments in a collective way
    List<Future<Void>> futures;
    try {
      // invokeAll blocks until every task has finished, normally or by exception, so all returned
      // futures are done.
      futures = this.executorService.invokeAll(callablesAdjustRegisterControlls);
    } catch (InterruptedException e) {
      // An interrupt while waiting restores the flag and returns without checking results or
      // throwing.
      Thread.currentThread().interrupt();
      return;
    }
    boolean anyExceptionOccurred = false;
    StringBuffer errorMessage = new StringBuffer("The following error(s) occurred during this action:\n");
    for (int i = 0; i < futures.size(); i++) {
      try {
        // The futures are already complete after invokeAll, so get returns at once; the 10000 ms
        // limit only matters if a future were still pending.
        futures.get(i).get(10000, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        // The flag is restored and the loop moves on; this future is not counted as an error.
        Thread.currentThread().interrupt();
      } catch (TimeoutException e) {
        log.error(e.getMessage(), e);
        anyExceptionOccurred = true;
        // The entry names the task through its toString, which the anonymous class does not
        // override, so it does not show the control index.
        errorMessage.append("  ").append(callablesAdjustRegisterControlls.get(i)).append(": ").append(e.getMessage()).append('\n');
      } catch (ExecutionException e) {
        log.error(e.getMessage(), e);
        anyExceptionOccurred = true;
        // The cause's message is used, which is the exception thrown inside the task, such as a
        // MachineException or BusinessException from the adjust methods.
        errorMessage.append("  ").append(callablesAdjustRegisterControlls.get(i)).append(": ").append(e.getCause().getMessage()).append('\n');
      }
    }
    if (anyExceptionOccurred) {
      // One exception lists every failed control, so one failure does not hide the others. It is
      // thrown only after every future has been checked, and adjustMachineState then skips the
      // measurement adjustment.
      throw new MachineException(errorMessage.toString());
    }
  }
}
