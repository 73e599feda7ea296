package de.melvelor.register.presentation.common.component;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ItemNumber;
import de.melvelor.touch.ELabel;

/**
 * Diese Klasse verbindet einen JLabel mit 2 booleans. Der
 * Controller sorgt dafür, dass das Label versteckt/angezeigt/aktiviert/ansgegraut wird.
 * Bei einer Änderung des Unit-Systems wird der Text auf die neue Einheit gesetzt.
 *
 */
public class ELabelUnitControllerModel extends ELabelControllerModel {
	private static final IUnitManager UNIT_MANAGER = UnitManager.getInstance();
	/**
	 * Kept separately because the parent's field is private.
	 */
	private final ELabel label;
	private UnitType unitType;

	public ELabelUnitControllerModel(ELabel label) {
		super(label);
		this.label = label;
	}

	/**
	 * The unit type is captured here. The text is set at this point and again on every unit
	 * system change.
	 */
	public <N> void connect(ItemNumber<N> itemNumber) {
		super.connect(itemNumber.getEnabledListenable(), itemNumber.getVisibleListenable());

		this.unitType = itemNumber.getUnitType();

		UNIT_MANAGER.getUnitSystemChangedListenable().addListener(unitSystemChangedListener);
	}

	@Override
	public void disconnect() {
		// The unit manager is a static singleton. Without this removal, it would keep this model
		// and its label reachable.
		super.disconnect();

		UNIT_MANAGER.getUnitSystemChangedListenable().removeListener(unitSystemChangedListener);
	}

	private final Listenable.Listener<UnitSystem> unitSystemChangedListener = new Listenable.Listener<UnitSystem>() {
		@Override
		public void changed(final UnitSystem unitSystem) {
			// Runs directly on the notifying thread and resolves the unit key captured at connect.
			label.setText(I18N.getInstance().getString(UNIT_MANAGER.getUnitI18nKey(unitType)));
		}
	};
}
