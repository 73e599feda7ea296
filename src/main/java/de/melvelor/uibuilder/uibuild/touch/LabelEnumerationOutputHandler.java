/*
 * Shows an enumeration value on a label as translated text, as an icon, or as both, depending on
 * hasText and hasIcon. A null value switches the label to tristate.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.ELabel;
import de.melvelor.touch.Tristateable;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;

import javax.swing.ImageIcon;

/**
 * Outputs the correct String and/or icon to an ELabel with enumeration data.
 */
class LabelEnumerationOutputHandler extends AbstractTristateableOutputHandler<Integer> {
	private final II18N i18n;
	private final boolean hasText;
	private final boolean hasIcon;
	private final String enumerationKeyPrefix;

	LabelEnumerationOutputHandler(final Tristateable tristateable, final boolean hasText,
			final boolean hasIcon, final String enumerationKeyPrefix,
			final II18N i18n) {
		super(tristateable);
		this.hasText = hasText;
		this.hasIcon = hasIcon;
		this.enumerationKeyPrefix = enumerationKeyPrefix;
		this.i18n = i18n;
	}

	@Override
	protected void setValueToJComponent(final Integer value) {
		// If both flags are false, a non-null value leaves the label's content unchanged.
		if (value != null) {
			if (hasText) {
				// The key is the prefix, a dot and the value, so prefix p with value 2 gives p.2;
				// this is the same scheme EnumerationConstraintsHandler uses.
				String enumerationString = i18n.getString(enumerationKeyPrefix
						+ "." + value);
				((ELabel) tristateable).setText(enumerationString);
			}
			if (hasIcon) {
				// The icon path is itself a translated string, found under p.icon.2 for the
				// example above, and is then loaded through IconCache.
				String iconPath = i18n.getString(enumerationKeyPrefix
						+ ".icon." + value);
				ImageIcon enumIcon = IconCache.getIcon(iconPath);
				((ELabel) tristateable).setIcon(enumIcon);
			}
		} else {
			tristateable.setTristate(true);
		}
	}
}
