/*
 * Exposes observable activation flags and maximum entry counts for a job list and a job memory
 * repository. Only the two activation flags can be set through it.
 */
package de.melvelor.register.domain.config;

import de.melvelor.loosecoupling.property.Listenable;

public interface ConfiguredJobRepositories {
    public Listenable<Boolean> getJobListRepositoryActivatedListenable();

    public Listenable<Integer> getJobListMaxEntriesListenable();

    public Listenable<Boolean> getJobMemoryRepositoryActivatedListenable();

    public Listenable<Integer> getJobMemoryMaxEntriesListenable();

    public void setJobListRepositoryActivated(boolean aActivated);

    public void setJobMemoryRepositoryActivated(boolean aActivated);
}
