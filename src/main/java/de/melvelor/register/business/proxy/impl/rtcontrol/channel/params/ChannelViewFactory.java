/*
 * Creates the length or side channel view for a print unit. Each method wraps the print unit's
 * current control algorithm id in a channel-specific delegate that remaps it. It then hands the
 * delegate to a new view together with the caller's parameter set, constants and facades. The
 * factory holds no state, and each call builds a new view.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MarkDeviationConstants;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;

public class ChannelViewFactory {

	public PrintUnitChannelView createChannelLengthView(
			IProductionJobContext productionJobContext,
			IRawParameterSet controlParameterSetLength,
			MarkDeviationConstants markDeviationConstants,
			IPrintUnitFacade puFacade,
			ControlServiceParameter controlServiceParameter,
			IGlobalControlServiceFacade globalControlServiceFacade
			) {
		// PIV becomes GRAVURE for the length view; any other id, such as INSETTER_STANDARD, passes
		// through unchanged.
		AlgorithmIDLengthDelegate algorithmDelegate =new AlgorithmIDLengthDelegate(puFacade.getControlAlgorithmID());
		// The delegate captures the id now, so a later change of the print unit's algorithm is not
		// seen by this view.
		return new PrintUnitChannelLengthView(productionJobContext, controlParameterSetLength, algorithmDelegate, markDeviationConstants, puFacade, controlServiceParameter, globalControlServiceFacade);
	}

	public PrintUnitChannelView createChannelSideView(
			IProductionJobContext productionJobContext,
			IRawParameterSet controlParameterSetSide,
			MarkDeviationConstants markDeviationConstants,
			IPrintUnitFacade puFacade,
			ControlServiceParameter controlServiceParameter,
			IGlobalControlServiceFacade globalControlServiceFacade
			) {
		// Any insetter algorithm becomes GRAVURE for the side view, while non-insetter ids such as
		// PIV pass through unchanged.
		AlgorithmIDSideDelegate algorithmDelegate = new AlgorithmIDSideDelegate(puFacade.getControlAlgorithmID());
		return new PrintUnitChannelSideView(productionJobContext, controlParameterSetSide, algorithmDelegate, markDeviationConstants, puFacade, controlServiceParameter, globalControlServiceFacade);
	}

}
