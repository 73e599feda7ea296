package de.melvelor.register.presentation.preparation;

/**
 * Service to save/export jobs from preparation to job repository.
 */
public interface PreparationJobSaver {

    // -------------------- enums --------------------
    public enum SaveResult {
        /**
         * UNDEFINED means the user was asked nothing: there is no preparation job, saving is not
         * supported, or the job is unedited.
         */
        SAVED, CANCELLED, UNDEFINED
    }

    // -------------------- methods --------------------
    /**
     * Save (export) the job to its repository.
     * 
     * @return Result of the save request.
     */
    SaveResult save();

}
