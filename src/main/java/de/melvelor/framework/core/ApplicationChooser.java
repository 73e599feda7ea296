/*
 * Builds a menu bar with one round icon button whose popup holds a submenu for launching other
 * configured applications, plus Minimize and Shut down items. The submenu is filled from the
 * application model's name-to-command mapping, and each item runs its command through
 * ApplicationChooserActionListener. Minimize and Shut down are turned into notifications sent
 * through the notification manager. Whether an item is enabled comes from ANDing access bitmasks
 * from the model with the active user's read access. This is done once at construction and again
 * whenever a "userlogin" notification arrives.
 */
package de.melvelor.framework.core;

import de.melvelor.touch.EMenu;
import de.melvelor.touch.EMenuItem;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ApplicationChooser
    extends JMenuBar
    implements ActionListener, INotificationListener {
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;
    private ChooserMenuButton chooserMenuButton; //subclass of JMenu
    private EMenuItem shutDownMenuItem;
    private EMenuItem minimizeMenuItem;
    private INotificationManager notificationMgr;
    /**
     * Notification paths fired by actionPerformed; listeners registered under these paths receive
     * the shutdown and minimize requests.
     */
    public static final String NOTIFICATION_SHUTDOWN = "/shutdown";
    public static final String NOTIFICATION_MINIMIZE = "/minimize";
    private final IApplicationModel appModel;
    private IAccountingService accountingService;
    private EMenu applicationSwitchMenu;

    /**
     * Order matters here: the menu items must exist before updateAccessRights enables or disables
     * them. The active user's read access is also read right away, so the accounting service needs
     * an active user at construction time.
     */
    public ApplicationChooser(INotificationManager mgr, IApplicationModel appModel, IAccountingService accountingService) {
        super();
        notificationMgr = mgr;
        this.appModel = appModel;
        this.accountingService = accountingService;
        notificationMgr.addListener("userlogin", this);
        setBorder(null); //to supress default-border
        setOpaque(false);
        createMenuBar();
        updateAccessRights();
    }

    public ChooserMenuButton getChooserMenuButton() {
        return chooserMenuButton;
    }

    //ActionListener interface
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Only the two fixed items are wired to this listener; switch-menu items use their own
        // ApplicationChooserActionListener, so any other source is ignored.
        if (e.getSource() == shutDownMenuItem) {
            notificationMgr.fireNotificationEvent(NOTIFICATION_SHUTDOWN, this);
        } else if (e.getSource() == minimizeMenuItem) {
            notificationMgr.fireNotificationEvent(NOTIFICATION_MINIMIZE, this);
        }
    }

    private void createMenuBar() {
        chooserMenuButton = new ChooserMenuButton();
        add(chooserMenuButton); //for shutdown and minimize
        applicationSwitchMenu = new EMenu("Another Melvelor Application");
        // The submenu stays disabled when no chooser entries were configured, so an empty popup
        // cannot be opened.
        applicationSwitchMenu.setEnabled(!appModel.getApplicationChooserMenuMapping().isEmpty());
        // Each configured name becomes an item whose text is that name; updateAccessRights later
        // finds the item again by this text, so the name also serves as the key into the access
        // map.
        for (Map.Entry<String, String> mappingMenu2Target: appModel.getApplicationChooserMenuMapping().entrySet()) {
            String menuName = mappingMenu2Target.getKey();
            String menuActionTarget = mappingMenu2Target.getValue();
            EMenuItem menuItem = new de.melvelor.touch.EMenuItem(menuName);
            applicationSwitchMenu.add(menuItem);
            menuItem.addActionListener(new ApplicationChooserActionListener(menuActionTarget));
            // A separator follows every item, including the last one.
            applicationSwitchMenu.addSeparator();
        }
        applicationSwitchMenu.getPopupMenu().setBorder(BorderFactory.createLineBorder(de.melvelor.touch.MelvelorColor.getComboPopupBorderColor(), 1));
        // Resulting popup order: switch submenu, separator, Minimize, separator, Shut down.
        chooserMenuButton.add(applicationSwitchMenu);
        
        chooserMenuButton.setOpaque(false);
        chooserMenuButton.getPopupMenu().setBorder(BorderFactory
            .createLineBorder(de.melvelor.touch.MelvelorColor.getComboPopupBorderColor(), 1));
        chooserMenuButton.addSeparator();
        minimizeMenuItem = new EMenuItem("Minimize");
        chooserMenuButton.add(minimizeMenuItem);
        minimizeMenuItem.addActionListener(this);
        chooserMenuButton.addSeparator();
        shutDownMenuItem = new EMenuItem("Shut down!");
        chooserMenuButton.add(shutDownMenuItem);
        shutDownMenuItem.addActionListener(this);
    }

    private static class ChooserMenuButton
        extends EMenu {
        /**
         * serialVersionUID.
         */
        private static final long serialVersionUID = 1L;
        /**
         * The icons are static and loaded lazily once, so all instances share them; the shapes are
         * drawn as the background and the icons as the glyph on top.
         */
        private static Icon enIcon = null;
        private static Icon disIcon = null;
        private static Icon selIcon = null;
        private static Icon enShape = null;
        private static Icon disShape = null;
        private static Icon selShape = null;
        private static Icon downShape = null;

        public ChooserMenuButton() {
            super();
            installIcons();
            setBorder(null); //to supress default-border
        }

        /**
         * Sizes the button to the enabled shape image, so a 40x40 image yields 40x40; if that
         * image is not loaded, the default menu size is used.
         */
        public Dimension getPreferredSize() {
            if (enShape != null) {
                Dimension size = new Dimension(enShape.getIconWidth(),
                    enShape.getIconHeight());
                return size;
            }
            return super.getPreferredSize();
        }

        /**
         * Draws the shape for the current state, then its glyph, both at the origin, and then lets
         * the superclass paint over them.
         */
        protected void paintComponent(Graphics g) { //Inhalts-Darstellung
            Icon kbIcon[] = getIconPair();
            kbIcon[0].paintIcon(this, g, 0, 0); //shape
            kbIcon[1].paintIcon(this, g, 0, 0); //icon
            super.paintComponent(g);
        }

        /**
         * Picks the shape and glyph by state, with precedence disabled, then pressed, then
         * selected, then normal; the pressed state reuses the enabled glyph on the down shape.
         */
        private Icon[] getIconPair() {
            Icon kbIcon[] = new Icon[2];
            kbIcon[0] = enShape;
            kbIcon[1] = enIcon;
            if (isEnabled()) {
                if (getModel().isPressed()) {
                    kbIcon[0] = downShape;
                    kbIcon[1] = enIcon;
                } else if (isSelected()) {
                    kbIcon[0] = selShape;
                    kbIcon[1] = selIcon;
                } else {
                    kbIcon[0] = enShape;
                    kbIcon[1] = enIcon;
                }
            } else {
                kbIcon[0] = disShape;
                kbIcon[1] = disIcon;
            }
            return kbIcon;
        }

        private void installIcons() {
            // Each check skips loading when another instance has already filled the shared field.
            if (enIcon == null) {
                enIcon = IconCache
                    .getIcon("/de/melvelor/touch/mroundButIcon_ListMenu_en.png");
            }
            if (disIcon == null) {
                disIcon = IconCache
                    .getIcon("/de/melvelor/touch/mroundButIcon_ListMenu_dis.png");
            }
            if (selIcon == null) {
                selIcon = IconCache
                    .getIcon("/de/melvelor/touch/mroundButIcon_ListMenu_sel.png");
            }
            if (enShape == null) {
                enShape = IconCache
                    .getIcon("/de/melvelor/touch/mroundButShape_en.png");
            }
            if (disShape == null) {
                disShape = IconCache
                    .getIcon("/de/melvelor/touch/mroundButShape_dis.png");
            }
            if (selShape == null) {
                selShape = IconCache
                    .getIcon("/de/melvelor/touch/mroundButShape_sel.png");
            }
            if (downShape == null) {
                downShape = IconCache
                    .getIcon("/de/melvelor/touch/mroundButShape_down.png");
            }
        }
    }

    //tooltip for whole chooser
    public void setToolTipText(String text) {
        super.setToolTipText(text); //at least the menubar has a tooltip, too
        chooserMenuButton.setToolTipText(text);
    }

    //INotificationListener implementation
    public void notificationReceived(NotificationEvent event) {
        // Matches the path registered in the constructor, so every login re-evaluates which items
        // the new user may use.
        if (event.getPath().equals("userlogin")) {
            updateAccessRights();
        }
    }

    private void updateAccessRights() {
        int shutdownAccess = appModel.getApplicationShutdownAccess();
        int minimizeAccess = appModel.getApplicationMinimizeAccess();
        int userReadAccess = accountingService.getActiveUser().getReadaccess();
        // Access is a bitmask intersection: shutdownAccess 6 (binary 110) with user read access 2
        // (010) gives 2, so Shut down is enabled; read access 1 (001) gives 0 and disables it.
        boolean hasShutdownAccess = (shutdownAccess & userReadAccess) != 0;
        boolean hasMinimizeAccess = (minimizeAccess & userReadAccess) != 0;
        shutDownMenuItem.setEnabled(hasShutdownAccess);
        minimizeMenuItem.setEnabled(hasMinimizeAccess);
        for (Map.Entry<String,Integer> entry: appModel.getApplicationChooserMenuAccess().entrySet()) {
            String key = entry.getKey();
            Integer access = entry.getValue();
            boolean hasAccess = false;
            // An entry without an access value leaves its item disabled.
            if (access != null) {
                hasAccess = (userReadAccess & access.intValue()) != 0;
            }
            JMenuItem item = getMenuItem(key);
            // Access entries whose name has no matching item in the submenu are skipped.
            if (item != null) {
                item.setEnabled(hasAccess);
            }
        }
        
    }

    /**
     * Searches the switch submenu's direct children in order; separators are not JMenuItems and
     * are passed over, and the first item whose text equals the name is returned, or null if none
     * matches.
     */
    private JMenuItem getMenuItem(String text) {
        if (text == null)
            throw new NullPointerException("text is null");
        JMenuItem item = null;
        Component[] menuComponents = applicationSwitchMenu.getMenuComponents();
        for (int i = 0; i < menuComponents.length; i++) {
            if (menuComponents[i] instanceof JMenuItem) {
                if (text.equals(((JMenuItem)menuComponents[i]).getText())) {
                    item = (JMenuItem)menuComponents[i];
                    break;
                }
            }
        }
        return item;
    }
}
