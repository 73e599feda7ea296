/*
 * Merges any number of EnabledSupported sources into one published value. add wraps each source in
 * a ChainLink that reports into a single Evaluator, which writes the combined state through the
 * manager's changeable, and getListenable exposes that result. removeAll detaches all sources,
 * empties the Evaluator and publishes NOT_SUPPORTED.
 */
package de.melvelor.register.presentation.common.mvc.model.chain;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.ArrayList;
import java.util.List;

public class EnabledSupportedChainModel {
	private final Evaluator evaluator;
	private final List<ChainLink> childs;
	private final DefaultPropertyManager<EnabledSupported> manager = new DefaultPropertyManager<EnabledSupported>(EnabledSupportedChainModel.class.getSimpleName());

	public EnabledSupportedChainModel() {
		evaluator = new Evaluator(manager.getChangeable());
		childs = new ArrayList<ChainLink>();
	}

	public Listenable<EnabledSupported> getListenable() {
		return manager.getListenable();
	}

	public EnabledSupportedChainModel add(Listenable<EnabledSupported> listenable) {
		ChainLink child = new ChainLink(listenable, evaluator);
		// Connects at once, so the new source's later transitions feed the combined value;
		// returning this allows chained add calls.
		child.connect();
		childs.add(child);
		return this;
	}

	public void removeAll() {
		for (ChainLink child : childs) {
			child.disconnect();
		}
		childs.clear();
		evaluator.clear();
		// Without this, listeners would keep the last combined value even though no source
		// remains.
		manager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
	}
}
