/*
 * Reads the customer controller weight of one channel from the controller variable, using the
 * channel index as the array index, and caches it. getDefaultControllerWeight returns the cached
 * value, which is 0 until an enabled parametrize call has succeeded.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.reader.controllerweight;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;

public class ControllerWeightReader{
	
	// ---------------------------------------------------------------------------------------------
	// Konstanten
	
	private static final String COMMAND_CONTROLLER_WEIGHT_VAR_NAME = ".CONTROLLER_WEIGTH";
	
	// ---------------------------------------------------------------------------------------------
	// Variablen
	
	private final ReadService readService;
	
	private final int channelIndex;
	
	private int controllerWeight;
	
	// ---------------------------------------------------------------------------------------------
	// Konstruktoren
	
	public ControllerWeightReader(int channelIndex, ReadService readService) {
		this.channelIndex = channelIndex;
		this.readService = readService;
	}
	
	// ---------------------------------------------------------------------------------------------
	// Verhalten
	
	public void parametrize(boolean enable) throws ConnectivityException {
		// With enable false, nothing is read and any previously cached weight is kept.
		if(enable){
			// A ConnectivityException from the read propagates and leaves the cached weight
			// unchanged.
			final ControllerWeightTransferObject controllerWeightTransferObject = this.readService.doRead(
					ControllerWeightTransferObject.class, COMMAND_CONTROLLER_WEIGHT_VAR_NAME, new int[]{this.channelIndex});
			// The short weight is widened to int.
			this.controllerWeight = controllerWeightTransferObject.getWeigthCustomer();
		}
	}
	
	// ---------------------------------------------------------------------------------------------
	// Allgemeine Methoden
	
	public int getDefaultControllerWeight(){
		return this.controllerWeight;
	}
	
	@Override
	public String toString() {
		// Includes the channel index so that log output can tell the readers apart.
		return ControllerWeightReader.class.getSimpleName()+"["+this.channelIndex+"]";
	}
}
