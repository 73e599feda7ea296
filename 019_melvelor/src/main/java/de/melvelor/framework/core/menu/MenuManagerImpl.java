/*
 * Builds the application's tab-based menu from configuration and keeps it in step with runtime
 * changes. start() reads path-to-id mappings from the ApplicationModel into a menu tree rooted at
 * "/menu", plus a separate "/global" tree used for buttons. It records a MenuDescription for each
 * id and creates a form for each regular id by reflection. The sorted tree is then turned into
 * nested ETabbedPanes whose leaves are the forms, and placed in the frame together with a header
 * and a panel of global buttons. Listeners registered in start() keep titles, icons, enablement,
 * selection and state marks current when the locale, unit system, logged-in user or a form state
 * changes. setParameter must run before start(), because start() uses every collaborator it
 * stores.
 */
package de.melvelor.framework.core.menu;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.framework.core.ApplicationModel;
import de.melvelor.framework.core.MelvelorHeaderPanel;
import de.melvelor.framework.core.FormParameters;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.IForm;
import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.MenuDescription;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.accounting.IAccountingService;
import de.melvelor.framework.core.accounting.UserChangedEvent;
import de.melvelor.framework.core.formularstate.FormularState;
import de.melvelor.framework.core.formularstate.FormularStateEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.EPanelForTabbedPane;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.tabbedpane.ETabbedPane;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class MenuManagerImpl implements MenuManager {
  private final static Logger log = Logger.getLogger(MenuManagerImpl.class);
  /**
   * Text given to the placeholder DummyForm when a form cannot be created; the failing menu id is
   * appended to it.
   */
  private static final String FORM_ERROR = "This form could not be created, please check confiugration. MenuId=";

  /**
   * These four collaborators, and formStateEventListenable, are set by setParameter and not by the
   * constructor, so they stay null until it is called.
   */
  private ApplicationModel applicationModel;
  private II18N i18n;
  private IUnitManager unitManager;
  private IAccountingService accountingService;
  private IMelvelorFrame melvelorFrame;

  /**
   * Root of the regular menu tree, with path "/menu". Every configured path not starting with
   * "/global" is placed below it and becomes a tab.
   */
  private IMenuItem rootMenuItem;
  /**
   * Both root ids are put here by the constructor, so lookups by a root id succeed as well as
   * lookups by configured ids.
   */
  private final Map<String, IMenuItem> mapMenuId2MenuItem;
  private final Map<String, MenuDescription> mapMenuId2MenuDescription;
  /**
   * Filled by createForm for regular menu ids, including ids of inner tree nodes. Global ids get
   * no entry here.
   */
  private final Map<String, IForm> mapMenuId2FormObject;
  /**
   * Receives a MenuEvent with the old and new id before a selection changes, while
   * selectedMenuItemProperty holds the item selected last.
   */
  private final DefaultPropertyManager<MenuEvent> beforeMenuChangesProperty;
  private final DefaultPropertyManager<IMenuItem> selectedMenuItemProperty;
  private Listenable<FormularStateEvent> formStateEventListenable;

  /**
   * Built in createTabPane and null before start(); the two show...Icon methods return early while
   * it is still null.
   */
  private ETabbedPane rootTabbedPane;
  private IMenuItem rootGlobalItem;
  /**
   * Menu ids whose path starts with "/global", kept sorted. The position of an id in this list is
   * the row of its button.
   */
  private final List<String> vecGlobalMenuId;
  private EPanelForTabbedPane globalButtonPanel;
  private MelvelorHeaderPanel headerPanel;
  /**
   * Keeps the created global buttons so their text and tooltip can be translated again when the
   * locale changes.
   */
  private final Map<String, AbstractButton> mapGlobalMenuId2GlobalTabButton;

  /**
   * A unit-system change only affects form contents, so only the forms are refreshed, not tab
   * titles or buttons.
   */
  private final Listenable.Listener<UnitSystem> unitSystemListener = new Listenable.Listener<UnitSystem>() {
    @Override
    public void changed(UnitSystem property) {
      updateI18NForForms();
    }
  };

  /**
   * Icon file names are built from translated keys, so a locale change can swap tab icons as well
   * as titles and tooltips.
   */
  private final Listenable.Listener<Locale> currentLocaleListener = new Listenable.Listener<Locale>() {
    @Override
    public void changed(Locale locale) {
      updateI18NForForms();
      updateI18NForMenues(rootTabbedPane);
      updateI18NForGlobalButtons();
    }
  };

  /**
   * Only login events are handled. The new user may have different rights, so tab enablement is
   * recomputed first, then a readable tab is chosen wherever the current one is no longer
   * readable, and finally initialized forms re-check their rights.
   */
  private final Listenable.Listener<UserChangedEvent> userListener = new Listenable.Listener<UserChangedEvent>() {
    @Override
    public void changed(UserChangedEvent userChangedEvent) {
      if (userChangedEvent.onLogin()) {
        enableTabs(rootTabbedPane);
        ensureTabSelection(rootTabbedPane);
        updateAccessRightsOfForms();
      }
    }
  };

  /**
   * The root pane is passed as its own parent with index 0, so the aggregated state of the root's
   * direct tabs is written to the root's tab 0.
   */
  private final Listenable.Listener<FormularStateEvent> formStateEventListener = new Listenable.Listener<FormularStateEvent>() {
    @Override
    public void changed(FormularStateEvent formStateEvent) {
      updateTabStatusIconForForm(rootTabbedPane, rootTabbedPane, formStateEvent.getEventFormular(), 0);
    }
  };

  /**
   * Each root gets a placeholder description with empty keys and access value 255. createComponent
   * reads the root's custom panel name from this description, and the empty name makes it skip the
   * custom panel.
   */
  public MenuManagerImpl() {
    mapMenuId2MenuItem = new HashMap<>();
    mapMenuId2MenuDescription = new HashMap<>();
    mapMenuId2FormObject = new HashMap<>();
    mapGlobalMenuId2GlobalTabButton = new HashMap<>();
    vecGlobalMenuId = new ArrayList<>();

    rootMenuItem = new MenuItem("/menu");
    rootMenuItem.setMenuId("42_magicRootId:-)");
    mapMenuId2MenuItem.put("42_magicRootId:-)", rootMenuItem);
    mapMenuId2MenuDescription.put("42_magicRootId:-)", new MenuDescription("", "", "", "", "", 255, 255, ""));

    rootGlobalItem = new MenuItem("/global");
    rootGlobalItem.setMenuId("42_magicRootGlobalId:-)");
    mapMenuId2MenuItem.put("42_magicRootGlobalId:-)", rootGlobalItem);
    mapMenuId2MenuDescription.put("42_magicRootGlobalId:-)", new MenuDescription("", "", "", "", "", 255, 255, ""));

    // These two come from singletons; the other collaborators arrive later through setParameter.
    i18n = I18N.getInstance();
    unitManager = UnitManager.getInstance();

    beforeMenuChangesProperty = new DefaultPropertyManager<>(MenuManagerImpl.class.getSimpleName() + "-beforeMenuChanges");
    selectedMenuItemProperty = new DefaultPropertyManager<>(MenuManagerImpl.class.getSimpleName() + "-selectedMenuItem");
  }

  /**
   * Package-private. This must run before start(), which reads the application model and registers
   * listeners on the accounting service and on formStateEventListenable.
   */
  void setParameter(ApplicationModel applicationModel, IAccountingService accountingService, IMelvelorFrame melvelorFrame,
          Listenable<FormularStateEvent> formStateEventListenable) {
    this.applicationModel = applicationModel;
    this.accountingService = accountingService;
    this.melvelorFrame = melvelorFrame;
    this.formStateEventListenable = formStateEventListenable;
  }

  /** called upon shutdown */
  void shutdown() {
    // Removes the listeners that start() added for form state, unit system and locale, and the
    // change listener on every tab pane. It then disposes each form that reports itself
    // initialized.
    formStateEventListenable.removeListener(formStateEventListener);
    unitManager.getUnitSystemChangedListenable().removeListener(unitSystemListener);
    i18n.getCurrentLocaleListenable().removeListener(currentLocaleListener);
    removeTabPaneConnectChangeListeners(rootTabbedPane);
    disposeAllForms();
  }

  private void disposeAllForms() {
    for (IForm form : mapMenuId2FormObject.values()) {
      // Forms that were never initialized are not disposed.
      if (form.isInitialized()) {
        form.dispose();
      }
    }
  }

  /** builds the menu tree and tab panes, registers the listeners and shows the startup menu */
  void start() {
    parseMenuConfiguration();
    sortMenuTree(rootMenuItem);

    createGlobalButtonPanel();

    headerPanel = MelvelorHeaderPanel.getInstance();

    createTabPane();
    createTabPaneConnectChangeListeners(rootTabbedPane);

    enableTabs(rootTabbedPane);
    i18n.getCurrentLocaleListenable().addListener(currentLocaleListener);
    unitManager.getUnitSystemChangedListenable().addListener(unitSystemListener);
    formStateEventListenable.addListener(formStateEventListener);

    preInitForms();

    showMenu(applicationModel.getStartupMenuId());

    // The user listener is added last, after the startup menu is already selected.
    accountingService.getUserChangedListenable().addListener(userListener, false);
  }

  /**
   * Sorts each child list in place, recursively, by the natural order of IMenuItem, so tab order
   * does not depend on the iteration order of the mapping. The "/global" tree is not sorted here;
   * button order comes from vecGlobalMenuId.
   */
  private void sortMenuTree(IMenuItem item) {
    Collections.sort(item.getChildren());
    for (IMenuItem child : item.getChildren()) {
      sortMenuTree(child);
    }
  }

  @Override
  public void showMenu(String menuId) {
    // An id the current user may not read is ignored without any message.
    if (accountingService.isMenuReadable(menuId)) {
      rootTabbedPane.setSelectedMenuId(menuId);
    }
  }

  @Override
  public void showMenu(String menuId, FormParameters formParameters) {
    // The parameters are handed to the form before the selection, so the form has them when it is
    // shown. They are set even when the menu then turns out to be unreadable and is not shown.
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
    // Returns null for global ids and for unknown ids.
    return mapMenuId2FormObject.get(menuId);
  }

  @Override
  public String getMenuId(Class<?> formularClass) {
    // Linear search that compares exact class names, so a subclass does not match. If several ids
    // map to forms of the same class, the first hit in HashMap order wins. Returns null when
    // nothing matches.
    String menuId = null;
    for (Map.Entry<String, IForm> entry : mapMenuId2FormObject.entrySet()) {
      if (entry.getValue().getClass().getName().equals(formularClass.getName())) {
        menuId = entry.getKey();
        break;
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
    // An unknown id yields 0. Configured ids without a right default to 255 in
    // createMenuDescription.
    int readAccessRight = 0;
    MenuDescription menuDescription = mapMenuId2MenuDescription.get(menuId);
    if (menuDescription != null) {
      readAccessRight = menuDescription.getReadAccessRight();
    }
    return readAccessRight;
  }

  private void parseMenuConfiguration() {
    // Each path-to-id mapping is handled once. Global paths get an item and a description but no
    // form; their description's class name is later read as an ActionListener class. Regular paths
    // get an item, a description and a form.
    for (Map.Entry<String, String> mappingPath2Id : applicationModel.getMenuPathMappings().entrySet()) {
      String menuPath = mappingPath2Id.getKey();
      String menuId = mappingPath2Id.getValue();

      if (menuPath.startsWith("/global")) {
        createMenuItem(menuId, menuPath, rootGlobalItem);
        createMenuDescription(menuId);
        vecGlobalMenuId.add(menuId);

        // Sorting after every add keeps the list ordered, whatever the map's iteration order.
        Collections.sort(vecGlobalMenuId);
      } else {
        createMenuItem(menuId, menuPath, rootMenuItem);
        createMenuDescription(menuId);
        // createForm reads the description, so createMenuDescription must run first.
        createForm(menuId);
      }
    }
  }

  private void createGlobalButtonPanel() {
    // The panel stays null when there are no global ids, and createTabPane then installs null as
    // the custom panel.
    EPanelForTabbedPane panel = null;
    int buttonCount = vecGlobalMenuId.size();

    if (buttonCount > 0) {
      String yFormat = "p";
      // The layout gets one more row than there are buttons. For example, 3 buttons give "p,p,p,p"
      // and occupy rows 1 to 3.
      for (int i = 0; i < buttonCount; i++) {
        yFormat = yFormat + ",p";
      }

      FormLayout layout = new FormLayout("p", yFormat);

      CellConstraints constraints = new CellConstraints();
      panel = new EPanelForTabbedPane();
      panel.setLayout(layout);
      // A transparent background lets the tab pane behind the panel show through.
      panel.setBackground(null);
      panel.setOpaque(false);

      for (int i = 0; i < buttonCount; i++) {
        String menuId = vecGlobalMenuId.get(i);
        MenuDescription description = mapMenuId2MenuDescription.get(menuId);

        if (description != null) {
          // For global buttons the icon key is translated and passed to EButton together with the
          // shape name "globalTabShape".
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

          String classNameAction = description.getFormClassName();

          // Here the description's class name names an ActionListener, not a form. If no listener
          // can be created, the button is still shown but disabled.
          ActionListener al = instantiateActionListener(classNameAction);
          if (al != null) {
            button.addActionListener(al);
          } else {
            System.out.println("Could not instanciate ActionListener: " + classNameAction);
            button.setEnabled(false);
          }

          // The button is registered even when disabled, so it is translated again on a locale
          // change. Ids without a description get no button, and their layout row stays empty.
          mapGlobalMenuId2GlobalTabButton.put(menuId, button);

          panel.add(button, constraints.xy(1, i + 1, "right, center"));
        }
      }
    }

    globalButtonPanel = panel;
  }

  /**
   * Any Throwable, for example from form.setMenuId, is logged and leaves the id without a form.
   * createComponent then gets null for that leaf.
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
        // getDeclaredConstructor also finds a non-public no-argument constructor, but newInstance
        // on an inaccessible one throws IllegalAccessException and leads to a dummy form.
        IForm form = (IForm) formClass.getDeclaredConstructor().newInstance();
        return form;
      } catch (ClassNotFoundException e) {
        log.error("class " + formClassName + " could not be found, create dummy form", e);
        return new DummyForm(FORM_ERROR + menuId);
      } catch (InstantiationException e1) {
        log.error("class " + formClassName + " could not be instanciated, create dummy form", e1);
        return new DummyForm(FORM_ERROR + menuId);
      } catch (IllegalAccessException e1) {
        log.error("class " + formClassName + " illegal access, create dummy form", e1);
        return new DummyForm(FORM_ERROR + menuId);
      } catch (Throwable t) {
        log.error("class " + formClassName + " an unknown exception occured", t);
        return new DummyForm(FORM_ERROR + menuId);
      }
    }
    log.error("class name of form with id=" + menuId + " is null, create dummy form");
    return new DummyForm(FORM_ERROR + menuId);
  }

  @SuppressWarnings("unchecked")
  private ActionListener instantiateActionListener(String actionClassName) {
    ActionListener actionListener = null;

    if (actionClassName != null) {
      try {
        Class<? extends ActionListener> actionClass = (Class<? extends ActionListener>) Class.forName(actionClassName);
        actionListener = (ActionListener) actionClass.getDeclaredConstructor().newInstance();
      } catch (ClassNotFoundException e) {
        log.error("class " + actionClassName + " could not be found");
      } catch (InstantiationException e1) {
        log.error("class " + actionClassName + " could not be instanciated");
      } catch (IllegalAccessException e1) {
        log.error("class " + actionClassName + " illegal access");
      } catch (Throwable e3) {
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
        panel = (EPanel) actionClass.getDeclaredConstructor().newInstance();
      } catch (ClassNotFoundException e) {
        log.error("class " + panelClassName + " could not be found");
      } catch (InstantiationException e1) {
        log.error("class " + panelClassName + " could not be instanciated");
      } catch (IllegalAccessException e1) {
        log.error("class " + panelClassName + " illegal access");
      } catch (Throwable e3) {
        log.error("class " + panelClassName + " unexpected error when instanciating");
      }
    }

    return panel;
  }

  private void createMenuItem(String menuId, String menuPath, IMenuItem rootItem) {
    // A path that is not below the root's path, such as "/other/x" under "/menu", yields null, and
    // the id is then not indexed. Intermediate nodes created for the path get no menu id unless
    // their own path is mapped too.
    IMenuItem item = updateMenuFromPath(rootItem, menuPath);
    if (item == null) {
      log.error("item could not be created from " + rootItem + " MenuPath=" + menuPath);
    } else {
      item.setMenuId(menuId);
      mapMenuId2MenuItem.put(menuId, item);
    }
  }

  /**
   * check whether menu item with path in parameter exists, if not all non-existing menu items implied by path are created and existing ones
   * are linked in correct order
   */
  private IMenuItem updateMenuFromPath(IMenuItem parentItem, String path) {
    // Worked example: root "/menu" and path "/menu/a/b" with no existing children. indexOf('/', 6)
    // is 7, so "/menu/a" is created. The recursion then finds no further '/', so endPos becomes 9
    // and "/menu/a/b" is created. That node equals the path and is returned.
    String myPath = parentItem.getPath();
    if (myPath.equals(path)) {
      return parentItem;
    } else {
      if (isFirstPathParentOfSecondPath(myPath, path)) {
        // my path IS contained in path!
        // check whether any existing sub menu item fits the path (if any fits, this method will return it)
        List<IMenuItem> children = parentItem.getChildren();
        // Existing nodes are reused. A child whose path is not a prefix of the wanted path returns
        // null, and the search moves on to the next child.
        for (IMenuItem child : children) {
          IMenuItem result = updateMenuFromPath(child, path);
          if (result != null) {
            return result;
          }
        }

        // check if there is a next level missing
        int endPos = path.indexOf('/', myPath.length() + 1);
        if (endPos < 0) {
          endPos = path.length();
        }
        String correctedPath = path.substring(0, endPos);
        MenuItem item = new MenuItem(correctedPath);
        item.setParent(parentItem);
        // The new node is appended unsorted; sortMenuTree fixes the order later.
        children.add(item);

        return updateMenuFromPath(item, path);
      } else {
        return null;
      }
    }
  }

  private boolean isFirstPathParentOfSecondPath(String firstPath, String secondPath) {
    // The rest after the prefix must start with '/', so "/menu" is not a parent of "/menuX/a". The
    // check is also true for deeper descendants, not only for direct children: "/menu" and
    // "/menu/a/b" leave "/a/b", which starts with '/'.
    boolean isParent = secondPath.startsWith(firstPath) && secondPath.substring(firstPath.length()).indexOf('/') == 0;
    return isParent;
  }

  private MenuDescription createMenuDescription(String menuId) {
    // A missing entry in any mapping leaves that value null in the description.
    String titleKey = applicationModel.getMenuTitleMappings().get(menuId);
    String toolTipKey = applicationModel.getMenuToolTipMappings().get(menuId);
    String iconBaseKey = applicationModel.getMenuIconMappings().get(menuId);
    String helpId = applicationModel.getMenuHelpMappings().get(menuId);
    String className = applicationModel.getMenuClassNameMappings().get(menuId);
    String readAccess = applicationModel.getReadAccessRights().get(menuId);
    String customPanelClassName = applicationModel.getMenuCustomPanelClassNameMappings().get(menuId);

    // Without a configured right the value is 255. The same number is passed as both access
    // arguments. A non-numeric value makes Integer.parseInt throw NumberFormatException.
    int rdAccessVal = 255;
    if (readAccess != null) {
      rdAccessVal = Integer.parseInt(readAccess);
    }

    MenuDescription menuDescription = new MenuDescription(titleKey, toolTipKey, iconBaseKey, helpId, className, rdAccessVal, rdAccessVal,
            customPanelClassName);

    mapMenuId2MenuDescription.put(menuId, menuDescription);

    return menuDescription;
  }

  private void createTabPane() {
    // The selection is cleared so that no tab is selected at first; showMenu with the startup id
    // makes the first selection.
    rootTabbedPane = (ETabbedPane) createComponent(rootMenuItem);
    rootTabbedPane.getModel().clearSelection();

    // Without a frame the pane is built but not placed anywhere, and the header and global panel
    // are not installed.
    if (melvelorFrame != null) {
      rootTabbedPane.setContentHeader(headerPanel);
      rootTabbedPane.setCustomPanel(globalButtonPanel);
      Container contentPane = melvelorFrame.getContentPane();
      if (contentPane != null) {
        contentPane.add(rootTabbedPane);
      } else {
        log.error("content pane of melvelor frame is not valid!");
      }
    }
  }

  /**
   * Attaches one TabbedPaneConnectChangeListener to every pane in the tree, nested panes before
   * their parent.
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
   * Removes at most one TabbedPaneConnectChangeListener per pane, matching the single one that
   * createTabPaneConnectChangeListeners adds.
   */
  private void removeTabPaneConnectChangeListeners(JTabbedPane tabPane) {
    if (tabPane != null) {
      ChangeListener[] changeListener = tabPane.getChangeListeners();
      for (int i = 0; i < changeListener.length; i++) {
        if (changeListener[i] instanceof TabbedPaneConnectChangeListener) {
          tabPane.removeChangeListener(changeListener[i]);
          // should only be one!!!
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

  private Component createComponent(IMenuItem item) {
    // A leaf becomes its form, or null when it has no description or no form. An inner node
    // becomes an ETabbedPane with one tab per child, and each tab carries its menu id so it can be
    // found by id later.
    Component itemComponent = null;

    List<IMenuItem> children = item.getChildren();
    if (children == null || children.size() == 0) {
      // menu item represents a leaf
      MenuDescription description = mapMenuId2MenuDescription.get(item.getMenuId());
      if (description != null) {
        IForm form = mapMenuId2FormObject.get(item.getMenuId());
        itemComponent = (Component) form;
      }
    } else {
      // menu item is a sub menu item, create TabbedPane!
      int level = item.getLevel();
      // The level of the tree node chooses the tab placement; see getTabbedPanePlacementFromLevel.
      int tabbedPanePlacement = getTabbedPanePlacementFromLevel(level);
      MenuDescription description = mapMenuId2MenuDescription.get(item.getMenuId());
      ETabbedPane tabPane = new ETabbedPane(tabbedPanePlacement);
      if (description.getMenuCustomPanelClassName() != null && description.getMenuCustomPanelClassName().length() > 0) {
        EPanel customPanel = instantiatePanel(description.getMenuCustomPanelClassName());

        // A failed instantiation gives null, and null is not an instance of anything, so it ends
        // in the warning as well.
        if ((Object) customPanel instanceof EPanelForTabbedPane) {
          tabPane.setCustomPanel((EPanelForTabbedPane) (Object) customPanel);
        } else {
          log.warn("Custom panel for menu: " + item.getMenuId() + " couldnot be set!");
        }
      }

      // add all children
      for (IMenuItem child : children) {
        Component tabComponent = createComponent(child);

        String menuId = child.getMenuId();
        MenuDescription desc = mapMenuId2MenuDescription.get(menuId);

        if (desc != null) {
          // The icon key is translated first, so icons can differ per locale. A key translating to
          // "x" loads "/de/melvelor/touch/x_en.png", "_dis.png" and "_sel.png".
          String baseTabIconName = "/de/melvelor/touch/" + i18n.getString(desc.getIconKey());

          // The three icon files are loaded separately; a missing icon is only reported in the
          // debug log below.
          Icon enabledIcon = IconCache.getIcon(baseTabIconName + "_en.png");
          Icon disabledIcon = IconCache.getIcon(baseTabIconName + "_dis.png");
          Icon selectedIcon = IconCache.getIcon(baseTabIconName + "_sel.png");

          // The guard avoids building the debug strings when debug logging is off.
          if (log.isDebugEnabled()) {
            log.debug(" Menu Id: " + menuId + " icon for enabled state with icon name: " + baseTabIconName + "_en.png");
            log.debug((enabledIcon == null) ? " enabled icon is null!" : " enabled icon loaded.");
            log.debug(" Menu Id: " + menuId + " icon for disabled state with icon name: " + baseTabIconName + "_dis.png");
            log.debug((disabledIcon == null) ? " disabled icon is null!" : " disabled icon loaded.");
            log.debug(" Menu Id: " + menuId + " icon for selected state with icon name: " + baseTabIconName + "_sel.png");
            log.debug((selectedIcon == null) ? " selected icon is null!" : " selected icon loaded.");
          }

          String title = i18n.getString(desc.getTitleKey());
          String tooltip = i18n.getString(desc.getToolTipKey());

          tabPane.addTab(title, enabledIcon, disabledIcon, selectedIcon, tabComponent, tooltip, menuId);
        } else {
          log.error("menu description missing for id " + menuId);
        }
      }

      itemComponent = tabPane;
    }

    return itemComponent;
  }

  // tab area placement of the ETabbedPane for each menu level
  private int getTabbedPanePlacementFromLevel(int level) {
    // Levels above 2 fall back to SwingConstants.TOP. The two setPreparation... methods compare
    // getTabPlacement() with 3 and 20, the values chosen here for levels 1 and 2.
    int tabbedPanePlacement = SwingConstants.TOP;
    switch (level) {
    case 0:
      tabbedPanePlacement = 4;
      break;
    case 1:
      tabbedPanePlacement = 3;
      break;
    case 2:
      tabbedPanePlacement = 20;
      break;
    default:
      tabbedPanePlacement = SwingConstants.TOP;
      break;
    }
    return tabbedPanePlacement;
  }

  @Override
  public void beforeMenuIdSelection(String newMenuId) {
    // Before anything has been selected the current item is null, so the first event carries a
    // null old id.
    IMenuItem currentMenuItem = selectedMenuItemProperty.getListenable().readAdmitNullValue();
    String oldMenuId = currentMenuItem == null ? null : currentMenuItem.getMenuId();
    beforeMenuChangesProperty.getChangeable().change(new MenuEvent(oldMenuId, newMenuId));
  }

  @Override
  public Listenable<MenuEvent> getBeforeMenuChangesListenable() {
    return beforeMenuChangesProperty.getListenable();
  }

  @Override
  public void setSelectedMenuId(String menuId) {
    // An unknown id is published as a null item.
    selectedMenuItemProperty.getChangeable().change(getMenuItem(menuId));
  }

  @Override
  public Listenable<IMenuItem> getSelectedMenuItemlistenable() {
    return selectedMenuItemProperty.getListenable();
  }

  private void updateI18NForGlobalButtons() {
    // The buttons were registered under global ids that have descriptions, so the description
    // lookup finds one for each button.
    for (String menuId : mapGlobalMenuId2GlobalTabButton.keySet()) {
      MenuDescription description = mapMenuId2MenuDescription.get(menuId);
      AbstractButton button = mapGlobalMenuId2GlobalTabButton.get(menuId);

      button.setText(i18n.getString(description.getTitleKey()));
      button.setToolTipText(i18n.getString(description.getToolTipKey()));
    }
  }

  private void updateI18NForMenues(ETabbedPane tabPane) {
    // Refreshes every tab at every depth. A tab without an id is not changed, but a pane nested in
    // it is still visited.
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
              log.debug((enabledIcon == null) ? " enabled icon is null!" : " enabled icon loaded.");
              log.debug(" Menu Id: " + menuId + " icon for disabled state with icon name: " + baseTabIconName + "_dis.png");
              log.debug((disabledIcon == null) ? " disabled icon is null!" : " disabled icon loaded.");
              log.debug(" Menu Id: " + menuId + " icon for selected state with icon name: " + baseTabIconName + "_sel.png");
              log.debug((selectedIcon == null) ? " selected icon is null!" : " selected icon loaded.");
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

  private void enableTabs(ETabbedPane tabPane) {
    // Without an accounting service every tab with an id is enabled. Nested panes are visited even
    // when their parent tab is disabled.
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
   * Works bottom-up and returns whether this pane ends with a readable tab whose subtree can also
   * be selected. Example: tab 0 is selected but unreadable, tab 1 is readable but its nested pane
   * has no readable tab, and tab 2 is a readable leaf, so tab 2 is selected and true is returned.
   * If no tab qualifies, the selection is kept and false lets the parent move elsewhere.
   */
  private boolean ensureTabSelection(ETabbedPane tabPane) {
    boolean tabSelectionOk = true;

    if (tabPane != null) {
      boolean[] subChildsSelectable = new boolean[tabPane.getTabCount()];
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
      // With no selection (index -1) the first test is already true, so subChildsSelectable is
      // never read at -1.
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

  private boolean isTabbedPaneMenuReadable(ETabbedPane tabPane, int i) {
    // A tab without an id, or a missing accounting service, counts as readable.
    String menuId = tabPane.getMenuIdOfIndex(i);
    boolean isReadable = true;
    if (menuId != null) {
      if (accountingService != null) {
        isReadable = accountingService.isMenuReadable(menuId);
      }
    }
    return isReadable;
  }

  // tab states: 0 = normal, 1 = invalid, 2 = alarm
  private void updateTabStatusIconForForm(ETabbedPane parentPane, ETabbedPane tabPane, IForm form, int tabIndex) {
    // tabPane is the pane whose tab number tabIndex in parentPane holds it. form is the form whose
    // state changed.
    if (tabPane == null) {
      return;
    }

    // Aggregates only the direct child tabs' forms: INVALID raises it to at least 1 and ALARM assigns 2. The
    // whole tab tree is walked on every form state event.
    int parentState = 0;
    for (int i = 0; i < tabPane.getTabCount(); i++) {
      String menuId = tabPane.getMenuIdOfIndex(i);
      if (menuId != null) {
        IForm childForm = mapMenuId2FormObject.get(menuId);
        FormularState childFormState = childForm.getFormularState();
        if (FormularState.INVALID.equals(childFormState)) {
          // Example: children in the order INVALID, ALARM, INVALID give 1, then 2, then max(2, 1)
          // = 2, so an alarm is never lowered by a later invalid child.
          parentState = Math.max(parentState, 1);
        } else if (FormularState.ALARM.equals(childFormState)) {
          parentState = 2;
        }

        FormularState formState = form.getFormularState();
        // The tab of the changed form gets that form's own state, wherever its id appears in the
        // tree.
        if (menuId.equals(form.getMenuId())) {
          int state = 0;
          if (FormularState.INVALID.equals(formState)) {
            state = 1;
          } else if (FormularState.ALARM.equals(formState)) {
            state = 2;
          }
          tabPane.setStateAt(i, state);
        }

        Component comp = tabPane.getComponentAt(i);
        // For a tab that holds a nested pane, this call runs after the line above and overwrites
        // tab i with the aggregate of the nested pane's direct tabs.
        if (comp instanceof ETabbedPane) {
          updateTabStatusIconForForm(tabPane, (ETabbedPane) comp, form, i);
        }
      }
    }

    parentPane.setStateAt(tabIndex, parentState);
  }

  private void setPreparationJobChanged(ETabbedPane tabbedPane, String sourceMenuId, boolean preparationJobChanged, boolean menuFound) {
    // Searches the tree for sourceMenuId. Below the found tab, level-1 panes (placement 3) are
    // descended with menuFound set, and level-2 panes (placement 20) get their tab-area icon
    // switched. Tabs that do not match are searched deeper. Tabs without an id are skipped
    // together with their subtrees.
    for (int i = 0; i < tabbedPane.getTabCount(); i++) {
      String menuId = tabbedPane.getMenuIdOfIndex(i);
      if (menuId != null) {
        if (menuId.equals(sourceMenuId) || menuFound) {
          Component comp = tabbedPane.getComponentAt(i);
          if (comp instanceof ETabbedPane) {
            ETabbedPane childTab = (ETabbedPane) comp;
            if (childTab.getTabPlacement() == 3) {
              // Menu gefunden
              setPreparationJobChanged(childTab, sourceMenuId, preparationJobChanged, true);
            } else if (childTab.getTabPlacement() == 20) {
              childTab.setTabAreaIconVisible(preparationJobChanged);
            }
          }
        } else {
          Component comp = tabbedPane.getComponentAt(i);
          if (comp instanceof ETabbedPane) {
            setPreparationJobChanged((ETabbedPane) comp, sourceMenuId, preparationJobChanged, false);
          }
        }
      }
    }
  }

  @Override
  public void showPreperationOptimumValuesIcon(String sourceMenuId, boolean preparationJobChanged) {
    if (rootTabbedPane == null) {
      return;
    }

    setPreparationJobChanged(rootTabbedPane, sourceMenuId, preparationJobChanged, false);
  }

  private void setPreparationJobIsInProduction(ETabbedPane tabbedPane, String sourceMenuId, boolean preparationJobIsInProduction,
          boolean menuFound) {
    // Same search as setPreparationJobChanged, but it switches the second tab-area icon of level-2
    // panes.
    for (int i = 0; i < tabbedPane.getTabCount(); i++) {
      String menuId = tabbedPane.getMenuIdOfIndex(i);
      if (menuId != null) {
        if (menuId.equals(sourceMenuId) || menuFound) {
          Component comp = tabbedPane.getComponentAt(i);
          if (comp instanceof ETabbedPane) {
            ETabbedPane childTab = (ETabbedPane) comp;
            if (childTab.getTabPlacement() == 3) {
              // Menu gefunden
              setPreparationJobIsInProduction(childTab, sourceMenuId, preparationJobIsInProduction, true);
            } else if (childTab.getTabPlacement() == 20) {
              childTab.setTabArea2IconVisible(preparationJobIsInProduction);
            }
          }
        } else {
          Component comp = tabbedPane.getComponentAt(i);
          if (comp instanceof ETabbedPane) {
            setPreparationJobIsInProduction((ETabbedPane) comp, sourceMenuId, preparationJobIsInProduction, false);
          }
        }
      }
    }
  }

  @Override
  public void showPreparationJobIsInProductionIcon(String sourceMenuId, boolean preparationJobIsInProduction) {
    if (rootTabbedPane == null) {
      return;
    }

    setPreparationJobIsInProduction(rootTabbedPane, sourceMenuId, preparationJobIsInProduction, false);
  }

  private void updateI18NForForms() {
    // Forms that are not initialized are skipped.
    for (IForm form : mapMenuId2FormObject.values()) {
      if (form.isInitialized()) {
        form.updateI18NResources(i18n);
      }
    }
  }

  private void updateAccessRightsOfForms() {
    // Forms that are not initialized are skipped.
    for (IForm form : mapMenuId2FormObject.values()) {
      if (form.isInitialized()) {
        form.updateAccessRights();
      }
    }
  }

  private void preInitForms() {
    // Every form is pre-initialized, including DummyForm placeholders, before the startup menu is
    // shown.
    for (IForm form : mapMenuId2FormObject.values()) {
      form.preInit();
    }
  }

  @Override
  public void setEnabled(Class<?> formularClass, boolean enabled) {
    // The id is resolved from the form's class by getMenuId. A class without a form yields a null
    // id, which is passed on unchanged.
    rootTabbedPane.setEnabled(getMenuId(formularClass), enabled);
  }

  private void removeMenu(ETabbedPane tabbedPane, Object menuId) {
    // On a match the tab and its component are removed and the id is dropped from all three maps.
    // Otherwise nested panes are searched, but only below tabs that carry an id. The tab index is
    // looked up again right before removing the tab.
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
}
