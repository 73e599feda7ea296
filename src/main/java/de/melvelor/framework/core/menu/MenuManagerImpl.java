/*
 * Builds and runs a nested tabbed-pane menu from the application model's mappings of menu path to
 * menu id. start turns each mapping into a node of a path tree under "/menu" or "/global", a
 * MenuDescription per id and, for non-global entries, a form created by reflection. It then sorts
 * the tree, builds the global button panel and recursively turns the "/menu" tree into
 * ETabbedPanes whose leaves are the forms. Maps keyed by menu id tie items, descriptions, forms
 * and global buttons together. Later calls such as showMenu, notification handling and menu
 * removal look ids up in these maps or walk the pane tree recursively. setParameter must run
 * before start, because start reads the application model and registers with the notification
 * manager.
 */
package de.melvelor.framework.core.menu;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.MelvelorHeaderPanel;
import de.melvelor.framework.core.FormParameters;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.IApplicationModel;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.IForm;
import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.IUserChangedListener;
import de.melvelor.framework.core.MenuDescription;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.EPanelForTabbedPane;
import de.melvelor.touch.ETabbedPane;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Acts as the MenuManager and also receives the "locale", "userlogin", "status", "menuIndicator"
 * and "menuIndicator2" notifications that start registers it for.
 */
public class MenuManagerImpl implements MenuManager, INotificationListener {
	private final static Logger log = Logger.getLogger(MenuManagerImpl.class);
	/**
	 * The failing menu id is appended to this text, and the result is passed to DummyForm whenever
	 * a form class cannot be loaded or instantiated.
	 */
	private final static String FORM_ERROR = "This form could not be created, please check confiugration. MenuId=";
	private INotificationManager notificationManager;
	private IApplicationModel applicationModel;
	private II18N i18n;
	private IAccountingService accountingService;

	/**
	 * Root of the normal menu tree; its path "/menu" is the prefix every non-global mapping path
	 * must extend for updateMenuFromPath to place it.
	 */
	private IMenuItem rootMenuItem;
	/**
	 * These three maps share the menu id as key; items and descriptions also hold entries for the
	 * two fixed root ids registered in the constructor.
	 */
	private final Map<String, IMenuItem> mapMenuId2MenuItem;
	private final Map<String, MenuDescription> mapMenuId2MenuDescription;
	private final Map<String, IForm> mapMenuId2FormObject;
	/**
	 * Starts as an empty string, so the first selection notification reports "" as the old id.
	 */
	private String selectedMenuId = "";

	private ETabbedPane rootTabbedPane;
	private IMenuItem rootGlobalItem;
	/**
	 * Global ids in the order the path mappings were iterated; the index decides the button's row
	 * in the global panel.
	 */
	private final List<String> vecGlobalMenuId;
	private EPanelForTabbedPane globalButtonPanel;
	private MelvelorHeaderPanel headerPanel;
	/**
	 * Filled by createGlobalButtonPanel and used to retranslate or remove global buttons by menu
	 * id.
	 */
	private final Map<String, AbstractButton> mapGlobalMenuId2GlobalTabButton;

	/**
	 * Each add, remove and contains call is synchronized by the wrapper list.
	 */
	private final List<IUserChangedListener> userChangedEventListenerList;

	/**
	 * Carries a MenuEvent of old and new id before a selection changes; selectedMenuItemProperty
	 * carries the newly selected item afterwards.
	 */
	private final DefaultPropertyManager<MenuEvent> beforeMenuChangesProperty;
	private final DefaultPropertyManager<IMenuItem> selectedMenuItemProperty;

	public MenuManagerImpl() {
		mapMenuId2MenuItem = new HashMap<String, IMenuItem>();
		mapMenuId2MenuDescription = new HashMap<String, MenuDescription>();
		mapMenuId2FormObject = new HashMap<String, IForm>();

		mapGlobalMenuId2GlobalTabButton = new HashMap<String, AbstractButton>();
		vecGlobalMenuId = new ArrayList<String>();
		userChangedEventListenerList = Collections.synchronizedList(new ArrayList<IUserChangedListener>());

		// The root is registered under a fixed key with a description, because createComponent
		// reads the root's description when it builds the top pane; the empty custom panel class
		// name there means no custom panel is instantiated for it.
		rootMenuItem = new MenuItem("/menu");
		rootMenuItem.setMenuId("42_magicRootId:-)");
		mapMenuId2MenuItem.put("42_magicRootId:-)", rootMenuItem);
		mapMenuId2MenuDescription.put("42_magicRootId:-)", new MenuDescription("", "", "", "", "", 255, 255, ""));

		// The global root only collects "/global" entries; it is never turned into a tabbed pane,
		// and its entries become buttons instead.
		rootGlobalItem = new MenuItem("/global");
		rootGlobalItem.setMenuId("42_magicRootGlobalId:-)");
		mapMenuId2MenuItem.put("42_magicRootGlobalId:-)", rootGlobalItem);
		mapMenuId2MenuDescription.put("42_magicRootGlobalId:-)", new MenuDescription("", "", "", "", "", 255, 255, ""));

		i18n = I18N.getInstance();

		// Property names are derived from the simple class name, giving for example
		// "MenuManagerImpl-beforeMenuChanges".
		beforeMenuChangesProperty = new DefaultPropertyManager<MenuEvent>(MenuManagerImpl.class.getSimpleName() + "-beforeMenuChanges");
		selectedMenuItemProperty = new DefaultPropertyManager<IMenuItem>(MenuManagerImpl.class.getSimpleName() + "-selectedMenuItem");
	}

