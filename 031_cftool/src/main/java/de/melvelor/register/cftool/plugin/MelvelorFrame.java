package de.melvelor.register.cftool.plugin;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;
import de.melvelor.frame.FrameBounds;
import de.melvelor.framework.core.MelvelorHeaderPanel;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.MenuItem;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.applicationconfiguration.ApplicationModel;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.PlugInManager;
import de.melvelor.loosecoupling.property.Listenable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Main application frame.
 */
public final class MelvelorFrame implements IPlugIn, IMelvelorFrame {
	/**
	 * Log4j logger.
	 */
	static final Logger LOG = Logger.getLogger(MelvelorFrame.class);

	/** Maximum width for panel. */
	public static final int MAXIMUM_WIDTH = 1064;
	/** Maximum height for panel. */
	public static final int MAXIMUM_HEIGHT = 920;

	protected ApplicationModel applicationModel;
	protected II18N i18n;

	private MenuManager menuManager;
	/**
	 * The main frame.
	 */
	private JFrame frame;

	/** Panel for imagery and constant border */
	private Container windowContentPane;

	/**
	 * The panel for the 'northern content', i.e. the things that should be shown above the
	 * forms/other dialogs.
	 */
	private MelvelorHeaderPanel melvelorHeaderPanel;

	/** Frame bounds. */
	private final FrameBounds frameBounds;
	/** Dimension and position of the bar on the left-hand side. */
	private Rectangle frameBarBounds;

	private String pathAdditionString = "";

	/** Imagery icon - the content. */
	protected Icon melvelorImagery;

	/**
	 * The content area that should be visible in the desktop pane.
	 */
	protected Container rootContentPane;
	
	JPanel defaultScreen = new JPanel();
	boolean isDefaultScreen=false;

	/**
	 * isStarted flag
	 */
	private boolean isStarted = false;

	/**
	 * Currently selected locale listener.
	 */
	private final Listenable.Listener<Locale> currentLocaleListener = new Listenable.Listener<Locale>() {
		@Override
		public void changed(Locale locale) {
			melvelorHeaderPanel.updateI18NResources();

			if (melvelorHeaderPanel.getClockComponent() != null) {
				melvelorHeaderPanel.getClockComponent().setLocale(locale);
			}
		}
	};

