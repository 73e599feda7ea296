/*
 * Turns a list of plug-in class names into running plug-ins and later shuts them down.
 * bootstrapPlugIns drives the entries through fixed phases. The names become PlugInEntry records,
 * each class is loaded and instantiated, and each instance registers its interfaces and reports a
 * start level. Registration on the shared InterfaceManager is then locked, every entry must
 * connect, and the entries are sorted by level and started. canShutDown and shutdownPlugIns work
 * on the same registry, which is the only state and is in ascending start level order after a full
 * bootstrap.
 */
package de.melvelor.loosecoupling.plugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Class that handles plugins.
 */
public final class PlugInManager 
{
    //==========================================================================================
    //  ATTRIBUTES
    //==========================================================================================
    
    /**
     * Logging instance
     */
    static final Logger log = Logger.getLogger(PlugInManager.class);
    
    /**
     * InterfaceManager
     */
    private final InterfaceManager interfaceMgr;
    
    /**
     * Registry of plug-ins
     */
    private List<PlugInEntry> plugInRegistry = new ArrayList<PlugInEntry>();
    
    //==========================================================================================
    //  CONSTRUCTORS
    //==========================================================================================
    
    /**
     * Konstruktor
     */
    public PlugInManager(InterfaceManager interfaceMgr)
    {
    	// The same manager is passed to plug-ins for both registration and lookup, and
    	// bootstrapPlugIns locks it.
    	this.interfaceMgr = interfaceMgr;
    }
    
    //==========================================================================================
    //  public METHODS
    //==========================================================================================
    
	public void dispose(){
		plugInRegistry.clear();
		// Any later call on this manager fails once the registry is null.
		plugInRegistry = null;
	}
	
	/**
	 * Loads, registers, connects and starts the configured plugins.
	 * @throws MelvelorPlugInException 
	 */
	public void bootstrapPlugIns(List<String> plugIns) throws MelvelorPlugInException {
		try{
			loadPlugInRegistry(plugIns);
		
			loadAndInstantiatePlugIns();
		
			registerPlugIns();
		
			// Set after every plug-in has registered, so a registerInterface call during connect
			// or start throws IllegalArgumentException and the bootstrap aborts.
			this.interfaceMgr.setRegisterInterfaceLock(true);
		
			connectPlugIns();
		
			startPlugIns();
		}catch(Throwable t){
			log.error("Caught throwable",t);
			throw new MelvelorPlugInException();
		}
	}
    
    //==========================================================================================
    //  PRIVATE METHODS
    //==========================================================================================
    
    /**
     * Builds the plugin registry from the given plugin class names
     */
    private final void loadPlugInRegistry(List<String> plugIns) throws MelvelorPlugInException {
		
    	SimplePlugInLoader loader = new SimplePlugInLoader();
		try {
			if (log.isDebugEnabled()) {
				log.debug("The following plugins were found: "+plugIns.toString());
			}
			
			ClassLoader clazzLoader = loader.getClassLoader();
			for (String clazzName : plugIns) {
				if (log.isInfoEnabled()) {
					log.info("Found plugin class "+clazzName);
				}
				// A null or empty name throws IllegalArgumentException, which becomes
				// MelvelorPlugInException below.
				plugInRegistry.add(new PlugInEntry(clazzLoader, clazzName));
			}
			// Empties the caller's list once every name has an entry.
			plugIns.clear();
		} catch (Throwable ex) {
			log.fatal("Could not load plugin registry", ex);
			// bootstrapPlugIns catches this again, logs it once more and throws a new one.
			throw new MelvelorPlugInException();
		}
    }
    
	/**
	 * Loads and instantiates the plugins
	 */
    private void loadAndInstantiatePlugIns() {
		
		// An entry whose class cannot be found or created is logged and kept without an instance,
		// and connectPlugIns later rejects it.
		int listSize = plugInRegistry.size();
		for (int i = 0; i< listSize; i++){
			PlugInEntry plugInEntry = plugInRegistry.get(i);
			plugInEntry.loadAndInstantiate();
		}
	}
    
	/**
	 * Starts the plugins.
	 * @throws Exception
	 */
	private void startPlugIns()throws Exception
	{
		// Sorting first means lower start levels are tried first within each pass.
		sortPlugInRegistry();
		int listSize = plugInRegistry.size();
		int numStartedPlugins;
		// Passes repeat while the previous pass started at least one entry, and end after a pass
		// that starts none. Example: with three entries, pass one starts two and only the third
		// stays unstarted. Pass two starts it, so the count is 1. Pass three has nothing to start,
		// so the count is 0 and the loop ends. An entry that never reports started gets start
		// called once per pass.
		do{
			numStartedPlugins = 0;
			for (int i = 0; i< listSize; i++){
				PlugInEntry plugInEntry = plugInRegistry.get(i);
				if (!plugInEntry.isStarted()){
					plugInEntry.start();
					if (plugInEntry.isStarted()){
						numStartedPlugins++;
					}
				}
			}
		}while (numStartedPlugins > 0);
	}
    