	/**
	 * Must be called before start; accountingService may stay null, in which case every menu
	 * counts as readable.
	 */
	void setParameter(INotificationManager notificationManager, IApplicationModel applicationModel, IAccountingService accountingService) {
		this.notificationManager = notificationManager;
		this.applicationModel = applicationModel;
		this.accountingService = accountingService;
	}

	/**
	 * Listeners are removed before the forms are disposed, so tab changes that happen during
	 * disposal no longer reach the connect listeners.
	 */
	void shutdown() {
		removeTabPaneConnectChangeListeners(rootTabbedPane);
		disposeAllForms();
	}

	/**
	 * Forms that were never initialized are skipped and are not disposed.
	 */
	private void disposeAllForms() {
		for (IForm form : mapMenuId2FormObject.values()) {
			if (form.isInitialized()) {
				form.dispose();
			}
		}
	}

	/**
	 * The order matters: descriptions must exist before forms and buttons are built,
	 * globalButtonPanel and headerPanel must exist before createTabPane attaches them, and the
	 * startup menu is shown only after every form has run preInit.
	 */
	void start(IMelvelorFrame melvelorFrame) {
		parseMenuConfiguration();
		sortMenuTree(rootMenuItem);

		createGlobalButtonPanel();

		headerPanel = MelvelorHeaderPanel.getInstance();

		createTabPane(melvelorFrame);
		createTabPaneConnectChangeListeners(rootTabbedPane);
		enableTabs(rootTabbedPane);

		// register as listener
		notificationManager.addListener("locale", this);
		notificationManager.addListener("userlogin", this);
		notificationManager.addListener("status", this);
		notificationManager.addListener("menuIndicator", this);
		notificationManager.addListener("menuIndicator2", this);

		preInitForms();

		// Goes through showMenu, so a startup menu the current user may not read leaves the
		// selection cleared by createTabPane.
		showMenu(applicationModel.getStartupMenuId());
		notificationManager.fireNotificationEvent("menu.startup.finished", this);
	}

	/**
	 * Sorts each level by the items' natural order before createComponent runs, so the tab order
	 * follows that sort and not the configuration order.
	 */
	private void sortMenuTree(IMenuItem item) {
		Collections.sort(item.getChildren());
		for (IMenuItem child : item.getChildren()) {
			sortMenuTree(child);
		}
	}

	@Override
	public void showMenu(String menuId) {
		boolean menuIsReadable = true;
		if (accountingService != null) {
			menuIsReadable = accountingService.isMenuReadable(menuId);
		}

		if (menuIsReadable) {
			rootTabbedPane.setSelectedMenuId(menuId);
		}
	}

	@Override
	public void showMenu(String menuId, FormParameters formParameters) {
		IForm form = getForm(menuId);
		if (form != null) {
			form.setFormParameters(formParameters);
		} else {
			log.warn("Parameters couldnot be set! There is no menu form available with the given id: " + menuId);
		}
		showMenu(menuId);
	}

	@Override
	public IForm getForm(String menuId) {
		return mapMenuId2FormObject.get(menuId);
	}

	@Override
	public String getMenuId(Class<?> formularClass) {
		String menuId = null;
		for (Map.Entry<String, IForm> entry : mapMenuId2FormObject.entrySet()) {
			if (entry.getValue().getClass().getName().equals(formularClass.getName())) {
				menuId = entry.getKey();
			}
		}
		return menuId;
	}

	@Override
	public MenuDescription getMenuDescription(String menuId) {
		return mapMenuId2MenuDescription.get(menuId);
	}

	@Override
	public IMenuItem getMenuItem(String menuId) {
		return mapMenuId2MenuItem.get(menuId);
	}

	@Override
	public int getMenuReadAccessRights(String menuId) {
		int readAccessRight = 0;
		MenuDescription menuDescription = mapMenuId2MenuDescription.get(menuId);
		if (menuDescription != null)
			readAccessRight = menuDescription.getReadAccessRight();
		return readAccessRight;
	}

	/**
	 * A path starting with "/global" is placed under the global root and gets no form; any other
	 * path goes under "/menu" and gets a form. The description is always created before
	 * createForm, because createForm reads it.
	 */
	private void parseMenuConfiguration() {
		for (Map.Entry<String, String> mappingPath2Id : applicationModel.getMenuPathMappings().entrySet()) {
			String menuPath = mappingPath2Id.getKey();
			String menuId = mappingPath2Id.getValue();
			if (menuPath.startsWith("/global")) {
				createMenuItem(menuId, menuPath, rootGlobalItem);
				createMenuDescription(menuId);

				vecGlobalMenuId.add(menuId);
			} else {
				createMenuItem(menuId, menuPath, rootMenuItem);
				createMenuDescription(menuId);
				createForm(menuId);
			}
		}
	}

