package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.MelvelorBusinessException;

import java.util.List;

/**
 * Holds the mark field facades and persists them as a whole.
 */
public interface IPartialMarkFieldContainer {

	/**
	 * Creates a new facade.
	 * 
	 * @param markFieldType
	 * 		the type
	 * @param name
	 * 		markfield name
	 * @param numberOfMarks
	 * @return the facade
	 */
	IPartialMarkFieldFacade newFacade(
											MarkFieldType markFieldType, String name, int numberOfMarks);
	
	/**
	 * Replaces an existing markfield. Used for importing markfields.
	 * 
	 * @param facade
	 */
	void setFacade(IPartialMarkFieldFacade facade);
	
	/**
	 * Checks if a markfield facade can be deleted.
	 * 
	 * @return
	 * 		true when deleting is allowed
	 */
	boolean canDeleteFacade();
	
	/**
	 * Deletes a markfield facade.
	 * 
	 * @param af_facade
	 * 		the markfield facade to be deleted
	 * @return
	 * 		true when delete successful
	 */
	boolean deleteFacade(IPartialMarkFieldFacade af_facade);
	
	/**
	 * Number of facades held.
	 */
	int getSize();
	
	/**
	 * Looks up a facade by its getId value.
	 */
	IPartialMarkFieldFacade getById(int anId);
	
	/**
	 * Facades handed to acceptFilter come from the caller's list, not from this container.
	 */
	List<IPartialMarkFieldFacade> getAllPartialMarkFields();

	/**
	 *	Gets a filtered list of markfield facades. 
	 *
	 *	@param aList A list of markfield facades to be filtered
	 *	@return a filtered list of markfield facades
	 */
	List<IPartialMarkFieldFacade> acceptFilter(List<IPartialMarkFieldFacade> aList, PartialMarkFieldFilter aFilter);
	
	/**
	 * Persist this container into the appropriate persitence layer.
	 * 
	 * @throws MelvelorBusinessException 
	 */
	void save() throws MelvelorBusinessException;
}
