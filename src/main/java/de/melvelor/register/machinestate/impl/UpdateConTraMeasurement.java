/*
 * Reapplies remembered sensor settings from a MemorableMachineState to each measuring sensor of
 * the configured measurement network. adjustSensorControls builds one task per sensor and runs
 * them together on the supplied ExecutorService. Each task sets the gate definitions, then the
 * camera illumination, then automatic brightness. In each group a combined command is sent when
 * every single command is enabled and has a value; otherwise each enabled command that has a value
 * is sent alone. Task failures and timeouts are gathered into one MachineException.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SetCamIlluminations;
import de.melvelor.register.machine.component.sensor.api.SetGateDefinitions;
import de.melvelor.register.machine.processor.api.Command;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.commands.SetBrightness;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;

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

class UpdateConTraMeasurement {
	private final static Logger log = Logger.getLogger(UpdateConTraMeasurement.class);
	
	private final MachineStateProcessorImpl machineStateProcessor;
	private final ExecutorService executorService;

	
	
	UpdateConTraMeasurement(MachineStateProcessorImpl machineStateProcessor,
			ExecutorService executorService) {
		this.machineStateProcessor = machineStateProcessor;
		this.executorService = executorService;
	}

	/**
	 * A command counts as enabled only when its listenable holds EnabledSupported.ENABLED; any
	 * other value leaves it unsent.
	 */
	private boolean isEnabled(Command command) {
		return command.getEnabledSupportedListenable()
				.readAdmitNullValue().equals(EnabledSupported.ENABLED);
	}

	/**
	 * A null value means nothing was remembered for that index; for example, gate size 12.5 on an
	 * enabled command passes, while a null gate size does not.
	 */
	boolean isCanExecuteCommand(Command command, Number value) {
		return value != null && isEnabled(command);
	}
	
	private void adjustGateDefinitions(final Sensor sensor, MemorableMachineState machineState)
			throws MachineException {
		final SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark = 
				sensor.getCommands().getSetDistanceZeroPositionToFirstMark();
		final Double zeroToFirstMarkYMm = machineState.getZeroToFirstMarkYMm(sensor.getIndex());
		final SetGateSizeY setGateSizeY = sensor.getCommands().getSetGateSizeY();
		final Double gateSizeYMm = machineState.getGateSizeYMm(sensor.getIndex());
		
		// The choice of the combined SetGateDefinitions rests on the enabled state of the two
		// single commands.
		if (isCanExecuteCommand(setDistanceZeroPositionToFirstMark, zeroToFirstMarkYMm) && 
				isCanExecuteCommand(setGateSizeY, gateSizeYMm)) {
			final SetGateDefinitions setGateDefinitions = sensor.getCommands()
					.getSetGateDefinitions();
			setGateDefinitions.setGateDefinitions(zeroToFirstMarkYMm, gateSizeYMm);
		} else {
			if (isCanExecuteCommand(setDistanceZeroPositionToFirstMark, zeroToFirstMarkYMm)) {
				setDistanceZeroPositionToFirstMark.setDistanceZeroPositionToFirstMark(
						zeroToFirstMarkYMm);
			}
			if (isCanExecuteCommand(setGateSizeY, gateSizeYMm)) {
				setGateSizeY.setGateSizeY(gateSizeYMm);
			}
		}
	}
	
	private void adjustBrightnessAuto(NoParameterCommand startCommand, 
			NoParameterCommand stopCommand, Boolean start) throws MachineException {
		// Null means no automatic brightness setting was remembered for this sensor.
		if (start == null) { return; }
		// Start is sent for TRUE and stop for FALSE. Nothing is sent if the
		// chosen command is disabled.
		if (start.equals(Boolean.TRUE)) {
			if (isEnabled(startCommand)) {
				startCommand.execute();
			}
		} else if (isEnabled(stopCommand)) {
			stopCommand.execute();
		}
	}
	
	private void adjustCamIlluminations(final Sensor sensor, MemorableMachineState machineState)
			throws MachineException {
		final SetFlash setFlash = sensor.getCommands().getSetFlash();
		final Integer setFlashValue = machineState.getSelectedFlash(sensor.getIndex());
		final SetBrightness setBrightnessFlashOne = sensor.getCommands().getSetBrightnessFlashOne();
		final Integer brightnessFlashOne = machineState.getBrightnessFlashOne(sensor.getIndex());
		final SetBrightness setBrightnessFlashTwo = sensor.getCommands().getSetBrightnessFlashTwo();
		final Integer brightnessFlashTwo = machineState.getBrightnessFlashTwo(sensor.getIndex());
		
		// Example: flash 1, brightness one 80 and brightness two null fall to the else branch,
		// which sends setFlash(1) and brightness one 80 only.
		if (isCanExecuteCommand(setFlash, setFlashValue) && isCanExecuteCommand(setBrightnessFlashOne, brightnessFlashOne) 
				&& isCanExecuteCommand(setBrightnessFlashTwo, brightnessFlashTwo)) {
			final SetCamIlluminations setCamIlluminations = sensor.getCommands()
					.getSetCamIlluminations();
			setCamIlluminations.setCamIlluminations(setFlashValue, brightnessFlashOne, brightnessFlashTwo);
		} else {
			if (isCanExecuteCommand(setFlash, setFlashValue)) {
				setFlash.setFlash(setFlashValue);
			}
			if (isCanExecuteCommand(setBrightnessFlashOne, brightnessFlashOne)) {
				setBrightnessFlashOne.setBrightness(brightnessFlashOne);
			}
			if (isCanExecuteCommand(setBrightnessFlashTwo, brightnessFlashTwo)) {
				setBrightnessFlashTwo.setBrightness(brightnessFlashTwo);
			}
		}
	}

	/**
	 * adjust the sensors with all machine state values
	 * 
	 * @param machineState the memorized machine state whose values are applied
	 * @throws MachineException if a machine values was not succesful reconstructed to the
	 * 			machine 
	 */
	void adjustSensorControls(final MemorableMachineState machineState) throws MachineException {
		Collection<Sensor> sensorDelegates = machineStateProcessor
				.getConfiguredMeasurementNetwork()
				.getAllMeasuringSensors();		
		// Tasks are added in sensor iteration order, and invokeAll returns futures in that same
		// order, so index i names the same sensor in both lists.
		List<Callable<Void>> callableList = new ArrayList<Callable<Void>>();
		for (final Sensor sensor : sensorDelegates) {
			callableList.add(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// The name stays on the pool thread after the task ends, until another task
					// renames it.
					Thread.currentThread().setName("AdjustMeasurement "+sensor.getIndex());
					
					if (log.isDebugEnabled()) {
						log.debug("adjust values for sensor:"+sensor.getIndex());
						log.debug("- zeroToFirstMarkYMm;"+machineState.getZeroToFirstMarkYMm(sensor.getIndex()));
						log.debug("- gateSizeYMm;"+machineState.getGateSizeYMm(sensor.getIndex()));
					}
					adjustGateDefinitions(sensor, machineState);
					adjustCamIlluminations(sensor, machineState);		
					adjustBrightnessAuto(sensor.getCommands().getBrightnessAutomaticStart(), 
							sensor.getCommands().getBrightnessAutomaticStop(), 
							machineState.getBrightnessAutomatic(sensor.getIndex()));
					return null;
				}
				@Override
				public String toString() {
					return "adjust sensor from memorable state"+sensor.getIndex();
				}
			});
		}
		List<Future<Void>> futureList;
		try {
			// invokeAll blocks until every task has finished, whether normally or with an
			// exception.
			futureList = executorService.invokeAll(callableList);
		} catch (InterruptedException e) {
			// Restores the interrupt flag and returns normally, without applying the results or
			// reporting errors.
			Thread.currentThread().interrupt();
			return;
		}
		boolean anyExceptionOccurred = false;
		StringBuffer errorMessage = new StringBuffer(
				"The following error(s) occurred during this action:\n");
		for (int i = 0; i < futureList.size(); i++) {
			try {
				// A task that threw is reported here as ExecutionException wrapping its exception.
				futureList.get(i).get(10000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// The flag is restored and the loop goes on checking the remaining futures.
				Thread.currentThread().interrupt();
			} catch (TimeoutException e) {
				log.error(e.getMessage(), e);
				anyExceptionOccurred = true;
				// a timeout has no cause, so the exception itself is reported
				errorMessage.append("  ")
					.append(callableList.get(i))
					.append(": ")
					.append(e)
					.append('\n');
			} catch (ExecutionException e) {
				log.error(e.getMessage(), e);
				anyExceptionOccurred = true;
				// The cause is the exception thrown inside the task, for example a
				// MachineException from a sensor command.
				errorMessage.append("  ")
					.append(callableList.get(i))
					.append(": ")
					.append(e.getCause().getMessage())
					.append('\n');
			}
		}
		// Thrown only after every future has been checked, so one message lists each failing
		// sensor.
		if (anyExceptionOccurred) {
			throw new MachineException(errorMessage.toString());
		}
	}
}
