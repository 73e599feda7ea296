/*
 * Exposes, as listenable properties, whether the job list and job memory repositories are active
 * and their maximum entry counts.
 */
package de.melvelor.register.business.service;

import de.melvelor.loosecoupling.property.Listenable;

public interface ConfiguredJobRepositories
{

	Listenable<Boolean> getJobListRepositoryActivatedListenable();

	Listenable<Integer> getJobListMaxEntriesListenable();

	Listenable<Boolean> getJobMemoryRepositoryActivatedListenable();

	Listenable<Integer> getJobMemoryMaxEntriesListenable();

}
