/*
 * One opaque label is reused for every popup row and for the closed box. Each call sets colors,
 * the enabled state and isListCell, clears the icon, and then hands the value to setValueObject.
 * An override can read isListCell there to show a row differently from the closed box.
 */
package de.melvelor.touch;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Cell renderer of the touch combo boxes and their popup lists. Subclasses show their values by
 * overriding {@link #setValueObject(Object)}.
 */
public class EComboBoxRenderer extends ELabel implements ListCellRenderer<Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * Whether the value being rendered is a row of the popup list; false for the combo box's own
	 * display, which Swing renders with index -1.
	 */
	protected boolean isListCell;

	public EComboBoxRenderer() {
		super();
		setOpaque(true);
		setFont(MelvelorFont.getComboBoxTextFont());
		// rows of touch height: the popup's 8 rows then leave 6 (one scroll step) beside its
		// two scroll buttons
		setBorder(BorderFactory.createEmptyBorder(12, 8, 12, 8));
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		isListCell = index != -1;
		if (isSelected) {
			setBackground(MelvelorColor.getListSelectionBackgroundColor());
			setForeground(MelvelorColor.getListSelectionForegroundColor());
		}
		else {
			// Without a list, the popup background and the text color from MelvelorColor are used.
			setBackground(list != null ? list.getBackground() : MelvelorColor.getComboPopupBackgroundColor());
			setForeground(list != null ? list.getForeground() : MelvelorColor.getTextColor());
		}
		// Without a list, the label is enabled.
		setEnabled(list == null || list.isEnabled());
		// Cleared on every call because the same label renders every value, so an icon set by an
		// override for one value would otherwise carry over to the next.
		setIcon(null);
		setValueObject(value);
		return this;
	}

	/**
	 * Shows the value; the default shows its text, an empty text for null.
	 */
	protected void setValueObject(Object value) {
		setText(value == null ? "" : value.toString());
	}
}
