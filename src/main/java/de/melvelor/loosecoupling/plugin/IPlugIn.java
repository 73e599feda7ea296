package de.melvelor.loosecoupling.plugin;

/**
 * <b>Interface for the loosely coupled system</b>
 * <p>
 * <code>int register(IRegisterInterfaceManager interfaceManager)</code>
 * registers all given interfaces with
 * interfaceManager.registerInterface(<interface>, this). <code>boolean
 * connect(IQueryInterfaceManager interfaceManager)</code> queries all interfaces
 * with interfaceManager.queryInterface(<interface>). These interfaces can be
 * several.<br>
 * <code>void start()</code> should start the plugin.<br>
 * <code>boolean isStarted()</code> returns just whether
 * <code>start()</code> is called.<br>
 * <code>boolean canShutdown()</code> true means, it's allowed to call
 * <code>shutdown()</code><br>
 * <code>void shutdown()</code> indicates to shutdown the plugin.<br>
 * <br>
 * In addition, all IPlugIns should start within an own thread. A Manager
 * automatically could do that.
 * 
 */
public interface IPlugIn {

	/**
	 * Readable names for the boolean returned by connect.
	 */
	public static final boolean CONNECTED = true;
	public static final boolean NOT_CONNECTED = false;

	/**
	 * Values returned by register. They rise from boot through persistence, domain and core to
	 * presenter and UI. The gaps between them, such as 50 to 80, leave room for other integer
	 * levels.
	 */
	public static final int START_LEVEL_BOOT = 1;
	public static final int START_LEVEL_PERSISTENCE = 10;
	public static final int START_LEVEL_DOMAIN = 20;
	public static final int START_LEVEL_CORE = 40;
	/**
	 * DEFAULT sits between CORE and PRESENTER, not at either end of the range.
	 */
	public static final int START_LEVEL_DEFAULT = 50;
	public static final int START_LEVEL_PRESENTER = 80;
	public static final int START_LEVEL_UI = 100;

	/**
	 * Register all offered interfaces by this class.
	 * 
	 * @param interfaceManager
	 *            Reference to the used interface manager. Don't hang on to it!
	 * @return Return START_LEVEL_*
	 */
	public int register(IRegisterInterfaceManager interfaceManager);

	/**
	 * Query all required interface by this class and store their result. This
	 * result will be null, by an error. However, the plugin shouldn't refuse to
	 * do his task. It rather should try to do as much as possible.
	 * 
	 * @param interfaceManager
	 *            Reference to the used interface manager. Don't hang on to it!
	 * @return Return true, if all required interfaces are connected. This has
	 *         nothing to do with whether a plugin starts successfully. By false
	 *         the manager can refuse to start this plugin.
	 */
	public boolean connect(IQueryInterfaceManager interfaceManager);

	/**
	 * Start plugin. Hint: This action have to be returned. The plugin can fail
	 * to start and the manager should know it.
	 * <p>
	 * The implementations of this method should be short in time as possible,
	 * since long sessions may block other plugins. Some methods of this
	 * interface may call {@link #start()} again. The manager could check
	 * {@link #isStarted()} by some plugin tasks.
	 * 
	 * @throws Exception
	 *             If an exception is thrown. This plugin will be stopped.
	 */
	public void start() throws Exception;

	/**
	 * @return Return true, if the start process are done.
	 */
	public boolean isStarted();

	/**
	 * @return Returns whether the plugin can be shutdown at this moment.
	 */
	public boolean canShutdown();

	/**
	 * By calling this method all related ressources must be cleaned up. This
	 * method have not to return on error.
	 */
	public void shutdown();

}
