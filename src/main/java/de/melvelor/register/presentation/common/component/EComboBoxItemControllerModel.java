package de.melvelor.register.presentation.common.component;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.touch.EComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Dise EComboBoxItemControllerModel verbindet eine
 * JComboBox(BeanGui-Komponente) mit einem Item-Objekt(IBeanController-Element). Sie aktualisiert beide Objekte,
 * wenn der Wert sich ändert.
 * 
 * @param <T> der Typ der Auswahlwerte
 */
public class EComboBoxItemControllerModel<T> extends EComponentByItemControllerModel<ItemOptions<T>, T> {

	private static final Logger logger = Logger.getLogger(EComboBoxItemControllerModel.class);

	private final EComboBox<T> comboBox;

	private ItemOptions<T> itemOptions;

	/** Verhindert, dass eine vom Item gesetzte Auswahl über den ActionListener zurückgeschrieben wird */
	private final AtomicBoolean settingViaItemValueListener;

	/**
	 * Wenn der Soll-Wert des Item-Elements sich ändert, muss der Soll-Wert im
	 * Swing-Thread in der ComboBox gesetzt werden. Hinweis: Das muss so geschehen,
	 * da es in der metaDEV Architektur keinen festen Update-Zykus
	 * gibt, sondern die Objekte auf alle Änderungen sofort direkt reagieren
	 */
	private final Listenable.Listener<T> itemValueListener = new Listenable.Listener<T>() {

		@Override
		public void changed(final T value) {
			// Changes can come from any thread, so the combo box is only touched on the Swing
			// thread.
			SwingUtilities.invokeLater(new Runnable() {
				// Captures the options at notification time, so the later check uses the item that
				// was connected when the change arrived.
				final ItemOptions<T> options = itemOptions;

				@Override
				public void run() {
					// ist der Wert nicht in den Optionen enthalten, wird die
					// Auswahl komplett aufgehoben
					if (logger.isDebugEnabled()) {
						logger.debug(itemOptions.getIdentifier() + " value will change to:" + value);
					}
					// setSelectedItem fires the action listener on this same thread. While the
					// flag is true, that listener returns early instead of writing the value back
					// into the item. The flag is reset right after the call.
					settingViaItemValueListener.set(true);
					// A null value, or one missing from the options, clears the selection.
					if (value != null && options.getOptionsListenable().readAdmitNullValue().contains(value)) {
						comboBox.setSelectedItem(value);
					} else {
						comboBox.setSelectedItem(null); // value not found
					}
					settingViaItemValueListener.set(false);
				}
			});
		}
	};

	/**
	 * Wenn die GUI das Item auf einen bestimmten Wert setzen will muss der Wert im
	 * Objekt dieses Items gesetzt werden, damit dieses Item reagieren kann
	 */
	private final ActionListener actionListener = new ActionListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				if (logger.isDebugEnabled()) {
					logger.debug(itemOptions.getIdentifier() + " new selected value:" + comboBox.getSelectedItem()
					      + ", returning:" + settingViaItemValueListener.get());
				}
				if (settingViaItemValueListener.get()) {
					return; // kann sonst zu cirlclic addActions führen
				}
				// A BusinessException thrown by the item is shown as an error dialog.
				itemOptions.setValue((T) comboBox.getSelectedItem());
			} catch (BusinessException e1) {
				DialogFactory.showMessageDialog("Error", e1.getMessage());
			}
		}
	};

	private final Listenable.Listener<Set<T>> itemOptionsListener = new Listenable.Listener<Set<T>>() {
		@Override
		public void changed(final Set<T> itemOptionsSet) {
			if (logger.isDebugEnabled()) {
				logger.debug(itemOptions.getIdentifier() + " options are changing to " + itemOptionsSet);
			}
			// toArray returns Object[]. The cast is unchecked, but T erases to Object here, so it
			// does not fail. The model is replaced as a whole, in the set's iteration order.
			final T[] items = (T[]) itemOptionsSet.toArray();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					comboBox.setModel(new DefaultComboBoxModel<T>(items));
				}
			});
		}
	};


	public EComboBoxItemControllerModel(EComboBox<T> comboBox) {
		super(comboBox);
		this.comboBox = comboBox;
		settingViaItemValueListener = new AtomicBoolean(false);
	}

	@Override
	public void connect(ItemOptions<T> newItemOptions) {
		super.connect(newItemOptions);
		// The field is assigned before the listeners are added, because the listeners read
		// itemOptions.
		this.itemOptions = newItemOptions;
		this.itemOptions.getOptionsListenable().addListener(itemOptionsListener);
		this.itemOptions.getValueListenable().addListener(itemValueListener);
		comboBox.addActionListener(actionListener);
	}

	@Override
	public void disconnect() {
		super.disconnect();
		comboBox.removeActionListener(actionListener);
		itemOptions.getValueListenable().removeListener(itemValueListener);
		itemOptions.getOptionsListenable().removeListener(itemOptionsListener);
	}

}
