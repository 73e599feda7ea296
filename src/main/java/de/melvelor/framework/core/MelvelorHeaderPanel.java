package de.melvelor.framework.core;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.touch.ClockComponent;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.EPanelForTabbedPane;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.TouchIcons;
import de.macio.commons.gui.MemoryMonitor;
import de.macio.commons.gui.TripleIconHorizontal;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * <p>
 * The <code>MelvelorHeaderPanel</code> contains relevant information about the
 * framework itself and the current user:
 * <ol>
 * <li>the current application</li>
 * <li>a specific application status information</li>
 * <li>optional a machine status</li>
 * <li>the navigation path</li>
 * <li>the current time</li>
 * <li>the current user</li>
 * </ol>
 * 
 */
public class MelvelorHeaderPanel extends EPanelForTabbedPane {

    private static final long serialVersionUID = -4821455542847171796L;

    /**
     * Label showing the navigation path.
     */
    private ELabel navigationPath;

    /**
     * Handler to the clock component.
     */
    private ClockComponent clockComponent;

    /**
     * The singleton instance of this class.
     */
    private static MelvelorHeaderPanel singletonInstance;

    /**
     * The melvelor logo.
     */
    private ELabel companyLogo;

    /**
     * The label with the current active application.
     */
    private ELabel applicationLabel;

    /**
     * The panel for the machine status.
     */
    private JPanel machineStatusPanel;

    /**
     * The header background has to follow the header image layout so it is
     * embedded on the panel.
     */
    private TripleIconHorizontal bgIcon;

    /**
     * Panel containing the clock, login und application-specific panels.
     */
    private MelvelorStatusPanel melvelorStatusPanel;

    /**
     * The panel in which the active user is displayed.
     */
    private LoginComponent loginComponent;

    /**
     * Handler to a JPanel containing some application-specific information.
     */
    private EPanel applicationStatusPanel;

    /**
     * Contains references to all application which are registered in the menu
     * system.
     */
    private ApplicationChooser applicationChooser;

    /**
     * ELabel to display an info image left of the clock display.
     */
    private ELabel infoIconLabel;

    /**
     * Returns the singleton instance of this class.
     * 
     * @return singleton instance
     */
    public static MelvelorHeaderPanel getInstance() {
        // Created lazily on the first call; later calls return the same panel, so all header
        // setters act on one shared component tree.
        if (singletonInstance == null) {
            singletonInstance = new MelvelorHeaderPanel();
        }
        return singletonInstance;
    }

    /**
     * Default constructor.
     */
    private MelvelorHeaderPanel() {
        super();

        // Left non-opaque because paintBackground draws the header background.
        setOpaque(false);

        this.bgIcon = new TripleIconHorizontal("bgrdMain_Subheader_L.png", "bgrdMain_Subheader_M.png",
            "bgrdMain_Subheader_R.png", "/de/melvelor/touch/");

        // Set header layout

        FormLayout thisLayout = new FormLayout(new ColumnSpec[] {
                new ColumnSpec("15px"),
                new ColumnSpec("260px"),
                new ColumnSpec("130px"),
                new ColumnSpec("85px"),
                new ColumnSpec("5px"),
                new ColumnSpec("right:350px:grow(1.0)"),
                new ColumnSpec("15px")
        }, new RowSpec[] {
                new RowSpec("6px"),
                new RowSpec("10px"),
                new RowSpec("37px"),
                new RowSpec("10px"),
                FormFactory.DEFAULT_ROWSPEC,
                new RowSpec("10px")
        });
        // Columns are 15 margin, 260 logo, 130 application name, 85 chooser, 5 gap, the status
        // area (at least 350, taking all extra width) and 15 margin. Rows are 6, 10, 37, 10, a
        // default-height row 5, and 10. Cell strings give column, row, column span, row span and
        // alignment, all 1-based.
        setLayout(thisLayout);
        this.companyLogo = TouchIcons.getIconLabel("bgrdMain_melvelorLogo.png");
        // Same cell that setCompanyLogo uses, so a replacement logo lands exactly where this one
        // was.
        add(this.companyLogo, new CellConstraints("2, 3, 1, 1, left, top"));

        // Add status panel (composed of clock display, login und application-specific)

        this.melvelorStatusPanel = new MelvelorStatusPanel();
        // Spans rows 2-3 (10 + 37 = 47px), which fits the 46px status panel. Constructing it also
        // assigns the clock, login and info icon fields used by getClockComponent and
        // updateI18NResources.
        add(this.melvelorStatusPanel, new CellConstraints("6, 2, 1, 2, right, default"));

        // Goes through setApplicationName so that a later call replaces this placeholder instead
        // of stacking a second label in column 3.
        setApplicationName(new ELabel("Application"));
        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
        this.applicationChooser = new ApplicationChooser(
            (INotificationManager) interfaceMgr.queryInterface(INotificationManager.NAME),
            (IApplicationModel) interfaceMgr.queryInterface("IApplicationModel"),
            (IAccountingService) interfaceMgr.queryInterface(IAccountingService.NAME));
        // Placed in the top two rows of column 4 (6 + 10px), above the logo row.
        add(this.applicationChooser, new CellConstraints("4, 1, 1, 2, left, top"));
        // Option for displaying used/available memory
        boolean showMemory = System.getProperty("showMemory", "false").equals("true");
        // Enabled only when the system property is exactly "true". The monitor shares row 5,
        // columns 2-4, with the navigation path panel added below.
        if (showMemory) {
            MemoryMonitor monitor = new MemoryMonitor(1000);
            add(monitor, new CellConstraints("2,5,3,1, left, bottom"));
        }
        setBackground(MelvelorColor.getMelvelorFrameBgColor());
        setPreferredSize(new Dimension(848, 100));
        
        EPanel panel = new EPanel();
        panel.setOpaque(false);
        panel.setLayout(new FormLayout("360px", "25px"));
        // Spans columns 2-5 (260+130+85+5 = 480px), but its own layout fixes the path label at 360
        // by 25px.
        add(panel, new CellConstraints(2, 5, 4, 1));
        
        navigationPath = new ELabel();
        panel.add(navigationPath, new CellConstraints("1, 1, 1, 1, fill, fill"));
        this.navigationPath.setForeground(MelvelorColor.getTextColor51());

    }

