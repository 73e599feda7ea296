/*
 * Serves the settings data source: get splits an ID's specific part into a block and an item name
 * and returns one model per matching stored parameter. It looks in the machine parameter database
 * first and in the traversebar database only when that yields nothing, then caches the result per
 * ID. Parameters with unit options or switch become enumeration data and all others become range
 * data, with the upper bound possibly taken from the product instance. Each model is registered
 * with the persistence manager of the database it came from. getConditions builds conditions for a
 * few fixed IDs by attaching listeners to the cached models of other settings.
 */
package de.melvelor.register.cftool.datasource.settings;

import de.melvelor.register.cftool.datasource.settings.types.DataFactory;
import de.melvelor.register.cftool.datasource.settings.types.IntegerEqualityCondition;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterProperties;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.types.EnumerationData;
import de.melvelor.uibuilder.datamodel.types.RangeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

class DataSourceImpl implements DataSource {

    private static final String DATASOURCE_ID = "settings";

    /**
     * Only these four parameter types are accepted, compared ignoring case; build throws for any
     * other.
     */
    private static final String TYPE_INT16 = "int16";
    private static final String TYPE_UINT8 = "uint8";
    private static final String TYPE_UINT16 = "uint16";
    private static final String TYPE_RANGE = "Range";

    /**
     * Parameters with either of these units, compared ignoring case, become enumeration data; all
     * others become range data.
     */
    private static final String UNIT_OPTIONS = "options";
    private static final String UNIT_SWITCH = "switch";

    private static final Logger LOG = Logger.getLogger(DataSourceImpl.class);

    /**
     * Built from full datasource/specific strings; getConditions matches incoming IDs against
     * these with equals.
     */
    private static final ID ID_CONDITION_KEYBOARD_LAYOUT_SELECTABLE =
        IDFactory.getInstance().createID("settings/ZentraleKonfig.keyboardLayoutSelectable");
    private static final ID ID_VALUE_INSTALLED_PRINT_UNITS =
        IDFactory.getInstance().createID("settings/ZentraleKonfig.installed_print_unit_count");

    private static final ID ID_SENSOR_CONFIGURATION_ONE_VARIANT_IS_RSH =
        IDFactory.getInstance().createID("settings/SensorConfigurationOne.sensor_variant_is_rsh");
    private static final ID ID_SENSOR_CONFIGURATION_ONE_VARIANT_IS_RSH_CAM =
        IDFactory.getInstance().createID("settings/SensorConfigurationOne.sensor_variant_is_rsh_cam");
    private static final ID ID_SENSOR_CONFIGURATION_ONE_VARIANT =
        IDFactory.getInstance().createID("settings/SensorConfigurationOne.variant");
    private static final ID ID_SENSOR_CONFIGURATION_TWO_VARIANT_IS_RSH =
        IDFactory.getInstance().createID("settings/SensorConfigurationTwo.sensor_variant_is_rsh");
    private static final ID ID_SENSOR_CONFIGURATION_TWO_VARIANT_IS_RSH_CAM =
        IDFactory.getInstance().createID("settings/SensorConfigurationTwo.sensor_variant_is_rsh_cam");
    private static final ID ID_SENSOR_CONFIGURATION_TWO_VARIANT =
        IDFactory.getInstance().createID("settings/SensorConfigurationTwo.variant");
    /**
     * Expected values passed to the equality conditions for the two sensor variant flags.
     */
    private static final int INT_VALUE_VARIANT_IS_RSH = 0;
    private static final int INT_VALUE_VARIANT_IS_RSH_CAM = 1;

    private static final ID ID_EKR_PRODUCT =
        IDFactory.getInstance().createID("settings/ZentraleKonfig.ekr-product");
    private static final ID ID_EKR_IS_PROCOM60 =
        IDFactory.getInstance().createID("settings/ZentraleKonfig.ekr-product.is-EKRPROCOM60");
    /**
     * Expected product values for the two EKR product flag conditions.
     */
    private static final int INT_VALUE_EKR_PROCOM60 = 1;
    private static final ID ID_EKR_IS_CON600 =
        IDFactory.getInstance().createID("settings/ZentraleKonfig.ekr-product.is-EKRCON600");
    private static final int INT_VALUE_EKR_CON600 = 2;

    private final DataSourcePersistenceManager machinePersistenceManager;
    private final ParameterDatabase machineParameterDatabase;
    private final DataSourcePersistenceManager traversebarePersistenceManager;
    private final ParameterDatabase traversebarParameterDatabase;
    private final ProductInstance productInstance;

