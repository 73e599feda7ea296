package de.melvelor.framework.core;

import de.melvelor.bootstrap.BootLoader;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.macio.commons.lang.VersionDetector;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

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
 * Creates and initialises the main window of the application. The window is undecorated unless the system property <code>melvelor.ui.decorated</code> is set to a value other than "false".
 * 
 */
public final class MelvelorFrame implements IPlugIn, IMelvelorFrame, INotificationListener
{
    /** Instance of Log4j with the name of the class */
    static final Logger log = Logger.getLogger(MelvelorFrame.class);
    
    /** standard screen width */
    public static final int DEFAULT_WIDTH = 1024;
    
    /** standard screen height */
    public static final int DEFAULT_HEIGHT = 768;
    

    /** Reference to a layout database instance */
    protected ILayoutDatabase layoutDatabase;

    /** Reference to a notification manager instance */
    protected INotificationManager notificationMgr;
    
    /** Reference to a application model instance */
    protected IApplicationModel applicationModel;
    
    /** Reference to a I18N instance */
    protected II18N i18n;
    
    /** Reference to the menu manager which manages all tasks */
    private MenuManager menuManager;
    
    /** Reference to the main window */
    private Window window;
    
    /** Reference to the window content pane */
    private Container windowContentPane;
    
    /** The page header panel */
    private MelvelorHeaderPanel melvelorHeaderPanel;
    
    /** The imagery that is painted in the window content pane, null if the resource is missing */
    protected Icon melvelorImagery;
    
    /** Path addition string */
    private String pathAdditionString = ":  " + "Jobname";
    
    /** The width of the Frame */
    private int frameWidth = DEFAULT_WIDTH;
    
    /** The height of the Frame */
    private int frameHeight = DEFAULT_HEIGHT;
    
    /** Reference to the new root content pane, which contents visibile UI components */
    protected Container rootContentPane;
    
    /** The default panel */
    JPanel defaultScreen = new JPanel();
    
    /** Flag to indicate if the default screen is currently active */
    boolean isDefaultScreen = false;
    
    /** if this frame is started */
    private boolean isStarted = false;


    /* Methods of the Interface IPlugIn  */

	public int register(IRegisterInterfaceManager interfaceMgr)
    {        
        // DialogFactory looks up the frame under this same name to find the owner for its dialogs.
        interfaceMgr.registerInterface(IMelvelorFrame.NAME, this);
        return START_LEVEL_UI;
    }
    
    public boolean connect(IQueryInterfaceManager interfaceMgr)
    {
        // Every lookup runs even after one fails, so all fields are assigned. The result is false
        // if any of them is missing.
        boolean isConnected = true;
        
        this.notificationMgr  = (INotificationManager) interfaceMgr.queryInterface(INotificationManager.NAME);
        if (this.notificationMgr == null)
            isConnected = false;
        
        // The result is cast to the class I18N, not to the II18N interface. Another II18N
        // implementation registered under this name throws ClassCastException.
        this.i18n = (I18N) interfaceMgr.queryInterface("II18N");
        if (this.i18n == null)
            isConnected = false;

        this.applicationModel = (IApplicationModel) interfaceMgr.queryInterface("IApplicationModel");
        if (this.applicationModel == null)
            isConnected = false;
        
        // The menu manager is looked up by its class name, not by a NAME constant.
        this.menuManager = (MenuManager) interfaceMgr.queryInterface(MenuManager.class.getName());
        if (this.menuManager == null)
            isConnected = false;
        
        return isConnected;
    }
    
