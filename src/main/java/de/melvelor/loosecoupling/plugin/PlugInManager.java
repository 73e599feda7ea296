/*
 * Drives the plug-in lifecycle through a single lazily created manager. bootstrapPlugIns turns a
 * list of class names into registry entries, then loads and instantiates each class and lets each
 * plug-in register with the shared InterfaceManager and report a boot level. It then calls
 * setRegisterInterfaceLock(true), connects every plug-in and starts them in ascending boot level.
 * Lifecycle listeners hear beforeStart and afterStart around the start phase, beforeShutdown via
 * shutdown(), and afterShutdown once shutdownPlugIns has stopped the plug-ins in reverse registry
 * order. Each PlugInEntry wraps one class name with its instance and guards every call against a
 * failed instantiation.
 */
package de.melvelor.loosecoupling.plugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Responsible for the instantiation, registration ..., and finally shutdown of all the PlugIns.
 */
public final class PlugInManager {

	final static Logger log = Logger.getLogger(PlugInManager.class);

    /**
     * Created on the first getInstance call and reused afterwards; nothing in this class sets it
     * back to null.
     */
    private static PlugInManager plugInManager = null;

    /**
     * Notified in the order listeners were added; a listener added twice is called twice per
     * phase.
     */
    private List<PlugInLifecycleListener> lifecycleListeners = null;

    /**
     * Obtained once in the constructor and passed to every plug-in's register and connect call, so
     * all plug-ins share it.
     */
    private final InterfaceManager interfaceMgr;

    /**
     * Holds one entry per plug-in class name; startPlugIns replaces it with a list sorted by boot
     * level, so canShutdown and shutdownPlugIns see that order after a completed bootstrap.
     */
    private List<PlugInEntry> plugInRegistry = new ArrayList<PlugInEntry>();

    private PlugInManager() {
        interfaceMgr = InterfaceManager.getInstanceImpl();
        lifecycleListeners = new ArrayList<PlugInLifecycleListener>();
    }

    public static PlugInManager getInstance() {
        if (plugInManager == null) {
            plugInManager = new PlugInManager();
        }
        return plugInManager;
    }

    /**
     * Adds an object to a list of listeners that listen to the life of the application.
     */
    public void addShutdownListener(PlugInLifecycleListener lifecycleListener) {
        // The listener receives all four callbacks: beforeStart and afterStart from startPlugIns,
        // beforeShutdown from shutdown, and afterShutdown from shutdownPlugIns.
        lifecycleListeners.add(lifecycleListener);
    }

    /**
     * Invokes beforeShutdown() in all lifecycleListeners.
     */
    private void invokeLifecycleListeners() {
        for (PlugInLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.beforeShutdown();
        }
    }

    public void shutdown() {
        // Only notifies listeners with beforeShutdown; the plug-ins themselves are stopped
        // separately by shutdownPlugIns.
        invokeLifecycleListeners();
    }

    public void dispose() {
        // Call this last: the registry is null afterwards, so any later method that reads it
        // throws NullPointerException.
        plugInRegistry.clear();
        plugInRegistry = null;
    }

    /**
     * Bootstraps all the PlugIns. This is done by loading, instantiating, registering, connecting
     * and starting the PlugIns.
     * 
     * @param plugInList
     *            Names of the main classes of the PlugIns. The list is cleared afterwards.
     * @throws PlugInException
     */
    public void bootstrapPlugIns(List<String> plugInList) throws PlugInException {
        try {
            // Order matters: entries must exist before loading, instances before register, and
            // register must set each bootLevel before startPlugIns sorts by it.
            loadPlugInRegistry(plugInList);
            loadAndInstantiatePlugIns();
            registerPlugIns();
            // Set only after every plug-in has registered and before any plug-in connects.
            interfaceMgr.setRegisterInterfaceLock(true);
            connectPlugIns();
            startPlugIns();
        } catch (Throwable throwable) {
            // Any failure, including a PlugInException from an inner step, is wrapped again with
            // its simple class name prefixed. For example, a failed connect yields the message
            // "PlugInException: Unconnected PlugIns are listed in the logfile."
            throw new PlugInException(throwable.getClass().getSimpleName() + ": " + throwable.getMessage(), throwable);
        }
    }

    private final void loadPlugInRegistry(List<String> plugInList) throws PlugInException {

        SimplePlugInLoader loader = new SimplePlugInLoader();
        try {
        	if (log.isDebugEnabled()) {
                log.debug("The following plugins were found: " + plugInList.toString());
        	}

            ClassLoader clazzLoader = loader.getClassLoader();
            for (String clazzName : plugInList) {
            	if (log.isInfoEnabled()) {
	                log.info("Found plugin class " + clazzName);
            	}

                // A null or empty name makes the PlugInEntry constructor throw
                // IllegalArgumentException, which the catch below wraps; entries added before it
                // stay in the registry.
                plugInRegistry.add(new PlugInEntry(clazzLoader, clazzName));
            }

            // Reached only when every name was accepted, so on failure the caller's list keeps its
            // contents.
            plugInList.clear();
        } catch (Throwable throwable) {
            throw new PlugInException("", throwable);
        }
    }

