/*
 * Writes insetter-mode merge weights from a channel view into one transfer object.
 * MotorCommandMergerParameterWriter calls it twice: once for the normal block and once for the
 * event block. Tacho offset, manual commands and level weight are always written; gravure and P
 * weights are written only for INSETTER_STANDARD.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger;

import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

class ParametersInsetterModeWriter {

	static void writeTransferObject(PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent, ParametersInsetterModeTransferObject transferObject) {
				
		transferObject.setTachoOffsetInMv(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("tacho_offset")));

		// Multiplying by 2.5 gives a double, and the int cast truncates toward zero: 7 becomes
		// 17.5 and then 17, and -7 becomes -17.
		transferObject.setManualMotorCommandFastForward(ConvertInt.toINT16((int)(channelView.getControlAlgorithmParameter("man_com_fast_forw_infl") * 2.5)));
		transferObject.setManualMotorCommandFastBackwards(ConvertInt.toINT16((int)(channelView.getControlAlgorithmParameter("man_com_fast_backw_infl") * 2.5)));
		transferObject.setManualMotorCommandSlowForward(ConvertInt.toINT16((int)(channelView.getControlAlgorithmParameter("man_com_slow_forw_infl") * 2.5)));
		transferObject.setManualMotorCommandSlowBackwards(ConvertInt.toINT16((int)(channelView.getControlAlgorithmParameter("man_com_slow_backw_infl") * 2.5)));

		// Flips the sign of the level weight: 40 is written as -40 when the view reports a
		// negative level weight.
		int levelWeightFactor = channelView.isInsetterLevelWeightNegative()?-1:1;
		transferObject.setWeigthLevel(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("level_infl") * levelWeightFactor));
		// For other algorithms the gravure and P weights keep whatever the transfer object already
		// held.
		if(!channelView.getControlAlgorithmID().equals(AlgorithmID.INSETTER_STANDARD))
			return;
		// Only this key depends on isEvent: it reads "mot_com_infl_x" for YES and "mot_com_infl"
		// otherwise.
		transferObject.setWeigthGravure(ConvertInt.toINT16((int)(channelView.getControlAlgorithmParameter("mot_com_infl" + (PrintUnitChannelView.IsEvent.YES.equals(isEvent)?"_x":"")) * 2.5)));
		transferObject.setWeigthP(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("p_infl")));
	}

}
