package de.melvelor.register.presentation.renderer;

import de.melvelor.touch.EComboBoxRenderer;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Builds i18n keys by appending the value to fixed prefixes. For example, prefix "unit." and value
 * 3 give "unit.3".
 */
public class ComboButtonIconTextRenderer extends EComboBoxRenderer {
	private static final long serialVersionUID = 1L;

	protected final II18N i18n = I18N.getInstance();

	protected final String textPrefixKey;

	protected final String iconPrefixKey;

	/**
	 * Creates a combobox renderer with the icon prefix.
	 * 
	 * The icon of a value is fetched using <code>iconPrefixKey + value</code>.
	 * 
	 * The value is interpreted as a text translation key with the prefix
	 * <code>textPrefixKey</code>.
	 */
	public ComboButtonIconTextRenderer(String textPrefixKey,
			String iconPrefixKey) throws IllegalArgumentException {
		// Only the text prefix is required. A null icon prefix means setValueObject never touches
		// the icon.
		if (textPrefixKey == null) {
			throw new IllegalArgumentException(
					"the prefix key for i18n lookup must not be null");
		}
		this.textPrefixKey = textPrefixKey;
		this.iconPrefixKey = iconPrefixKey;
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	/**
	 * Sets the icon and text of the renderer according to the icon map and the
	 * text translations.
	 * 
	 * @param value
	 *            the value, for which the text and an icon must be set
	 */
	protected void setValueObject(final Object value) {
		if (value != null) {
			// With no icon prefix, the icon set earlier is left unchanged.
			if (iconPrefixKey != null) {
				final Icon icon = i18n.getIcon(iconPrefixKey + value);
				setIcon(icon);
			}

			String text = "?";
			if (value != null) {
				text = i18n.getString(textPrefixKey + value);
			}

			setText(text);
		} else {
			// Null values show "?" and clear the icon.
			setText("?");
			setIcon(null);
		}
	}
}
