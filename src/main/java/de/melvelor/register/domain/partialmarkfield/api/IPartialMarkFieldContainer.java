package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.register.domain.partialmarkfield.impl.PartialMarkFieldFilter;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.List;

/**
 * Interface for the partial markfield container
 */
public interface IPartialMarkFieldContainer {

    /**
     * Create a new facade
     *
     * @return a new facade
     */
    IPartialMarkFieldFacade newFacade(MarkFieldType markFieldType, String name, int numberOfMarks);

    /**
     * Set the facade, i.e. save it
     *
     * @param partialMarkFieldFacade facade to be saved
     */
	void setFacade(IPartialMarkFieldFacade partialMarkFieldFacade);

    /**
     * Check whether a facade can be deleted at the moment (i.e. another facade still exists after the deletion, and the machine mode allows for one)
     *
     * @return <code>true</code> if at least one facade can be deleted
     */
	boolean canDeleteFacade();

    /**
     * Delete a single facade
     *
     * @param partialMarkFieldFacade facade to be deleted
     * @return <code>true</code> if the facade was deleted successfully
     */
	boolean deleteFacade(IPartialMarkFieldFacade partialMarkFieldFacade);

    /**
     * Returns the total number of stored partial mark fields
     *
     * @return the total number of stored partial mark fields
     */
    int getSize();

    /**
     * Returns the partial mark field with {@link IPartialMarkFieldFacade#getId()} equals <code>id</code>.
     *
     * @param id id of the partial mark field facade to be returned
     * @return the partial mark field facade with {@link IPartialMarkFieldFacade#getId()} equals <code>id</code>. If no such facade can be found, <code>null</code> is
     *         returned.
     */
    IPartialMarkFieldFacade getById(int id);

    /**
     * Returns the list of all stored partial mark fields supplied by the partial markfield container
     *
     * @return the list of all stored partial mark fields in the partial markfield container
     */
    List<IPartialMarkFieldFacade> getAllPartialMarkFields();

    /**
     * Extracts the list of all stored partial mark fields complying to the filter
     *
     * @param markFields list of all stored partial mark fields to be filtered
     * @param filter     the filter the stored partial mark fields are to be filtered with
     * @return extracted list of all stored partial mark fields complying to the filter
     */
    List<IPartialMarkFieldFacade> acceptFilter(List<IPartialMarkFieldFacade> markFields,
                                                      PartialMarkFieldFilter filter);

    /**
     * Save the facade
     *
     * @throws Exception if the facade could not be saved
     */
	void save() throws Exception;
}