    public void start() 
   {
        // This must be set before getApplicationScreenSize and createWindowInstance run. Both of
        // them choose between the configured size and 1024x768 depending on whether it is null.
        this.layoutDatabase  = (ILayoutDatabase) InterfaceManager.getInstance().queryInterface("LayoutDatabasePlugIn"); 
        
    	// With a layout database this is frameWidth x frameHeight, which is the value from
    	// setResolution if that was called before start, otherwise 1024x768. Without a layout
    	// database it is always 1024x768.
    	Dimension maxSize = getApplicationScreenSize();
        
        // createWindowInstance always builds a JFrame.
        this.window = createWindowInstance();
        
        if (this.window instanceof JFrame)
        {
            JFrame f = (JFrame)this.window;
            // Closing does nothing by itself. It goes only through the listener below, which shuts
            // down only when BootLoader allows it.
            f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            f.setTitle(this.getProductName());

            // If the icon resource is missing, the platform's default frame icon stays.
            URL imageResource = this.getClass().getResource("/icons/melvelor.gif");
            if(imageResource != null)
            {
                ImageIcon icon = new ImageIcon(imageResource);
                f.setIconImage(icon.getImage());
            }
        }

        this.window.addWindowListener (
            new WindowAdapter ()
            {
                @Override
                public void windowClosing(WindowEvent e)
                {
                    // When shutdown is refused, the close request is ignored and the window stays
                    // open.
                    if (BootLoader.canShutdown())
                    {
                        BootLoader.shutdown();
                    }
                }    
            }
        );
        
        this.windowContentPane = createImageryContentPane();
        this.windowContentPane.setLayout(new BorderLayout());
        // A null background makes the pane take the background of its parent.
        this.windowContentPane.setBackground(null);
        // JDesktopPane has no layout manager, so every size and bound on it and its children is
        // set explicitly.
        this.windowContentPane.setSize(maxSize);
        
        // create desktop pane
        JDesktopPane desk = new JDesktopPane();
        desk.setSize(maxSize);
        
        
        // without layout database the frame size is taken from the desktop
        if (layoutDatabase == null)
        {
            // The desktop was just sized to maxSize, so in this branch this is 1024x768.
            this.frameWidth = desk.getWidth();
            this.frameHeight = desk.getHeight();
        }
        
	        // For a JWindow, the size is clamped to the screen. For example, a 1280x1024 frame on
	        // a 1024x768 screen gives 1024x768. For any other window, the frame size is used as it
	        // is.
	        desk.addComponentListener(new ComponentAdapter()
	        {
	            @Override
	            public void componentResized (ComponentEvent e)
	            {
	                int width  = 0;
	                int height = 0;
	                
	                if (window instanceof JWindow)  // JWindow -> check screen sizes
	                {
	                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	                    
	                    width  = Math.min(screenSize.width,  frameWidth);
	                    height = Math.min(screenSize.height, frameHeight);
	                } else  {
	                    width  = frameWidth;
	                    height = frameHeight;
	                }

	                if ( log.isInfoEnabled() )
	                {
	                    log.info( "Desktop resized to " + width + "x" + height );
	                }

	                // setBounds is needed because the desktop pane does no layout of its own.
	                windowContentPane.setBounds(0, 0, width, height);
	                windowContentPane.validate();
	            }
	        });

        desk.add(this.windowContentPane);
        
        if (this.window instanceof JFrame)
        {
            ((JFrame)this.window).setContentPane(desk);
        } else {
            ((JWindow)this.window).setContentPane(desk);
        }
        
        // The header panel must be set before any notification arrives, because
        // updateI18NResources and updateNavigationPath both use it.
        this.melvelorHeaderPanel = MelvelorHeaderPanel.getInstance();
        
        this.rootContentPane = createRootContentPane();
        
        this.windowContentPane.add(this.rootContentPane, BorderLayout.CENTER);
        
        // The window is placed at the top left corner of the screen.
        this.window.setLocation(0, 0);
        this.window.setVisible(true);
        
        // Add the listeners        
        this.notificationMgr.addListener("locale", this);
        this.notificationMgr.addListener("/messagesystem", this);
        this.notificationMgr.addListener("menu/selection/changed", this);
        this.notificationMgr.addListener("/shutdown", this);
        this.notificationMgr.addListener("/minimize", this);
        
        // This is fired only after the listeners are registered, so notifications sent in reaction
        // to startup reach this frame too.
        this.notificationMgr.fireNotificationEvent("/startup", this);
        
        // update the header panel's I18N resources
        updateI18NResources();
        
        // This is set last, so isStarted is true only after the whole start sequence has run.
        this.isStarted = true;
    }

