/*
 * Serves the "settings" data source, turning an ID into an array of models built from the
 * parameters the parameter database holds for it. get splits the ID's datasource-specific part
 * into block and item names, builds one model per parameter and connects each model to the
 * persistence manager. It caches the array per ID. getConditions handles four fixed IDs. It
 * resolves the matching variant ID through the same get, so its listeners attach to the same model
 * instances that later get calls return.
 */
package de.melvelor.register.cftool.datasource.settings;

import de.melvelor.register.business.parameter.IParameter;
import de.melvelor.register.cftool.datasource.settings.types.DataFactory;
import de.melvelor.register.cftool.datasource.settings.types.IntegerEqualityCondition;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.types.EnumerationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class DataSourceImpl implements DataSource {
	
	private static final String	DATASOURCE_ID		= "settings";
	private static final String	TYPE_INT16			= "int16";
	private static final String	TYPE_UINT8			= "uint8";
	private static final String	TYPE_UINT16			= "uint16";
	private static final String	UNIT_OPTIONS		= "options";
	private static final String	UNIT_SWITCH			= "switch";

	private static final Logger	LOG = Logger.getLogger(DataSourceImpl.class);
	
	/**
	 * Each of these four condition IDs pairs with one of the two variant IDs and with value 0 or 1
	 * below.
	 */
	private static final ID		ID_SENSOR_CONFIGURATION_ONE_VARIANT_IS_RSH = IDFactory.getInstance().createID("settings/SensorConfigurationOne.sensor_variant_is_rsh");
	private static final ID		ID_SENSOR_CONFIGURATION_ONE_VARIANT_IS_RSH_CAM = IDFactory.getInstance().createID("settings/SensorConfigurationOne.sensor_variant_is_rsh_cam");
	private static final ID		ID_SENSOR_CONFIGURATION_ONE_VARIANT = IDFactory.getInstance().createID("settings/SensorConfigurationOne.variant");
	private static final ID		ID_SENSOR_CONFIGURATION_TWO_VARIANT_IS_RSH = IDFactory.getInstance().createID("settings/SensorConfigurationTwo.sensor_variant_is_rsh");
	private static final ID		ID_SENSOR_CONFIGURATION_TWO_VARIANT_IS_RSH_CAM = IDFactory.getInstance().createID("settings/SensorConfigurationTwo.sensor_variant_is_rsh_cam");
	private static final ID		ID_SENSOR_CONFIGURATION_TWO_VARIANT = IDFactory.getInstance().createID("settings/SensorConfigurationTwo.variant");
	private static final int	INT_VALUE_VARIANT_IS_RSH = 0;
	private static final int	INT_VALUE_VARIANT_IS_RSH_CAM = 1;
	
	private final DataSourcePersistenceManager	persistenceManager;
	private final ParameterDatabase				parameterDatabase;
	
	/**
	 * Cache of built models per ID, never cleared. An invalid ID returns null and is not stored,
	 * so it is logged again on every call. An ID with no parameters caches an empty array.
	 */
	private final Map<ID, Model[]>	idToModelMap	= new HashMap<ID, Model[]>();
	
	DataSourceImpl(	DataSourcePersistenceManager persistenceManager,
					ParameterDatabase parameterDatabase) {
		this.persistenceManager = persistenceManager;
		this.parameterDatabase = parameterDatabase;
	}
	
	public String getDatasourceID() {
		return DATASOURCE_ID;
	}
	
	/**
	 * Example: a specific ID of "SensorConfigurationOne.variant" is looked up as block
	 * "SensorConfigurationOne", item "variant". An IllegalArgumentException from build leaves that
	 * ID uncached.
	 */
	public Model[] get(ID id) {
		// The cache check comes first so that each model is built and given a value listener only
		// once.
		if (idToModelMap.containsKey(id)) {
			return idToModelMap.get(id);
		}
		
		// A specific ID with fewer than two dot-separated tokens yields null here.
		SettingsSpecificIdTransformer.BlockItemNamePair biNamePair = SettingsSpecificIdTransformer.transform(id.getDatasourceSpecificID());
		if (biNamePair == null) {
			LOG.error("Invalid datasource specific ID found: " + id);
			return null;
		}
		IParameter[] parameters = parameterDatabase.getParameters(biNamePair.blockName, biNamePair.itemName);
		// One model per returned parameter, in the database's order.
		Model[] result = new Model[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			Model model = build(id, parameters[i]);
			/* Data or EnumerationData models must be connected to persistence manager to be notified
			  * when their values change. */
			persistenceManager.addValueListenerToModel(model);
			result[i] = model;
		}
		
		// Stored only after every model is built and registered.
		idToModelMap.put(id, result);
		
		return result;
	}
	
	/**
	 * Only int16, uint8 and uint16 are accepted, compared case-insensitively, so "UINT8" passes.
	 * Any other type, for example "float", throws.
	 */
	private Model build(ID id, IParameter parameter) {
		if (!TYPE_INT16.equalsIgnoreCase(parameter.getType()) &&
			!TYPE_UINT8.equalsIgnoreCase(parameter.getType()) &&
			!TYPE_UINT16.equalsIgnoreCase(parameter.getType())) {
			throw new IllegalArgumentException("Unsupported parameter type: " + parameter.getType());
		}
		return buildIntBased(id, parameter);
	}
	
	/**
	 * Unit "options" or "switch" (any case) gives enumeration data over min..max. Any other unit
	 * gives range data carrying that unit string.
	 */
	private Model buildIntBased(ID id, IParameter parameter) {
		if (UNIT_OPTIONS.equalsIgnoreCase(parameter.getUnit()) ||
			UNIT_SWITCH.equalsIgnoreCase(parameter.getUnit())) {
			return DataFactory.createEnumerationData(id, parameter.getMin(), parameter.getMax(), parameter);
		}
		return DataFactory.createRangeData(id, parameter.getMin(), parameter.getMax(), parameter.getUnit(), parameter);
	}
	
	/**
	 * Returns null for every ID other than the four handled here.
	 */
	public Condition[] getConditions(ID id) {
		if (id.equals(ID_SENSOR_CONFIGURATION_ONE_VARIANT_IS_RSH)) {
			return buildEqualityConditionForEnumerationDataModel(id, ID_SENSOR_CONFIGURATION_ONE_VARIANT, INT_VALUE_VARIANT_IS_RSH);
		}
		if (id.equals(ID_SENSOR_CONFIGURATION_ONE_VARIANT_IS_RSH_CAM)) {
			return buildEqualityConditionForEnumerationDataModel(id, ID_SENSOR_CONFIGURATION_ONE_VARIANT, INT_VALUE_VARIANT_IS_RSH_CAM);
		}
		if (id.equals(ID_SENSOR_CONFIGURATION_TWO_VARIANT_IS_RSH)) {
			return buildEqualityConditionForEnumerationDataModel(id, ID_SENSOR_CONFIGURATION_TWO_VARIANT, INT_VALUE_VARIANT_IS_RSH);
		}
		if (id.equals(ID_SENSOR_CONFIGURATION_TWO_VARIANT_IS_RSH_CAM)) {
			return buildEqualityConditionForEnumerationDataModel(id, ID_SENSOR_CONFIGURATION_TWO_VARIANT, INT_VALUE_VARIANT_IS_RSH_CAM);
		}
		return null;
	}

	/**
	 * Precondition: the variant ID must resolve to EnumerationData models, since each one is cast.
	 * Any other model type throws ClassCastException. Each model gets its own condition, and all
	 * of them share conditionId.
	 */
	private Condition[] buildEqualityConditionForEnumerationDataModel(	ID conditionId,
																		ID enumerationDataModelId,
																		int expectedIntegerValue) {
		Model[] enumerationDataModels = get(enumerationDataModelId);
		List<Condition> conditions = new ArrayList<Condition>();
		
		for (Model enumerationDataModel : enumerationDataModels) {
			// The listener lets the condition follow the model's integer value and compare it with
			// expectedIntegerValue.
			IntegerEqualityCondition iec = new IntegerEqualityCondition(conditionId, expectedIntegerValue);
			((EnumerationData)enumerationDataModel).getValueListenable().addListener(iec.getIntegerValueListener());
			conditions.add(iec);
		}
		return conditions.toArray(new Condition[conditions.size()]);
	}
}
