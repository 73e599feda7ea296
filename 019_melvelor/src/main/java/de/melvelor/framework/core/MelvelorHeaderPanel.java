/*
 * Builds the application's single header strip, a FormLayout grid holding the company logo,
 * application name, application chooser, an optional memory monitor, a navigation path label and a
 * nested status panel with info icon, application status slot, login component and clock. The
 * constructor fetches the chooser's services from InterfaceManager and places every component in a
 * fixed cell. Each setter swaps a component by removing the previous one from its cell first.
 * Painting fills the upper area with the header colour and lays the three-part background image
 * along the bottom edge before the children are drawn.
 */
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
 *         Melvelor Application Framework Product Panel This class contains the
 *         main Melvelor User Interface header it is a singleton (understand:
 *         in one melvelor application you can't show two user interfaces)
 */
public class MelvelorHeaderPanel extends EPanelForTabbedPane {

	private static final long serialVersionUID = -4821455542847171796L;

	private ELabel navigationPath;

	private ClockComponent clockComponent;

	private static MelvelorHeaderPanel singletonInstance = null;

	private ELabel companyLogo;

	private ELabel applicationLabel;

	private JPanel machineStatusPanel;

	private TripleIconHorizontal bgIcon;

	private MelvelorStatusPanel melvelorStatusPanel;

	private LoginComponent loginComponent;

	private EPanel applicationStatusPanel;

	private ApplicationChooser applicationChooser;

	private ELabel infoIconLabel;

	/**
	 * The panel is created on the first call, so the service lookups in the constructor happen
	 * then; every later call returns that same instance.
	 */
	public static MelvelorHeaderPanel getInstance() {
		if (singletonInstance == null) {
			singletonInstance = new MelvelorHeaderPanel();
		}
		return singletonInstance;
	}

	/**
	 * Constructor
	 */
	private MelvelorHeaderPanel() {
		// set transparency
		setOpaque(false);

		bgIcon = new TripleIconHorizontal("bgrdMain_Subheader_L.png",
				"bgrdMain_Subheader_M.png", "bgrdMain_Subheader_R.png", "/de/melvelor/touch/");

		// The fixed widths add up to 847px (15+147+130+85+5+450+15). Only column 6 has a grow
		// weight, so any extra width goes to the status column and its contents are pushed right.
		// The rows are 6, 10, 37 and 10px, a default-height row, then 10px.
		FormLayout thisLayout = new FormLayout(new ColumnSpec[] { new ColumnSpec("15px"), // left free space
				new ColumnSpec("147px"), // company logo
				new ColumnSpec("130px"), // app name
				new ColumnSpec("85px"), // application chooser
				new ColumnSpec("5px"), // spacer
				new ColumnSpec("right:450px:grow(1.0)"), // status panel and machine status
				new ColumnSpec("15px") }, // right free space
				new RowSpec[] { new RowSpec("6px"), // top free space
						new RowSpec("10px"), // upper free space
						new RowSpec("37px"), // logo and application name
						new RowSpec("10px"), // lower free space
						FormFactory.DEFAULT_ROWSPEC, new RowSpec("10px") }); // bottom free space

		setLayout(thisLayout);

		companyLogo = TouchIcons.getIconLabel("bgrdMain_melvelorLogo.png");
		add(companyLogo, new CellConstraints("2, 3, 1, 1, left, top")); // column 2, row 3

		melvelorStatusPanel = new MelvelorStatusPanel();
		// Spans rows 2 and 3 (10px + 37px = 47px), which fits the status panel's own 46px row.
		add(melvelorStatusPanel, new CellConstraints("6, 2, 1, 2, right, default"));

		// Called after setLayout because setApplicationName adds the label to cell 3,3 of this
		// grid.
		setApplicationName(new ELabel("Application")); // default application name

		IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();

		// Each service is looked up by its NAME constant and cast to its interface before the
		// chooser gets it.
		applicationChooser = new ApplicationChooser(
				(INotificationManager) interfaceMgr.queryInterface(INotificationManager.NAME),
				(IApplicationModel) interfaceMgr.queryInterface(IApplicationModel.NAME),

				(IAccountingService) interfaceMgr.queryInterface(IAccountingService.NAME)

		);
		add(applicationChooser, new CellConstraints("4, 1, 1, 2, left, top"));

		// debugging only: memory monitor, enabled by the system property "showMemory"
		boolean showMemory = System.getProperty("showMemory", "false").equals("true");
		// When enabled, the monitor spans columns 2 to 4 of row 5, the same row the navigation
		// path panel occupies below.
		if (showMemory) {
			MemoryMonitor monitor = new MemoryMonitor(1000);
			add(monitor, new CellConstraints("2,5,3,1, left, bottom"));
		}

		setBackground(MelvelorColor.getMelvelorFrameBgColor());

		// 848 x 100 is one pixel wider than the column sum above.
		setPreferredSize(new Dimension(848, 100));

		EPanel panel = new EPanel();
		panel.setOpaque(false);
		panel.setLayout(new FormLayout("360px", "25px"));
		// The nested panel spans columns 2 to 5 of row 5. Its own layout is a single 360 x 25px
		// cell, so the path label is clipped to that size whatever the header width.
		this.add(panel, new CellConstraints(2, 5, 4, 1));

		navigationPath = new ELabel();
		panel.add(navigationPath, new CellConstraints("1, 1, 1, 1, fill, fill"));
		navigationPath.setForeground(MelvelorColor.getTextColor51());
	}

	/**
	 * Updates the tool tip strings of the header components.
	 */
	public void updateI18NResources() {
		// Tooltips are reread from I18N on each call, so this must run again after the locale
		// changes. The status panel call also refreshes the clock, login and info icon tooltips
		// and the shown user name.
		applicationChooser.setToolTipText(I18N.getInstance().getString("melvelor.framework.appchooser.tooltip"));
		navigationPath.setToolTipText(I18N.getInstance().getString("melvelor.framework.navpath.tooltip"));
		melvelorStatusPanel.updateI18NResources();
	}

	/**
	 * The inner status panel's constructor assigns this field, so it is set once the header has
	 * been constructed.
	 */
	public ClockComponent getClockComponent() {
		return clockComponent;
	}

	/**
	 * @return Returns the navigationPath.
	 */
	public ELabel getNavigationPath() {
		return navigationPath;
	}

	/**
	 * Place this panel in the constraint position
	 * 
	 * @param machineStatusPanel
	 */
	public void setMachineStatusPanel(EPanel machineStatusPanel) {
		// Removing the old panel first keeps only one component in the column 6, row 5 cell when
		// this is called repeatedly.
		if (this.machineStatusPanel != null) {
			remove(this.machineStatusPanel);
		}
		this.machineStatusPanel = machineStatusPanel;
		// column 6, rows 5 to 6
		add(machineStatusPanel, new CellConstraints("6,5,1,2,right,default"));
	}

	/**
	 * Display the Apllication oder Menu name on upper left side
	 * 
	 * @param applicationLabel
	 * 
	 */
	public void setApplicationName(ELabel applicationLabel) {
		// A null label is ignored and the current name stays in cell 3,3.
		if (applicationLabel != null) {
			if (this.applicationLabel != null) {
				remove(this.applicationLabel);
			}
			this.applicationLabel = applicationLabel;
			add(this.applicationLabel, new CellConstraints("3, 3, 1, 1, left, top"));
		}
	}

	/**
	 * @param companyLogo
	 */
	public void setCompanyLogo(ELabel companyLogo) {
		if (companyLogo != null) {
			if (this.companyLogo != null) {
				remove(this.companyLogo);
			}
			this.companyLogo = companyLogo;
			add(this.companyLogo, new CellConstraints("2, 3, 1, 1, left, top"));
			// Repaints so the new logo shows at once.
			repaint();
		}
	}

	/**
	 * set application status panel
	 * 
	 * @param applicationStatusPanel
	 */
	public void setApplicationStatusPanel(EPanel applicationStatusPanel) {
		// The inner panel stores the argument in the outer applicationStatusPanel field and places
		// it in its column 2.
		melvelorStatusPanel.setApplicationStatusPanel(applicationStatusPanel);
	}

	/**
	 * An inner, non-static class, so its constructor and setter write the outer fields
	 * clockComponent, loginComponent, infoIconLabel and applicationStatusPanel directly.
	 */
	class MelvelorStatusPanel extends EPanel {

		private static final long serialVersionUID = 1L;

		/**
		 * Pixel widths used both for the column specs and for the separator x positions in
		 * paintComponent. Changing one value moves the column and its line together.
		 */
		private static final int WIDTH_CLOCK = 97;
		private static final int WIDTH_LOGIN = 85;
		private static final int WIDTH_APP = 104;
		private static final int WIDTH_INFO_ICON = 65;

		public MelvelorStatusPanel() {
			setBackground(MelvelorColor.getMelvelorHeaderStatusBackgoundColor());

			// The column order is info 65, app 104, login 85, clock 97, for a total width of
			// 351px.
			String wa = Integer.toString(WIDTH_APP);
			String wl = Integer.toString(WIDTH_LOGIN);
			String wc = Integer.toString(WIDTH_CLOCK);
			String wi = Integer.toString(WIDTH_INFO_ICON);
			// single row, 46 px
			setLayout(new FormLayout(wi + "px," + wa + "px," + wl + "px," + wc + "px", "46px"));

			infoIconLabel = new ELabel(IconCache.getIcon("/de/melvelor/touch/bgrdMainInd_Info_dis.png"));
			// Column 1 holds the info icon, column 3 the login and column 4 the clock. Column 2
			// stays empty until setApplicationStatusPanel fills it.
			add(infoIconLabel, new CellConstraints("1, 1, 1, 1, center, default"));

			clockComponent = new ClockComponent();
			add(clockComponent, new CellConstraints("4, 1, 1, 1, center, default"));

			loginComponent = new LoginComponent();
			add(loginComponent, new CellConstraints("3, 1, 1, 1, center, default"));

		}

		public void updateI18NResources() {
			clockComponent.setToolTipText(I18N.getInstance().getString("melvelor.framework.clock.tooltip"));
			loginComponent.setToolTipText(I18N.getInstance().getString("melvelor.framework.login.tooltip"));
			loginComponent.updateActiveUser();
			infoIconLabel.setToolTipText(I18N.getInstance().getString("melvelor.framework.infofield.tooltip"));

		}

		/**
		 * The previous status panel is removed so that only one panel sits in column 2.
		 */
		public void setApplicationStatusPanel(EPanel statusPanel) {
			if (applicationStatusPanel != null) {
				remove(applicationStatusPanel);
			}
			applicationStatusPanel = statusPanel;
			add(applicationStatusPanel, new CellConstraints("2, 1, 1, 1, center, default"));
		}

		/**
		 * Draw the outer border and the separators between the cells.
		 */
		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			// The vertical separators fall at x = 65, 169 and 254. With a 46px height, halfH is
			// 23, so the horizontal line crosses the clock cell at y = 23. The width - 1 and
			// height - 1 arguments keep the border inside the bounds.
			int h = getHeight();
			int w = getWidth();
			int halfH = h / 2;
			g.setColor(MelvelorColor.getBorderColor());
			g.drawRect(0, 0, w - 1, h - 1);
			g.drawLine((WIDTH_INFO_ICON), 0, (WIDTH_INFO_ICON), h - 1);
			g.drawLine(WIDTH_APP + WIDTH_INFO_ICON, 0, WIDTH_APP + WIDTH_INFO_ICON, h - 1);
			g.drawLine(WIDTH_APP + WIDTH_INFO_ICON + WIDTH_LOGIN, 0, WIDTH_APP + WIDTH_INFO_ICON + WIDTH_LOGIN, h - 1);

			// horizontal divider across the clock cell
			g.drawLine((WIDTH_APP + WIDTH_INFO_ICON + WIDTH_LOGIN), halfH, w - 1, halfH);
		}
	}

	/**
	 * The background is painted before super so that the children, painted afterwards, appear on
	 * top of it.
	 */
	@Override
	public void paintComponent(Graphics g) {
		paintBackground(g);
		super.paintComponent(g);
	}

	/**
	 * With a null bgIcon nothing is drawn. Otherwise the area above the icon's height gets the
	 * header colour and the bottom strip of icon height is covered by the three-part image across
	 * the full width.
	 */
	private void paintBackground(Graphics g) {
		if (bgIcon != null) {
			int iconHeight = bgIcon.getIconHeight();
			g.setColor(MelvelorColor.getMelvelorHeaderBackgoundColor());
			g.fillRect(0, 0, getWidth(), getHeight() - iconHeight);
			Rectangle rect = new Rectangle(0, getHeight() - iconHeight, getWidth(), iconHeight);
			bgIcon.paintIconInRectangle(g, rect);
		}
	}
}
