/*
 * Combines the states of several chain links. Each transition moves the reporting link from the
 * set for its old state to the set for its new state, and the combined state is recomputed and
 * pushed to the parent changeable after every report.
 */
package de.melvelor.register.presentation.common.mvc.model.chain;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

import java.util.HashSet;
import java.util.Set;

class Evaluator {
	private final Changeable<EnabledSupported> parentChangeable;
	private final Set<ChainLink> notsupportedSet;
	private final Set<ChainLink> notenabledSet;
	private final Set<ChainLink> enabledSet;

	Evaluator(Changeable<EnabledSupported> parentChangeable) {
		this.parentChangeable = parentChangeable;
		notsupportedSet = new HashSet<ChainLink>();
		notenabledSet = new HashSet<ChainLink>();
		enabledSet = new HashSet<ChainLink>();
	}

	/**
	 * A null old state removes nothing and a null new state adds nothing; any value other than
	 * NOT_SUPPORTED and NOT_ENABLED is filed as enabled.
	 */
	void set(ChainLink child, EnabledSupported newEnabledSupported, EnabledSupported oldEnabledSupported) {
		if (oldEnabledSupported != null) {
			if (oldEnabledSupported.equals(EnabledSupported.NOT_SUPPORTED))
				notsupportedSet.remove(child);
			else if (oldEnabledSupported.equals(EnabledSupported.NOT_ENABLED))
				notenabledSet.remove(child);
			else enabledSet.remove(child);
		}
		if (newEnabledSupported != null) {
			if (newEnabledSupported.equals(EnabledSupported.NOT_SUPPORTED))
				notsupportedSet.add(child);
			else if (newEnabledSupported.equals(EnabledSupported.NOT_ENABLED))
				notenabledSet.add(child);
			else enabledSet.add(child);
		}

		// NOT_SUPPORTED wins over NOT_ENABLED, which wins over ENABLED, and with no links recorded
		// the result is ENABLED. Example: with A ENABLED and B NOT_ENABLED the result is
		// NOT_ENABLED; when B moves to ENABLED it leaves notenabledSet and the result becomes
		// ENABLED.
		EnabledSupported enabledSupported = notsupportedSet.size() > 0 ? EnabledSupported.NOT_SUPPORTED :
											notenabledSet.size() > 0 ? EnabledSupported.NOT_ENABLED :
											EnabledSupported.ENABLED;
		parentChangeable.change(enabledSupported);
	}

	/**
	 * Publishes no new value; EnabledSupportedChainModel.removeAll does that itself right after
	 * calling this.
	 */
	void clear() {
		notsupportedSet.clear();
		notenabledSet.clear();
		enabledSet.clear();
	}
}