    private void registerPlugIns(){
		
		int listSize = plugInRegistry.size();
		for (int i = 0; i< listSize; i++){
			PlugInEntry plugInEntry = plugInRegistry.get(i);
			// Integer.MIN_VALUE comes back when the entry has no instance or the plug-in itself
			// returned it. The error is logged, registration continues, and such an entry sorts
			// first.
			int startLevel = plugInEntry.register();
			if (startLevel == Integer.MIN_VALUE){
				log.error("Start level of "+plugInEntry.plugInClassName+" is wrong");
			}
		}
	}
	
	
	private void sortPlugInRegistry()
	{
		List<PlugInEntry> sortedPlugInRegistry = new ArrayList<PlugInEntry>(plugInRegistry.size());
		
		for(PlugInEntry entryToInsert : plugInRegistry){
			// The insertion index ends at the first sorted entry with a strictly higher level, or
			// at the end, because the update clause copies i into insertIndex after each step.
			// Example: with sorted levels 10, 50, 50, 100 and a new 50, i reaches 3, 50 < 100
			// breaks, and the entry goes in at 3, after the existing 50s. Equal levels therefore
			// keep registry order.
			int insertIndex = 0;
			for(int i = 0, listSize = sortedPlugInRegistry.size(); i < listSize; i++, insertIndex = i){
				PlugInEntry entry = sortedPlugInRegistry.get(i);
				if(entryToInsert.bootLevel < entry.bootLevel){
					break;
				}
			}
			sortedPlugInRegistry.add(insertIndex, entryToInsert);
		}
		plugInRegistry.clear();
		plugInRegistry = sortedPlugInRegistry;
	}
	
	
	/**
	 * Determines if all plugins can shut down.
	 * @return true if every plugin can shut down
	 */
	public boolean canShutDown(){
		
		boolean isShutDownOK = true;
		int listSize = plugInRegistry.size();
		// Stops at the first plug-in that refuses, and entries without an instance count as able
		// to shut down.
		for (int i = 0; i< listSize && isShutDownOK; i++){
			PlugInEntry plugInEntry = plugInRegistry.get(i);
			boolean isOK = plugInEntry.canShutdown();
			if (!isOK){
				isShutDownOK = false;
				break;
			}
		}
		return isShutDownOK;
	}
	
