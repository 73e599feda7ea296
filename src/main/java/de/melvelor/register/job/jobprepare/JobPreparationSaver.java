package de.melvelor.register.job.jobprepare;

/**
 * JobPreparationSaver.
 * 
 * Saves the currently prepared job.
 */
public interface JobPreparationSaver {

    /**
     * Saves the currently prepared job.
     * 
     * @return <code>true</code> if the prepared job was saved, <code>false</code> otherwise.
     */
    boolean save();

    /**
     * Checks whether the preparation job was changed or not.
     * 
     * @return <code>true</code> if the preparation job was changed, <code>false</code> otherwise.
     */
    boolean isPreparationJobEdited();
}
