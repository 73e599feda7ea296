/*
 * Shows a cell value by looking up a resource key made of a fixed prefix and the value's text. It
 * prefers an icon and falls back to a translated string. The resources come from the given II18N
 * or, if none was given, from the shared I18N instance at each render.
 */
package de.melvelor.touch.table;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Table cell renderer that shows the internationalized resource of the key prefix plus the cell
 * value: its icon where the key names one, otherwise its text.
 */
public class TableCellI18NRenderer extends AbstractETableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final II18N i18n;
	private final String keyPrefix;

	/**
	 * @param i18n the resources, null for the application's
	 * @param keyPrefix the prefix of the keys, e.g. "melvelor.register.message.failure.type.icon."
	 */
	public TableCellI18NRenderer(II18N i18n, String keyPrefix) {
		super();
		this.i18n = i18n;
		// A null prefix becomes empty, so the value alone then forms the key.
		this.keyPrefix = keyPrefix == null ? "" : keyPrefix;
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	private II18N getI18N() {
		return i18n != null ? i18n : I18N.getInstance();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The value is kept from the superclass; only the key lookup below puts content into the
		// cell.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		// The renderer is reused across cells, so an icon left from the previous cell is removed
		// first.
		setIcon(null);
		if (value != null) {
			// Example: prefix "a.type." and value 3 give the key "a.type.3".
			String key = keyPrefix + value;
			Icon icon = getI18N().getIcon(key);
			if (icon != null) {
				setIcon(icon);
			}
			else {
				setText(getI18N().getString(key));
			}
		}
		return this;
	}
}
