/*
 * Gives access to the five business facades; NAME holds this interface's fully qualified class
 * name.
 */
package de.melvelor.register.domain.business;

public interface IBusinessFacadeDelegate {
	public final static String NAME = IBusinessFacadeDelegate.class.getName();

	public IHmiInformationFacade getHmiInformationFacade();

	public IMachineOptionsFacade getMachineOptionsFacade();

	public IMaterialsFacade getMaterialFacade();

	public IUnitsFacade getUnitsFacade();

	public IApplicationParametersFacade getApplicationParametersFacade();
}
