/*
 * Mirrors two boolean listenables onto one label. connect stores both and registers a listener on
 * each, and every change is applied to the label's enabled or visible state later on the Swing
 * event thread through invokeLater. disconnect removes those same listeners from the stored
 * listenables, so it needs an earlier connect; otherwise both fields are still null.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.ELabel;

import javax.swing.SwingUtilities;

/**
* Diese Klasse verbindet einen {@link ELabel} (JLabel) mit 2 booleans. Der
* Controller sorgt dafür, dass das Label versteckt/angezeigt/aktiviert/ansgegraut wird.
*
*/
public class ELabelControllerModel {
	private final ELabel label;

	private Listenable<Boolean> enableListenable;
	private Listenable<Boolean> visibleListenable;

	public ELabelControllerModel(ELabel label) {
		this.label = label;
	}

	public void connect(Listenable<Boolean> newEnableListenable, Listenable<Boolean> newVisibleListenable) {
		this.enableListenable = newEnableListenable;
		this.visibleListenable = newVisibleListenable;

		this.enableListenable.addListener(itemEnableListener);
		this.visibleListenable.addListener(itemVisibleListener);
	}

	public void disconnect() {
		this.enableListenable.removeListener(itemEnableListener);
		this.visibleListenable.removeListener(itemVisibleListener);
	}

	/**
	 * Field initializers run before the constructor body, so both listeners already exist when
	 * connect first registers them.
	 */
	private Listenable.Listener<Boolean> itemEnableListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean enable) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					label.setEnabled(enable);
				}
			});
		}
	};

	private Listenable.Listener<Boolean> itemVisibleListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean visible) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					label.setVisible(visible);
				}
			});
		}
	};
}
