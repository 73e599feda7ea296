/*
 * Extends the Swing tabbed pane with three lists that run parallel to the tabs (menu id, state and
 * selected icon). It also keeps a placement value that can be the extra view placement, and two
 * holder panels that are plain children, not tabs. Every tab insert and removal goes through
 * insertTab and removeTabAt, which change the lists at the tab's index, so entry i of each list
 * always describes tab i. Lookups by menu id search this pane first and then go depth-first into
 * nested panes of the same type. ETabbedPaneUI reads the placement, the selected icons and the
 * holders to lay out and paint.
 */
package de.melvelor.touch.tabbedpane;

import de.melvelor.touch.EPanelForTabbedPane;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.utils.AroundSelectionListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

/**
 * Touch tabbed pane of the menu. Each tab belongs to a menu id and has a state shown by an
 * indicator (1 invalid, 2 alarm, 3 in production, 4 in preparation, 0 none). Besides RIGHT (main
 * tabs) and BOTTOM (sub tabs) it takes the placement 20: view tabs at the bottom. The root pane
 * can carry a content header above its forms and every pane a custom panel in its tab area.
 */
public class ETabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	private static final String uiClassID = "ETabbedPaneUI";

	/** Placement of the view tabs: at the bottom, painted as the third menu level. */
	public static final int BOTTOM_TWO = 20;

	/** 0 while JTabbedPane's constructor runs: the placement of JTabbedPane counts then. */
	private int placement;
	/**
	 * Entry i belongs to tab i. A new tab starts with a null menu id, state 0 and no selected
	 * icon.
	 */
	private final List<String> menuIds = new ArrayList<>();
	private final List<Integer> states = new ArrayList<>();
	private final List<Icon> selectedIcons = new ArrayList<>();
	private boolean tabAreaIconVisible;
	private boolean tabArea2IconVisible;
	/**
	 * Both holders are added as children in the constructor and stay for the pane's whole life;
	 * setContent only swaps what they hold.
	 */
	private final Holder contentHeaderHolder = new Holder();
	private final Holder customPanelHolder = new Holder();

	/**
	 * Holds header and custom panel. As a UIResource it is a plain child, not a tab.
	 */
	private static class Holder extends JPanel implements UIResource {
		private static final long serialVersionUID = 1L;

		Holder() {
			super(new BorderLayout());
			setOpaque(false);
		}

		/**
		 * setContent keeps at most one child, so the first child is the whole content.
		 */
		Component getContent() {
			return getComponentCount() > 0 ? getComponent(0) : null;
		}

		void setContent(Component c) {
			// Clearing first makes new content replace the old one instead of piling up in the
			// center slot; revalidate lets the pane's layout size the holder again.
			removeAll();
			if (c != null) {
				add(c, BorderLayout.CENTER);
			}
			revalidate();
			repaint();
		}
	}

	public ETabbedPane(int tabPlacement) {
		// The superclass only knows BOTTOM, so 20 is passed on as BOTTOM and kept in placement.
		// While the superclass constructor runs, it calls setTabPlacement and updateUI with
		// placement still 0.
		super(tabPlacement == BOTTOM_TWO ? BOTTOM : tabPlacement);
		placement = tabPlacement;
		setFont(MelvelorFont.getTabTextFont());
		setForeground(MelvelorColor.getTextColor());
		// As UIResource components the holders are added as children without becoming tabs, so
		// they take no index in the lists.
		add(contentHeaderHolder);
		add(customPanelHolder);
		// JTabbedPane installed the UI before the placement was known.
		updateUI();
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		// Always installs ETabbedPaneUI, whatever the look and feel, and a new instance each time,
		// so the placement-specific delegate is chosen again.
		setUI(ETabbedPaneUI.createUI(this));
	}

	@Override
	public int getTabPlacement() {
		// Returns 20 for view tabs while the superclass still holds BOTTOM.
		return placement != 0 ? placement : super.getTabPlacement();
	}

	@Override
	public void setTabPlacement(int tabPlacement) {
		// placement is 0 only during the superclass constructor, and then the call passes through
		// unchanged. Afterwards the value is stored, translated for the superclass, and the UI is
		// rebuilt because its delegate depends on the placement.
		if (placement != 0) {
			placement = tabPlacement;
			super.setTabPlacement(tabPlacement == BOTTOM_TWO ? BOTTOM : tabPlacement);
			updateUI();
		}
		else {
			super.setTabPlacement(tabPlacement);
		}
	}

	/**
	 * Adds a tab of a menu.
	 */
	public void addTab(String title, Icon enabledIcon, Icon disabledIcon, Icon selectedIcon, Component component,
			String tooltip, String menuId) {
		// Appends at the end. The index is read again after the insert because a component that
		// already had a tab loses that tab first. Example: with three tabs and the component at 1,
		// the insert lands at 2 and the last index is 2, not 3.
		int index = getTabCount();
		insertTab(title, enabledIcon, component, tooltip, index);
		index = getTabCount() - 1;
		setDisabledIconAt(index, disabledIcon);
		setSelectedIconAt(index, selectedIcon);
		// Overwrites the null that insertTab put in the list.
		menuIds.set(index, menuId);
	}

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		int newIndex = index;
		int removeIndex = indexOfComponent(component);
		// The old tab is removed here, through the overridden removeTabAt, so the lists stay in
		// step. Lowering newIndex keeps the requested position once the earlier tab is gone. After
		// this the superclass finds no existing tab for the component.
		if (component != null && removeIndex != -1) {
			// A component has one tab only: its old tab goes first, as in JTabbedPane.
			removeTabAt(removeIndex);
			if (newIndex > removeIndex) {
				newIndex--;
			}
		}
		// The lists grow before the superclass inserts, so code that the insert triggers, such as
		// change listeners, already finds an entry at the new index.
		menuIds.add(newIndex, null);
		states.add(newIndex, 0);
		selectedIcons.add(newIndex, null);
		super.insertTab(title, icon, component, tip, newIndex);
	}

	@Override
	public void removeTabAt(int index) {
		// The superclass removes first, so if it rejects the index, the lists stay untouched.
		super.removeTabAt(index);
		menuIds.remove(index);
		states.remove(index);
		selectedIcons.remove(index);
	}

	/** @return the menu id of the tab, or null */
	public String getMenuIdOfIndex(int index) {
		// null for a component that has no tab (index -1), as MenuManagerImpl.removeMenu expects
		return index >= 0 && index < menuIds.size() ? menuIds.get(index) : null;
	}

	/** @return the index of the tab of the menu id, or -1 */
	public int indexOfMenuId(String menuId) {
		// Searches this pane only and returns the first match. A null id matches the first tab
		// whose id was never set.
		return menuIds.indexOf(menuId);
	}

	/**
	 * Selects the tab of the menu id, in this pane or in the panes of its tabs; the tabs on the way
	 * to it are selected too.
	 *
	 * @return whether the menu id was found
	 */
	public boolean setSelectedMenuId(String menuId) {
		// The pane's own tabs are tried before any nested pane. An outer tab is selected only
		// after the inner pane found the id, so the whole path down to the menu's tab ends up
		// selected.
		int index = indexOfMenuId(menuId);
		if (index >= 0) {
			setSelectedIndex(index);
			return true;
		}
		for (int i = 0; i < getTabCount(); i++) {
			Component c = getComponentAt(i);
			if (c instanceof ETabbedPane && ((ETabbedPane) c).setSelectedMenuId(menuId)) {
				setSelectedIndex(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Enables or disables the tab of the menu id, in this pane or in the panes of its tabs.
	 *
	 * @return whether the menu id was found
	 */
	public boolean setEnabled(String menuId, boolean enabled) {
		// Same search as setSelectedMenuId, but no tab on the way is selected or enabled.
		int index = indexOfMenuId(menuId);
		if (index >= 0) {
			setEnabledAt(index, enabled);
			return true;
		}
		for (int i = 0; i < getTabCount(); i++) {
			Component c = getComponentAt(i);
			if (c instanceof ETabbedPane && ((ETabbedPane) c).setEnabled(menuId, enabled)) {
				return true;
			}
		}
		return false;
	}

	/** @return the state of the tab: 0 none, 1 invalid, 2 alarm, 3 in production, 4 in preparation */
	public int getStateAt(int index) {
		// Throws IndexOutOfBoundsException for an index outside the tabs.
		return states.get(index);
	}

	public void setStateAt(int index, int state) {
		// Repaints only when the state really changes; the list's boxed value is unboxed for the
		// comparison.
		if (states.get(index) != state) {
			states.set(index, state);
			repaint();
		}
	}

	public Icon getSelectedIconAt(int index) {
		return selectedIcons.get(index);
	}

	/**
	 * Always repaints. The icon shows only while the tab is selected, see getIconForTab in
	 * ETabbedPaneUI.
	 */
	public void setSelectedIconAt(int index, Icon icon) {
		selectedIcons.set(index, icon);
		repaint();
	}

	public boolean isTabAreaIconVisible() {
		return tabAreaIconVisible;
	}

	public void setTabAreaIconVisible(boolean visible) {
		if (tabAreaIconVisible != visible) {
			tabAreaIconVisible = visible;
			repaint();
		}
	}

	public boolean isTabArea2IconVisible() {
		return tabArea2IconVisible;
	}

	public void setTabArea2IconVisible(boolean visible) {
		if (tabArea2IconVisible != visible) {
			tabArea2IconVisible = visible;
			repaint();
		}
	}

	/** Sets the header shown above the forms of this pane. */
	public void setContentHeader(Component header) {
		contentHeaderHolder.setContent(header);
	}

	public Component getContentHeader() {
		return contentHeaderHolder.getContent();
	}

	/**
	 * Package-private so the layout in ETabbedPaneUI can size and place the holder itself, not its
	 * content.
	 */
	Component getContentHeaderHolder() {
		return contentHeaderHolder;
	}

	/** Sets the panel shown in the tab area of this pane. */
	public void setCustomPanel(EPanelForTabbedPane customPanel) {
		customPanelHolder.setContent(customPanel);
	}

	public EPanelForTabbedPane getCustomPanel() {
		// The cast holds because the private holder gets content only through setCustomPanel.
		return (EPanelForTabbedPane) customPanelHolder.getContent();
	}

	Component getCustomPanelHolder() {
		return customPanelHolder;
	}

	/**
	 * Tells the AroundSelectionListeners before the selection moves.
	 */
	@Override
	public void setSelectedIndex(int index) {
		// Listeners hear only of real moves, and they hear before the superclass changes the index
		// and fires its event. Example: with 0 selected and a call with 2, each
		// AroundSelectionListener gets (event, 2) while getSelectedIndex still returns 0.
		if (index != getSelectedIndex()) {
			ChangeEvent event = new ChangeEvent(this);
			for (ChangeListener listener : getChangeListeners()) {
				if (listener instanceof AroundSelectionListener) {
					((AroundSelectionListener) listener).beforeSelectionIndexChanges(event, index);
				}
			}
		}
		super.setSelectedIndex(index);
	}
}
