/*
 * Publishes a ParameterDataDelegate under the CONFIGURATION name in register, then fills it from
 * data/configuration.xml in start if the resolver finds that file, so register must run first.
 */
package de.melvelor.register.cftool.plugin;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.PersistenceFileResolver;
import de.melvelor.register.persistence.settings.ParameterDataDelegate;
import de.melvelor.register.persistence.settings.SettingsPersistenceManager;

import java.io.File;

public class PersistencePlugin implements IPlugIn {
    
    /**
     * Set only after start finishes loading, and canShutdown returns it, so shutdown is refused
     * until start has completed without throwing.
     */
    private boolean isStarted = false;

    private ParameterDataDelegate machineDataDelegate;
    
    public PersistencePlugin() {
    }
    
    public boolean canShutdown() {
        return isStarted();
    }

    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        return true;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public int register(IRegisterInterfaceManager interfaceMgr) {
        SettingsPersistenceManager spm = new SettingsPersistenceManager();
        // Kept in a field because start initialises this same instance, and it is null until
        // register runs.
        this.machineDataDelegate = new ParameterDataDelegate(spm);
        interfaceMgr.registerInterface(Instances.CONFIGURATION.toString(), this.machineDataDelegate);
        return 10;
    }

    public void shutdown() {
    }

    public void start() throws Exception {
        PersistenceFileResolver machineFileResolver = new PersistenceFileResolver(new File("data", "configuration.xml"),
                "melvelor.file.configuration");
        // With no file, init is skipped, yet the plugin still counts as started.
        if (machineFileResolver.fileExists()) {
            this.machineDataDelegate.init(machineFileResolver.getFile());
        }
        this.isStarted = true;
    }

}
