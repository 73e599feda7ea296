/*
 * Applies the configured default control parameter sets to one print unit's register control. The
 * wrapped facade supplies the length-channel and side-channel register control entities. Each has
 * a forward and a backward parameter-set item, four items in all. For each item, the set whose key
 * matches the configured default id is picked from that item's own options and written as its
 * value. init must supply the configuration before setDefaultControlParameterSets runs, because
 * that method reads all four default ids from it.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;

import java.util.Set;

/** 
 * Represents the setting of the controller default contol parameters for each unit 
 * */
public class ControlParameterSetsProperty {
	private final IPrintUnitFacade printUnitFacade;
	/**
	 * Null until init is called; setDefaultControlParameterSets needs it set.
	 */
	private IPrintUnitConfiguration printUnitConfiguration;
	
	public ControlParameterSetsProperty(final IPrintUnitFacade printUnitFacade) {
		this.printUnitFacade = printUnitFacade;
	}
	
	public void init(final IPrintUnitConfiguration aPrintUnitConfiguration) {
		this.printUnitConfiguration = aPrintUnitConfiguration;
	}
	
	/**
	 * The four assignments are independent; a BusinessException from any setValue stops the
	 * remaining ones.
	 */
	public void setDefaultControlParameterSets() throws BusinessException {
		final PrintUnitRegisterControlEntity lengthEntity = printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity();
		final PrintUnitRegisterControlEntity sideEntity = printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity();
		lengthEntity.getControlParameterSetForwardItem().setValue(getParameterSet(lengthEntity.getControlParameterSetForwardItem().getOptionsListenable().readAdmitNullValue(), printUnitConfiguration.getDefaultControlParametersetLenghtForward()));
		lengthEntity.getControlParameterSetBackwardItem().setValue(getParameterSet(lengthEntity.getControlParameterSetBackwardItem().getOptionsListenable().readAdmitNullValue(), printUnitConfiguration.getDefaultControlParametersetLenghtBackward()));
		sideEntity.getControlParameterSetForwardItem().setValue(getParameterSet(sideEntity.getControlParameterSetForwardItem().getOptionsListenable().readAdmitNullValue(), printUnitConfiguration.getDefaultControlParametersetSideForward()));
		sideEntity.getControlParameterSetBackwardItem().setValue(getParameterSet(sideEntity.getControlParameterSetBackwardItem().getOptionsListenable().readAdmitNullValue(), printUnitConfiguration.getDefaultControlParametersetSideBackward()));
	}
	
	/**
	 * Linear search by key; the first set whose key equals id wins. With options keyed 1, 2 and 3
	 * and id 2, the set with key 2 is returned; with id 7, the result is null.
	 */
	private ControlParameterSet getParameterSet(Set<ControlParameterSet> parameterSets, int id) {
		for (ControlParameterSet parameterSet : parameterSets) {
			if (parameterSet.getKey() == id) {
				return parameterSet;
			}
		}
		// No match (or an empty option set) yields null, which the caller writes into the item
		// unchanged.
		return null;
	}
}
