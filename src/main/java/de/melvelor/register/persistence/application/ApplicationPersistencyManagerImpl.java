/*
 * Loads the application settings XML file into a delegate and writes it back when the delegate
 * reports a change. init must come before start. init records the file and subscribes to the
 * observable's user-data-restored event, which is forwarded to this manager's own listeners. start
 * unmarshals the file and builds the delegate, whose storer calls back into
 * storeApplicationSettings. Writes run on one static single-thread executor shared by all
 * instances, so marshalling never overlaps, while each caller waits a bounded time for its result.
 */
package de.melvelor.register.persistence.application;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.PersistenceException;
import de.melvelor.register.persistence.PersistenceObservable;
import de.melvelor.register.persistence.XMLFileUtility;
import de.melvelor.register.persistence.application.generated.ApplicationSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;

/**
 * Implementation of application settings.
 */
public class ApplicationPersistencyManagerImpl implements ApplicationPersistencyManager {

    /**
     * The logger from log4j.
     */
    private static final Logger logger = Logger.getLogger(ApplicationPersistencyManagerImpl.class);

    /** manager for communicating to listeners that the user data has been restored */
    private final DefaultPropertyManager<Void> restoredPropertyManager;

    /** The persistenceobservable */
    private PersistenceObservable persistenceObservable;

    /** File of the application settings */
    private File applicationFile;

    /** The delegate */
    private ApplicationSettingsDelegateImpl applicationSettingsDelegate;

    /** use one common pool for all marshalling to exclude overlapping of marshalling while threading */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        public Thread newThread(Runnable runnable) {
            // A named worker thread makes settings writes easy to identify in thread dumps and
            // logs.
            return new Thread(runnable, "ApplicationSettings-marshaller");
        }
    };
    /** excecutor for marshalling */
    private static final ExecutorService marshallExecutor = Executors.newSingleThreadExecutor(threadFactory);

    /** listener for user data restore */
    private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
        public void changed(Void property) {
            // Re-fires the restore event with a null value, so subscribers of
            // getRestoredListenable learn of user-data restores without knowing the observable.
            restoredPropertyManager.getChangeable().change(null);
        }
    };

    public ApplicationPersistencyManagerImpl() {
        restoredPropertyManager = new DefaultPropertyManager<Void>(ApplicationPersistencyManagerImpl.class
                .getSimpleName() + "-restored");
    }

    /**
     * A null observable is accepted; no restore events are then forwarded, and shutdown has
     * nothing to remove.
     */
    public void init(File newApplicationFile, PersistenceObservable newPersistenceObservable) {
        applicationFile = newApplicationFile;
        persistenceObservable = newPersistenceObservable;

        if (persistenceObservable != null) {
            persistenceObservable.getUserDataRestoredListenable().addListener(restoredListener);
        }
    }

    /**
     * read the settings file used
     * @throws PersistenceException
     */
    public void start() throws PersistenceException {
        // Try-with-resources closes both streams even when unmarshalling fails.
        try (FileInputStream is = new FileInputStream(applicationFile);
                InputStreamReader reader = new InputStreamReader(is);) {

            XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();
            Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
            unmarshaller.setClass(ApplicationSettings.class);

            ApplicationSettings applicationSettings = (ApplicationSettings) unmarshaller.unmarshal(reader);
            // Every delegate change is routed back through storeApplicationSettings, so it goes
            // through the shared executor and its timeout.
            ApplicationSettingsStorer applicationSettingsStorer = new ApplicationSettingsStorer() {
                @Override
                public void store() throws PersistenceException {
                    storeApplicationSettings();
                }
            };

            // The delegate is assigned only after a successful read, so
            // getApplicationSettingsDelegate returns null until start has succeeded.
            applicationSettingsDelegate = new ApplicationSettingsDelegateImpl(applicationSettings,
                    applicationSettingsStorer);
        } catch (Throwable th) {
            // Any failure, such as a missing file or invalid XML, is logged and then rethrown as a
            // PersistenceException.
            logger.error("Couldn't read : " + applicationFile.getAbsolutePath(), th);
            throw new PersistenceException("Couldn't read : " + applicationFile.getAbsolutePath(), th);
        }
    }

    /**
     * Shutdown the settings.
     */
    public void shutdown() {
        if (persistenceObservable != null) {
            // Removes the same listener instance that init added.
            persistenceObservable.getUserDataRestoredListenable().removeListener(restoredListener);
        }
    }

    public ApplicationSettingsDelegate getApplicationSettingsDelegate() {
        return applicationSettingsDelegate;
    }

    public void storeApplicationSettings() throws PersistenceException {
        // The task returns its exception instead of throwing it, so a marshalling failure arrives
        // as a normal result and can be told apart from an executor failure.
        Callable<Exception> callable = new Callable<Exception>() {
            public Exception call() {
                Exception result;
                try {
                    // Marshals the object held by the delegate, so the values set through it are
                    // what gets written. XMLFileUtility writes a temp file first and then renames
                    // it over the settings file.
                    XMLFileUtility.marshalObject(applicationSettingsDelegate.getApplicationSettings(), applicationFile
                            .getAbsolutePath());
                    result = null;
                } catch (Exception exception) {
                    result = exception;
                }
                return result;

            }
        };
        Future<Exception> future = marshallExecutor.submit(callable);
        try {
            // Blocks the caller for at most 10 seconds. For example, if an earlier write still
            // occupies the single worker, this call can time out while its task stays queued and
            // runs later anyway.
            Exception callableException = future.get(10, TimeUnit.SECONDS);
            if (callableException != null) {
                logger.error("Couldn't write " + applicationFile.getAbsolutePath(), callableException);
                throw new PersistenceException("Couldn't write " + applicationFile.getAbsolutePath(), callableException);
            }
        } catch (PersistenceException persistenceException) {
            // Rethrown explicitly because the general catch below would otherwise swallow it.
            throw persistenceException;
        } catch (Exception exception) {
            // A timeout, interruption or execution failure is only logged. The caller gets no
            // exception, and a timed-out write may still finish afterwards.
            logger.error("Computation exception.", exception);
        }
    }

    @Override
    public Listenable<Void> getRestoredListenable() {
        return restoredPropertyManager.getListenable();
    }
}
