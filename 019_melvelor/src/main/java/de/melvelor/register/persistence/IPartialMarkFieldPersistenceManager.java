package de.melvelor.register.persistence;

import de.melvelor.register.persistence.generated.PartialDotMarkField;
import de.melvelor.register.persistence.generated.PartialMarkField;

import java.util.List;

/**
 * Interface used to read and save partial mark fields.
 */
public interface IPartialMarkFieldPersistenceManager {
    /**
     * Provides infromation about the partial mark fields.
     * @return list of partial mark field.
     */
    public List<PartialMarkField> getPartialMarkFieldsList();


    /**
     * Provides information about the list of partial dot mask fields
     * @return list of partial dot mark field.
     */
    public List<PartialDotMarkField> getPartialDotMarkFieldsList();

    
    /**
     * Saves the list of partial mark fields to the implementation backend.
     * 
     * @param partialMarkFields List of partial mark fields used by the client.
     * @param partialDotMarkFields List of partial dot mark fields used by the client.
     * @throws MelvelorPersistenceException if an error occurred during save process.
     */
    public void savePartialMarkFieldsList(List<PartialMarkField> partialMarkFields, List<PartialDotMarkField> partialDotMarkFields) throws MelvelorPersistenceException;
}