    /**
     * Updates the i18n texts.
     */
    public void updateI18NResources() {
        // Also refreshes the user shown by the login component, via the status panel.
        this.applicationChooser.setToolTipText(I18N.getInstance().getString("melvelor.framework.appchooser.tooltip"));
        this.navigationPath.setToolTipText(I18N.getInstance().getString("melvelor.framework.navpath.tooltip"));
        this.melvelorStatusPanel.updateI18NResources();
    }

    /**
     * Returns the clock component.
     * 
     * @return the clock component
     */
    public ClockComponent getClockComponent() {
        // Assigned by the status panel constructor, so it is never null once getInstance has
        // returned.
        return this.clockComponent;
    }

    /**
     * Returns the navigation path label.
     * 
     * @return navigation path label
     */
    public ELabel getNavigationPath() {
        return this.navigationPath;
    }

    /**
     * Sets the machine status panel to the new panel.
     * 
     * @param machineStatusPanel
     *            machine status panel
     */
    public void setMachineStatusPanel(EPanel machineStatusPanel) {
        // Only one machine status panel occupies the right-hand cell in rows 5-6; the previous one
        // is removed before the new one is added.
        if (this.machineStatusPanel != null) {
            remove(this.machineStatusPanel);
        }
        this.machineStatusPanel = machineStatusPanel;
        add(this.machineStatusPanel, new CellConstraints("6,5,1,2,right,default"));
    }

    /**
     * Sets the application name.
     * 
     * @param applicationLabel
     *            application name label
     */
    public void setApplicationName(ELabel applicationLabel) {
        // A null label is ignored and the current one stays.
        if (applicationLabel != null) {
            if (this.applicationLabel != null) {
                remove(this.applicationLabel);
            }
            this.applicationLabel = applicationLabel;
            add(this.applicationLabel, new CellConstraints("3, 3, 1, 1, left, top"));
        }
    }

    /**
     * Sets the company logo.
     * 
     * @param companyLogo
     *            the new melvelor logo
     */
    public void setCompanyLogo(ELabel companyLogo) {
        if (companyLogo != null) {
            if (this.companyLogo != null) {
                remove(this.companyLogo);
            }
            this.companyLogo = companyLogo;
            add(this.companyLogo, new CellConstraints("2, 3, 1, 1, left, top"));
            // Repaints because the logo sits over the painted background; setApplicationName
            // triggers no such repaint.
            repaint();
        }
    }

    /**
     * The application status panel of an application has to contain specific
     * application information.
     * 
     * @param applicationStatusPanel
     *            panel for the extra information
     */
    public void setApplicationStatusPanel(EPanel applicationStatusPanel) {
        // The panel lands in column 2 (104px) of the status area.
        this.melvelorStatusPanel.setApplicationStatusPanel(applicationStatusPanel);
    }

    /**
     * Paints the background of the header (the "sky").
     */
    @Override
    public void paintComponent(Graphics g) {
        // The background is painted first so the superclass painting and the children appear on
        // top of it.
        paintBackground(g);
        super.paintComponent(g);
    }

