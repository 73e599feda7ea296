/*
 * Static helpers used by the touch components: finding the window of a component, reading its
 * orientation, setting up one table column, and capturing a screen area. The methods keep no state
 * and do not depend on each other.
 */
package de.melvelor.touch.utils;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Helpers for the touch components.
 */
public class GuiUtilities {

	/**
	 * Not to be instantiated.
	 */
	private GuiUtilities() {
	}

	/**
	 * @return the window that holds the component, or null
	 */
	public static Window getOwner(Component component) {
		if (component == null) {
			return null;
		}
		// A window is its own owner, since getWindowAncestor only looks at parents.
		if (component instanceof Window) {
			return (Window) component;
		}
		return SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * @return whether the component is laid out from left to right
	 */
	public static boolean isLeftToRight(Component component) {
		// A null component throws NullPointerException here, unlike in getOwner.
		return component.getComponentOrientation().isLeftToRight();
	}

	/**
	 * Sets width, header renderer, cell renderer and editor of a table column. A null renderer or
	 * editor leaves the table's default.
	 */
	public static void configureTableColumn(TableColumnModel columnModel, int columnIndex, int width,
			TableCellRenderer headerRenderer, TableCellRenderer cellRenderer, TableCellEditor cellEditor) {
		TableColumn column = columnModel.getColumn(columnIndex);
		// Both widths are set: the preferred width guides later layouts, while setWidth changes
		// the current width at once.
		column.setPreferredWidth(width);
		column.setWidth(width);
		if (headerRenderer != null) {
			column.setHeaderRenderer(headerRenderer);
		}
		if (cellRenderer != null) {
			column.setCellRenderer(cellRenderer);
		}
		if (cellEditor != null) {
			column.setCellEditor(cellEditor);
		}
	}

	/**
	 * @return a picture of the given screen area
	 */
	public static BufferedImage captureScreen(int x, int y, int width, int height) {
		try {
			// A new Robot is made per call; an AWTException, thrown where the platform does not
			// allow the robot, is wrapped in an unchecked IllegalStateException.
			return new Robot().createScreenCapture(new Rectangle(x, y, width, height));
		}
		catch (AWTException e) {
			throw new IllegalStateException("The screen cannot be captured", e);
		}
	}
}
