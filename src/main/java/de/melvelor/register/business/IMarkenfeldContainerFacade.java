package de.melvelor.register.business;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

public interface IMarkenfeldContainerFacade extends IBusinessContainerFacade {

	/**
	 * To get informed about some changes of the elements of this container.
	 * 
	 * @param listener
	 */
	public void addListener(IMarkenfeldChangedListener listener);

	/**
	 * To get no more informed about some changes of the elements of this
	 * container.
	 * 
	 * @param listener
	 */
	public void removeListener(IMarkenfeldChangedListener listener);

	public int getMarkenfeldCount();
	
	public IPartialMarkFieldFacade[] getPartialMarkFields();

	/**
	 * Looks up by position; getMarkenfeldFacadeById looks up by markenfeld id instead.
	 */
	public IPartialMarkFieldFacade getMarkenfeldFacade(int index);
	
	public IPartialMarkFieldFacade getMarkenfeldFacadeById(int markenfeldId);

	/**
	 * addAtPosition is a position in the container, like removeAtPosition in removeMarkenfeld.
	 */
	public void createAndAddMarkenfeld( int addAtPosition,
			IPartialMarkFieldFacade partialMarkField) throws MelvelorBusinessException;

	public void removeMarkenfeld(int removeAtPosition) throws MelvelorBusinessException;
}
