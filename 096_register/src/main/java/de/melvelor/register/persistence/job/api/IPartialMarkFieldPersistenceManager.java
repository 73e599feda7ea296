package de.melvelor.register.persistence.job.api;

import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

import java.util.List;

/**
 * Access to the stored partial mark field and partial dot mark field lists. Both lists are always
 * saved together, so callers pass the current contents of both.
 */
public interface IPartialMarkFieldPersistenceManager {
    /**
     * Retrieves the list of available PartialMarkFields.
     * @return List of PartialMarkFields read from file.
     */
    List<PartialMarkField> getPartialMarkFieldsList();

    /**
     * Retrieves the list of available PartialDotMarkFields.
     * @return List of PartialDotMarkFields read from file.
     */
    List<PartialDotMarkField> getPartialDotMarkFieldsList();


    /**
     * Saves or overwrites the given lists.
     * 
     * @param partialMarkFields
     *            A list of partial mark fields
     * @param partialDotMarkFields
     *            A list of partial dot mark fields
     * @throws MelvelorPersistenceException
     *             Thrown if the lists can
     *             not be saved.
     */
    void savePartialMarkFieldsList(
				   List<PartialMarkField> partialMarkFields,
				   List<PartialDotMarkField> partialDotMarkFields)
	 throws MelvelorPersistenceException;
}
