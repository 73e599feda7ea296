/*
 * Reads the application settings XML file with Castor into a generated ApplicationSettings object,
 * wraps it in a delegate, and writes it back on request. init must run before start: it stores the
 * file and the observable and subscribes a listener that relays user-data-restored events to this
 * object's own listenable. Until start succeeds the delegate is null, so
 * getApplicationSettingsDelegate returns null. Writes go through one single-thread executor shared
 * by all instances, so concurrent store requests are written one at a time. shutdown removes only
 * the listener.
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
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;

public class ApplicationPersistencyManagerImpl implements ApplicationPersistencyManager {

	private static final Logger logger = Logger.getLogger(ApplicationPersistencyManagerImpl.class);

	private final DefaultPropertyManager<Void> restoredPropertyManager;

	private PersistenceObservable persistenceObservable;

	private File applicationFile;

	private ApplicationSettingsDelegateImpl applicationSettingsDelegate;

	/**
	 * Gives the writer thread a fixed name so that it can be recognized in thread dumps.
	 */
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(final Runnable runnable) {
			return new Thread(runnable, "ApplicationSettings-marshaller");
		}
	};
	/**
	 * Static and never shut down, so one writer thread serves every instance of this class.
	 */
	private static final ExecutorService marshallExecutor = Executors
			.newSingleThreadExecutor(ApplicationPersistencyManagerImpl.threadFactory);

	public ApplicationPersistencyManagerImpl() {
		super();

		restoredPropertyManager = new DefaultPropertyManager<Void>(ApplicationPersistencyManagerImpl.class.getSimpleName() + "-restored");
	}

	public void init(final File newApplicationFile, final PersistenceObservable newPersistenceObservable) {
		applicationFile = newApplicationFile;
		persistenceObservable = newPersistenceObservable;

		// A null observable is accepted; in that case no restored events are relayed.
		if (persistenceObservable != null) {
			persistenceObservable.getUserDataRestoredListenable().addListener(restoredListener);
		}
	}

	public void start() throws PersistenceException {

		// try-with-resources closes both the reader and the stream. This InputStreamReader
		// constructor decodes with the platform's default charset.
		try (FileInputStream is = new FileInputStream(applicationFile);
				InputStreamReader reader = new InputStreamReader(is);) {
			final XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();

			final Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
			// Tells Castor which root class to build from the document.
			unmarshaller.setClass(ApplicationSettings.class);

			final ApplicationSettings applicationSettings = (ApplicationSettings) unmarshaller.unmarshal(reader);

			// Lets the delegate trigger a write back to the file without holding a reference to
			// this manager.
			final ApplicationSettingsStorer applicationSettingsStorer = new ApplicationSettingsStorer() {
				@Override
				public void store() throws PersistenceException {
					storeApplicationSettings();
				}
			};

			applicationSettingsDelegate = new ApplicationSettingsDelegateImpl(applicationSettings,
					applicationSettingsStorer);
		} catch (final Throwable throwable) {
			// Any failure, whether reading or parsing, is logged and rethrown with its cause; a
			// previously created delegate is left unchanged.
			logger.error("Couldn't read : " + applicationFile.getAbsolutePath(), throwable);
			throw new PersistenceException("Couldn't read : " + applicationFile.getAbsolutePath(), throwable);
		}
	}

	public void shutdown() {
		if (persistenceObservable != null) {
			persistenceObservable.getUserDataRestoredListenable().removeListener(restoredListener);
		}
	}

	/**
	 * Relays each restored event to this object's own listeners; the payload is null because the
	 * type is Void.
	 */
	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
		@Override
		public void changed(final Void property) {
			restoredPropertyManager.getChangeable().change(null);
		}
	};

	@Override
	public Locale createNewLocale(final Locale locale) {
		Locale newLocale = locale;

		if (locale == null) {
			return newLocale;
		}

		// Only a Turkish-language locale is replaced, with one built from the string "tr_TR". For
		// example, Locale.GERMAN is returned unchanged.
		if (locale.getLanguage().equals("tr")) {
			newLocale = new Locale("tr_TR");
		}

		return newLocale;
	}

	@Override
	public ApplicationSettingsDelegate getApplicationSettingsDelegate() {
		return applicationSettingsDelegate;
	}

	@Override
	public void storeApplicationSettings() throws PersistenceException {
		// The task returns a write error instead of throwing it, so that a failed write can be
		// told apart from a failure of the executor itself.
		final Callable<Exception> callable = new Callable<Exception>() {
			public Exception call() {
				Exception result = null;
				try {
					// Needs a delegate, so start must have succeeded before any call to store.
					XMLFileUtility.marshalObject(applicationSettingsDelegate.getApplicationSettings(),
							applicationFile.getAbsolutePath());
				} catch (final Exception exception) {
					result = exception;
				}
				return result;
			}
		};

		final Future<Exception> future = marshallExecutor.submit(callable);

		try {
			// Waits at most ten seconds. On a timeout, the write keeps running on the executor
			// while this method returns.
			final Exception callableException = future.get(10, TimeUnit.SECONDS);

			if (callableException != null) {
				logger.error("Couldn't write " + applicationFile.getAbsolutePath(), callableException);
				throw new PersistenceException("Couldn't write " + applicationFile.getAbsolutePath(), callableException);
			}
		} catch (final PersistenceException exception) {
			// Rethrown explicitly, because the broader catch below would otherwise swallow it.
			throw exception;
		} catch (final Exception exception) {
			// Timeouts, interruptions and execution failures are only logged; the caller sees a
			// normal return.
			logger.error("Computation exception.", exception);
		}
	}

	@Override
	public Listenable<Void> getRestoredListenable() {
		return restoredPropertyManager.getListenable();
	}

}
