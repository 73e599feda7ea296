package de.melvelor.loosecoupling.plugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manages the registration and connection of plugins.
 * 
 *
 */
public final class PlugInManager {

	/**
	 * Logger shared with the plugin entries.
	 */
	static final Logger log = Logger.getLogger(PlugInManager.class);

	private static PlugInManager plugInManager = null;

	/**
	 * The list of shutdown listeners. These will bbe called after all plugins
	 * have being shutdown
	 */
	private List<ShutdownListener> shutdownListeners;

	/**
	 * The PlugIns found and installed
	 */
	private List<PlugInEntry> plugInRegistry;
	
	/**
	 * An singleton instance of the interface manager.
	 */
	private final InterfaceManager interfaceMgr;


	/**
	 * Constructor
	 */
	private PlugInManager() {
		plugInRegistry = new ArrayList<PlugInEntry>();
		// Shares the InterfaceManager singleton, so the lock set during bootstrap applies to every
		// user of it.
		interfaceMgr = InterfaceManager.getInstanceImpl();
		shutdownListeners = new ArrayList<ShutdownListener>();
	}
	
	public static PlugInManager getInstance() {
		if(plugInManager == null) {
			plugInManager = new PlugInManager();
		}
		return plugInManager;
	}

	/**
	 * Add a listener that will be informed after a shutdown has being performed
	 * on all plugins.
	 * @param shutdownListener The listener to be invoked after a shutdown 
	 * 		  of the plugins
	 */
	public void addShutdownListener(ShutdownListener shutdownListener) {
		this.shutdownListeners.add(shutdownListener);
	}
	
	/**
	 * Invoke all listeners registered previuosly by calling 
	 * {@link #addShutdownListener(ShutdownListener)}. This method
	 * is called in {@link #shutdown()}.
	 */
	private void invokeShutdownListeners() {
		for (ShutdownListener shutdownListener : shutdownListeners) {
			shutdownListener.afterShutdown();
		}
	}

	/**
	 * Will be called after shutting down all plugins.
	 */
	public void shutdown() {
		// Only notifies the shutdown listeners, in the order added; plugins are shut down by
		// shutdownPlugIns.
		invokeShutdownListeners();
	}

	/**
	 * Dispose will set some references set to null in order to help the GC.
	 */
	public void dispose() {
		// After this the registry is null, so every method that reads it fails.
		this.plugInRegistry.clear();
		this.plugInRegistry = null;
	}
	
	/**
	 * Bootstraps the plugins: registers, loads, instantiates, connects and
	 * starts them.
	 * 
	 * @param plugInList
	 *            the class names of the plugins to bootstrap
	 * @throws PlugInException  in case there are problems bootstrapping the plugins. 
	 */
	public void bootstrapPlugIns(List<String> plugInList) throws PlugInException
	{
		try {
            // Order matters: all plugins register before the lock closes registration, and all
            // connect before any starts, so queries in connect see every registered interface. Any
            // Throwable, errors included, ends up as a PlugInException.
            loadPlugInRegistry(plugInList);
            loadAndInstantiatePlugIns();
            registerPlugIns();
            // From here on registerInterface throws, so plugins cannot register from connect or
            // start.
            interfaceMgr.setRegisterInterfaceLock(true);
            connectPlugIns();
            startPlugIns();
		} catch (Throwable t) {
			throw new PlugInException(t.getMessage(), t);
		}
	}
	
	/**
	 * Adds an entry for each given plugin class name to the registry in this
	 * class and clears the given list. The plugins will not be loaded or
	 * initialized with this method.
	 * 
	 * @param plugInList the class names of the plugins
	 * @throws PlugInException in case that the plugin registry cannot be loaded
	 */
	private final void loadPlugInRegistry(List<String> plugInList) throws PlugInException {
		SimplePlugInLoader loader = new SimplePlugInLoader();
		
		try {
			if(log.isDebugEnabled()) 
				log.debug("The following plugins were found: " + plugInList.toString());
			
			ClassLoader clazzLoader = loader.getClassLoader();
			for (String clazzName : plugInList) {
				if(log.isInfoEnabled()) 
					log.info("Found plugin class " + clazzName);
				// A null or empty class name throws IllegalArgumentException, reported as a
				// PlugInException with an empty message. Each call adds to the existing registry.
				plugInRegistry.add(new PlugInEntry(clazzLoader, clazzName));
			}
			// Clears the caller's list, so it must be modifiable.
			plugInList.clear();
		} catch (Throwable t) {
			throw new PlugInException("", t);
		}
		
	}
	
