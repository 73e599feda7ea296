/*
 * Saves an edited preparation job and tells whether it was edited.
 */
package de.melvelor.register.jobprepare;

public interface JobPreparationSaver {
	public boolean save();

	public boolean isPreparationJobEdited();
}
