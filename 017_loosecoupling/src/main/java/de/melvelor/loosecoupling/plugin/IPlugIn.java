package de.melvelor.loosecoupling.plugin;

/**
 * @brief PlugIn-Schnittstelle, die von jeder entfernbaren Komponente der Anwendung implementiert werden muss.
 *
 */
public interface IPlugIn
{
    // FIXME Prüfung/Umsetzung:
    /* 
     * Um gewährleisten zu können, dass PlugIns die Anwendung verlassen
     * können, muss garantiert werden, dass diese keine Referenzen auf Business-Klassen aufrecht
     * erhalten (es sei denn diese wären Singletons). Es erscheint somit sinnvoll, sicherzustellen, dass die PlugIns
     * die Möglichkeit bieten, sich zu registrieren. Auslagern könnte man eine (Abstrakte) Factory. Diese Factory wäre
     * quasi der Manager für die registrierten Singletons.
     */

    /* Ein Start-Level wird benötigt, damit die PlugIns in einem festgelegten, logischen Rahmen gestartet werden
     * können. Ein Beispiel für Abhängigkeiten:
     *       - Zunächst muss die Persistenz-Lage gestartet worden sein.
     *       - Dann kann/muss die Geschäfts-Lage gestartet werden.
     *       - Zuletzt kann dann (erst) die GUI-Lage gestartet werden.
     */
    int START_LEVEL_BOOT               = 1;
    /**
     * Lower values start first; PlugInManager sorts plugins by the value register returns. Equal
     * levels keep their configured order, so a plugin returning 40 starts before one returning 50,
     * and two at 50 start as listed.
     */
    int START_LEVEL_PERSISTENCE        = 10;
    int START_LEVEL_DOMAIN             = 20;
    int START_LEVEL_BUSINESS_CORE      = 40;
    int START_LEVEL_BUSINESS           = 50;
    int START_LEVEL_PRESENTER          = 80;
    int START_LEVEL_UI                 = 100;

    /**
     * Return values of connect. Any plugin returning NOT_CONNECTED makes the whole bootstrap fail
     * with a PlugInException, after all plugins were asked.
     */
    boolean CONNECTED = true;
    boolean NOT_CONNECTED = false;


    /**
     * Allows the plugin implementation to register some interface implementation in
     * the interface registration manager. 
     * 
     * @param intrfcReg 
     *          the manager to which the interface implementation will be added
     * @return the start level
     */
    int register(IRegisterInterfaceManager intrfcReg);
    
	 /**
     * Allows the plugin implementation to resolve and connect itself to their
     * dependencies.
     * 
     * @param  intrfcQry - the manager through which the resolution can be performed
     * @return - CONNECTED if all required dependencies have been resolved; NOT_CONNECTED otherwise
     */
    boolean connect(IQueryInterfaceManager intrfcQry);
    
    /**
     * Allows the plugin to perform the final steps on its start up.
     * 
     * @throws Exception - if the plugin could not be started
     */
    void start() throws Exception;
    
    /**
     * If the plugin has been started successfully this method returns <code>true</code>
     * @return - true if plugin is started; or false otherwise
     */
   boolean isStarted();
    
    /**
     * If the plugin can be shutdown this method returns <code>true</code>
     * @return - true if plugin can be shutdown; false otherwise
     */
   boolean canShutdown();
    
    /**
     * The plugin has the chance to proper terminate here.
     */
    void shutdown();
   
}