	/**
	 * Measthods that loads the plugin class
	 * into memory and instantiates the plugin instance.
	 *
	 */
	private void loadAndInstantiatePlugIns() {
		int listSize = plugInRegistry.size();
		for (int i = 0; i < listSize; i++) {
			PlugInEntry plugInEntry = (PlugInEntry) plugInRegistry.get(i);
			// A class that fails to load, or does not implement IPlugIn, leaves the entry without
			// instance; only load errors are logged, and such entries never connect.
			plugInEntry.loadAndInstantiate();
		}
	}
	
	/**
	 * Starts all plugins basing on the start level of the plugin. Plugins with
	 * a lower start level will be started before plugins with a higher one. 
	 *
	 */
	private void startPlugIns() throws Exception {
		// Sorted ascending by bootLevel, so shutdownPlugIns later walks the levels from highest to
		// lowest.
		sortPlugInRegistry();
		int listSize = plugInRegistry.size();

		int numStartedPlugins;
		// Repeats while a pass started at least one plugin. A plugin whose start returns without
		// being started is retried next pass, so it can wait for one later in the list; an
		// exception from start aborts the bootstrap.
		do {
			numStartedPlugins = 0;
			for (int i = 0; i < listSize; i++) {
				PlugInEntry plugInEntry = (PlugInEntry) plugInRegistry.get(i);
				if (!plugInEntry.isStarted()) {
					plugInEntry.start();
					if (plugInEntry.isStarted()) {
						numStartedPlugins++;
					}
				}
			}
			// Repeat as long ar at least one plugin could be started.
		} while (numStartedPlugins > 0);
	}
	

	/**
	 * This method calls the register method of all plugins.
	 *
	 */
	private void registerPlugIns() {
		int listSize = plugInRegistry.size();
		for (int i = 0; i < listSize; i++) {
			PlugInEntry plugInEntry = (PlugInEntry) plugInRegistry.get(i);
			int startLevel = plugInEntry.register();
			// Integer.MIN_VALUE is also the value of an entry without instance. Only logged, and
			// such entries sort before all others.
			if (startLevel == Integer.MIN_VALUE) {
				log.error("Start level of " + plugInEntry.plugInClassName + " is wrong");
			}
		}
	}

	
	/**
	 * Sorts the plugin registry. 
	 */
	private void sortPlugInRegistry() {
		List<PlugInEntry> sortedPlugInRegistry = new ArrayList<PlugInEntry>(plugInRegistry.size());

        for (PlugInEntry entryToInsert : plugInRegistry) {                         
        	int insertIndex = 0;
            int listSize = sortedPlugInRegistry.size();
            for (; insertIndex < listSize; insertIndex++) {
            	PlugInEntry entry = sortedPlugInRegistry.get(insertIndex);
                // Strict less-than inserts after all equal levels, keeping registry order among
                // them: levels 50, 10, 50 become 10, 50, 50 with the two 50s in input order.
                if (entryToInsert.bootLevel < entry.bootLevel) {
                    break;
                }
            }
            sortedPlugInRegistry.add(insertIndex, entryToInsert);
        }
		
        plugInRegistry.clear();
        plugInRegistry = sortedPlugInRegistry;
	}
	
