/*
 * Fills one insetter mode parameter set for a channel. Each value is read by name from the channel
 * view, passed through ManualCommand or MotorCommandInfluence where needed, narrowed to INT16 and
 * stored. MotorCommandMergerParameterWriter calls it twice, with NO for the normal set and YES for
 * the event set. Only the motor command influence key depends on isEvent, so all other values come
 * out the same in both sets.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.ManualCommand;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters.MotorCommandInfluence;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.AlgorithmID;

/**
 * Helper writing the insetter mode parameter sets for normal use
 * and for use in events.
 */
class ParametersInsetterModeWriter {
	
	static void writeTransferObject(PrintUnitChannelView channelView, PrintUnitChannelView.IsEvent isEvent, ParametersInsetterModeTransferObject transferObject) {
		// The one-argument lookup adds no suffix, so the tacho offset and the manual commands
		// match in the normal and event sets.
		transferObject.setTachoOffsetInMv(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("tacho_offset")));
		transferObject.setManualMotorCommandFastForward(ConvertInt.toINT16(ManualCommand.createManuelCommand(channelView.getControlAlgorithmParameter("man_com_fast_forw_infl"))));
		transferObject.setManualMotorCommandFastBackwards(ConvertInt.toINT16(ManualCommand.createManuelCommand(channelView.getControlAlgorithmParameter("man_com_fast_backw_infl"))));
		transferObject.setManualMotorCommandSlowForward(ConvertInt.toINT16(ManualCommand.createManuelCommand(channelView.getControlAlgorithmParameter("man_com_slow_forw_infl"))));
		transferObject.setManualMotorCommandSlowBackwards(ConvertInt.toINT16(ManualCommand.createManuelCommand(channelView.getControlAlgorithmParameter("man_com_slow_backw_infl"))));
		
		// Sign factor for the level weight: a level_infl of 30 with negative weighting is written
		// as -30.
		int levelweightFactor = channelView.isInsetterLevelWeightNegative() ? -1 : 1;
		transferObject.setWeigthLevel(ConvertInt.toINT16(
				channelView.getControlAlgorithmParameter("level_infl").intValue()
						* levelweightFactor
				));
		
		
		// Only INSETTER_STANDARD sets the gravure and P weights; other insetter algorithms leave
		// these two fields untouched.
		if (channelView.getControlAlgorithmID().equals(AlgorithmID.INSETTER_STANDARD)) {
			
			// The event key is "mot_com_infl_x" and the normal key is "mot_com_infl", unlike the
			// two-argument view lookup, which would append "_l".
			int baseValue = channelView.getControlAlgorithmParameter("mot_com_infl"
					+ (PrintUnitChannelView.IsEvent.YES.equals(isEvent) ? "_x" : ""));
			transferObject.setWeigthGravure(ConvertInt.toINT16(
					MotorCommandInfluence.createMotorCommandInfluence(baseValue)));
			
			// "p_infl" has no event variant, so both sets get the same P weight.
			transferObject.setWeigthP(
					ConvertInt.toINT16(
							channelView.getControlAlgorithmParameter("p_infl")));
		}
	}

}