	/**
	 * Builds one row per global button plus one extra row. For example, 3 buttons give the row
	 * spec "p,p,p,p", the buttons fill rows 1 to 3 through i + 1, and row 4 stays empty.
	 * globalButtonPanel stays null when there are no global ids.
	 */
	private void createGlobalButtonPanel() {
		EPanelForTabbedPane panel = null;
		int buttonCount = vecGlobalMenuId.size();
		if (buttonCount > 0) {
			String yFormat = "p";
			for (int i = 0; i < buttonCount; i++) {
				yFormat += ",p";
			}
			FormLayout layout = new FormLayout("p", yFormat);
			CellConstraints constraints = new CellConstraints();
			panel = new EPanelForTabbedPane();
			panel.setLayout(layout);
			// A null background and no opacity let the tabbed pane behind the buttons show
			// through.
			panel.setBackground(null);
			panel.setOpaque(false);

			for (int i = 0; i < buttonCount; i++) {
				String menuId = vecGlobalMenuId.get(i);
				MenuDescription description = mapMenuId2MenuDescription.get(menuId);
				if (description != null) {
					EButton button = new EButton(i18n.getString(description.getIconKey()), "globalTabShape");
					button.setForeground(MelvelorColor.getTextColor64());
					button.setVerticalAlignment(SwingConstants.BOTTOM);
					button.setHorizontalAlignment(SwingConstants.CENTER);
					button.setVerticalTextPosition(SwingConstants.BOTTOM);
					button.setHorizontalTextPosition(SwingConstants.CENTER);
					button.setTextOffsetY(-10);
					button.setFont(MelvelorFont.MELVELOR_13_BOLD);
					button.setText(i18n.getString(description.getTitleKey()));
					button.setToolTipText(i18n.getString(description.getToolTipKey()));

					button.setPreferredSize(new Dimension(112, 80));

					// For global entries the class-name mapping names an ActionListener, not a
					// form.
					String classNameAction = description.getFormClassName();
					ActionListener al = instantiateActionListener(classNameAction);
					if (al != null) {
						button.addActionListener(al);
					} else {
						// The button is still added and mapped, but disabled, so it stays visible
						// without an action.
						System.out.println("Could not instanciate ActionListener: " + classNameAction);
						button.setEnabled(false);
					}
					mapGlobalMenuId2GlobalTabButton.put(menuId, button);
					panel.add(button, constraints.xy(1, (i + 1), "right, center"));
				}
			}
		}
		globalButtonPanel = panel;
	}

