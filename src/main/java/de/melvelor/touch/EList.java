/*
 * Wraps a JList in a BorderLayout panel with a title label above it, which stays hidden until a
 * non-empty title is set. The list takes its colors and fonts from MelvelorColor and MelvelorFont
 * and has rows of fixed height. The list methods the forms use are passed straight on. The nested
 * renderer paints each row's text and, for rows entered in its map, icons at the row's right end,
 * loaded through IconCache by file name.
 */
package de.melvelor.touch;

import de.melvelor.commons.i18n.IconCache;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * Touch list: a titled panel holding a JList with touch sized rows. The list methods used by the
 * forms are passed on to the JList; title label and list can be laid out anew through
 * {@link #getContentPane()}.
 */
public class EList<E> extends EPanel {

	private static final long serialVersionUID = 1L;

	/** Height of a row. */
	public static final int ROW_HEIGHT = 40;

	private final JList<E> list;
	private final ELabel titleLabel;

	public EList() {
		this(new DefaultListModel<E>());
	}

	public EList(ListModel<E> model) {
		super(new BorderLayout());
		list = new JList<>(model);
		list.setFont(MelvelorFont.getTextFont());
		list.setForeground(MelvelorColor.getTextColor());
		list.setBackground(MelvelorColor.getListBackgroundColor());
		list.setSelectionBackground(MelvelorColor.getListSelectionBackgroundColor());
		list.setSelectionForeground(MelvelorColor.getListSelectionForegroundColor());
		// With a fixed height, rows are not measured, so a renderer's own preferred height has no
		// effect.
		list.setFixedCellHeight(ROW_HEIGHT);
		// The default renderer; setCellRenderer replaces it.
		list.setCellRenderer(new TouchListRenderer());
		titleLabel = new ELabel();
		titleLabel.setFont(MelvelorFont.getTitleTextFont());
		// Hidden until setTitle gets a non-empty string; null or "" hides it again.
		titleLabel.setVisible(false);
		add(titleLabel, BorderLayout.NORTH);
		add(list, BorderLayout.CENTER);
		setBackground(MelvelorColor.getListBackgroundColor());
	}

	/** @return the container of title label and list: the EList itself */
	public Container getContentPane() {
		// Returns this, so components added through it go into EList's own BorderLayout.
		return this;
	}

	public JList<E> getList() {
		return list;
	}

	public ELabel getTitleLabel() {
		return titleLabel;
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
		titleLabel.setVisible(title != null && !title.isEmpty());
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public void setModel(ListModel<E> model) {
		list.setModel(model);
	}

	public ListModel<E> getModel() {
		return list.getModel();
	}

	public void setCellRenderer(ListCellRenderer<? super E> renderer) {
		list.setCellRenderer(renderer);
	}

	public void setSelectionMode(int selectionMode) {
		list.setSelectionMode(selectionMode);
	}

	public ListSelectionModel getSelectionModel() {
		return list.getSelectionModel();
	}

	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	public void setSelectedIndex(int index) {
		list.setSelectedIndex(index);
	}

	public E getSelectedValue() {
		return list.getSelectedValue();
	}

	public void setSelectedValue(Object value, boolean shouldScroll) {
		list.setSelectedValue(value, shouldScroll);
	}

	public void clearSelection() {
		list.clearSelection();
	}

	public void setFixedCellHeight(int height) {
		list.setFixedCellHeight(height);
	}

	public void setFixedCellWidth(int width) {
		list.setFixedCellWidth(width);
	}

	public void setVisibleRowCount(int visibleRowCount) {
		list.setVisibleRowCount(visibleRowCount);
	}

	/** Sets the preferred size of the list itself. */
	public void setListPreferredSize(Dimension preferredSize) {
		// Sets the size of the inner list, not of this panel.
		list.setPreferredSize(preferredSize);
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		// Passed on to the list too, so the tip also appears over the list and not only over the
		// title area.
		list.setToolTipText(text);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Passed on to the list, whose enabled state the renderer copies onto each row.
		list.setEnabled(enabled);
	}

	/**
	 * Renders a row of a touch list: the value's text and, for the rows entered in the icons map,
	 * the icons named there (file names under /de/melvelor/touch/) at the right end of the row.
	 * Subclasses show their values by overriding {@link #udpateFromObject(Object)}.
	 */
	public static class TouchListRenderer extends ELabel implements ListCellRenderer<Object> {

		private static final long serialVersionUID = 1L;

		private static final String PATH = "/de/melvelor/touch/";

		/**
		 * Assigned as given and not copied, so changes the caller makes to the map show at the
		 * next paint.
		 */
		private final Map<Integer, String[]> iconsMap;
		/**
		 * -1 until the first row is rendered.
		 */
		private int currentIndex = -1;

		public TouchListRenderer() {
			this(new HashMap<Integer, String[]>());
		}

		/**
		 * @param rowsWithIcons row index to the file names of the icons shown in that row
		 */
		public TouchListRenderer(Map<Integer, String[]> rowsWithIcons) {
			super();
			this.iconsMap = rowsWithIcons;
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		}

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// Stored so that paintComponent, which runs on this same label after this call, can
			// look up the icons of this row.
			currentIndex = index;
			setFont(list.getFont());
			setEnabled(list.isEnabled());
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setIcon(null);
			// The text is set before udpateFromObject, so an override that sets no text still
			// shows the value's text.
			setText(value == null ? "" : value.toString());
			udpateFromObject(value);
			return this;
		}

		/**
		 * Shows the value; the default shows its text.
		 */
		protected void udpateFromObject(Object value) {
			setText(value == null ? "" : value.toString());
		}

		/** @return the map of row index to icon file names */
		protected Map<Integer, String[]> getIconsMap() {
			return iconsMap;
		}

		/** @return the index of the row being rendered */
		protected int getCurrentIndex() {
			return currentIndex;
		}

		/** Removes the icons of the row being rendered, before they are entered anew. */
		protected void refreshMap() {
			// Removes the map entry for the row rendered last.
			iconsMap.remove(currentIndex);
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Background and text are painted first, and the icons on top of them.
			super.paintComponent(g);
			String[] icons = iconsMap.get(currentIndex);
			if (icons != null) {
				// Icons are laid from right to left starting at the inner right edge, so the last
				// name sits nearest the edge. For names a and b with widths 20 and 30 in a row 200
				// wide with right inset 8, b goes at x 162 and a at x 142, each centered
				// vertically.
				int x = getWidth() - getInsets().right;
				for (int i = icons.length - 1; i >= 0; i--) {
					ImageIcon icon = icons[i] == null ? null : IconCache.getIcon(PATH + icons[i]);
					// A null name or a missing image is skipped and leaves no gap.
					if (icon != null) {
						x -= icon.getIconWidth();
						icon.paintIcon(this, g, x, (getHeight() - icon.getIconHeight()) / 2);
					}
				}
			}
		}
	}
}
