/*
 * Keeps the MenuManager's selected menu and form connections in step with tab changes in a
 * JTabbedPane. Before the selection changes, the target form is initialized if needed and the
 * current form is disconnected. After it changes, the new menu id is recorded and its form
 * reconnected, or the selection is reverted when the menu is not readable. Both steps find the
 * form by descending through nested tabbed panes.
 */
package de.melvelor.framework.core.menu;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.IForm;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.utils.AroundSelectionListener;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

public class TabbedPaneConnectChangeListener implements AroundSelectionListener {

	private static final Logger log = Logger.getLogger(TabbedPaneConnectChangeListener.class);

	private MenuManager menuManager;

	private IAccountingService accountingService;

	public TabbedPaneConnectChangeListener() {
		final IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
		menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
		accountingService = (IAccountingService) interfaceMgr.queryInterface(IAccountingService.NAME);
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		Object src = e.getSource();
		if (!(src instanceof JTabbedPane)) {
			return;
		}
		String selectedMenuId = getMenuIdOfSelectedForm(((JTabbedPane) src).getSelectedComponent());

		// Nothing happens when no form is found or when the tab already belongs to the selected
		// menu.
		if (selectedMenuId != null && !selectedMenuId.equals(menuManager.getSelectedMenuId())) {
			if (accountingService.isMenuReadable(selectedMenuId)) {
				menuManager.setSelectedMenuId(selectedMenuId);
				IForm selectedForm = menuManager.getForm(selectedMenuId);
				// A form whose init failed in beforeSelectionIndexChanges is marked uninitialized
				// and is therefore not reconnected here.
				if (!selectedForm.isConnected() && selectedForm.isInitialized()) {
					selectedForm.reconnect();
				}
			} else {
				// Select the previous tab (revert selection)
				menuManager.showMenu(menuManager.getSelectedMenuId());
			}
		}
	}

	@Override
	public void beforeSelectionIndexChanges(final ChangeEvent e, final int nextSelectedIndex) {
		Object src = e.getSource();
		if (!(src instanceof JTabbedPane)) {
			return;
		}
		String nextSelectedMenuId = getMenuIdOfSelectedForm(((JTabbedPane) src).getComponentAt(nextSelectedIndex));

		// Only a readable menu that differs from the current one is prepared; an unreadable target
		// is left to stateChanged, which reverts it.
		if (nextSelectedMenuId != null && !nextSelectedMenuId.equals(menuManager.getSelectedMenuId())
				&& accountingService.isMenuReadable(nextSelectedMenuId)) {
			IForm nextForm = menuManager.getForm(nextSelectedMenuId);
			if (!nextForm.isInitialized()) {
				try {
					nextForm.init();
				}
				catch (Throwable t) {
					log.error("Form initialization failed: ", t); // $NON-NLS-1$
					nextForm.setInitialized(false);
					if (nextForm instanceof AbstractForm) {
						((AbstractForm) nextForm).removeAll(); // removes the components!?
						((AbstractForm) nextForm).setLayout(new BorderLayout());
						((AbstractForm) nextForm).add(new ELabel(t.getMessage()), BorderLayout.NORTH);
					}
				}
			}
			menuManager.beforeMenuIdSelection(nextSelectedMenuId);

			IForm currentForm = menuManager.getForm(menuManager.getSelectedMenuId());
			if (currentForm != null && currentForm.isConnected()) {
				currentForm.disconnect();
			}
		}
	}

	/**
	 * Recursion is used. It keeps going down in a Component hierarchy and finds the IForm
	 * 
	 * @param comp the component to search, may be null
	 * @return menuID of an IForm
	 */
	private String getMenuIdOfSelectedForm(final Component comp) {
		// Descends into nested tabbed panes through their selected component. For example, an
		// outer tab holding a JTabbedPane whose selected tab is a form yields that form's menu id.
		// Any other component, or null, is logged and gives null.
		if (comp instanceof IForm) {
			return ((IForm) comp).getMenuId();
		} else if (comp instanceof JTabbedPane) {
			return getMenuIdOfSelectedForm(((JTabbedPane) comp).getSelectedComponent());
		} else {
			log.error("Cannot handle component of type " + (comp == null ? null : comp.getClass()));
			return null;
		}
	}
}
