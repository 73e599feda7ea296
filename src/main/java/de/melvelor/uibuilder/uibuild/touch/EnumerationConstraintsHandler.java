package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.EComboBox;
import de.melvelor.uibuilder.datamodel.types.EnumerationConstraint;
import de.melvelor.uibuilder.uibuild.controller.ConstraintHandler;
import de.melvelor.commons.i18n.II18N;

import javax.swing.DefaultComboBoxModel;

/**
 * Fills the Combo Box with content.
 *
 */
final class EnumerationConstraintsHandler implements
		ConstraintHandler<EnumerationConstraint> {
	private final EComboBox comboBox;
	private final String enumerationKeyPrefix;
	private II18N i18n;

	EnumerationConstraintsHandler(final EComboBox comboBox,
			final String enumerationKeyPrefix, final II18N i18n) {
		this.comboBox = comboBox;
		this.enumerationKeyPrefix = enumerationKeyPrefix;
		this.i18n = i18n;
	}

	@Override
	public void changed(final EnumerationConstraint property) {
		String[] enumerations;
		if (property.hasEnumerationLabels()) {
			// If the enumeration constraint has got itself an array of labels,
			// use it instead of the i18n strings.
			enumerations = property.getEnumerationLabels();
		} else {
			// Otherwise use the i18n strings.
			enumerations = new String[property.getSize()];
			// Keys are prefix, dot, index. With prefix "p" and size 3, the keys are p.0, p.1 and
			// p.2, in combo box index order.
			for (int i = 0; i < enumerations.length; i++) {
				enumerations[i] = i18n.getString(enumerationKeyPrefix + "." + i);
			}
		}
		// A DefaultComboBoxModel built from a non-empty array starts with its first item selected,
		// not the previous selection.
		comboBox.setModel(new DefaultComboBoxModel<String>(enumerations));
	}
}
