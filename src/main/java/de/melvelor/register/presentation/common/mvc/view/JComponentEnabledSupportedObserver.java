/*
 * Mirrors an EnabledSupported property onto a Swing component: the supported flag sets visibility
 * and the enabled flag sets the enabled state. The component is updated only between connect and
 * disconnect, once per reported change.
 */
package de.melvelor.register.presentation.common.mvc.view;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class JComponentEnabledSupportedObserver {
	private final JComponent component;
	private final Listenable<EnabledSupported> enabledSupportedListenable;
	private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		@Override
		public void changed(final EnabledSupported enabledSupported) {
			// The update is queued onto the Swing event thread, so the component is changed there
			// whichever thread reports the change; enabledSupported is final so the Runnable can
			// capture it.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					component.setVisible(enabledSupported.isSupported());
					component.setEnabled(enabledSupported.isEnabled());
				}
			});
		}
	};

	public JComponentEnabledSupportedObserver(JComponent component, Listenable<EnabledSupported> enabledSupportedListenable) {
		this.component = component;
		this.enabledSupportedListenable = enabledSupportedListenable;
	}

	public void connect() {
		enabledSupportedListenable.addListener(enabledSupportedListener);
	}

	public void disconnect() {
		enabledSupportedListenable.removeListener(enabledSupportedListener);
	}
}
