/*
 * Renders a table cell as a panel holding the usual text label, up to two icons to its right, and
 * a trailing empty column that is textPosition pixels wide. A TextPositionIconsHolder value
 * supplies the text and icons; any other value is shown by toString with no icons. Each call
 * builds new components, colours them by selection and by the column's sorting status through
 * adjustToTableCell, and sizes each icon as a square of the label's height.
 */
package de.melvelor.touch.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.PositionLabelUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TextPositionIconsRenderer extends AbstractETableCellRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * Cell value carrying text and two optional icons; a null icon leaves its layout column empty.
	 */
	public static class TextPositionIconsHolder
	{
		public String text;
		public Icon anIcon;
		public Icon anotherIcon;
		
		public TextPositionIconsHolder(String text)
		{
			this.text = text;
		}
	}
	
	/** Pixel-Position, an der der Text beginnen soll */
	private final int textPosition;

	public TextPositionIconsRenderer()
	{
		this(0);
	}

	/**
	 * The pixel value is used both by the label UI and as the width of the trailing layout column.
	 */
	public TextPositionIconsRenderer(int pixel)
	{
		super();
		textPosition = pixel;
		setUI(new PositionLabelUI(pixel));
	}

	private Component getComponentWithIcon(int iconWidth, int iconHeight, Icon icon)
	{
		ELabel iconLabel = new ELabel(icon);
		iconLabel.setPreferredSize(new Dimension(iconWidth, iconHeight));

		return iconLabel;
	}

	/**
	 * Methods adjusts given component in its color to fit table cell's look and feel
	 */
	private void adjustToTableCell(Component component, boolean isSelected, boolean doSortColorize, Object value)
	{
		// Later rules override earlier ones: base colour, then the sorted colour, then the
		// selected colour. A selected cell whose value is null or empty text keeps the base or
		// sorted colour.
		component.setBackground(MelvelorColor.getListCellColor());
		if (doSortColorize) {
			component.setBackground(MelvelorColor.getSortedListBgColor());
		}
		if (isSelected && value != null && !(value.equals(""))) {
			component.setBackground(MelvelorColor.getSelectedTableRowColor());
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		String localText;
		Icon anIcon;
		Icon anotherIcon;
		// Null becomes empty text; any other non-holder value is shown through toString.
		if (!(value instanceof TextPositionIconsHolder))
		{
			localText = (value == null)? "" : value.toString();
			anIcon = null;
			anotherIcon = null;
		}
		else
		{
			TextPositionIconsHolder holder = (TextPositionIconsHolder)value;
			localText = holder.text;
			anIcon = holder.anIcon;
			anotherIcon = holder.anotherIcon;
		}
		// The base renderer is given the resolved text, not the holder.
		JLabel superComponent = (JLabel)super.getTableCellRendererComponent(table, localText, isSelected, hasFocus, row, column);
		// get column's sorting status
		boolean sortedRow = ((SortableETableModel)table.getModel()).getSortingStatus(column) != 1;

		// use panel with form layout: text column (grow), two icon columns, trailing column of textPosition width
		EPanel component = new EPanel(new FormLayout("p:grow, p, p, " + textPosition + "px", "p:grow"));
		adjustToTableCell(component, isSelected, sortedRow, localText);
		component.add(superComponent, new CellConstraints(1, 1, CellConstraints.FILL, CellConstraints.FILL));

		// create icon with proper size
		Rectangle bounds = ((DefaultTableCellRenderer)superComponent).getBounds(null);
		// Icons are squares whose side is the label's current height, e.g. a 20-pixel-high label
		// gives 20×20 icons.
		int iconWidth = bounds.height;
		int iconHeight = bounds.height;
		int insetRightPixel = 0;
		if(anIcon != null)
		{
			Component lastComponent = getComponentWithIcon(iconWidth, iconHeight, anIcon);
			// The component itself is passed as the value, which is neither null nor empty, so in
			// a selected row icon cells always get the selected colour, even when the text is
			// empty.
			adjustToTableCell(lastComponent, isSelected, sortedRow, lastComponent);
			insetRightPixel += iconWidth;
			
			component.add(lastComponent, new CellConstraints(3, 1));
		}

		if(anotherIcon != null)
		{
			Component secondLastComponent = getComponentWithIcon(iconWidth, iconHeight, anotherIcon);
			adjustToTableCell(secondLastComponent, isSelected, sortedRow, secondLastComponent);
			insetRightPixel += iconWidth;
			
			// anotherIcon sits in column 2, left of anIcon in column 3.
			component.add(secondLastComponent, new CellConstraints(2, 1));
		}

		// shrink text component by icons width
		Dimension dimension = superComponent.getSize();
		// With both icons shown and a 20-pixel height, the text's preferred width drops by 40 from
		// its current width.
		superComponent.setPreferredSize(new Dimension(dimension.width - insetRightPixel, dimension.height));

		return component;
	}
}
