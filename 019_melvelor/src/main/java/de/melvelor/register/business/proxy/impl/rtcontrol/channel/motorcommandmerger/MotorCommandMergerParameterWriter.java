package de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger;

import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class MotorCommandMergerParameterWriter {

	/**
	 * A null ID throws NullPointerException.
	 */
	public static boolean isPIV(AlgorithmID controlAlgorithmID) {
		return controlAlgorithmID.equals(AlgorithmID.PIV);
	}

	/**
	 * @param channelView a fully initialized channel view for the
	 * current channel
	 * @param transferObject the transferObject that is written to
	 */
	public static void writeTransferObject(PrintUnitChannelView channelView,
			MotorCommandMergerParametersTransferObject transferObject) {

		// Three-step in standstill is allowed for every algorithm except PIV. On a
		// PrintUnitChannelLengthView the ID passes through AlgorithmIDLengthDelegate, which turns
		// PIV into GRAVURE, so length channels always get true here.
		transferObject.setThreeStepInStandstillAllowed(!isPIV(channelView.getControlAlgorithmID()));
		// Non-insetter algorithms stop here. The insetter fields are not written and keep whatever
		// the transfer object already holds.
		if (!channelView.getControlAlgorithmID().isInsetter())
	        return; 
		transferObject.setIsInsetterModeActiv(true);
		transferObject.setSplitOutControllerSignalsToDifferentOutputs(false);
		// The normal and event blocks get the same values, except the gravure weight, whose key
		// depends on the event flag.
		ParametersInsetterModeWriter.writeTransferObject(channelView, PrintUnitChannelView.IsEvent.NO, transferObject.getMergeInsetter());
		ParametersInsetterModeWriter.writeTransferObject(channelView, PrintUnitChannelView.IsEvent.YES, transferObject.getMergeInsetterEvent());
	}
	
	/**
	 * Writes only the three-step flag, derived from the given AlgorithmID.
	 */
	public static void writeTransferObjectForUnparametizedState(AlgorithmID controlAlgorithmID, MotorCommandMergerParametersTransferObject transferObject) {
		transferObject.setThreeStepInStandstillAllowed(! isPIV(controlAlgorithmID));
	}
	
}
