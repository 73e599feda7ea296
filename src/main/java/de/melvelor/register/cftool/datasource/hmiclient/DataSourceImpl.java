package de.melvelor.register.cftool.datasource.hmiclient;

import de.melvelor.register.cftool.datasource.util.EnumerationDataImpl;
import de.melvelor.register.persistence.application.generated.ApplicationSettings;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.Data;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Data source "hmi_client". It serves two enumeration settings, unit system and locale, backed by
 * the loaded ApplicationSettings.
 */
class DataSourceImpl implements DataSource {

	/** The unique datasource identifier. */
	private static final String					DATASOURCE_ID				= "hmi_client";
	/** The first specific ID by which to request the HMI unit system setting. This ID corresponds to one the parameter
	  * identifiers found in data/application.xml. */
	private static final String					HMI_UNIT_SYSTEMS			= "default-system-of-units";
	/** The second specific ID by which to request the HMI unit locale setting. This ID corresponds to one the parameter
	  * identifiers found in data/application.xml. */
	private static final String					LOCALES						= "default-locale";

	private static final Logger					LOG							= Logger.getLogger(DataSourceImpl.class);
	private final DataSourcePersistenceManager	persistenceManager;
	private final ApplicationSettings			applicationSettings;
	private final Locale[]						supportedLocales;
	
	
	DataSourceImpl(DataSourcePersistenceManager persistenceManager, ApplicationSettings applicationSettings,
			Locale[] supportedLocales) {
		this.persistenceManager = persistenceManager;
		this.applicationSettings = applicationSettings;
		/* Defensive copy of the supported locales. */
		this.supportedLocales = new Locale[supportedLocales.length];
		// Copied so later changes to the caller's array cannot change the locales offered.
		System.arraycopy(supportedLocales, 0, this.supportedLocales, 0, supportedLocales.length);
	}
	
	public String getDatasourceID() {
		return DATASOURCE_ID;
	}

	public Model[] get(ID id) {
		// An ID for another data source is logged as an error and answered with null, not an
		// exception.
		if (!DATASOURCE_ID.equals(id.getDatasourceID())) {
			LOG.error("Data source " + DATASOURCE_ID + " received invalid data source ID " + id.getDatasourceID());
			return null;
		}
		
		// Always one model per request. Nothing is cached here, so each call creates and registers
		// a new model.
		Model[] result = new Data[1];
		if (HMI_UNIT_SYSTEMS.equals(id.getDatasourceSpecificID())) {
			// Selection changes are written through DefaultUnit.setSystem on the object returned
			// here.
			SupportedUnitSystemsModel model = new SupportedUnitSystemsModel(applicationSettings.getDefaultUnit());
			result[0] = new EnumerationDataImpl(id, model);
			/* Data model of type EnumerationData must be connected to persistence manager to be notified
			  * when its value changes. */
			persistenceManager.addValueListenerToModel(result[0]);
		}
		else if (LOCALES.equals(id.getDatasourceSpecificID())) {
			SupportedLocalesModel	model	= new SupportedLocalesModel(applicationSettings.getDefaultLocale(),
																		supportedLocales);
			// Display strings come from the model, one language code per supported locale, in the
			// same order as the indices.
			result[0] = new EnumerationDataImpl(id, model, model.getChoices());
			/* Data model of type EnumerationData must be connected to persistence manager to be notified
			  * when its value changes. */
			persistenceManager.addValueListenerToModel(result[0]);
		}
		else {
			LOG.error("Data source " + DATASOURCE_ID + " doesn't support configuring element "
						+ id.getDatasourceSpecificID());
			// An unknown specific ID yields null, the same as a foreign data source ID.
			result = null;
		}
		return result;
	}
	
	public Condition[] getConditions(ID id) {
		// Null, not an empty array, means no conditions.
		Condition[] result = null;
		/* This datasource doesn't support conditions. */
		return result;
	}
}
