package de.melvelor.register.cftool.plugin;

import de.melvelor.bootstrap.BootLoader;
import de.melvelor.framework.core.MelvelorHeaderPanel;
import de.melvelor.framework.core.IApplicationModel;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.IMenuItem;
import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.MenuDescription;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.macio.commons.lang.VersionDetector;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * The central GUI class of the application.
 * 
 * @see de.melvelor.framework.core.IMelvelorFrame
 */
public final class MelvelorFrame implements IPlugIn, IMelvelorFrame,
		INotificationListener {
	/**
	 * Logging instance.
	 */
	static final Logger LOG = Logger.getLogger(MelvelorFrame.class);

	/**
	 * Maximum width of the Mainscreen
	 */
	public static final int MAXIMUM_WIDTH = 1024;

	/**
	 * Maximum height of the Mainscreen
	 */
	public static final int MAXIMUM_HEIGHT = 768;

	/**
	 * Reference to the {@link INotificationManager}.
	 */
	protected INotificationManager notificationMgr;

	/**
	 * Reference to the {@link IApplicationModel}.
	 */
	protected IApplicationModel applicationModel;

	/**
	 * Current internationalization instance.
	 */
	protected II18N i18n;

	/**
	 * Menu manager.
	 **/
	private MenuManager menuManager;

	/**
	 * The main window.
	 */
	private Window window;

	/**
	 * Container for the applications content.
	 **/
	private Container windowContentPane;

	/**
	 * Header panel.
	 */
	private MelvelorHeaderPanel melvelorHeaderPanel;

	/**
	 * Subinformation String
	 */
	private String pathAdditionString = "";

	/**
	 * The melvelor imagery icon.
	 */
	protected Icon melvelorImagery;

	/**
	 * Container for persistent content panes i.e. the ActiveView of the
	 * application model.
	 */
	protected Container rootContentPane;

	/**
	 * JPanel with the everything Logo to be shown if not other Screen is set.
	 */
	JPanel defaultScreen = new JPanel();

	/**
	 * Logical branching variable to decide if default screen or active view has
	 * to be painted.
	 */
	boolean isDefaultScreen = false;

	/**
	 * Simpler status flag.
	 */
	private boolean isStarted = false;

	// *******************************************************************************
	// Public API

	/**
	 * {@inheritDoc}
	 */
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		// ApplicationGUIPlugIn looks the frame up under this key.
		interfaceMgr.registerInterface(IMelvelorFrame.NAME, this);
		return START_LEVEL_UI;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		// Unlike the other plug-ins, every lookup runs even after one fails. connect reports false
		// if any of the four is missing.
		boolean isConnected = true;
		this.notificationMgr = (INotificationManager) interfaceMgr
				.queryInterface(INotificationManager.NAME);
		if (this.notificationMgr == null) {
			isConnected = false;
		}
		// The cast is to the concrete I18N class. A different II18N registered under "II18N"
		// throws ClassCastException here instead of failing the connect.
		this.i18n = (I18N) interfaceMgr.queryInterface("II18N");
		if (this.i18n == null) {
			isConnected = false;
		}
		this.applicationModel = (IApplicationModel) interfaceMgr
				.queryInterface("IApplicationModel");
		if (this.applicationModel == null) {
			isConnected = false;
		}
		this.menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
		if (this.menuManager == null) {
			isConnected = false;
		}
		return isConnected;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("serial")
	public void start() {
		// Configure window:
		this.window = createWindowInstance();
		if (this.window instanceof JFrame) {
			JFrame f = (JFrame) this.window;
			// Closing is handled only by the listener below, not by Swing.
			f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			f.setTitle(getProductName());
		}
		this.window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// If some plug-in cannot shut down, the close request is dropped and the window
				// stays open.
				if (BootLoader.canShutdown()) {
					BootLoader.shutdown();
				}
			}
		});

		// Configure content pane(s):
		Dimension maxSize = getApplicationScreenSize();
		this.windowContentPane = createImageryContentPane();
		this.windowContentPane.setLayout(new BorderLayout());
		this.windowContentPane.setBackground(null);
		this.windowContentPane.setSize(maxSize);
		final JDesktopPane desk = new JDesktopPane();
		desk.setSize(maxSize);
		// The content pane follows the desktop size. For a JWindow it is capped, so 1280x1024
		// becomes 1024x768. A JFrame uses the full size, and createWindowInstance only ever
		// returns a JFrame.
		desk.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				int width;
				int height;
				if (MelvelorFrame.this.window instanceof JWindow) {
					width = Math.min(MAXIMUM_WIDTH, desk.getWidth());
					height = Math.min(MAXIMUM_HEIGHT, desk.getHeight());
				} else {
					width = desk.getWidth();
					height = desk.getHeight();
				}
				if (LOG.isInfoEnabled()) {
					LOG.info("Desktop resized to " + width + "x" + height);
				}
				MelvelorFrame.this.windowContentPane.setBounds(0, 0, width,
						height);
				MelvelorFrame.this.windowContentPane.validate();
			}
		});
		// A JDesktopPane has no layout manager, so the pane's bounds come only from setSize above
		// and the resize listener.
		desk.add(this.windowContentPane);
		// Any Window that is not a JFrame is cast to JWindow here.
		if (this.window instanceof JFrame) {
			((JFrame) this.window).setContentPane(desk);
		} else {
			((JWindow) this.window).setContentPane(desk);
		}

		// Must be set before updateI18NResources or updateNavigationPath run. Calling
		// setPathAdditionString before start() fails on a null header panel.
		this.melvelorHeaderPanel = MelvelorHeaderPanel.getInstance();

		this.rootContentPane = createRootContentPane();

		this.windowContentPane.add(this.rootContentPane, BorderLayout.CENTER);

		// Show all
		this.window.setLocation(0, 0);
		this.window.setVisible(true);

		// Register for notifications:
		this.notificationMgr.addListener("locale", this);
		// Paths are matched exactly in notificationReceived, including the leading slash or its
		// absence. "/messagesystem" has no branch there and only reaches the debug log.
		this.notificationMgr.addListener("/messagesystem", this);
		this.notificationMgr.addListener("menu/selection/changed", this);
		this.notificationMgr.addListener("/shutdown", this);
		this.notificationMgr.addListener("/minimize", this);

		// Fire startup event:
		this.notificationMgr.fireNotificationEvent("/startup", this);

		// Update I18N resources:
		updateI18NResources();

		// Set only after all steps above complete. An exception earlier leaves isStarted false.
		this.isStarted = true;
	}
		
	/**
	 * Returns the {@link MelvelorFrame#MAXIMUM_WIDTH} {@link MelvelorFrame#MAXIMUM_HEIGHT} values
	 * 
	 * @return {@link Dimension} of the {@link MelvelorFrame#MAXIMUM_WIDTH} and {@link MelvelorFrame#MAXIMUM_HEIGHT} values
	 */
	public Dimension getApplicationScreenSize() {
		// A new Dimension is created on each call, so callers may modify the returned one.
		return new Dimension(MAXIMUM_WIDTH, MAXIMUM_HEIGHT);
	}

	/**
	 * Returns the product name {@link IApplicationModel}
	 * 
	 * @return String of the product name, resolved by i18n
	 */
	private String getProductName() {
		// Resolved on every call, so the title follows the current locale.
		String prodKey = this.applicationModel
				.getProductKey();
		return this.i18n.getString(prodKey);
	}

	/**
	 * Rebuilds the application path shown in the navigation path label.
	 */
	private void updateNavigationPath() {
		String selectedMenuId = this.menuManager.getSelectedMenuId();
		IMenuItem currentItem = this.menuManager.getMenuItem(selectedMenuId);
		String pathString = "";
		// Walks from the selected item up to the root, prepending each step. Levels 0, 1 and 2
		// with titles "Settings" and "Units" give "<product> > Settings > Units". Items without a
		// MenuDescription are left out. If no item is found, only pathAdditionString is shown.
		while (currentItem != null) {
			// Items at level 3 or deeper appear only when their parent has several children.
			// Short-circuiting means getParent() is only called for such items, so they must have
			// a parent.
			if (currentItem.getLevel() < 3 || currentItem.getParent().getChildren().size() > 1) {
				MenuDescription description = menuManager.getMenuDescription(currentItem.getMenuId());
				if (description != null) {
				// The root shows the product name instead of its own title.
				if (currentItem.getLevel() == 0) {
					pathString = getProductName() + pathString;
				} else {
					pathString = " > "
							+ i18n.getString(description.getTitleKey())
							+ pathString;
				}
				}
			}
			currentItem = currentItem.getParent();
		}
		// The suffix is always appended after the menu path and is empty by default.
		this.melvelorHeaderPanel.getNavigationPath().setText(pathString + pathAdditionString);
	}

	/**
	 * Updates the I18N resources of the header panel.
	 */
	protected void updateI18NResources() {
		this.melvelorHeaderPanel.updateI18NResources();
	}

	/**
	 * {@inheritDoc}
	 */
	public void shutdown() {
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean canShutdown() {
		return true;
	}

	/**
	 * Creates the persistent content pane per JPEG image.
	 * 
	 * @return the container instance
	 */
	private JComponent createImageryContentPane() {
		// find the melvelor imagery:
		String resourceRoot = "/plugin/eltromatframe";
		String resourcePath = resourceRoot
				+ "/images/melvelor-imagery.jpg";
		// If the image is missing, melvelorImagery stays null and the pane paints plain white.
		URL melvelorImageryResource = getClass().getResource(resourcePath);
		this.melvelorImagery = null;
		if (melvelorImageryResource != null) {
			this.melvelorImagery = new ImageIcon(melvelorImageryResource);
		}

		JComponent imageryContentPane = new JPanel() {
			private static final long serialVersionUID = 1L;

			public void paintComponent(Graphics g) {
				// Fills white first; the image is then drawn unscaled at the top-left corner.
				g.setColor(Color.white);
				g.fillRect(0, 0, getWidth(), getHeight());

				if (MelvelorFrame.this.melvelorImagery != null) {
					MelvelorFrame.this.melvelorImagery.paintIcon(this, g, 0, 0);
				}
			}
		};
		imageryContentPane.setLayout(new BorderLayout());
		return imageryContentPane;
	}

	/**
	 * Creates the main window instance.
	 * 
	 * @return the created window.
	 */
	private Window createWindowInstance() {
		
		// Log the detected JDK version.
		LOG.info("Real JDK-Version is: " + VersionDetector.getJdkVersion());
		
		Window w = null;

		// Repaint requests through update are ignored while the frame is not visible.
		w = new JFrame() {
			private static final long serialVersionUID = 1L;

			@Override
			public void update(Graphics g) {
				if (!isVisible()) {
					return;
				}

				paint(g);
			}
		};
		// Matches getApplicationScreenSize, 1024x768.
		w.setSize(MAXIMUM_WIDTH, MAXIMUM_HEIGHT);
		((JFrame) w).setUndecorated(false);
		return w;
	}

	/**
	 * Creates the frame's root content pane and puts the logo label on the
	 * default screen.
	 * 
	 * @return the container instance
	 */
	private Container createRootContentPane() {
		JPanel cp = new JPanel();
		cp.setLayout(new BorderLayout());
		cp.setBorder(null);
		JLabel picPanel = new JLabel();
		Icon bgIcon;
		// The logo goes onto defaultScreen, not onto the returned pane, which stays empty.
		bgIcon = IconCache.getIcon("/com/macio/laf/Everything.gif");
		picPanel.setIcon(bgIcon);
		this.defaultScreen.add(picPanel);
		return cp;
	}

	/**
	 * {@inheritDoc}
	 */
	public void notificationReceived(final NotificationEvent event) {
		// "/minimize" and "/shutdown" cast the window to JFrame. "/shutdown" raises
		// WINDOW_CLOSING, so it passes through the same BootLoader.canShutdown check as the close
		// button.
		String path = event.getPath();
		if ("locale".equals(path)) {
			updateI18NResources();
			// The clock component may be absent, hence the null check.
			if (this.melvelorHeaderPanel.getClockComponent() != null) {
				this.melvelorHeaderPanel.getClockComponent().setLocale(
						this.i18n.getCurrentLocaleListenable().readAdmitNullValue());
			}
		} else if ("menu/selection/changed".equals(path)) {
			// react on next menu item
			updateNavigationPath();
		} else if ("/minimize".equals(path)) {
			// react on minimize event
			((JFrame) this.window).setExtendedState(JFrame.ICONIFIED);
		} else if ("/shutdown".equals(path)) {
			// react on shutdown event
			((JFrame) this.window).dispatchEvent(new WindowEvent(this.window,
					WindowEvent.WINDOW_CLOSING));
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("-->MelvelorFrame.notificationReceived = " + path);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Container getContentPane() {
		return this.rootContentPane;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isStarted() {
		return this.isStarted;
	}

	/**
	 * {@inheritDoc}
	 */
	public Window getWindow() {
		return this.window;
	}

	@Override
	public void setPathAdditionString(final String pathAdditionString) {
		// Needs menuManager from connect and the header panel from start(). Calling it earlier
		// throws NullPointerException.
		this.pathAdditionString = pathAdditionString;
		updateNavigationPath();
	}
	/**
	 * {@inheritDoc}
	 */
	public void setResolution(String resolution) {
		// empty
	}
	
}
