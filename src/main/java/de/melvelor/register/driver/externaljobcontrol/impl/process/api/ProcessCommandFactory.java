/*
 * Converts one transfer object read from the PLC into an immutable ProcessCommand. The single
 * static method first decodes the command code, then copies and trims the parameter array, then
 * indexes the angle and position arrays into maps. It pairs these with the operational status
 * taken straight from the transfer object. Nothing is kept between calls, so each result depends
 * only on its argument.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.api;

import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener.ProcessListenerTransferObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ProcessCommandFactory {
	
	/**
	 * Turns a transfer object into a ProcessCommand. Command codes 0 to 6 become RESET,
	 * PRODUCE_JOB, SAVE_JOB, UPDATE_JOB, UPDATE_FORMAT, DELETE_JOB and IDLE, and any other code
	 * throws before the parameters are read.
	 */
	public static ProcessCommand createProcessCommand(
			ProcessListenerTransferObject processListenerTransferObject) 
				throws ExternalJobControlExeception {
		
		// Declared final without a value so each branch must assign it once; the else branch
		// throws, so no later step runs with an unknown code.
		final ProcessCommandToRegistar.Command command;
		if (processListenerTransferObject.getCommandToRegistar().getCommandCode() == 0){
			command = ProcessCommandToRegistar.Command.RESET;
		} else if (processListenerTransferObject.getCommandToRegistar().getCommandCode() == 1){
			command = ProcessCommandToRegistar.Command.PRODUCE_JOB;
		} else if (processListenerTransferObject.getCommandToRegistar().getCommandCode() == 2){
			command = ProcessCommandToRegistar.Command.SAVE_JOB;
		} else if (processListenerTransferObject.getCommandToRegistar().getCommandCode() == 3){
			command = ProcessCommandToRegistar.Command.UPDATE_JOB;
		} else if (processListenerTransferObject.getCommandToRegistar().getCommandCode() == 4){
			command = ProcessCommandToRegistar.Command.UPDATE_FORMAT;
		} else if (processListenerTransferObject.getCommandToRegistar().getCommandCode() == 5){
			command = ProcessCommandToRegistar.Command.DELETE_JOB;
		} else if (processListenerTransferObject.getCommandToRegistar().getCommandCode() == 6){
			command = ProcessCommandToRegistar.Command.IDLE;
		} else {
			throw new ExternalJobControlExeception(
					"Unknown value for commande code:" +
							processListenerTransferObject.getCommandToRegistar().getCommandCode());
		}

		// The parameters are copied into a new array, which the trimming below shortens. The
		// trimming loop needs at least one parameter, because with an empty array its first index
		// is -1.
		short[] parameterList = new short[processListenerTransferObject.getCommandToRegistar().getCommandParameter().length];  
		for (int i=0; i<processListenerTransferObject.getCommandToRegistar().getCommandParameter().length; i++){
			parameterList[i] = processListenerTransferObject.getCommandToRegistar().getCommandParameter()[i];
		}

		// strip trailing zero padding, keeping at least one element
		int bytesToDelete = 0;

		// For example, {5, 7, 0, 0} becomes {5, 7} and {0, 0, 0} becomes {0}. A zero before a
		// nonzero value is kept.
		while (
				parameterList[parameterList.length - bytesToDelete - 1] == (short)0
				&& parameterList.length - 1 > bytesToDelete) 
		{
			// Counts trailing zeros from the end. The length check stops the count at length minus
			// one, which keeps index 0 even when it is zero.
			bytesToDelete ++;
		}
		// For example, length 4 with bytesToDelete 2 keeps indexes 0 and 1.
		parameterList = Arrays.copyOf(
				parameterList, 
				parameterList.length - bytesToDelete);
		final ProcessCommandParameter processCommandParameter = 
				new ProcessCommandParameter(parameterList);
		final ProcessCommandToRegistar processCommandToRegistar = new ProcessCommandToRegistar(command, processCommandParameter);

		// Keys are array indexes, so entry i holds the i-th angle. Positions follow the same rule.
		final Map<Integer,Long> angleMap = new HashMap<Integer, Long>();
		// An empty angle array gives an empty map, and the same holds for positions below.
		for (int i=0; i<processListenerTransferObject.getProcessInfo().getInfoAngle().length; i++){
			angleMap.put(i, processListenerTransferObject.getProcessInfo().getInfoAngle()[i]);
		}
		final Map<Integer,Long> positionMap = new HashMap<Integer, Long>();
		for (int i=0; i<processListenerTransferObject.getProcessInfo().getInfoPosition().length; i++){
			positionMap.put(i, processListenerTransferObject.getProcessInfo().getInfoPosition()[i]);
		}
		final ProcessCommandInfo processCommandInfo = new ProcessCommandInfo(angleMap, positionMap);
	
		// The operational status is passed through unchanged, unlike the command code, which was
		// mapped to an enum.
		return new ProcessCommand(processListenerTransferObject.getOperationalStatus(), processCommandToRegistar, processCommandInfo);
	}
}