	/**
	 * Any Throwable is logged and swallowed. When the description is missing nothing is stored,
	 * and getForm then returns null for that id.
	 */
	private void createForm(String menuId) {
		String formClassName = null;
		try {
			IForm form = null;
			MenuDescription description = mapMenuId2MenuDescription.get(menuId);
			if (description != null) {
				formClassName = description.getFormClassName();
				form = instantiateForm(menuId, formClassName);
				form.setMenuId(menuId);
			} else {
				log.error("missing menu description for menuId=" + menuId);
			}
			if (form != null) {
				mapMenuId2FormObject.put(menuId, form);
			}
		} catch (Throwable t) {
			log.error("Form with menuId " + menuId + " className=" + formClassName + " could not be instanciated");
			t.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private IForm instantiateForm(String menuId, String formClassName) {
		if (formClassName != null) {
			try {
				Class<? extends IForm> formClass = (Class<? extends IForm>) Class.forName(formClassName);
				return formClass.newInstance();
			} catch (ClassNotFoundException e) {
				log.error("class " + formClassName + " could not be found, create dummy form", e);
				return new DummyForm(FORM_ERROR + menuId);
			} catch (InstantiationException ex) {
				log.error("class " + formClassName + " could not be instanciated, create dummy form", ex);
				return new DummyForm(FORM_ERROR + menuId);
			} catch (IllegalAccessException ex) {
				log.error("class " + formClassName + " illegal access, create dummy form", ex);
				return new DummyForm(FORM_ERROR + menuId);
			} catch (Throwable t) {
				log.error("class " + formClassName + " an unknown exception occured", t);
				return new DummyForm(FORM_ERROR + menuId);
			}
		} else {
			log.error("class name of form with id=" + menuId + " is null, create dummy form");
			return new DummyForm(FORM_ERROR + menuId);
		}
	}

	@SuppressWarnings("unchecked")
	private ActionListener instantiateActionListener(String actionClassName) {
		ActionListener actionListener = null;
		if (actionClassName != null) {
			try {
				Class<? extends ActionListener> actionClass = (Class<? extends ActionListener>) Class.forName(actionClassName);

				actionListener = actionClass.newInstance();
			} catch (ClassNotFoundException e) {
				log.error("class " + actionClassName + " could not be found");
			} catch (InstantiationException ex) {
				log.error("class " + actionClassName + " could not be instanciated");
			} catch (IllegalAccessException ex) {
				log.error("class " + actionClassName + " illegal access");
			} catch (Throwable t) {
				log.error("class " + actionClassName + " unexpected error when instanciating");
			}
		}
		return actionListener;
	}

	@SuppressWarnings("unchecked")
	private EPanel instantiatePanel(String panelClassName) {
		EPanel panel = null;
		if (panelClassName != null) {
			try {
				Class<? extends EPanel> actionClass = (Class<? extends EPanel>) Class.forName(panelClassName);
				panel = actionClass.newInstance();
			} catch (ClassNotFoundException e) {
				log.error("class " + panelClassName + " could not be found");
			} catch (InstantiationException ex) {
				log.error("class " + panelClassName + " could not be instanciated");
			} catch (IllegalAccessException ex) {
				log.error("class " + panelClassName + " illegal access");
			} catch (Throwable t) {
				log.error("class " + panelClassName + " unexpected error when instanciating");
			}
		}
		return panel;
	}

	/**
	 * A second mapping with the same id replaces the earlier item in mapMenuId2MenuItem, while
	 * both nodes stay in the tree.
	 */
	private void createMenuItem(String menuId, String menuPath, IMenuItem rootItem) {
		IMenuItem item = updateMenuFromPath(rootItem, menuPath);
		if (item == null) {
			log.error("item could not be created from " + rootItem + " MenuPath=" + menuPath);
		} else {
			item.setMenuId(menuId);
			mapMenuId2MenuItem.put(menuId, item);
		}
	}

	/**
	 * Finds or creates the node for path below parentItem, one segment at a time. Example from
	 * "/menu" with path "/menu/a/b": no child matches, indexOf('/', 6) is 7, so "/menu/a" is
	 * created. From there indexOf('/', 8) is -1, so "/menu/a/b" is created and then matches.
	 * Intermediate nodes get no menu id unless they have their own mapping.
	 */
	private IMenuItem updateMenuFromPath(IMenuItem parentItem, String path) {
		IMenuItem result;

		String myPath = parentItem.getPath();
		if (myPath.equals(path)) // found it!
		{
			result = parentItem;
		} else if (isFirstPathParentOfSecondPath(myPath, path)) {
			List<IMenuItem> children = parentItem.getChildren();
			// Only the child on the path's branch returns non-null, because every other child
			// fails the parent test and returns null.
			for (IMenuItem child : children) {
				result = updateMenuFromPath(child, path);
				if (result != null) {
					return result;
				}
			}
			// Searching from one past the parent's length skips the slash that directly follows
			// the parent path.
			int endPos = path.indexOf('/', myPath.length() + 1);
			if (endPos < 0) {
				endPos = path.length();
			}
			String correctedPath = path.substring(0, endPos);
			MenuItem item = new MenuItem(correctedPath);
			item.setParent(parentItem);
			children.add(item);
			return updateMenuFromPath(item, path);
		} else {
			return null;
		}
		return result;
	}

	private boolean isFirstPathParentOfSecondPath(String firstPath, String secondPath) {
		// The character right after the prefix must be '/'. So "/menu" is a parent of "/menu/x"
		// but not of "/menux", and equal paths give false because the empty remainder yields -1.
		return secondPath.startsWith(firstPath) && secondPath.substring(firstPath.length()).indexOf('/') == 0;
	}

	/**
	 * Each attribute comes from its own model mapping and is null when absent. The parsed read
	 * right, or 255 without a mapping, is passed for both access-right arguments.
	 */
	private MenuDescription createMenuDescription(String menuId) {
		String titleKey = applicationModel.getMenuTitleMappings().get(menuId);
		String toolTipKey = applicationModel.getMenuToolTipMappings().get(menuId);
		String iconBaseKey = applicationModel.getMenuIconMappings().get(menuId);
		String helpId = applicationModel.getMenuHelpMappings().get(menuId);
		String className = applicationModel.getMenuClassNameMappings().get(menuId);
		String readAccess = applicationModel.getReadAccessRights().get(menuId);
		String customPanelClassName = applicationModel.getMenuCustomPanelClassNameMappings().get(menuId);
		int rdAccessVal = 255;
		if (readAccess != null) {
			rdAccessVal = Integer.parseInt(readAccess);
		}
		MenuDescription menuDescription = new MenuDescription(titleKey, toolTipKey, iconBaseKey, helpId, className, rdAccessVal, rdAccessVal, customPanelClassName);
		mapMenuId2MenuDescription.put(menuId, menuDescription);

		return menuDescription;
	}

	/**
	 * The root item must have children, since its component is cast to ETabbedPane. The selection
	 * is cleared so that the later showMenu decides which tab opens first.
	 */
	private void createTabPane(IMelvelorFrame melvelorFrame) {
		// create all tab pane but not the global button panel
		IMenuItem parentItem = rootMenuItem;
		Component rootComponent = createComponent(parentItem);
		rootTabbedPane = ((ETabbedPane) rootComponent);
		rootTabbedPane.getModel().clearSelection();

		// show the root panel on frame
		if (melvelorFrame != null) {
			((ETabbedPane) rootComponent).setContentHeader(headerPanel);
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(rootComponent, BorderLayout.CENTER);
			((ETabbedPane) rootComponent).setCustomPanel(globalButtonPanel);

			Container contentPane = melvelorFrame.getContentPane();
			if (contentPane != null) {
				contentPane.add(panel);
				// Layout is forced right away because the panel is added to a content pane that
				// may already be visible.
				panel.invalidate();
				panel.validate();
				panel.repaint();
			} else {
				log.error("content pane of melvelor frame is not valid!");
			}
		}
	}

	/**
	 * Depth-first: nested panes get their listener before their parent, and each pane gets exactly
	 * one new listener per call.
	 */
	private void createTabPaneConnectChangeListeners(JTabbedPane tabPane) {
		if (tabPane != null) {
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				Component comp = tabPane.getComponentAt(i);
				if (comp instanceof JTabbedPane) {
					createTabPaneConnectChangeListeners((JTabbedPane) comp);
				}
			}
			tabPane.addChangeListener(new TabbedPaneConnectChangeListener());
		}
	}

	/**
	 * Removes only the first TabbedPaneConnectChangeListener per pane, matching the single one
	 * createTabPaneConnectChangeListeners added.
	 */
	private void removeTabPaneConnectChangeListeners(JTabbedPane tabPane) {
		if (tabPane != null) {
			ChangeListener[] changeListener = tabPane.getChangeListeners();
			for (int i = 0; i < changeListener.length; i++) {
				if (changeListener[i] instanceof TabbedPaneConnectChangeListener) {
					tabPane.removeChangeListener(changeListener[i]);
					break;
				}
			}
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				Component comp = tabPane.getComponentAt(i);
				if (comp instanceof JTabbedPane) {
					removeTabPaneConnectChangeListeners((JTabbedPane) comp);
				}
			}
		}
	}

