package de.melvelor.register.business;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.service.hmiinfo.IHmiInformationFacade;

public interface IBusinessFacadeDelegate {

	/**
	 * The fully qualified interface name, fixed at class initialization.
	 */
	public static final String NAME = IBusinessFacadeDelegate.class.getName();

	IHmiInformationFacade getHmiInformationFacade();

	/**
	 * The shown implementation throws IllegalStateException when this is called before init.
	 */
	IPartialMarkFieldContainer getPartialMarkFieldContainer();

	/**
	 * 
	 * @return the delegate of machine options facade
	 */
	IMachineOptionsFacade getMachineOptionsFacade();

	/**
	 * 
	 * @return facade of the PrintUnitOptionsContainer
	 */
	IPrintUnitOptionsContainerFacade getPrintUnitOptionsContainerFacade();

	/**
	 * 
	 * @return the material options facade
	 */
	IMaterialsFacade getMaterialFacade();

	/**
	 * 
	 * @return the units options facade
	 */
	IUnitsFacade getUnitsFacade();

	/**
	 * 
	 * @return the application parameters facade
	 */
	IApplicationParametersFacade getApplicationParametersFacade();
}
