/*
 * Holds four fixed repository settings, each in its own property manager named after this class
 * with a distinct suffix. The constructor seeds each manager once through its changeable side. The
 * getters hand out only the listenable side, so callers of the interface can observe the values
 * but cannot change them.
 */
package de.melvelor.register.business.service;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class ConfiguredJobRepositoriesimpl implements ConfiguredJobRepositories
{

	/**
	 * Created in the field initializer, which runs before the constructor body, so the change call
	 * on it in the constructor finds it ready; the other three are created in the constructor just
	 * before they are seeded.
	 */
	private final DefaultPropertyManager<Boolean> listActivePropertyManager = new DefaultPropertyManager<Boolean>(
			ConfiguredJobRepositoriesimpl.class.getSimpleName() + "-ListActive");
	private final DefaultPropertyManager<Integer> listMaxEntriesPropertyManager;
	private final DefaultPropertyManager<Boolean> memoryActivePropertyManager;
	private final DefaultPropertyManager<Integer> memoryMaxEntriesPropertyManager;
			
	/**
	 * The arguments are stored as given; no range check is applied to the maximum entry counts.
	 */
	ConfiguredJobRepositoriesimpl(final boolean isListActive, final int maxEntriesList, final boolean isMemoryActive, final int maxEntriesMemory)
	{
					
		// Seeding goes through getChangeable, the only write path this class uses; nothing here
		// changes the values afterwards.
		listActivePropertyManager.getChangeable().change(isListActive);
		listMaxEntriesPropertyManager = new DefaultPropertyManager<Integer>(
				ConfiguredJobRepositoriesimpl.class.getSimpleName() + "-ListMaxEntries");
		listMaxEntriesPropertyManager.getChangeable().change(maxEntriesList);
		
		memoryActivePropertyManager = new DefaultPropertyManager<Boolean>(
				ConfiguredJobRepositoriesimpl.class.getSimpleName() + "-MemoryActive");
		memoryActivePropertyManager.getChangeable().change(isMemoryActive);
		memoryMaxEntriesPropertyManager = new DefaultPropertyManager<Integer>(
				ConfiguredJobRepositoriesimpl.class.getSimpleName() + "-MemoryMaxEntries");
		memoryMaxEntriesPropertyManager.getChangeable().change(maxEntriesMemory);
	}
			
	/* (non-Javadoc)
	 * @see de.melvelor.register.business.service.ConfiguredJobRepositories#getJobListRepositoryActivatedListenable()
	 */
	@Override
	public Listenable<Boolean> getJobListRepositoryActivatedListenable()
	{
		return listActivePropertyManager.getListenable();
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.service.ConfiguredJobRepositories#getJobListMaxEntriesListenable()
	 */
	@Override
	public Listenable<Integer> getJobListMaxEntriesListenable()
	{
		return listMaxEntriesPropertyManager.getListenable();
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.service.ConfiguredJobRepositories#getJobMemoryRepositoryActivatedListenable()
	 */
	@Override
	public Listenable<Boolean> getJobMemoryRepositoryActivatedListenable()
	{
		return memoryActivePropertyManager.getListenable();
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.service.ConfiguredJobRepositories#getJobMemoryMaxEntriesListenable()
	 */
	@Override
	public Listenable<Integer> getJobMemoryMaxEntriesListenable()
	{
		return memoryMaxEntriesPropertyManager.getListenable();
	}
}