	/**
	 * A leaf becomes its form cast to Component, or null when the form or description is missing.
	 * An inner node becomes an ETabbedPane whose tab placement depends on the item's level;
	 * children without a description are logged and get no tab.
	 */
	private Component createComponent(IMenuItem item) {
		Component itemComponent = null;
		List<IMenuItem> children = item.getChildren();
		if (children == null || children.size() == 0) { // is a leaf node?
			MenuDescription desc = mapMenuId2MenuDescription.get(item.getMenuId());
			if (desc != null) {
				IForm form = mapMenuId2FormObject.get(item.getMenuId());
				itemComponent = (Component) form;
			}
		} else {
			int level = item.getLevel();
			int tabPlacement = getTabPlacementFromLevel(level);

			MenuDescription description = mapMenuId2MenuDescription.get(item.getMenuId());

			ETabbedPane tabPane = new ETabbedPane(tabPlacement);
			if (description.getMenuCustomPanelClassName() != null && description.getMenuCustomPanelClassName().length() > 0) {
				EPanel customPanel = instantiatePanel(description.getMenuCustomPanelClassName());
				if ((Object) customPanel instanceof EPanelForTabbedPane) {
					tabPane.setCustomPanel((EPanelForTabbedPane) (Object) customPanel);
				} else {
					log.warn("Custom panel for menu: " + item.getMenuId() + " couldnot be set!");
				}
			}

			for (IMenuItem child : children) {
				Component tabComponent = createComponent(child);
				String menuId = child.getMenuId();
				MenuDescription desc = mapMenuId2MenuDescription.get(menuId);
				if (desc != null) {
					// The icon key is translated before use, so the file name can change with the
					// locale. The three suffixes pick the enabled, disabled and selected images.
					String baseTabIconName = "/de/melvelor/touch/" + i18n.getString(desc.getIconKey());

					Icon enabledIcon = IconCache.getIcon(baseTabIconName + "_en.png");
					Icon disabledIcon = IconCache.getIcon(baseTabIconName + "_dis.png");
					Icon selectedIcon = IconCache.getIcon(baseTabIconName + "_sel.png");

					if (log.isDebugEnabled()) {
						log.debug(" Menu Id: " + menuId + " icon for enabled state with icon name: " + baseTabIconName + "_en.png");
						log.debug((enabledIcon == null ? " enabled icon is null!" : " enabled icon loaded."));
						log.debug(" Menu Id: " + menuId + " icon for disabled state with icon name: " + baseTabIconName + "_dis.png");
						log.debug((disabledIcon == null ? " disabled icon is null!" : " disabled icon loaded."));
						log.debug(" Menu Id: " + menuId + " icon for selected state with icon name: " + baseTabIconName + "_sel.png");
						log.debug((selectedIcon == null ? " selected icon is null!" : " selected icon loaded."));
					}

					String title = i18n.getString(desc.getTitleKey());
					String tooltip = i18n.getString(desc.getToolTipKey());
					// The menu id is stored with the tab, and every later walk uses
					// getMenuIdOfIndex to map a tab back to its id.
					tabPane.addTab(title, enabledIcon, disabledIcon, selectedIcon, tabComponent, tooltip, menuId);
				} else {
					log.error("menu description missing for id " + menuId);
				}
			}
			itemComponent = tabPane;
		}
		return itemComponent;
	}

	/**
	 * Levels 0, 1 and 2 map to RIGHT, BOTTOM and BOTTOM_TWO; any deeper level uses TOP. The
	 * indicator walks rely on BOTTOM and BOTTOM_TWO to find their targets.
	 */
	private int getTabPlacementFromLevel(int level) {
		int tabPlacement = JTabbedPane.TOP;
		switch (level) {
		case 0:
			tabPlacement = JTabbedPane.RIGHT;
			break;
		case 1:
			tabPlacement = JTabbedPane.BOTTOM;
			break;
		case 2:
			tabPlacement = ETabbedPane.BOTTOM_TWO;
			break;
		default:
			tabPlacement = JTabbedPane.TOP;
		}
		return tabPlacement;
	}

	@Override
	public String getSelectedMenuId() {
		return selectedMenuId;
	}

	@Override
	public void beforeMenuIdSelection(String newMenuId) {
		String oldMenuId = selectedMenuId;
		String[] menuIds = { oldMenuId, newMenuId };
		notificationManager.fireNotificationEvent("menu/selection/before_change", this, menuIds, true);
		beforeMenuChangesProperty.getChangeable().change(new MenuEvent(oldMenuId, newMenuId));
	}

	@Override
	public Listenable<MenuEvent> getBeforeMenuChangesListenable() {
		return beforeMenuChangesProperty.getListenable();
	}

	@Override
	public void setSelectedMenuId(String newMenuId) {
		String oldMenuId = selectedMenuId;
		String[] menuIds = { oldMenuId, newMenuId };
		selectedMenuId = newMenuId;

		notificationManager.fireNotificationEvent("menu/selection/changed", this, menuIds, true);
		selectedMenuItemProperty.getChangeable().change(getMenuItem(newMenuId));
	}

	@Override
	public Listenable<IMenuItem> getSelectedMenuItemlistenable() {
		return selectedMenuItemProperty.getListenable();
	}

	@Override
	public void notificationReceived(NotificationEvent event) {
		if (event.getPath().equals("locale")) {
			updateI18NForForms();
			updateI18NForMenues(rootTabbedPane);
			updateI18NForGlobalButtons();
		} else if (event.getPath().equals("userlogin")) {
			// On login, tab enabled states are refreshed first, then the selection is moved off
			// tabs the new user may not read, then initialized forms update their rights, and
			// finally the user-changed listeners run.
			enableTabs(rootTabbedPane);
			ensureTabSelection(rootTabbedPane);
			updateAccessRightsOfForms();
			notifyUserChangedListeners();

		} else if ("status".equals(event.getPath()) && event.getSource() instanceof IForm) {
			updateTabStatusIconForForm(rootTabbedPane, rootTabbedPane, (IForm) event.getSource(), 0);
		} else if ("menuIndicator".equals(event.getPath())) {
			setIndicatorForMenu(rootTabbedPane, event.getSource(), event.getData(), false);
		} else if ("menuIndicator2".equals(event.getPath())) {
			setIndicator2ForMenu(rootTabbedPane, event.getSource(), event.getData(), false);
		}
	}