    /**
     * Paints the background.
     * 
     * @param g
     *            graphics
     */
    private void paintBackground(Graphics g) {
        if (this.bgIcon != null) {
            int y = 0;

            int iconHeight = this.bgIcon.getIconHeight();

            g.setColor(MelvelorColor.getMelvelorHeaderBackgoundColor());

            // Plain colour fills the top and the icon strip fills the bottom iconHeight pixels.
            // For example, a 100px header with a 30px icon gets 70px of colour and the strip from
            // y 70 to 100.
            g.fillRect(0, y, getWidth(), getHeight() - iconHeight);
            Rectangle rect = new Rectangle(0, getHeight() - iconHeight, getWidth(), iconHeight);
            this.bgIcon.paintIconInRectangle(g, rect);
        }
    }

	/**
	 * Panel containing the clock display, login und application-specific.
	 *
	 *
	 */
	class MelvelorStatusPanel extends EPanel {
		/**
		 * serial version uid.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * These four widths drive both the column layout and the separator lines in
		 * paintComponent, so change them together. In order they are info 65, application 104,
		 * login 85 and clock 97, 351px in total.
		 */
		private static final int WIDTH_CLOCK = 97;

		private static final int WIDTH_LOGIN = 85;

		private static final int WIDTH_APP = 104;

	    private static final int WIDTH_INFO_ICON = 65;
		

		/**
		 * constructor.
		 */
		public MelvelorStatusPanel() {
			super();

			setBackground(MelvelorColor.getMelvelorHeaderStatusBackgoundColor());

			String wa = Integer.toString(WIDTH_APP);
			String wl = Integer.toString(WIDTH_LOGIN);
			String wc = Integer.toString(WIDTH_CLOCK);
			String wi = Integer.toString(WIDTH_INFO_ICON);

			setLayout(new FormLayout(wi + "px," + wa + "px," + wl + "px," + wc
					+ "px", "46px"));

			// Assigns the outer panel's infoIconLabel; clockComponent and loginComponent below are
			// assigned the same way.
			infoIconLabel = new ELabel(IconCache.getIcon("/de/melvelor/touch/bgrdMainInd_Info_dis.png"));
            add(infoIconLabel, new CellConstraints("1, 1, 1, 1, center, default"));

			clockComponent = new ClockComponent();
			// The clock goes in column 4 and the login in column 3, matching the separator
			// positions painted below.
			add(clockComponent, new CellConstraints("4, 1, 1, 1, center, default"));

			loginComponent = new LoginComponent();
			add(loginComponent, new CellConstraints("3, 1, 1, 1, center, default"));
		}

        /**
         * Updates the i18n texts.
         */
        public void updateI18NResources() {
            clockComponent.setToolTipText(I18N.getInstance().getString("melvelor.framework.clock.tooltip"));
            loginComponent.setToolTipText(I18N.getInstance().getString("melvelor.framework.login.tooltip"));
            loginComponent.updateActiveUser();
            infoIconLabel.setToolTipText(I18N.getInstance().getString("melvelor.framework.infofield.tooltip"));
        }

		/**
		 * Sets the status panel of an application (optional).
		 * 
		 * @param statusPanel
		 *            Panel with application specific status information.
		 */
		public void setApplicationStatusPanel(EPanel statusPanel) {
			// Removes the previous application panel so column 2 holds only one; the field belongs
			// to the outer class.
			if (applicationStatusPanel != null) {
				remove(applicationStatusPanel);
			}
			applicationStatusPanel = statusPanel;
			add(applicationStatusPanel, new CellConstraints("2, 1, 1, 1, center, default"));
		}

		/**
		 * Paints the status area with some separating box on it.
		 * 
		 * @param g
		 *            the graphics
		 */
		@Override
		public void paintComponent(Graphics g) {
			// super runs first so the border and separators are drawn over the filled background.
			super.paintComponent(g);

			int h = getHeight();
			int w = getWidth();
			int halfH = h / 2;

			g.setColor(MelvelorColor.getBorderColor());
			// Using w - 1 and h - 1 keeps the right and bottom edges inside the component.
			g.drawRect(0, 0, w - 1, h - 1);
			// Separators sit at x = 65, 169 (65+104) and 254 (169+85), on the column boundaries.
			g.drawLine(WIDTH_INFO_ICON, 0, WIDTH_INFO_ICON, h - 1);
			g.drawLine(WIDTH_INFO_ICON + WIDTH_APP, 0, WIDTH_INFO_ICON
					+ WIDTH_APP, h - 1);
			g.drawLine(WIDTH_INFO_ICON + WIDTH_APP + WIDTH_LOGIN, 0, WIDTH_INFO_ICON
					+ WIDTH_APP + WIDTH_LOGIN, h - 1);
			// The mid-height line spans only the clock column, from x = 254 to the right edge. At
			// the 46px row height, halfH is 23.
			g.drawLine(WIDTH_INFO_ICON + WIDTH_APP + WIDTH_LOGIN, halfH, w - 1,
					halfH);
		}
	}
}
