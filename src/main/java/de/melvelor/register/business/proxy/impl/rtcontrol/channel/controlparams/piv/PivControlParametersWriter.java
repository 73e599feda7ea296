/*
 * Copies four PIV controller parameters of one print unit channel into the PIV section of a
 * control parameter transfer object. Each value is looked up by name in the channel view and
 * converted with ConvertInt.toINT16. The machine properties, the isEvent flag and the controller
 * service parameters are accepted to satisfy the writer interface but are not read here.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.piv;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParameterTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.ControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;

public class PivControlParametersWriter implements ControlParametersWriter {

	@Override
	public void writeTransferObject(
			final JobMachineProperties machineFacade,
			final PrintUnitChannelView channelView,
			final PrintUnitChannelView.IsEvent isEvent,
			final ControlParameterTransferObject cpTransferObject,
			final ControlServiceParameter controllerParameter) {

		final PivTransferObject to = cpTransferObject.getPiv();

		to.setDeadPeriode(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("dead_periode_piv")));
		to.setSwitchingPeriode(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("switching_periode_piv")));
		to.setDeadBand(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("dead_band_piv")));
		to.setSwitchingLevel(ConvertInt.toINT16(channelView.getControlAlgorithmParameter("switching_level_piv")));
	}
}
