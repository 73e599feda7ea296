package de.melvelor.register.presentation.common.component;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.presentation.common.component.i18nconvertes.DoubleConverterImpl;
import de.melvelor.register.presentation.common.component.i18nconvertes.I18nConverter;
import de.melvelor.register.presentation.common.component.i18nconvertes.I18nConverterUselessImpl;
import de.melvelor.touch.ETextFieldDoubleNullable;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.INumberRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Optional;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Diese ETextFieldDoubleItemControllerModel verbindet eine JTextField-ETextFieldDoubleNullable(BeanGui-Komponente) mit einem
 * {@link ItemDouble}-Objekt(IBeanController-Element). Sie aktualisiert beide Objekte, wenn der Wert sich ändert.
 * Der Double-Value kann als MKS-Wert oder als Wert im jetzigen UnitSystem gespeichert werden.
 * 
 */
public abstract class ETextFieldDoubleItemControllerModelCommon extends EComponentByItemControllerModel<ItemDouble, Double> {

	/**
	 * A shared singleton, also used by every other model that listens for unit system changes.
	 */
	private static final IUnitManager unitManager = UnitManager.getInstance();
	private final ETextFieldDoubleNullable textField;

	/** Das verbundene Item */
	protected ItemDouble itemDouble;

	/** Stellt Konvertierung zu und von i18n dar */
	protected I18nConverter<Double> doubleConverter;

	/**
	 * Der Listener wird bei einer Änderung der eingestellten Unit-System getriggert. Dann ändern sich die Felder der
	 * Min und Max-Werte.
	 */
	private final Listenable.Listener<UnitSystem> unitedSystemListener = new Listenable.Listener<UnitSystem>() {
		@Override
		public void changed(final UnitSystem unitSystem) {
			// The limits are recomputed from the item's min and max through the converter, so they
			// follow the new unit system. They are also set once in connect.
			INumberRange numberRange = doubleConverter.getDefaultNumberRange(itemDouble.getMin(), itemDouble.getMax());
			textField.setRange(numberRange);
		}
	};


	/**
	 * Wenn der Soll-Wert des Item-Elements sich ändert, muss der Soll-Wert im Swing-Thread im Textfeld gesetzt werden.
	 * Hinweis: Das muss so geschehen, da es in der metaDEV Architektur keinen festen Update-Zykus gibt, sondern
	 * die Objekte auf alle Änderungen sofort direkt reagieren
	 */
	private Listenable.Listener<Double> itemValueListener = new Listenable.Listener<Double>() {
		@Override
		public void changed(final Double value) {
			// Item changes may come from any thread, so the field is written on the Swing thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setValueToTextField(value);
				}
			});
		}
	};


	/**
	 * Wenn die GUI das Item auf einen bestimmten Wert setzen will muss der Wert im Objekt dieses Items gesetzt werden,
	 * damit dieses Item reagieren kann
	 */
	private ActionListener textFieldActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Exceptions from the subclass conversion and from the item are logged on the root
			// logger under the item identifier and shown as a dialog.
			try {
				// im Normalfall sollte textField.getValue() nicht leer sein; sonst provoziert das Drücken auf "Enter"
				// im leeren Textfeld eine Fehlermeldung
				setValueToItem(textField.getValueOptional());
			} 
			catch (Exception exception) {
				String identifier = itemDouble.getIdentifier();
				Logger.getLogger("").error(identifier, exception);		
				DialogFactory.showMessageDialog("Error on " + itemDouble.getIdentifier(), exception.getMessage());
			}
		}
	};

	
	/**
	 * Receives the value exactly as the item reported it, and is called on the Swing thread.
	 */
	protected abstract void setValueToTextField(Double value);
	/**
	 * The Optional is empty when the field is blank. Subclasses decide how to handle that, and
	 * anything they throw ends in the error dialog.
	 */
	protected abstract void setValueToItem(Optional<Double> optionalValue) throws TristateValueException, ParseException, BusinessException;
	
	public ETextFieldDoubleItemControllerModelCommon(ETextFieldDoubleNullable textField) {
		super(textField);
		this.textField = textField;
		
		// Until connect is called with useI18n true, the converter used for useI18n false applies,
		// so plain connect(item) keeps it.
		this.doubleConverter = new I18nConverterUselessImpl<>();
	}

	/**
	 * Verbindet dieses Bean mit einem Item. Es muss angegeben werden, ob die Werte in der Maskeneinheit
	 * gespeichert werden sollen oder ob sie intern in MKS gespeichert werden sollen. Ist Letzteres
	 * der Fall, so wird beim Übertrag der Werte konvertiert.
	 * 
	 * @param newDoubleItem das zu verbindende Item
	 * @param useI18n true: Werte werden zwischen MKS und dem aktuellen Unit-System konvertiert
	 */
	public void connect(final ItemDouble newDoubleItem, final boolean useI18n) {
		// The converter must be chosen before connect(newDoubleItem), because the listeners
		// registered there use it.
		if (!useI18n) {
			this.doubleConverter = new I18nConverterUselessImpl<Double>();
		} else {
			// Unit type and unit id are taken from the item being connected.
			this.doubleConverter = new DoubleConverterImpl(newDoubleItem.getUnitType(), newDoubleItem.getUnitId());
		}
		
		connect(newDoubleItem);
	}

	
	@Override
	public void connect(ItemDouble newDoubleItem) {
		super.connect(newDoubleItem);
		
		// Assigned before the listeners are added, because they read itemDouble.
		this.itemDouble = newDoubleItem;

		unitManager.getUnitSystemChangedListenable().addListener(unitedSystemListener);

		itemDouble.getValueListenable().addListener(itemValueListener);
	
		textField.addActionListener(textFieldActionListener);
	}

	
	@Override
	public void disconnect() {
		super.disconnect();
		
		textField.removeActionListener(textFieldActionListener);
		itemDouble.getValueListenable().removeListener(itemValueListener);
	
		// The unit manager is static. Without this removal, it would keep this model and its text
		// field reachable.
		unitManager.getUnitSystemChangedListenable().removeListener(unitedSystemListener);
	}
}
