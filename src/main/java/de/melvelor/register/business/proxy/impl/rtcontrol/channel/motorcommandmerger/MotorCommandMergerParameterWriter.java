package de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.AlgorithmID;

/**
 * Fills the motor command merger transfer object from a channel view; it holds no state, so every
 * method is static.
 */
public class MotorCommandMergerParameterWriter {
	
	
	/**
	 * True only for PIV; equals is called on the argument, so a null ID throws.
	 */
	public static boolean isPIV(AlgorithmID controlAlgorithmID) {
		return controlAlgorithmID.equals(AlgorithmID.PIV);
	}

	/**
	 * Writes the motor command merger parameters of <code>channelView</code>
	 * to <code>transferObject</code>.
	 */
	public static void writeTransferObject(PrintUnitChannelView channelView , MotorCommandMergerParametersTransferObject transferObject) {
		
		// Written for every algorithm, before the insetter check. A length view already reports
		// PIV as GRAVURE, so for length channels this is always true.
		transferObject.setThreeStepInStandstillAllowed(!isPIV(channelView.getControlAlgorithmID()));

		// For non-insetter algorithms the insetter fields and both insetter parameter sets are
		// left unwritten.
		if (!channelView.getControlAlgorithmID().isInsetter()) {
			return;
		}
		transferObject.setIsInsetterModeActiv(true);
		
		transferObject.setSplitOutControllerSignalsToDifferentOutputs(false);
		
		// The normal set goes to getMergeInsetter and the event set to getMergeInsetterEvent;
		// swapping the IsEvent values would mix them up.
		ParametersInsetterModeWriter.writeTransferObject(
				channelView,
				PrintUnitChannelView.IsEvent.NO,
				transferObject.getMergeInsetter());
		ParametersInsetterModeWriter.writeTransferObject(
				channelView,
				PrintUnitChannelView.IsEvent.YES,
				transferObject.getMergeInsetterEvent());
	}
	
	/**
	 * This can be used for example for parameter transfer for unparametized channels.
	 * Attention: this does NOT write the full transfer object, but only relevant information
	 * for unparamterized channels.<br>
	 * For the full parameterisation a {@link PrintUnitChannelView} is needed.
	 */
	public static void writeTransferObjectForUnparametizedState(AlgorithmID controlAlgorithmID, MotorCommandMergerParametersTransferObject transferObject) {
		transferObject.setThreeStepInStandstillAllowed(!isPIV(controlAlgorithmID));
	}
	
	
	

}
