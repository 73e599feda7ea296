/*
 * Mirrors four stored parameters into property managers so that listeners can observe them. The
 * constructor seeds each manager from its parameter, reading exactly 1 as active and any other
 * value as inactive. The two setters write the flag back to the parameter as 1 or 0 and then
 * publish it, which keeps the parameter and the listenable in step. The maximum entry counts are
 * read once in the constructor and are not updated anywhere in this class.
 */
package de.melvelor.register.domain.config;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.settings.api.IParameter;

class ConfiguredJobRepositoriesImpl implements ConfiguredJobRepositories {
    /**
     * Only the two activation parameters are kept, because they are the only values written back.
     * The maximum entry parameters are read in the constructor and then dropped.
     */
    private final IParameter listActiveParameter;

    private final IParameter memoryActiveParameter;

    private final DefaultPropertyManager<Boolean> listActivePropertyManager;

    private final DefaultPropertyManager<Integer> listMaxEntriesPropertyManager;

    private final DefaultPropertyManager<Boolean> memoryActivePropertyManager;

    private final DefaultPropertyManager<Integer> memoryMaxEntriesPropertyManager;

    ConfiguredJobRepositoriesImpl(IParameter isListActive,
            IParameter maxEntriesList,
            IParameter isMemoryActive, IParameter maxEntriesMemory) {
        this.listActiveParameter = isListActive;
        this.memoryActiveParameter = isMemoryActive;

        this.listActivePropertyManager = new DefaultPropertyManager<Boolean>(
                ConfiguredJobRepositoriesImpl.class.getSimpleName()
                        + "-ListActive");
        // A stored value of 2, for example, yields false, since only exactly 1 counts as active.
        this.listActivePropertyManager.getChangeable()
                .change(isListActive.getValue() == 1);
        this.listMaxEntriesPropertyManager = new DefaultPropertyManager<Integer>(
                ConfiguredJobRepositoriesImpl.class.getSimpleName()
                        + "-ListMaxEntries");
        // The parameter value is passed unchanged; later edits to that parameter are not reflected
        // in this listenable.
        this.listMaxEntriesPropertyManager.getChangeable()
                .change(maxEntriesList.getValue());
        this.memoryActivePropertyManager = new DefaultPropertyManager<Boolean>(
                ConfiguredJobRepositoriesImpl.class.getSimpleName()
                        + "-MemoryActive");
        this.memoryActivePropertyManager.getChangeable()
                .change(isMemoryActive.getValue() == 1);
        this.memoryMaxEntriesPropertyManager = new DefaultPropertyManager<Integer>(
                ConfiguredJobRepositoriesImpl.class.getSimpleName()
                        + "-MemoryMaxEntries");
        this.memoryMaxEntriesPropertyManager.getChangeable()
                .change(maxEntriesMemory.getValue());
    }

    @Override
    public Listenable<Boolean> getJobListRepositoryActivatedListenable() {
        return this
                .listActivePropertyManager.getListenable();
    }

    @Override
    public Listenable<Integer> getJobListMaxEntriesListenable() {
        return this
                .listMaxEntriesPropertyManager.getListenable();
    }

    @Override
    public Listenable<Boolean> getJobMemoryRepositoryActivatedListenable() {
        return this.memoryActivePropertyManager
                .getListenable();
    }

    @Override
    public Listenable<Integer> getJobMemoryMaxEntriesListenable() {
        return this.memoryMaxEntriesPropertyManager
                .getListenable();
    }

    /**
     * The parameter is written before the change is published, so it already holds the new value
     * when listeners are notified.
     */
    @Override
    public void setJobListRepositoryActivated(boolean aActivated) {
        if (aActivated) {
            this.listActiveParameter.setValue(1);
        } else {
            this.listActiveParameter.setValue(0);
        }
        this.listActivePropertyManager.getChangeable().change(aActivated);
    }

    @Override
    public void setJobMemoryRepositoryActivated(boolean aActivated) {
        if (aActivated) {
            this.memoryActiveParameter.setValue(1);
        } else {
            this.memoryActiveParameter.setValue(0);
        }
        this.memoryActivePropertyManager.getChangeable().change(aActivated);
    }
}
