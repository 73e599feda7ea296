/*
 * Connects one EnabledSupported source to the shared Evaluator. After connect, every transition of
 * the source is reported together with this link, which the Evaluator uses as the key for that
 * source's state; disconnect stops the reports.
 */
package de.melvelor.register.presentation.common.mvc.model.chain;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

class ChainLink {
	private final Listenable<EnabledSupported> listenable;
	private final Evaluator evaluator;

	private final Listenable.TransitionListener<EnabledSupported> listener = new Listenable.TransitionListener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported newEnabledSupported, EnabledSupported oldEnabledSupported) {
			// Passing ChainLink.this, not the anonymous listener, makes the link itself the member
			// of the Evaluator's sets.
			evaluator.set(ChainLink.this, newEnabledSupported, oldEnabledSupported);
		}
	};

	ChainLink(Listenable<EnabledSupported> listenable, Evaluator evaluator) {
		this.listenable = listenable;
		this.evaluator = evaluator;
	}

	void connect() {
		listenable.addListener(listener);
	}

	void disconnect() {
		listenable.removeListener(listener);
	}
}