    private void loadAndInstantiatePlugIns() {
        int listSize = plugInRegistry.size();
        for (int i = 0; i < listSize; i++) {
            PlugInEntry plugInEntry = plugInRegistry.get(i);
            // Failures are logged inside and not rethrown, so one broken class does not stop the
            // others; it surfaces later as an unconnected entry.
            plugInEntry.loadAndInstantiate();
        }
    }

    private void startPlugIns() throws Exception {
        for (PlugInLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.beforeStart();
        }

        // Sorting happens here, after register has set every bootLevel, so the start passes below
        // follow ascending boot level.
        sortPlugInRegistry();

        // Repeat until a pass starts no further PlugIn
        int listSize = plugInRegistry.size();
        int numStartedPlugins = 0;
        do {
            numStartedPlugins = 0;
            // A plug-in whose start() leaves isStarted() false is retried in the next pass.
            // Example: with A before B, where A starts only after B, pass one starts B (count 1),
            // pass two starts A (count 1), and pass three starts none and ends the loop. A plug-in
            // that never starts does not block the loop, and an exception from start() aborts the
            // remaining starts and afterStart.
            for (int i = 0; i < listSize; i++) {
                PlugInEntry plugInEntry = plugInRegistry.get(i);
                if (!plugInEntry.isStarted()) {
                    plugInEntry.start();
                    if (plugInEntry.isStarted()) {
                        numStartedPlugins++;
                    }
                }
            }
        } while (numStartedPlugins > 0);

        for (PlugInLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.afterStart();
        }
    }

    private void registerPlugIns() {
        int listSize = plugInRegistry.size();
        for (int i = 0; i < listSize; i++) {
            PlugInEntry plugInEntry = plugInRegistry.get(i);
            int startLevel = plugInEntry.register();
            // MIN_VALUE is both the untouched default for an entry without an instance and a value
            // a plug-in could return; either way only an error is logged, and the entry sorts
            // first.
            if (startLevel == Integer.MIN_VALUE) {
                log.error("Start level of " + plugInEntry.plugInClassName + " is wrong");
            }
        }
    }