	/**
	 * Only the text and tooltip are retranslated; nothing else on the button is touched.
	 */
	private void updateI18NForGlobalButtons() {
		for (String menuId : mapGlobalMenuId2GlobalTabButton.keySet()) {
			MenuDescription description = mapMenuId2MenuDescription.get(menuId);
			AbstractButton button = mapGlobalMenuId2GlobalTabButton.get(menuId);
			button.setText(i18n.getString(description.getTitleKey()));
			button.setToolTipText(i18n.getString(description.getToolTipKey()));
		}
	}

	/**
	 * Walks every nested pane. Tabs without an id or description keep their texts but are still
	 * descended into.
	 */
	private void updateI18NForMenues(ETabbedPane tabPane) {
		if (tabPane != null) {
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				Component comp = tabPane.getComponentAt(i);
				String menuId = tabPane.getMenuIdOfIndex(i);
				if (menuId != null) {
					MenuDescription desc = mapMenuId2MenuDescription.get(menuId);
					if (desc != null) {
						String title = i18n.getString(desc.getTitleKey());
						String tooltip = i18n.getString(desc.getToolTipKey());

						String baseTabIconName = "/de/melvelor/touch/" + i18n.getString(desc.getIconKey());
						Icon enabledIcon = IconCache.getIcon(baseTabIconName + "_en.png");
						Icon disabledIcon = IconCache.getIcon(baseTabIconName + "_dis.png");
						Icon selectedIcon = IconCache.getIcon(baseTabIconName + "_sel.png");

						if (log.isDebugEnabled()) {
							log.debug(" Menu Id: " + menuId + " icon for enabled state with icon name: " + baseTabIconName + "_en.png");
							log.debug((enabledIcon == null ? " enabled icon is null!" : " enabled icon loaded."));
							log.debug(" Menu Id: " + menuId + " icon for disabled state with icon name: " + baseTabIconName + "_dis.png");
							log.debug((disabledIcon == null ? " disabled icon is null!" : " disabled icon loaded."));
							log.debug(" Menu Id: " + menuId + " icon for selected state with icon name: " + baseTabIconName + "_sel.png");
							log.debug((selectedIcon == null ? " selected icon is null!" : " selected icon loaded."));
						}

						tabPane.setToolTipTextAt(i, tooltip);
						tabPane.setTitleAt(i, title);

						tabPane.setIconAt(i, enabledIcon);
						tabPane.setDisabledIconAt(i, disabledIcon);
						tabPane.setSelectedIconAt(i, selectedIcon);
					}
				}
				if (comp instanceof ETabbedPane) {
					updateI18NForMenues((ETabbedPane) comp);
				}
			}
		}
	}

	/**
	 * Tabs without a menu id keep their current enabled state; without an accounting service every
	 * tab with an id is enabled.
	 */
	private void enableTabs(ETabbedPane tabPane) {
		if (tabPane != null) {
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				String menuId = tabPane.getMenuIdOfIndex(i);
				boolean enable = true;
				if (menuId != null) {
					if (accountingService != null) {
						enable = accountingService.isMenuReadable(menuId);
					}
					tabPane.setEnabledAt(i, enable);
				}

				Component comp = tabPane.getComponentAt(i);
				if (comp instanceof ETabbedPane) {
					enableTabs((ETabbedPane) comp);
				}
			}
		}
	}

	/**
	 * Returns whether this pane ends with a readable selection whose sub panes are valid too.
	 * Example: tab A is selected but unreadable, tab B is readable but its sub pane returned
	 * false, and tab C is a readable form. B is skipped, C is selected, and true is returned.
	 */
	private boolean ensureTabSelection(ETabbedPane tabPane) {
		// to support the access rights handling
		boolean tabSelectionOk = true;
		if (tabPane != null) {
			boolean[] subChildsSelectable = new boolean[tabPane.getTabCount()];
			// evaluate now all childs, therefore do not use shortcut evaluation
			// with boolean operators
			for (int x = 0; x < tabPane.getTabCount(); x++) {
				Component comp = tabPane.getComponentAt(x);
				if (comp instanceof ETabbedPane) {
					subChildsSelectable[x] = ensureTabSelection((ETabbedPane) comp);
				} else {
					subChildsSelectable[x] = true;
				}
			}
			int selectedIndex = tabPane.getSelectedIndex();
			boolean isSelectedIndexReadable = selectedIndex >= 0 && isTabbedPaneMenuReadable(tabPane, selectedIndex);

			// A selected index of -1 (no tab selected) counts as not readable. The first other tab
			// that is readable and whose sub panes found a valid selection becomes selected. False
			// is returned when no such tab exists, so the parent skips this tab.
			if (!isSelectedIndexReadable || !subChildsSelectable[selectedIndex]) {
				tabSelectionOk = false;
				for (int j = 0; j < tabPane.getTabCount(); j++) {
					if (j != selectedIndex && isTabbedPaneMenuReadable(tabPane, j) && subChildsSelectable[j]) {
						tabPane.setSelectedIndex(j);
						tabSelectionOk = true;
						break;
					}
				}
			}
		}
		return tabSelectionOk;
	}

	/**
	 * Checks if the menu of a specific tabbed pane is readable.
	 * 
	 * @param tabPane
	 *            the tabbed pane
	 * @param i
	 *            the tab index of this tabbed pane
	 * @return true if the menu is readable
	 */
	private boolean isTabbedPaneMenuReadable(ETabbedPane tabPane, int i) {
		// A tab without a menu id, or a missing accounting service, counts as readable.
		String menuId = tabPane.getMenuIdOfIndex(i);
		boolean isReadable = true;
		if (menuId != null) {
			if (accountingService != null) {
				isReadable = accountingService.isMenuReadable(menuId);
			}
		}
		return isReadable;
	}

	/**
	 * Update the visual tab status information by the given form. At the
	 * beginning of the recursive method call the parent pane will be the
	 * root ETabbedPane and tabIndex will be 0.
	 * 
	 * @param parentPane
	 *            the parent ETabbedPane
	 * @param tabPane
	 *            the actual ETabbedPane
	 * @param form
	 *            IForm
	 * @param tabIndex
	 *            the actual index of the tabbed pane, will be set from the
	 *            parent at the beginning of the recursive call
	 */
	private void updateTabStatusIconForForm(ETabbedPane parentPane, ETabbedPane tabPane, IForm form, int tabIndex) {
		if (tabPane != null) {
			// Aggregates the form states of all tabs in this pane: an invalid form raises it to at
			// least 1, and 2 is assigned on an alarm. Nested panes are updated inside the loop, and
			// the aggregate is then written to tab tabIndex of parentPane.
			int parentState = 0; // no invalid values at the left side
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				String menuId = tabPane.getMenuIdOfIndex(i);
				if (menuId != null) {
					IForm childForm = mapMenuId2FormObject.get(menuId);
					if (IForm.STATE_INVALID.equals(childForm.getState())) {
						parentState = Math.max(parentState, 1);
					} else if (IForm.STATE_ALARM.equals(childForm.getState())) {
						parentState = 2; // no parent information to keep
					}

					// Only the tab that belongs to the reporting form gets its own state: 0 for
					// normal, 1 for invalid and 2 for alarm.
					if (menuId.equals(form.getMenuId())) {
						int state = 0;
						if (IForm.STATE_INVALID.equals(form.getState())) {
							state = 1;
						} else if (IForm.STATE_ALARM.equals(form.getState())) {
							state = 2;
						}
						tabPane.setStateAt(i, state);
					}

					Component comp = tabPane.getComponentAt(i);
					if (comp instanceof ETabbedPane) {
						// Passing i makes the nested pane write its aggregate onto this pane's tab
						// i.
						updateTabStatusIconForForm(tabPane, (ETabbedPane) comp, form, i);
					}
				}
			}
			parentPane.setStateAt(tabIndex, parentState);
		}
	}

	/**
	 * Sets the indicator icon for a specific menu.
	 * 
	 * @param tabPane
	 *            the actual tab pane
	 * @param sourceMenuId
	 *            the menu name of the menu item, the indicator is valid for
	 * @param data
	 *            boolean flag if indicator is visible (true) or not (false)
	 * @param menuFound
	 *            true if the menu was found else false
	 */
	private void setIndicatorForMenu(ETabbedPane tabPane, Object sourceMenuId, Object data, boolean menuFound) {
		// Once the source id matches a tab, the walk goes down through BOTTOM panes with menuFound
		// set, so their tabs all count as matched; every BOTTOM_TWO pane reached this way gets its
		// first tab-area icon set. Non-matching tabs are searched deeper, and tabs without an id
		// are skipped.
		if (tabPane != null && sourceMenuId instanceof String && data instanceof Boolean) {
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				String menuId = tabPane.getMenuIdOfIndex(i);
				if (menuId != null) {
					if (menuId.equals(sourceMenuId) || menuFound) {
						Component comp = tabPane.getComponentAt(i);
						if (comp instanceof ETabbedPane) {
							ETabbedPane childTab = (ETabbedPane) comp;
							if (childTab.getTabPlacement() == JTabbedPane.BOTTOM) {
								setIndicatorForMenu(childTab, sourceMenuId, data, true);
							} else if (childTab.getTabPlacement() == ETabbedPane.BOTTOM_TWO) {
								boolean isIconVisible = ((Boolean) data).booleanValue();
								childTab.setTabAreaIconVisible(isIconVisible);
							}
						}
					} else {
						Component comp = tabPane.getComponentAt(i);
						if (comp instanceof ETabbedPane) {
							setIndicatorForMenu((ETabbedPane) comp, sourceMenuId, data, false);
						}
					}
				}
			}
		} else {
			// Reached for a null pane or when the source is not a String or the data not a
			// Boolean; nothing is changed.
			log.error("Menu indicator icon for menu with id: " + sourceMenuId + " couldnot be set!");
		}
	}

	/**
	 * Sets the indicator 2 icon for a specific menu.
	 * 
	 * @param tabPane
	 *            the actual tab pane
	 * @param sourceMenuId
	 *            the menu name of the menu item, the indicator is valid for
	 * @param data
	 *            boolean flag if indicator is visible (true) or not (false)
	 * @param menuFound
	 *            true if the menu was found else false
	 */
	private void setIndicator2ForMenu(ETabbedPane tabPane, Object sourceMenuId, Object data, boolean menuFound) {
		// Same walk as setIndicatorForMenu, but it switches the second tab-area icon of BOTTOM_TWO
		// panes.
		if (tabPane != null && sourceMenuId instanceof String && data instanceof Boolean) {
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				String menuId = tabPane.getMenuIdOfIndex(i);
				if (menuId != null) {
					if (menuId.equals(sourceMenuId) || menuFound) {
						Component comp = tabPane.getComponentAt(i);
						if (comp instanceof ETabbedPane) {
							ETabbedPane childTab = (ETabbedPane) comp;
							if (childTab.getTabPlacement() == JTabbedPane.BOTTOM) {
								setIndicator2ForMenu(childTab, sourceMenuId, data, true);
							} else if (childTab.getTabPlacement() == ETabbedPane.BOTTOM_TWO) {
								boolean isIconVisible = ((Boolean) data).booleanValue();
								childTab.setTabArea2IconVisible(isIconVisible);
							}
						}
					} else {
						Component comp = tabPane.getComponentAt(i);
						if (comp instanceof ETabbedPane) {
							setIndicator2ForMenu((ETabbedPane) comp, sourceMenuId, data, false);
						}
					}
				}
			}
		} else {
			log.error("Menu indicator icon for menu with id: " + sourceMenuId + " couldnot be set!");
		}
	}

	@Override
	public void showPreperationOptimumValuesIcon(String sourceMenuId, boolean preparationJobChanged) {
		// Returns before start has built the panes, so early calls are ignored.
		if (rootTabbedPane == null) {
			return;
		}
		// Same walk as the "menuIndicator" notification: the first tab-area icon of the panes
		// below the menu.
		setIndicatorForMenu(rootTabbedPane, sourceMenuId, Boolean.valueOf(preparationJobChanged), false);
	}

	@Override
	public void showPreparationJobIsInProductionIcon(String sourceMenuId, boolean preparationJobIsInProduction) {
		// Returns before start has built the panes, so early calls are ignored.
		if (rootTabbedPane == null) {
			return;
		}
		// Same walk as the "menuIndicator2" notification: the second tab-area icon.
		setIndicator2ForMenu(rootTabbedPane, sourceMenuId, Boolean.valueOf(preparationJobIsInProduction), false);
	}

	/**
	 * Uninitialized forms are skipped here.
	 */
	private void updateI18NForForms() {
		for (IForm form : mapMenuId2FormObject.values()) {
			if (form.isInitialized()) {
				form.updateI18NResources(i18n);
			}
		}
	}

	/**
	 * Uninitialized forms are skipped; login changes do not reach them.
	 */
	private void updateAccessRightsOfForms() {
		for (IForm form : mapMenuId2FormObject.values()) {
			if (form.isInitialized()) {
				form.updateAccessRights();
			}
		}
	}

	/**
	 * Runs on every stored form, including DummyForms, whether or not it is initialized.
	 */
	private void preInitForms() {
		for (IForm form : mapMenuId2FormObject.values()) {
			form.preInit();
		}
	}

	@Override
	public ETabbedPane getRootTabbedPane() {
		return rootTabbedPane;
	}

	@Override
	public void addUserChangedListener(IUserChangedListener listener) {
		if (!userChangedEventListenerList.contains(listener)) {
			userChangedEventListenerList.add(listener);
		}
	}

	@Override
	public void removeUserChangedListener(IUserChangedListener listener) {
		if (userChangedEventListenerList.contains(listener)) {
			userChangedEventListenerList.remove(listener);
		}
	}

	/**
	 * Called only from the "userlogin" branch, after the forms have updated their access rights.
	 */
	private void notifyUserChangedListeners() {
		for (IUserChangedListener listener : userChangedEventListenerList) {
			listener.handleUserChangedEvent();
		}
	}

	@Override
	public void setEnabled(Class<?> formularClass, boolean enabled) {
		rootTabbedPane.setEnabled(getMenuId(formularClass), enabled);
	}

	/**
	 * On a match, the tab and its component are removed and the id is dropped from the item,
	 * description and form maps. Only tabs with a non-matching id are searched deeper.
	 */
	private void removeMenu(ETabbedPane tabbedPane, Object menuId) {
		for (Component component : tabbedPane.getComponents()) {
			String childMenuId = tabbedPane.getMenuIdOfIndex(tabbedPane.indexOfComponent(component));
			if (childMenuId != null) {
				if (menuId.equals(childMenuId)) {
					tabbedPane.removeTabAt(tabbedPane.indexOfComponent(component));
					tabbedPane.remove(component);
					mapMenuId2MenuItem.remove(menuId);
					mapMenuId2MenuDescription.remove(menuId);
					mapMenuId2FormObject.remove(menuId);
				} else if (component instanceof ETabbedPane) {
					ETabbedPane childPane = (ETabbedPane) component;
					removeMenu(childPane, menuId);
				}
			}
		}
	}

	@Override
	public void removeMenu(Class<?> formularClass) {
		removeMenu(rootTabbedPane, getMenuId(formularClass));
	}

	@Override
	public void removeGlobalMenu(Class<?> actionClass) {
		// A global entry keeps the class name of its action where a menu keeps its form's.
		for (String menuId : new ArrayList<String>(vecGlobalMenuId)) {
			MenuDescription description = mapMenuId2MenuDescription.get(menuId);
			if (description != null && actionClass.getName().equals(description.getFormClassName())) {
				AbstractButton button = mapGlobalMenuId2GlobalTabButton.remove(menuId);
				// The button is taken out of the panel and the panel is laid out and repainted
				// again, so the freed row shows at once.
				if (button != null && globalButtonPanel != null) {
					globalButtonPanel.remove(button);
					globalButtonPanel.revalidate();
					globalButtonPanel.repaint();
				}
				vecGlobalMenuId.remove(menuId);
				mapMenuId2MenuDescription.remove(menuId);
			}
		}
	}
}