	/**
	 * Checks if all plugins can be shutdown. 
	 * @return false in case that at least one plugin cannot be unloaded
	 */
	public boolean canShutdown() {
		boolean isShutDownOK = true;

		int listSize = plugInRegistry.size();
		// Stops at the first plugin that refuses; entries without instance never block. An empty
		// registry returns true.
		for (int i = 0; i < listSize && isShutDownOK; i++) {
			PlugInEntry plugInEntry = (PlugInEntry) plugInRegistry.get(i);
			boolean isOK = plugInEntry.canShutdown();
			if (!isOK) {
				isShutDownOK = false;
				break;
			}
		}
		
		return isShutDownOK;
	}

	/**
	 * Executes the shutdown method of every registered plugin in reverse
	 * order. Usually this should be done in an exclusive mode ensuring that 
	 * no other threads are active during call of the method
	 */
	public void shutdownPlugIns() {
		int plugInCount = plugInRegistry.size();
		// Reverse order: after bootstrap the highest start level shuts down first. A failure is
		// printed and the remaining plugins still shut down.
		for (int i=plugInCount-1; i>=0;i--) {
			PlugInEntry plugInEntry = (PlugInEntry) plugInRegistry.get(i);
			try {
				plugInEntry.shutdown();
			} catch(Throwable t) {
				t.printStackTrace();
			}
		}
	}
		
	
    /**
     * Calls the connect method of every plugin in the registry and throws
     * an exception if at least one plugin could not properly connect.
     *
     */
    private void connectPlugIns() throws PlugInException {
    	int nPlugInsConnected=0;
        for (int i=0;i < plugInRegistry.size(); i++) {
            PlugInEntry plugInEntry = (PlugInEntry) plugInRegistry.get(i);
            
            // connect runs once per plugin; there is no retry pass, unlike start.
            if (!plugInEntry.isConnected) {
            	boolean isConnected = plugInEntry.connect();
            	if (isConnected) {
            		nPlugInsConnected++;
            	}
            }
        }
        
        // Entries without instance count as unconnected, so a plugin that failed to load fails the
        // bootstrap here.
        if (nPlugInsConnected < plugInRegistry.size()) {
        	// Log the plugins that are not connected.
        	int i=0;
        	for (i=0;i < plugInRegistry.size(); i++) {
        		PlugInEntry plugInEntry = (PlugInEntry) plugInRegistry.get(i);
        		if (!plugInEntry.isConnected) {
        			log.error("Failed to connect PlugIn: " +  plugInEntry.toString());
        		}
        	}
        	
        	throw new PlugInException("Unconnected PlugIns are listed in teh Log-File.");
        }
    }
    
    /**
     * Represents a single entry in the plugin registry. That is a plugin
     * class name, and its instance.
     * 
     *
     */
    private final class PlugInEntry {
    	String plugInClassName = null;
    	private IPlugIn plugInInstance = null;
    	boolean isConnected = false;
    	/**
    	 * Stays Integer.MIN_VALUE until register runs on an instance.
    	 */
    	int bootLevel = Integer.MIN_VALUE;
    	private ClassLoader classLoader = null;
    	
    	PlugInEntry(ClassLoader classLoader, String plugInClassName) throws IllegalArgumentException {
    		if (plugInClassName == null || plugInClassName.length() == 0) {
    			throw new IllegalArgumentException("PlugIn classname must be a non null, non empty string");
    		}
    		
    		this.plugInClassName = plugInClassName;
    		this.classLoader = classLoader;
    	}
    	
    	/**
    	 * Loads the class into memory and instantiates the plugin instance.
    	 *
    	 */
    	void loadAndInstantiate() {
    		Class<?> clazz=null;
    		try {    			
    			if(log.isInfoEnabled())
    				log.info("Load and instantiate PlugIn:  " +  this.toString());
    			// Uses the given class loader, or the one that loaded PlugInManager if none was
    			// given, and initializes the class. newInstance needs an accessible no-argument
    			// constructor.
    			clazz = (this.classLoader != null)
    					? Class.forName(this.plugInClassName, true, this.classLoader)
    					: Class.forName(this.plugInClassName);
				if (clazz != null) {
					boolean hasPlugInInterface = IPlugIn.class.isAssignableFrom(clazz);
					// An existing instance is kept on repeated calls.
					if (hasPlugInInterface && this.plugInInstance == null) {
						this.plugInInstance = (IPlugIn) clazz.newInstance();
					}
				} 
    		} catch (ClassNotFoundException e) {
    			log.error("Failed to create PlugIn: " +  this.toString(), e);
    		} catch (IllegalAccessException e) {
    			log.error("Failed to create PlugIn: " +  this.toString(), e);
    		} catch (InstantiationException e) {
    			log.error("Failed to create PlugIn: " +  this.toString(), e);
    		} catch (NoClassDefFoundError e) {
    			log.error("No class definition found",e);    			
    		}
    		
    		if(clazz != null && plugInInstance != null) {
    			if(log.isInfoEnabled())
    				log.info("PlugIn loaded and instantiated: " +  this.toString());
    		}
    	}
    	
