package de.melvelor.register.presentation.renderer;

import java.awt.Dimension;

/**
 * Forces a height of 21 pixels for preferred, minimum and maximum size. The width still comes from
 * the superclass.
 */
public class ESComboButtonIconTextRenderer extends ComboButtonIconTextRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a combobox renderer with the icon prefix.
	 * 
	 * The icon of a value is fetched using <code>iconPrefixKey + value</code>.
	 * 
	 * The value is interpreted as a text translation key with the prefix
	 * <code>textPrefixKey</code>.
	 */
	public ESComboButtonIconTextRenderer(String textPrefixKey,
			String iconPrefixKey) throws IllegalArgumentException {
		super(textPrefixKey, iconPrefixKey);
	}

	public Dimension getPreferredSize() {
		// A fixed height keeps every cell the same size regardless of icon or font.
		return new Dimension(super.getPreferredSize().width, 21);
	}

	public Dimension getMaximumSize() {
		return new Dimension(super.getMaximumSize().width, 21);
	}

	public Dimension getMinimumSize() {
		return new Dimension(super.getMinimumSize().width, 21);
	}

}