    /**
     * Cache from requested ID to its models. Empty arrays are cached as well, while null results
     * from unparseable IDs and calls that throw are not, so those are retried on the next call.
     */
    private final Map<ID, Model[]> idToModelMap = new HashMap<>();


    DataSourceImpl(DataSourcePersistenceManager machinePersistenceManager,
                   ParameterDatabase machineParameterDatabase,
                   DataSourcePersistenceManager traversebarePersistenceManager,
                   ParameterDatabase traversebarParameterDatabase,
                   ProductInstance productInstance) {
        this.machinePersistenceManager = machinePersistenceManager;
        this.machineParameterDatabase = machineParameterDatabase;
        this.traversebarePersistenceManager = traversebarePersistenceManager;
        this.traversebarParameterDatabase = traversebarParameterDatabase;
        this.productInstance = productInstance;
    }

    @Override
    public String getDatasourceID() {
        return DATASOURCE_ID;
    }

    /**
     * Builds one model per parameter, in the same order, and adds a value listener to each through
     * the given persistence manager, so that manager must belong to the database the parameters
     * came from. An empty parameter array gives an empty result.
     */
    private Model[] getParametersModel(DataSourcePersistenceManager persistenceManager,
                                       IParameter[] parameters, ID id) {
        Model[] result = new Model[parameters.length];

        for (int i = 0; i < parameters.length; i++) {
            Model model = build(id, parameters[i]);
            persistenceManager.addValueListenerToModel(model);
            result[i] = model;
        }

        return result;
    }

    @Override
    public Model[] get(ID id) {
        // Check cache first
        if (this.idToModelMap.containsKey(id)) {
            return this.idToModelMap.get(id);
        }

        SettingsSpecificIdTransformer.BlockItemNamePair biNamePair =
            SettingsSpecificIdTransformer.transform(id.getDatasourceSpecificID());
        // An ID whose specific part cannot be split into block and item is logged and answered
        // with null.
        if (biNamePair == null) {
            LOG.error("Invalid datasource specific ID found: " + id);
            return null;
        }
        IParameter[] machineParameters = this.machineParameterDatabase.getParameters(
                    biNamePair.blockName, biNamePair.itemName);
        Model[] result = this.getParametersModel(this.machinePersistenceManager,
            machineParameters, id);

        // The traversebar database is consulted only when the machine database has no match, so a
        // name found in both resolves to the machine parameters alone.
        if (result.length == 0) {
            IParameter[] traversebarParameters = this.traversebarParameterDatabase.getParameters(
                biNamePair.blockName, biNamePair.itemName);
            result = this.getParametersModel(this.traversebarePersistenceManager,
                traversebarParameters, id);
        }

        // Stored even when both lookups found nothing, so an unknown name is resolved once and
        // later calls return the same empty array.
        idToModelMap.put(id, result);

        return result;
    }

    /**
     * An unsupported type throws IllegalArgumentException out of get before anything is cached;
     * all four accepted types share the integer-based builder.
     */
    private Model build(ID id, IParameter parameter) {
        IParameterProperties properties = parameter.getParameterProperties();
        if (!TYPE_INT16.equalsIgnoreCase(properties.getType())
            && !TYPE_UINT8.equalsIgnoreCase(properties.getType())
            && !TYPE_UINT16.equalsIgnoreCase(properties.getType())
            && !TYPE_RANGE.equalsIgnoreCase(properties.getType())) {
            throw new IllegalArgumentException("Unsupported parameter type: "
                + properties.getType());
        }

        return this.buildIntBased(id, parameter);
    }

    private Model buildIntBased(ID id, IParameter parameter) {
        // Options and switch parameters become enumeration data. If the product instance lists
        // this parameter's name for its block in the sensor count map, the maximum becomes the
        // machine's maximum sensor variant count instead of the stored max.
        if (UNIT_OPTIONS.equalsIgnoreCase(parameter.getUnit())
            || UNIT_SWITCH.equalsIgnoreCase(parameter.getUnit())) {
            int min = parameter.getMin();
            int max = parameter.getMax();

            Set<String> blockSet = this.productInstance.getSensorCountIdentifierMap().get(
                parameter.getParameterProperties().getBlockname());

            if (blockSet != null) {
                if (blockSet.contains(parameter.getName())) {
                    max = this.productInstance.getProductMachine().getMaxSensorVariants();
                }
            }

            return DataFactory.createEnumerationData(id, min, max, parameter);
        } else {
            // Every other unit yields range data; parameters listed in the print unit count map
            // take the machine's view maximum of print units as their upper bound.
            int min = parameter.getMin();
            int max = parameter.getMax();

            Set<String> blockSet = this.productInstance.getPrintUnitCountIdentifierMap().get(
                parameter.getParameterProperties().getBlockname());

            if (blockSet != null) {
                if (blockSet.contains(parameter.getName())) {
                    max = this.productInstance.getProductMachine().getMaxPrintUnitsForView();
                }
            }

            return DataFactory.createRangeData(id, min, max, parameter.getUnit(), parameter);
        }
    }