    /* Methods of the Interface IMelvelorFrame  */

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.framework.core.IMelvelorFrame
     */
    public Dimension getApplicationScreenSize()
    {
        Dimension size;
        
        if (this.layoutDatabase != null) {
            size = new Dimension(frameWidth, frameHeight);
        } else {
            size = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
        
        return size;
    }

    /**
     * Read the product name from property file
     * @return product name  
     */    
    private String getProductName()
    {
        String prodKey = this.applicationModel.getProductKey();
        return this.i18n.getString(prodKey);
    }

    /**
     * Update the navigation panel.
     */
    private void updateNavigationPath()
    {
        // The path is built by walking from the selected item up to the root and prepending, so
        // the root comes first. Items below level 3 always appear. Deeper items appear only when
        // their parent has more than one child. Items without a description are skipped. For
        // example, levels 0, 1 and 2 titled P, A and B give "P > A > B" followed by the addition
        // string.
        String selectedMenuId = menuManager.getSelectedMenuId();
        IMenuItem currentItem = menuManager.getMenuItem(selectedMenuId);

        String pathString = "";    
        
        while (currentItem != null)
        {
            if( (currentItem.getLevel() < 3) || (currentItem.getParent().getChildren().size()>1) ) {
                MenuDescription description = menuManager.getMenuDescription(currentItem.getMenuId());
                
                if (description != null) {
                    if( currentItem.getLevel() == 0 )
                        pathString = getProductName() + pathString;
                    else
                        pathString = " > " + i18n.getString(description.getTitleKey()) + pathString;
                }
            }
            
            currentItem = currentItem.getParent();
        }

        // By default the addition string is ":  Jobname".
        this.melvelorHeaderPanel.getNavigationPath().setText(pathString + pathAdditionString);
    }

    /**
     * Update I18N resources.
     */
    protected void updateI18NResources()
    {
        this.melvelorHeaderPanel.updateI18NResources();
    }
    
    public void shutdown()
    {
        // nothing to do
    }

    public boolean canShutdown()
    {
        boolean result = true;
     
        return result;
    }
    
    /**
     * Creates the JComponent where the imagery wil be placed. This JComponent is placed on the desktop pane of the window.
     * 
     * @return The newly created JComponent
     */
    private JComponent createImageryContentPane()
    {
        final String resourceRoot = "/plugin/eltromatframe";
        final String resourcePath = resourceRoot + "/images/melvelor-imagery.jpg";
        
        URL melvelorImageryResource = this.getClass().getResource(resourcePath);
        
        this.melvelorImagery = null;
        
        if (melvelorImageryResource != null)
        {    
            this.melvelorImagery = new ImageIcon(melvelorImageryResource);
        }  
    
        JComponent imageryContentPane = new JPanel()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void paintComponent(Graphics g)
            {
                g.setColor(Color.white);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                
                if (melvelorImagery != null)
                {
                    melvelorImagery.paintIcon(this, g, 0, 0);
                }
            }
        };

        imageryContentPane.setLayout(new BorderLayout());
        
        return imageryContentPane;
    }

    private Window createWindowInstance() 
    {
        log.info("Real JDK-Version is: " + VersionDetector.getJdkVersion());
        
        Window w = new JFrame()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void update(Graphics g)
            {
                // Painting is done only while the frame is visible.
                if (!isVisible())
                    return; // Nothing to do
                else
                    paint(g);
            }
        };