	/**
	 * Shutdown listener.
	 */
	private final Listenable.Listener<Boolean> shutdownListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean shutdown) {
			if (shutdown.booleanValue()) {
				// Sends the close through the windowClosing handler, so a shutdown request still
				// honours PlugInManager.canShutdown.
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		}
	};

	/**
	 * Minimize listener.
	 */
	private final Listenable.Listener<Boolean> minimizeListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean minimize) {
			if (minimize.booleanValue()) {
				frame.setExtendedState(Frame.ICONIFIED);
			}
		}
	};

	/**
	 * Menu item listener.
	 */
	private final Listenable.Listener<MenuItem> menuItemListener = new Listenable.Listener<MenuItem>() {
		@Override
		public void changed(MenuItem menuItem) {
			updateNavigationPath();
		}
	};

	/** Header panel size listener. */
	private final Listenable.Listener<Dimension> headerSizeListener = new Listenable.Listener<Dimension>() {
		@Override
		public void changed(Dimension headerSize) {

			// The north strip starts at the right edge of the frame bar. frameBarBounds must
			// already be set when the header size changes.
			Rectangle rectangle = new Rectangle(frameBarBounds.width, 0, headerSize.width, headerSize.height);

			frameBounds.setNorthBoundsRectangle(rectangle);
		}
	};

	/** Frame bar bounds listener. */
	private final Listenable.Listener<Rectangle> frameBarBoundsListener = new Listenable.Listener<Rectangle>() {
		@Override
		public void changed(Rectangle rectangle) {
			frameBarBounds = rectangle;
		}
	};

	public MelvelorFrame() {
		frameBounds = FrameBounds.getInstance();
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(IMelvelorFrame.NAME, this);
		return 100;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// All three lookups run even after one fails, and one combined result is returned.
		boolean isConnected = true;
		// The cast is to the concrete I18N, so a registered II18N of another class raises
		// ClassCastException.
		i18n = (I18N) interfaceMgr.queryInterface("II18N");
		if (i18n == null) {
			isConnected = false;
		}

		applicationModel = (ApplicationModel) interfaceMgr.queryInterface(ApplicationModel.class.getName());
		if (applicationModel == null) {
			isConnected = false;
		}

		menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
		if (menuManager == null) {
			isConnected = false;
		}
		return isConnected;
	}

	@Override
	public void start() {
		frame = new JFrame() {
			/** Serial ID */
			private static final long serialVersionUID = 1L;

			/**
			 * Paints only while the frame is visible.
			 */
			@Override
			public void update(Graphics g) {
				// Paint requests arriving while the frame is hidden are dropped.
				if (!isVisible()) {
					return;
				}
				paint(g);
			}
		};
		
		frame.setSize(MAXIMUM_WIDTH, MAXIMUM_HEIGHT);

		frame.setUndecorated(false);
		// Closing never disposes the frame directly. Only the listener below may shut down, and it
		// does nothing while a plugin refuses canShutdown.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.setTitle(getProductName());

		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Only shutdown the application if it's safe to do so
				if (PlugInManager.getInstance().canShutdown()) {
					PlugInManager.getInstance().shutdown();
				}
			}
		});

		Dimension maxSize = getApplicationScreenSize();

		// create default screen panel
		windowContentPane = createImageryContentPane();
		windowContentPane.setLayout(new BorderLayout());
		windowContentPane.setBackground(null);
		windowContentPane.setSize(maxSize);
		windowContentPane.setMinimumSize(maxSize);
		windowContentPane.setMaximumSize(maxSize);

		// create desktop
		final JDesktopPane desk = new JDesktopPane();
		desk.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (LOG.isInfoEnabled()) {
					LOG.info("Desktop resized to " + desk.getWidth() + "x" + desk.getHeight());
				}

				// JDesktopPane lays out no children itself, so the imagery pane is resized by
				// hand. The published frame bounds follow the desktop size.
				windowContentPane.setBounds(0, 0, desk.getWidth(), desk.getHeight());
				windowContentPane.validate();
				frameBounds.setFrameBoundsRectangle(new Rectangle(0, 0, desk.getWidth(), desk.getHeight()));
				updateSouthAndEastBounds(desk);
			}
		});
		// add default screen to desktop
		desk.add(windowContentPane);
		// make desktop content pane of MelvelorFrame jframe
		frame.setContentPane(desk);

		melvelorHeaderPanel = MelvelorHeaderPanel.getInstance();

		// Registered before the south rectangle is computed, because that rectangle reads
		// frameBarBounds.width.
		frameBounds.getFrameBarBoundsListenable().addListener(frameBarBoundsListener);
		frameBounds.setNorthOverlappingHeightForCenterTop(melvelorHeaderPanel.getUpperFormIconHeight());

		melvelorHeaderPanel.getPreferredSizeListenable().addListener(headerSizeListener);

		// The south and east strips are recomputed whenever the desktop is resized.
		updateSouthAndEastBounds(desk);
		
		// make rootContentPane (default screen) content pane of MelvelorFrame container
		rootContentPane = createRootContentPane();
		windowContentPane.add(rootContentPane, BorderLayout.CENTER);

		frame.setLocation(50, 50);
		frame.setVisible(true);

		i18n.getCurrentLocaleListenable().addListener(currentLocaleListener);
		menuManager.getSelectedMenuItemlistenable().addListener(menuItemListener);

		applicationModel.getShutdownListenable().addListener(shutdownListener, false);
		applicationModel.getMinimizeListenable().addListener(minimizeListener, false);

		melvelorHeaderPanel.updateI18NResources();

		this.isStarted = true;
	}

	/**
	 * @see de.melvelor.framework.core.IMelvelorFrame#getApplicationScreenSize()
	 */
	public Dimension getApplicationScreenSize() {
		Dimension size = new Dimension(MAXIMUM_WIDTH, MAXIMUM_HEIGHT);

		return size;
	}

	private String getProductName() {
		return i18n.getString("melvelor.general.product.name", "instance");
	}

	/**
	 * Publishes the south and east strip bounds for the current desktop size.
	 */
	private void updateSouthAndEastBounds(Container desk) {
		// A strip 100 high above the header's preferred height, ending 152 short of the right edge
		// where the east strip begins. For example, desk 1064x880 with header height 80 gives
		// y=700 and width 912.
		Rectangle southRectangle = new Rectangle(frameBarBounds.width, desk.getHeight() - 100 - melvelorHeaderPanel.getPreferredSizeListenable().readAdmitNullValue().height, desk.getWidth() - 152, 100);
		frameBounds.setSouthBoundsRectangle(southRectangle);

		// A strip 152 wide along the right edge, at full desk height. Its width matches the amount
		// cut from the south strip.
		Rectangle eastRectangle = new Rectangle(desk.getWidth() - 152, 0, 152, desk.getHeight());
		frameBounds.setEastBoundsRectangle(eastRectangle);
	}

	/**
	 * Updates the navigation path display.
	 */
	private void updateNavigationPath() {
		MenuItem currentItem = (MenuItem) menuManager.getSelectedMenuItemlistenable().readAdmitNullValue();

		String pathString = "";

		while (currentItem != null) {
			// Items at level 3 or deeper that are their parent's only child are left out of the
			// path. Such items must have a parent.
			if ((currentItem.getLevel() >= 3) && (currentItem.getParent().getChildren().size() <= 1)) {
				currentItem = currentItem.getParent();
				continue;
			}

			// The path is built from the selected item upward by prepending each title. For
			// example, items at levels 0, 1 and 2 give "<product> > A > B".
			if (currentItem.getLevel() == 0) { // do not show "Main" as MenuItem!
				pathString = getProductName() + pathString;
			} else {
				pathString = " > " + i18n.getString(currentItem.getMenuDescription().getTitleKey()) + pathString;
			}

			currentItem = currentItem.getParent();
		}

		// at the end of the path the path addition string is attached (i.e. content of a wizard)
		melvelorHeaderPanel.getNavigationPath().setText(pathString + this.pathAdditionString);
	}

	@Override
	public void shutdown() {
		// Listeners are removed only after a completed start. Calling shutdown twice does nothing
		// the second time.
		if (isStarted()) {
			this.frameBounds.getFrameBarBoundsListenable().removeListener(this.frameBarBoundsListener);

			applicationModel.getShutdownListenable().removeListener(shutdownListener);
			applicationModel.getMinimizeListenable().removeListener(minimizeListener);

			i18n.getCurrentLocaleListenable().removeListener(currentLocaleListener);
			isStarted = false;
		}
	}

	@Override
	public boolean canShutdown() {
		boolean result = true;
		return result;
	}

	/**
	 * Creates and returns the imagery content pane.
	 */
	private JComponent createImageryContentPane() {

		String resourceRoot = "/plugin/eltromatframe";
		String resourcePath = resourceRoot + "/images/melvelor-imagery.jpg";

		// load default imagery
		URL melvelorImageryResource = this.getClass().getResource(resourceRoot + "/images/melvelor-imagery.jpg");
		melvelorImagery = null;
		if (melvelorImageryResource != null) {
			melvelorImagery = new ImageIcon(melvelorImageryResource);
		}

		JComponent imageryContentPane = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			public void paintComponent(Graphics g) {
				// The pane is filled white first, so without the image file it stays plain white.
				// The image is drawn unscaled at the top-left.
				g.setColor(Color.white);
				g.fillRect(0, 0, getWidth(), getHeight());

				// the default imagery is drawn in the upper left corner
				if (melvelorImagery != null) {
					melvelorImagery.paintIcon(this, g, 0, 0);
				}
			}
		};

		imageryContentPane.setLayout(new BorderLayout());

		return imageryContentPane;
	}

	/**
	 * Creates the root content pane; the background picture label is added to the default
	 * screen.
	 * 
	 * @return the root content pane
	 */
	private Container createRootContentPane() {
		JPanel cp = new JPanel();
		cp.setLayout(new BorderLayout());
		cp.setBorder(null);

		JLabel picPanel = new JLabel();

		Icon bgIcon = IconCache.getIcon("/com/macio/laf/Everything.gif");
		picPanel.setIcon(bgIcon);
		
		defaultScreen.add(picPanel);
				
		return cp;
	}

	/**
	 * Returns the content pane previously set to the frame.
	 * 
	 * @see de.melvelor.framework.core.IMelvelorFrame#getContentPane()
	 */
	public Container getContentPane() {
		return rootContentPane;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public JFrame getWindow() {
		return this.frame;
	}

	/**
	 * Assigns the path addition string.
	 * 
	 * @param pathAdditionString
	 *            the new path addition string
	 */
	public void setPathAdditionString(String pathAdditionString) {
		// The path shown is refreshed at once. A null value is appended as the text "null", so
		// pass "" to clear it.
		this.pathAdditionString = pathAdditionString;
		updateNavigationPath();
	}

	@Override
	public void setResolution(String resolution) {
	}

}
