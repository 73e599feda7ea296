/*
 * Listener that mirrors an EnabledSupported property onto an EButton. The update is posted with
 * invokeLater, so changes from any thread reach the button on the Swing event thread. Any value
 * other than ENABLED, including null, disables the button.
 */
package de.melvelor.register.presentation.bean.crosskeyboard;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.touch.EButton;

import javax.swing.SwingUtilities;

public class EButtonByEnabledController implements Listenable.Listener<EnabledSupported> {
	private final EButton component;

	public EButtonByEnabledController( EButton component) {
		this.component = component;
	}

	@Override
	public void changed( final EnabledSupported property) {
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				EButtonByEnabledController.this.component.setEnabled( EnabledSupported.ENABLED.equals( property));
			}
		});
	}
}