        // treatment for GUIs without database
        // set size to fixed 1024x768 in case of no database
        if (this.layoutDatabase != null) {
            w.setSize( this.frameWidth, this.frameHeight );
        } else {
            w.setSize( DEFAULT_WIDTH, DEFAULT_HEIGHT );
        }
        
        // Only the exact text "false", or no property at all, makes the frame undecorated. Any
        // other value, including "FALSE", keeps the decorations.
        if(System.getProperty("melvelor.ui.decorated", "false").equals("false"))
        {
            ((JFrame) w).setUndecorated(true);
        }
        return w;
    }
    /**
     * Creates the root content pane. This is the content pane where the melvelor application 
     * builds its UI components. 
     * 
     * @return The root content pane
     */
    private Container createRootContentPane()
    {
        // The returned pane stays empty. The background label goes into defaultScreen instead.
        JPanel cp = new JPanel();
        cp.setLayout(new BorderLayout());
        cp.setBorder(null);
        
        // create the background icon label of the default screen
        JLabel picPanel = new JLabel();
        Icon bgIcon = IconCache.getIcon("/com/macio/laf/Everything.gif");
        picPanel.setIcon( bgIcon );
        
         this.defaultScreen.add( picPanel );
        
        return cp;
    }
    
    // Comments inherited from de.melvelor.framework.core.INotificationListener 
    public void notificationReceived(NotificationEvent event)
    {
        String path = event.getPath();
        
        if ("locale".equals(path))
        {
            updateI18NResources();
            
            // The header panel may have no clock component, so it is checked before setting the
            // locale.
            if( this.melvelorHeaderPanel.getClockComponent()!=null )
                this.melvelorHeaderPanel.getClockComponent().setLocale( i18n.getCurrentLocaleListenable().readAdmitNullValue() );
        }
        else if ("menu/selection/changed".equals(path))
        {
          	updateNavigationPath();
        }
        else if("/minimize".equals(path))
        {
            ((JFrame)this.window).setExtendedState(Frame.ICONIFIED);
        }
        else if("/shutdown".equals(path))
        {
            ((JFrame)this.window).dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }
        
        // debug only...
        if (log.isDebugEnabled()) log.debug("-->MelvelorFrame.notificationReceived = " + path);
    }
    
    // Comments inherited from de.melvelor.framework.core.IMelvelorFrame 
    public Container getContentPane()
    {
        return this.rootContentPane;
    }
    
    // true once start() has completed
    public boolean isStarted()
    {       
        return this.isStarted;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.framework.core.IMelvelorFrame
     */
    public Window getWindow()
    {
        return this.window;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.framework.core.IMelvelorFrame
     */
    public void setPathAdditionString(String pathAdditionString)
    {
        this.pathAdditionString = pathAdditionString;
        // This updates the header panel at once, so it must only be called after start(). Before
        // that the header panel is still null.
        this.updateNavigationPath();    	
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.framework.core.IMelvelorFrame
     */
    public void setResolution( String resolution )
    {
      // The text is split on "x", so "1280x1024" gives 1280 and 1024. Extra parts are ignored, so
      // "800x600x32" gives 800x600. Text without a second part throws NoSuchElementException,
      // which is not caught here. The values only affect the window if they are set before start()
      // and a layout database exists.
      StringTokenizer tokenizer = new StringTokenizer( resolution, "x" );
      String strWidth  = tokenizer.nextToken();
      String strHeight = tokenizer.nextToken();
      
      try
      {
         // If either number fails to parse, both are reset. So a valid width with a bad height
         // still ends at 1024x768.
         this.frameWidth = Integer.parseInt( strWidth );
         this.frameHeight = Integer.parseInt( strHeight );
      }
      catch( NumberFormatException e )
      {
        // Default resolution is used. because of resolution String is invalid
        this.frameWidth = DEFAULT_WIDTH; this.frameHeight = DEFAULT_HEIGHT;
        log.error("Default resolution is used because of invalid resolution string : " + resolution, e);
      }
    }

}