    	/**
    	 * Calls the register method on the plugin instance and remembers the 
    	 * start level provided by the plugin
    	 * @return the start level of the plugin 
    	 */
    	int register() {
    		if (this.plugInInstance != null) {
    			if(log.isInfoEnabled())
    				log.info("Register plugin " +  this.toString());
    			this.bootLevel = this.plugInInstance.register(interfaceMgr);
    			if(log.isInfoEnabled())
    				log.info("PlugIn registered: " +  this.toString());
    		}
    		
    		return this.bootLevel; 			
    	}
    	
    	/**
    	 * Connects the plugin so basically calls the method <code>connect</code>
    	 * on the plugin instance
    	 * @return if the operation was successfull both in the plugin code and in the
    	 *  plugin registry here
    	 */
        boolean connect() {
        	if ( this.plugInInstance != null) {
        		if(log.isInfoEnabled())
    				log.info("Connect PlugIn: " +  this.toString());
        		this.isConnected = this.plugInInstance.connect(interfaceMgr);

				if (this.isConnected) {
					if (log.isInfoEnabled()) {
						log.info("PlugIn " + this.toString() + " connected");
					}
				} else {
					if(log.isInfoEnabled()) {
						log.info("PlugIn " + this.toString() + " not connected");
					}
				}
        	}
        	
        	// false when there is no instance.
        	return this.isConnected;
        }
        
        /**
         * Start the plugin calls the method <code>start</code> on the plugin
         * instance. 
         * @throws Exception in case the plugin could not be started
         */
        void start() throws Exception {
        	// Without instance nothing happens and isStarted stays false, so the entry is never
        	// counted as started.
        	if(this.plugInInstance != null) {
        		if(log.isInfoEnabled())
    				log.info("Start PlugIn: " +  this.toString());
        		this.plugInInstance.start();
        		if(log.isInfoEnabled())
    				log.info("PlugIn started: " +  this.toString());
        	}
        }
        
        /**
         * If the plugin has being started this method returns <code>true<code/>.
         * This method returns false if the plugin instance is <code>null</code>
         * @return
         */
        boolean isStarted() {
        	boolean isStarted = false;
        	if(this.plugInInstance != null) {
        		isStarted = this.plugInInstance.isStarted();
        	}
        	return isStarted;
        }
        
        /**
         * If the plugin can be shutdown this plugin returns <code>true</code>
         * @return
         */
        boolean canShutdown() {
        	boolean isOK = true;
        	if(this.plugInInstance != null) {
        		isOK = this.plugInInstance.canShutdown();
        	}
        	return isOK;
        }
        
        /**
         * Performs the shutdown operation on the plugin instance.
         */
        void shutdown() {
        	if( this.plugInInstance != null) {
        		if(log.isInfoEnabled())
    				log.info("Shutdown PlugIn: " +  this.toString());
        		this.plugInInstance.shutdown();
        		if(log.isInfoEnabled())
    				log.info("PlugIn shutdown: " +  this.toString());        		
        	}
        }
        
        /**
         * Get the string representation of that plugin
         */
        public String toString() {
        	return new StringBuffer().append(this.plugInClassName).append(" [")
				.append("level=").append(this.bootLevel)
				.append(", connected=").append(this.isConnected).append("]")
				.toString();
        } 
        
    }
}