    @Override
    public Condition[] getConditions(ID id) {
        // Only exact matches of the fixed IDs produce conditions; any other ID returns null.
        if (id.equals(ID_CONDITION_KEYBOARD_LAYOUT_SELECTABLE)) {
            return this.buildKeyboardLayoutSelectableCondition();
        } else if (id.equals(ID_SENSOR_CONFIGURATION_ONE_VARIANT_IS_RSH)) {
            return this.buildEqualityConditionForEnumerationDataModel(id,
                ID_SENSOR_CONFIGURATION_ONE_VARIANT, INT_VALUE_VARIANT_IS_RSH);
        } else if (id.equals(ID_SENSOR_CONFIGURATION_ONE_VARIANT_IS_RSH_CAM)) {
            return this.buildEqualityConditionForEnumerationDataModel(id,
                ID_SENSOR_CONFIGURATION_ONE_VARIANT, INT_VALUE_VARIANT_IS_RSH_CAM);
        } else if (id.equals(ID_SENSOR_CONFIGURATION_TWO_VARIANT_IS_RSH)) {
            return this.buildEqualityConditionForEnumerationDataModel(id,
                ID_SENSOR_CONFIGURATION_TWO_VARIANT, INT_VALUE_VARIANT_IS_RSH);
        } else if (id.equals(ID_SENSOR_CONFIGURATION_TWO_VARIANT_IS_RSH_CAM)) {
            return this.buildEqualityConditionForEnumerationDataModel(id,
                ID_SENSOR_CONFIGURATION_TWO_VARIANT, INT_VALUE_VARIANT_IS_RSH_CAM);
        } else if (id.equals(ID_EKR_IS_PROCOM60)) {
            return this.buildEqualityConditionForEnumerationDataModel(id,
                ID_EKR_PRODUCT, INT_VALUE_EKR_PROCOM60);
        } else if (id.equals(ID_EKR_IS_CON600)) {
            return this.buildEqualityConditionForEnumerationDataModel(id,
                ID_EKR_PRODUCT, INT_VALUE_EKR_CON600);
        }
        return null;
    }

    /**
     * Creates one condition per installed print unit count model, each fed by a listener on that
     * model's value; the cast requires that parameter to be range data, not options or switch.
     */
    private Condition[] buildKeyboardLayoutSelectableCondition() {
        Model[] installedPrintUnitsModel = this.get(ID_VALUE_INSTALLED_PRINT_UNITS);
        List<Condition> conditions = new ArrayList<>();
        for (Model enumerationDataModel : installedPrintUnitsModel) {
            KeyboardLayoutSelectableCondition iec =
                new KeyboardLayoutSelectableCondition(ID_CONDITION_KEYBOARD_LAYOUT_SELECTABLE);
            ((RangeData) enumerationDataModel).getValueListenable()
                .addListener(iec.getIntegerValueListener());
            conditions.add(iec);
        }
        return conditions.toArray(new Condition[conditions.size()]);
    }

    /**
     * Builds one equality condition per model found under enumerationDataModelId, each constructed
     * with expectedIntegerValue and receiving that model's value changes through its listener. The
     * cast requires the watched parameter to have unit options or switch, and an ID with no models
     * gives an empty array.
     */
    private Condition[] buildEqualityConditionForEnumerationDataModel(
        ID conditionId, ID enumerationDataModelId, int expectedIntegerValue) {
        Model[] enumerationDataModels = this.get(enumerationDataModelId);
        List<Condition> conditions = new ArrayList<>();
        for (Model enumerationDataModel : enumerationDataModels) {
            IntegerEqualityCondition iec =
                new IntegerEqualityCondition(conditionId, expectedIntegerValue);
            ((EnumerationData) enumerationDataModel).getValueListenable()
                .addListener(iec.getIntegerValueListener());
            conditions.add(iec);
        }
        return conditions.toArray(new Condition[conditions.size()]);
    }

}
