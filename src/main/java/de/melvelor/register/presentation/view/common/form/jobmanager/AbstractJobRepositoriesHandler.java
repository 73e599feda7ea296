/*
 * Base for handlers that own a list of EnabledSupportedRedirector objects filled by subclasses,
 * and that connect or disconnect every one of them in insertion order. It also holds a property
 * manager set to ENABLED at construction and never changed afterwards. Subclasses use its
 * listenable as a source that always reports enabled.
 */
package de.melvelor.register.presentation.view.common.form.jobmanager;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractJobRepositoriesHandler {

	private final DefaultPropertyManager<EnabledSupported> alwaysEnabledManager;
	
	/**
	 * Duplicates are allowed, and remove drops only the first equal entry.
	 */
	private final List<EnabledSupportedRedirector> enabledSupportedRedirectors;
	
	protected AbstractJobRepositoriesHandler() {
		alwaysEnabledManager = new DefaultPropertyManager<EnabledSupported>(AbstractJobRepositoriesHandler.class.getSimpleName());
		alwaysEnabledManager.getChangeable().change(EnabledSupported.ENABLED);
		
		enabledSupportedRedirectors = new ArrayList<EnabledSupportedRedirector>();
	}
	
	protected Listenable<EnabledSupported> getAlwaysEnabledListenable() {
		return alwaysEnabledManager.getListenable();
	}
	
	protected void addEnabledSupportedRedirector(EnabledSupportedRedirector enabledSupportedRedirector) {
		enabledSupportedRedirectors.add(enabledSupportedRedirector);
	}
	
	protected void removeEnabledSupportedRedirector(EnabledSupportedRedirector enabledSupportedRedirector) {
		enabledSupportedRedirectors.remove(enabledSupportedRedirector);
	}
	
	/**
	 * Empties the list without disconnecting the redirectors, so callers disconnect first, as
	 * StandardJobRepositoriesHandler.disconnect does.
	 */
	protected void clear() {
		enabledSupportedRedirectors.clear();
	}
	
	/**
	 * An empty list makes connect and disconnect do nothing.
	 */
	protected void connect() {
		for (final EnabledSupportedRedirector enabledSupportedRedirector : enabledSupportedRedirectors) {
			enabledSupportedRedirector.connect();
		}
	}
	
	protected void disconnect() {
		for (final EnabledSupportedRedirector enabledSupportedRedirector : enabledSupportedRedirectors) {
			enabledSupportedRedirector.disconnect();
		}
	}
}
