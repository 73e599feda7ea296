package de.melvelor.register.job.jobmarkfields;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.business.IBusinessContainerFacade;

/**
 * A MarkenfeldContainer is like a directory in which all AMR-fields of the job are managed.
 * After changes of the AMR-fields the whole application can be informed
 * via Events
 *
 */
public interface IMarkenfeldContainerFacade extends IBusinessContainerFacade {
	
	/**
	 * Adds a listener which is informed about changes of the AMR-Fields. 
	 * @param listener
	 */
	public void addListener (IMarkenfeldChangedListener listener);
	
	/**
	 * Removes a listener which is informed about changes of the AMR-Fields.
	 * @param listener
	 */
	public void removeListener (IMarkenfeldChangedListener listener);

	/**
	 * Returns the number of AMR-Fields objects.
	 * @return
	 */
	public int getMarkenfeldCount();

	/**
	 * Returns all AMR-Fields objects of specific type.
	 * @return IPartialMarkFieldFacade
	 */
	public IPartialMarkFieldFacade[] getPartialMarkFields();

	
	/**
	 * Returns AMR-Field objects of specified type at requested position.
	 * @param index 
	 * @return MarkenfeldFacade
	 */
	public IPartialMarkFieldFacade getMarkenfeldFacade(int index);

	/**
	 * Returns the AMR-Field object with the given id
	 * @param id
	 * @return MarkenfeldFacade
	 */
	public IPartialMarkFieldFacade getMarkenfeldFacadeById(int id);

	/**
	 * Adds an AMR-Field object of specific type
	 * @param index
	 * @param sourceMarkFieldFacade IPartialMarkFieldFacade
	 * @throws MelvelorBusinessException
	 */
	public void createAndAddMarkenfeld(int index, IPartialMarkFieldFacade sourceMarkFieldFacade) throws MelvelorBusinessException;
	
	/**
	 * Removes the AMR-Field object at the specified position
	 * @param index int
	 * @throws MelvelorBusinessException
	 */
	public void removeMarkenfeld(int index) throws MelvelorBusinessException;
	
}
