/*
 * Turns two configured activation flags into three mode flags: list, memory, and only-memory
 * (memory active while list is not). Each of two listeners stores its incoming value in a field
 * and then republishes all three modes together. The call order is parametrize, then start, then
 * shutdown; calling start before parametrize fails with a NullPointerException on the null
 * configuration.
 */
package de.melvelor.register.job.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.ConfiguredJobRepositories;
import de.melvelor.register.job.api.JobRepositoryActivator;

class JobRepositoryActivatorImpl implements JobRepositoryActivator {
	private ConfiguredJobRepositories configuredJobRepositories;
	private final DefaultPropertyManager<Boolean> modeList = new DefaultPropertyManager<>(JobRepositoryActivatorImpl.class.getSimpleName() + "-ModeList");
	private final DefaultPropertyManager<Boolean> modeMemory = new DefaultPropertyManager<>(JobRepositoryActivatorImpl.class.getSimpleName() + "-ModeMemory");
	private final DefaultPropertyManager<Boolean> modeOnlyMemory = new DefaultPropertyManager<>(JobRepositoryActivatorImpl.class.getSimpleName() + "-ModeOnlyMemory");
	/**
	 * Both flags start false, so the mode properties stay unset until a listener first fires; at
	 * that point the flag that has not reported yet counts as inactive.
	 */
	private boolean isMemoryActive = false;
	private boolean isListActive = false;
	
	private void update() {
		this.modeList.getChangeable().change(isListActive);
		this.modeMemory.getChangeable().change(isMemoryActive);		
		// List false with memory true gives only-memory true; with both true, only-memory is
		// false.
		this.modeOnlyMemory.getChangeable().change(!isListActive && isMemoryActive);
	}
	
	private Listenable.Listener<Boolean> listActiveListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean property) {
			// A null property value throws NullPointerException here when it is unboxed; the
			// memory listener below behaves the same way.
			isListActive = property;
			update();
		}
	};
	
	private Listenable.Listener<Boolean> memoryActiveListener = new Listenable.Listener<Boolean>() {		
		@Override
		public void changed(Boolean property) {
			isMemoryActive = property;
			update();
		}
	};
	
	void parametrize(final ConfiguredJobRepositories configuredJobRepositories) {
		this.configuredJobRepositories = configuredJobRepositories;
	}

	void start() {
		this.configuredJobRepositories.getJobListRepositoryActivatedListenable().addListener(listActiveListener);
		this.configuredJobRepositories.getJobMemoryRepositoryActivatedListenable().addListener(memoryActiveListener);
	}
	
	void shutdown() {
		// The listeners must be the same instances that start registered, which holds because they
		// are fields.
		this.configuredJobRepositories.getJobListRepositoryActivatedListenable().removeListener(listActiveListener);
		this.configuredJobRepositories.getJobMemoryRepositoryActivatedListenable().removeListener(memoryActiveListener);
	}
	
	@Override
	public Listenable<Boolean> getListModeListenable() {
		return modeList.getListenable();
	}

	@Override
	public Listenable<Boolean> getMemoryModeListenable() {
		return modeMemory.getListenable();
	}
	
	@Override
	public Listenable<Boolean> getOnlyMemoryModeListenable() {
		return modeOnlyMemory.getListenable();
	}
}
