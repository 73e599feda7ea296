/*
 * Names an EL6751 EtherCAT box after the function its address is configured for. The absolute
 * encoder adapter address is checked before the EKR adapter address, so if both share an address
 * the encoder label wins. When neither matches, a null function is passed to the name formatter.
 */
package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

public class EL6751MasterHandler extends AbstractEtherCatBoxHandler {

	private final IGlobalControlServiceFacade globalControlServiceFacade;

	public EL6751MasterHandler(CanOpenIdBoxType type, IGlobalControlServiceFacade globalControlServiceFacade) {
		super(type);
		this.globalControlServiceFacade = globalControlServiceFacade;
	}

	@Override
	protected String createName(EtherCATBox etherCATBox) {
		String function;
		if (globalControlServiceFacade.getAbsEncoderCanOpenAdapterAddress() == etherCATBox.getAddress().intValue()) {
			function = "Absolut Encoder interface";
		} else if (globalControlServiceFacade.getEKRGlobalConfiguration().getCanOpenAdapterAddress() == etherCATBox.getAddress().intValue()) {
			function = "EKR interface";
		} else {
			function = null;
		}
		return createFormattedName(getDescription(), function, "", etherCATBox.getAddress());
	}

}
