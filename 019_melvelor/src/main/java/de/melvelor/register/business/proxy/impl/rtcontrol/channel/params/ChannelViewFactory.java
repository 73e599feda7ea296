/*
 * Builds the length and side channel views for one print unit. Each view wraps the unit's current
 * algorithm ID in the matching delegate, so it reports the length- or side-mapped algorithm. The
 * ID is read once here and kept in the delegate, so a later algorithm change needs a new view.
 * Only the length view takes behindFixColor, which drives its prevent-command setup.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MarkDeviationConstants;
import de.melvelor.register.business.service.ControlServiceParameter;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;

public class ChannelViewFactory {

	public PrintUnitChannelView createChannelLengthView(
			IPrintUnitContainerFacade printUnitContainerFacade,
			IParameterSet controlParameterSetLength,
			MarkDeviationConstants markDeviationConstants,
			IPrintUnitFacade puFacade,
			ControlServiceParameter controlServiceParameter,
			IGlobalControlServiceFacade globalControlServiceFacade,
			IControlParameterFacade controlParameterConfiguration,
			boolean behindFixColor) {
		AlgorithmIDLengthDelegate algorithmDelegate = new
			AlgorithmIDLengthDelegate(puFacade.getControlAlgorithmID());
		return new PrintUnitChannelLengthView(printUnitContainerFacade, controlParameterSetLength, algorithmDelegate, markDeviationConstants,  puFacade, controlServiceParameter, globalControlServiceFacade, controlParameterConfiguration, behindFixColor);
	}

	/**
	 * Here controlParameterConfiguration comes before globalControlServiceFacade, the reverse of
	 * the order in createChannelLengthView.
	 */
	public PrintUnitChannelView createChannelSideView(
			IPrintUnitContainerFacade printUnitContainerFacade,
			IParameterSet controlParameterSetSide,
			MarkDeviationConstants markDeviationConstants, 
			IPrintUnitFacade puFacade,
			ControlServiceParameter controlServiceParameter,
			IControlParameterFacade controlParameterConfiguration,
			IGlobalControlServiceFacade globalControlServiceFacade) {
		AlgorithmIDSideDelegate algorithmDelegate = new
			AlgorithmIDSideDelegate(puFacade.getControlAlgorithmID());
		return new PrintUnitChannelSideView(printUnitContainerFacade, controlParameterSetSide, algorithmDelegate, markDeviationConstants, puFacade, controlServiceParameter, controlParameterConfiguration, globalControlServiceFacade);
	}

}