	/**
	 * Shuts down the plugins.
	 */
	public void shutdownPlugIns()
	{
		int plugInCount = plugInRegistry.size();
		// Walks backwards, so after a full bootstrap the higher start levels shut down first.
		for (int i = plugInCount - 1; i >= 0; --i){
			PlugInEntry plugInEntry = plugInRegistry.get(i);
			try{
				plugInEntry.shutdown();
			}catch (Throwable e){
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Connects the plugins.
	 * @throws MelvelorPlugInException
	 */
	private void connectPlugIns() throws MelvelorPlugInException 
	{
		// Counts only entries connected in this single pass. An entry without an instance, or
		// whose connect returns false, leaves the count short, so every unconnected entry is
		// logged and the bootstrap fails.
		int nPlugInsConnected = 0;
		for (int i=0; i < plugInRegistry.size(); i++){
			PlugInEntry plugInEntry = plugInRegistry.get(i);
			if (!plugInEntry.isConnected){
				boolean isConnected = plugInEntry.connect();
				if (isConnected){
					nPlugInsConnected++;
				}
			}
		}
		if (nPlugInsConnected < plugInRegistry.size()){
			for (int i=0; i < plugInRegistry.size(); i++){
				PlugInEntry plugInEntry = plugInRegistry.get(i);
				if (!plugInEntry.isConnected){
					log.error("Failed to connect PlugIn: " + plugInEntry.toString());
				}
			}
			
			log.fatal("Some plugins could not be connected.");
		    throw new MelvelorPlugInException();
		}
	}

    //==========================================================================================
    //  INNER CLASS
    //==========================================================================================

	/**
	 *  Inner class for plug-ins. A single plugin registry entry
	 */
    private final class PlugInEntry 
    {
		String plugInClassName = null;
		
		private ClassLoader classLoader = null;
		
		private IPlugIn plugInInstance = null;
		
        boolean isConnected = false;
    
        /**
         * Stays Integer.MIN_VALUE until a plug-in instance returns its level from register.
         */
        int bootLevel = Integer.MIN_VALUE;
    
        /**
         * Konstruktor
         */
        PlugInEntry(ClassLoader classLoader, String plugInClassName)
            throws IllegalArgumentException 
        {
            if (   (plugInClassName == null)
                || (plugInClassName.length() <= 0)
            ){
                throw new IllegalArgumentException("PlugIn classname must be a non null, non empty string");
            }else{
                this.plugInClassName = plugInClassName;
                this.classLoader = classLoader;
            }
        }
    
    	void loadAndInstantiate()
		{
			Class<?> clazz = null;
			try{
				if (PlugInManager.log.isInfoEnabled()){
					PlugInManager.log.info("Load and instantiate PlugIn:  " + toString());
				}
				// Resolves through the class loader given to this entry, or the one that defined
				// this class if none was given.
				clazz = (classLoader != null)
					? Class.forName(plugInClassName, true, classLoader)
					: Class.forName(plugInClassName);
				if (clazz != null){
					// A class that does not implement IPlugIn is loaded but left without an
					// instance, and no error is logged.
					boolean hasPlugInInterface = IPlugIn.class.isAssignableFrom(clazz);
					if (hasPlugInInterface){
						// A second call keeps the first instance.
						if (plugInInstance == null){
							// Needs an accessible no-argument constructor, and failures of that
							// kind arrive as the exceptions caught below.
							plugInInstance = (IPlugIn)clazz.newInstance();
						}
					}
				}
			} catch (ClassNotFoundException ex) {
				log.error("Failed to create PlugIn: " + toString(), ex);
			} catch (IllegalAccessException ex) {
				log.error("Failed to create PlugIn: " + toString(), ex);
			} catch (InstantiationException ex) {
				log.error("Failed to create PlugIn: " + toString(), ex);
			} catch(NoClassDefFoundError ex) {
				log.error("No class definition found",ex);
			}
			if ((clazz != null) && (plugInInstance != null)){
				if (PlugInManager.log.isInfoEnabled()){
					PlugInManager.log.info("PlugIn loaded and instantiated: " + toString());
				}
			}
		}
    
    	
    	int register()
		{
			if (plugInInstance != null){
				if (PlugInManager.log.isInfoEnabled()){
					PlugInManager.log.info("Register plugin " + toString());
				}
				bootLevel = plugInInstance.register(interfaceMgr);
				if (PlugInManager.log.isInfoEnabled()){
					PlugInManager.log.info("PlugIn registered: " + toString());
				}
			}
			return bootLevel;
		}

		
        boolean connect()
		{
			if (plugInInstance != null){
				if (PlugInManager.log.isInfoEnabled()){
					PlugInManager.log.info("Connect PlugIn: " + toString());
				}
				// The answer is kept in isConnected, which connectPlugIns checks and toString
				// shows.
				isConnected = plugInInstance.connect(interfaceMgr);
				if (isConnected){
					if (PlugInManager.log.isInfoEnabled()){
						PlugInManager.log.info("PlugIn " + toString() + " connected");
					}
				}else{
					if (PlugInManager.log.isInfoEnabled()){
						PlugInManager.log.info("PlugIn " + toString() + " not connected");
					}
				}
			}
			return isConnected;
		}
        
        void start()throws Exception
		{
			if (plugInInstance != null){
				if (PlugInManager.log.isInfoEnabled()){
					PlugInManager.log.info("Start PlugIn: " + toString());
				}
				// Exceptions from the plug-in propagate through startPlugIns to bootstrapPlugIns.
				plugInInstance.start();
				if (PlugInManager.log.isInfoEnabled()){
					PlugInManager.log.info("PlugIn started: " + toString());
				}
			}
		}
		
		boolean isStarted()
		{
			boolean isStarted = false;
			if (plugInInstance != null){
				isStarted = plugInInstance.isStarted();
			}
			return isStarted;
		}
        
        boolean canShutdown()
		{
			boolean isOK = true;
			if (plugInInstance != null){
				isOK = plugInInstance.canShutdown();
			}
			return isOK;
		}
		
		void shutdown()
		{
			if (plugInInstance != null){
				if (PlugInManager.log.isInfoEnabled()){
					PlugInManager.log.info("Shutdown PlugIn: " + toString());
				}
				plugInInstance.shutdown();
				if (PlugInManager.log.isInfoEnabled()){
					PlugInManager.log.info("PlugIn shutdown: " + toString());
				}
			}
		}
        
        public String toString()
        {
            // Example: class a.B at level 50, not connected, gives "a.B [level=50,
            // connected=false]".
            return new StringBuffer()
                .append(plugInClassName)
                .append(" [").append("level=")
                .append(bootLevel)
                .append(", connected=")
                .append(isConnected)
                .append("]").toString();
        }
    }
}