    /**
     * Sorts the registry by ascending boot level, keeping the original order for equal levels.
     */
    private void sortPlugInRegistry() {

        List<PlugInEntry> sortedPlugInRegistry = new ArrayList<PlugInEntry>(plugInRegistry.size());
        for (PlugInEntry entryToInsert : plugInRegistry) {

            PlugInEntry entry = null;
            int insertIndex = 0;
            int listSize = sortedPlugInRegistry.size();
            for (; insertIndex < listSize; insertIndex++) {
                entry = sortedPlugInRegistry.get(insertIndex);
                // Strict < places an entry after all entries of equal level, keeping their input
                // order. Example: levels 2, 1, 2, 0 become 0, 1, 2, 2, with the two level-2
                // entries still in input order.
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
     * Determines if the registered PlugIns can be shutdown.
     * <p>
     * This is the case if every PlugIn can shutdown. The PlugIns are asked until one of them
     * refuses.
     * 
     * @return true if all PlugIns tell that they can shutdown.
     */
    public boolean canShutdown() {
        boolean isShutDownOK = true;
        int listSize = plugInRegistry.size();
        // An empty registry returns true, and entries without an instance count as agreeing.
        for (int i = 0; i < listSize && isShutDownOK; i++) {
            PlugInEntry plugInEntry = plugInRegistry.get(i);
            boolean isOK = plugInEntry.canShutdown();
            if (!isOK) {
                isShutDownOK = false;
                break;
            }
        }
        return isShutDownOK;
    }

    public void shutdownPlugIns() {
        int plugInCount = plugInRegistry.size();
        // Runs from the end of the registry, so after sorting the highest boot level is stopped
        // first.
        for (int i = plugInCount - 1; i >= 0; i--) {
            PlugInEntry plugInEntry = plugInRegistry.get(i);
            try {
                plugInEntry.shutdown();
            } catch (Throwable e) {
                // A failing plug-in is printed and the rest still shut down; afterShutdown is sent
                // either way.
                e.printStackTrace();
            }
        }
        for (PlugInLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.afterShutdown();
        }
    }

    private void connectPlugIns() throws PlugInException {
        int nPlugInsConnected = 0;
        for (int i = 0; i < plugInRegistry.size(); i++) {
            PlugInEntry plugInEntry = plugInRegistry.get(i);
            // Each entry gets a single connect attempt; unlike starting, there is no retry pass.
            if (!plugInEntry.isConnected) {
                boolean isConnected = plugInEntry.connect();
                if (isConnected) {
                    nPlugInsConnected++;
                }
            }
        }
        // An entry without an instance never connects, so a class that failed to load or does not
        // implement IPlugIn ends the bootstrap here.
        if (nPlugInsConnected < plugInRegistry.size()) {
            for (int i = 0; i < plugInRegistry.size(); i++) {
                PlugInEntry plugInEntry = plugInRegistry.get(i);
                if (!plugInEntry.isConnected) {
                    log.error("Failed to connect PlugIn: " + plugInEntry.toString());
                }
            }
            throw new PlugInException("Unconnected PlugIns are listed in the logfile.");
        }
    }

    private final class PlugInEntry {

        String plugInClassName = null;

        private IPlugIn plugInInstance = null;

        private ClassLoader classLoader = null;

        boolean isConnected = false;

        /**
         * Stays MIN_VALUE until register obtains a value from the plug-in.
         */
        int bootLevel = Integer.MIN_VALUE;

        /**
         * A null classLoader is accepted and makes loadAndInstantiate fall back to the
         * one-argument Class.forName.
         */
        PlugInEntry(ClassLoader classLoader, String plugInClassName) throws IllegalArgumentException {
            if (plugInClassName != null && plugInClassName.length() > 0) {
                this.plugInClassName = plugInClassName;
                this.classLoader = classLoader;
            } else {
                throw new IllegalArgumentException("PlugIn classname must be a non null, non empty string");
            }
        }

        void loadAndInstantiate() {
            Class<?> clazz = null;
            try {
                if (log.isInfoEnabled()) {
                    log.info("Load and instantiate PlugIn:  " + toString());
                }
                // The three-argument form initializes the class, which runs its static
                // initializers.
                clazz = classLoader != null ? Class.forName(plugInClassName, true, classLoader) : Class.forName(plugInClassName);
                if (clazz != null) {
                    boolean hasPlugInInterface = IPlugIn.class.isAssignableFrom(clazz);
                    // A class not implementing IPlugIn is skipped without an error log, leaving
                    // the instance null; the null check also stops a second call from creating
                    // another instance.
                    if (hasPlugInInterface && plugInInstance == null) {
                        plugInInstance = (IPlugIn) clazz.getDeclaredConstructor().newInstance();
                    }
                }
            } catch (Throwable throwable) {
                // Any load or construction failure is logged and swallowed, leaving plugInInstance
                // null.
                log.error("Failed to create PlugIn: " + toString(), throwable);
            }

            if (clazz != null && plugInInstance != null && log.isInfoEnabled()) {
                log.info("PlugIn loaded and instantiated: " + toString());
            }
        }

        int register() {
            if (plugInInstance != null) {

                if (log.isInfoEnabled()) {
                    log.info("Register plugin " + toString());
                }

                bootLevel = plugInInstance.register(interfaceMgr);
                if (log.isInfoEnabled()) {
                    log.info("PlugIn registered: " + toString());
                }

            }
            // Returns MIN_VALUE when there is no instance.
            return bootLevel;
        }

        boolean connect() {
            if (plugInInstance != null) {
                if (log.isInfoEnabled()) {
                    log.info("Connect PlugIn: " + toString());
                }
                isConnected = plugInInstance.connect(interfaceMgr);

                if (isConnected) {
                    if (log.isInfoEnabled()) {
                        log.info("PlugIn " + toString() + " connected");
                    }
                } else {
                    if (log.isInfoEnabled()) {
                        log.info("PlugIn " + toString() + " not connected");
                    }
                }
            }
            // False when there is no instance, since isConnected keeps its default.
            return isConnected;
        }

        void start() throws Exception {
            if (plugInInstance != null) {
                if (log.isInfoEnabled()) {
                    log.info("Start PlugIn: " + toString());
                }
                plugInInstance.start();
                if (log.isInfoEnabled()) {
                    log.info("PlugIn started: " + toString());
                }
            }
        }

        boolean isStarted() {
            boolean isStarted = false;
            if (plugInInstance != null) {
                isStarted = plugInInstance.isStarted();
            }
            return isStarted;
        }

        /**
         * An entry without an instance does not block shutdown.
         */
        boolean canShutdown() {
            boolean isOK = true;
            if (plugInInstance != null) {
                isOK = plugInInstance.canShutdown();
            }
            return isOK;
        }

        void shutdown() {
            if (plugInInstance != null) {
                if (log.isInfoEnabled()) {
                    log.info("Shutdown PlugIn: " + toString());
                }
                plugInInstance.shutdown();
                if (log.isInfoEnabled()) {
                    log.info("PlugIn shutdown: " + toString());
                }
            }
        }

        @Override
        public String toString() {
            // Yields, for example, "Foo [level=3, connected=false]"; used in every log line about
            // the entry.
            return new StringBuffer().append(plugInClassName).append(" [").append("level=").append(bootLevel).append(", ").append(
                    "connected=").append(isConnected).append("]").toString();
        }
    }

}
