/*
 * Serves UI models for register control parameters across twenty print units, each reading from
 * two channels, one for length and one for side. For each unit, a material selector and an event
 * selector pick which persisted parameter set the value models show. Every value model is bound
 * through an IntegerData, which listens to both selectors and writes edits back to the parameter,
 * marking the persistence manager dirty. Algorithm models are built once per direction and cached,
 * because the conditions built by getConditions attach listeners to them.
 */
package de.melvelor.register.controlparams.datasource;

import de.melvelor.register.controlparams.database.Parameter;
import de.melvelor.register.controlparams.database.ParameterSet;
import de.melvelor.register.controlparams.database.RCParameters;
import de.melvelor.register.controlparams.database.Type;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.types.EnumerationData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

class DataSourceImpl implements DataSource {

    private static final String DATASOURCE_ID = "rc_params";

    /**
     * Twenty units at two channels each use up the forty channels of the parameter index.
     */
    private static final int NUM_PRINT_UNITS = 20;

    private static final Logger log = Logger.getLogger(DataSourceImpl.class);

    private final RcParametersPersistenceManager persistenceManager;

    private final RCParameters rcParams;

    /**
     * One selector per print unit, shared by every value model created for that unit.
     */
    private final MaterialData[] selectedMaterialDataList = new MaterialData[NUM_PRINT_UNITS];
    private final EventData[] selectedEventDataList = new EventData[NUM_PRINT_UNITS];

    private EnumerationData[] algorithms_length;
    private EnumerationData[] algorithms_side;


    DataSourceImpl(RcParametersPersistenceManager persistenceManager, RCParameters controllerParams) {
        this.persistenceManager = persistenceManager;
        rcParams = controllerParams;

        for (int i=0; i<NUM_PRINT_UNITS; ++i) {
            selectedMaterialDataList[i] = new MaterialData(i);
            // The IntegerData defaults of material 0 and non-event match these starting values.
            selectedMaterialDataList[i].getValueChangeable().change(0);

            selectedEventDataList[i] = new EventData(i);
            selectedEventDataList[i].getValueChangeable().change(false);
        }
    }

    @Override
    public String getDatasourceID() {
        return DATASOURCE_ID;
    }

    /**
     * Shared by every IntegerData, which calls it only for value changes not caused by its own
     * selector-driven reload.
     */
    private IntegerData.ChangedAction integerDataChangeAction = new IntegerData.ChangedAction() {
        @Override
        public void changed() {
            // set control param persistence manager's state to dirty
            persistenceManager.setIsDirty();
        }
    };

    @Override
    public Model[] get(ID id) {

        log.debug("get( " + id.getDatasourceID() + ":" + id.getDatasourceSpecificID() + " )");

        // Copies are returned so callers cannot replace entries in the shared selector arrays.
        if (id.equals(MaterialData.id)) {
            return Arrays.copyOf(selectedMaterialDataList, selectedMaterialDataList.length);
        }

        if (id.equals(EventData.id)) {
            return Arrays.copyOf(selectedEventDataList, selectedEventDataList.length);
        }

        SpecificID specificID = new SpecificID(id.getDatasourceSpecificID());

        if ("algorithm".equals(specificID.getVariableName())) {
            // Each direction's models are cached, so repeated requests and the conditions attached
            // to them all share the same instances.
            switch (specificID.getChannelId()) {
                case LENGTH:
                    if (algorithms_length == null) {
                        algorithms_length = getAlgorithmModels(id, specificID);
                    }
                    return algorithms_length;
                case SIDE:
                    if (algorithms_side == null) {
                        algorithms_side = getAlgorithmModels(id, specificID);
                    }
                    return algorithms_side;
            }
        }

        // Any other variable name, and an algorithm request with another direction, is served as
        // range models bounded by the type of the parameter with that name.
        return getRangeDataModels(id, specificID, getTypeFromVarName(specificID.getVariableName()));
    }

    /**
     * Builds one enumeration model per print unit. Each is bound to that unit's channel for the
     * given direction and subscribed to the unit's material and event selectors.
     */
    private EnumerationData[] getAlgorithmModels(ID id, SpecificID specificID) {
        EnumerationData[] enumerationDatas;
        enumerationDatas = new EnumerationData[NUM_PRINT_UNITS];
        for (int i = 0; i < NUM_PRINT_UNITS; ++i) {
            AlgorithmEnumerationData enumerationData = new AlgorithmEnumerationData(id);
            IntegerData integerData = new IntegerData(
                    getParameterChannelSlice(specificID.getChannelId(), i, specificID.getVariableName()),
                    integerDataChangeAction,
                    enumerationData.getValueListenable(),
                    enumerationData.getValueChangeable()
            );
            // Subscribing to both selectors lets the model reload its value whenever the unit's
            // material or event choice changes.
            selectedMaterialDataList[i].getValueListenable().addListener(integerData.getSelectedMaterialListener());
            selectedEventDataList[i].getValueListenable().addListener(integerData.getSelectedEventListener());

            enumerationDatas[i] = enumerationData;
        }
        return enumerationDatas;
    }

    /**
     * Uses the same wiring as getAlgorithmModels, but with range models bounded by the type's
     * minimum, maximum and unit.
     */
    private Model[] getRangeDataModels(ID id, SpecificID specificID, de.melvelor.register.controlparams.database.Type type) {
        Model[] modelArray = new Model[NUM_PRINT_UNITS];
        for (int i = 0; i < NUM_PRINT_UNITS; ++i) {

            RangeDataImpl rangeData = new RangeDataImpl(id, type.getMin(), type.getMax(), type.getUnit());
            IntegerData integerData = new IntegerData(
                    getParameterChannelSlice(specificID.getChannelId(), i, specificID.getVariableName()),
                    integerDataChangeAction,
                    rangeData.getValueListenable(),
                    rangeData.getValueChangeable()
            );
            selectedMaterialDataList[i].getValueListenable().addListener(integerData.getSelectedMaterialListener());
            selectedEventDataList[i].getValueListenable().addListener(integerData.getSelectedEventListener());

            modelArray[i] = rangeData;
        }
        return modelArray;
    }

    /**
     * The type is taken from the set for material 0, non-event, channel 0. That set must exist and
     * hold a parameter of this name, or the null is dereferenced after logging.
     */
    private de.melvelor.register.controlparams.database.Type getTypeFromVarName(String varName) {
        ParameterSet parameterSet = rcParams.getParameterSet(0, false, 0);
        Parameter parameter = parameterSet.getParameter(varName);
        if (parameter == null) {
            log.error("unknown parameter: " + varName);
        }
        return parameter.getType();
    }


    /**
     * Returns a lookup fixed to one unit, direction and parameter name. Material and event are
     * left open, to be filled in by IntegerData from the selectors.
     */
    private ParameterPerMaterialAndEvent getParameterChannelSlice(final SpecificID.Direction direction,
                                                                  final int cuIndex, final String typeKey) {
        return new ParameterPerMaterialAndEvent() {
            @Override
            public Parameter get(int material, boolean event) {
                ParameterSet parameterSet = rcParams.getParameterSet(material, event, getChannelIndex(direction, cuIndex));
                Parameter parameter = parameterSet.getParameter(typeKey);
                // The null is passed back to IntegerData, whose reload then skips the value.
                if (parameter == null) {
                    log.error("Parameter not found in parameter set: typeKey: " + typeKey);
                    return null;
                }
                return parameter;
            }
        };
    }

    /**
     * Even channels carry length and odd channels carry side. For example, unit 3 gives channel 6
     * for length and channel 7 for side.
     */
    private int getChannelIndex(SpecificID.Direction direction, int cuIndex) {
        switch (direction) {
            case LENGTH:
                return 2*cuIndex + 0;
            case SIDE:
                return 2*cuIndex + 1;
            default:
                String msg = "direction not specified: " + direction;
                log.fatal(msg);
                throw new IllegalStateException(msg);
        }
    }

    /**
     * Maps each condition variable name to the algorithm code that its conditions expect.
     */
    private final static Map<String, Integer> map = new HashMap<>();

    static {
        map.put("algorithm_gravure", AlgorithmEnumerationData.ALGO_GRAVURE);
        map.put("algorithm_offset", AlgorithmEnumerationData.ALGO_OFFSET);
        map.put("algorithm_insetter_std", AlgorithmEnumerationData.ALGO_INSETTER_STD);
        map.put("algorithm_insetter_spec", AlgorithmEnumerationData.ALGO_INSETTER_SPEC);
    }

    /**
     * Builds one condition per print unit, each listening to the algorithm model of the same unit
     * and direction. Returns null for IDs of other data sources.
     */
    @Override public Condition[] getConditions(ID id) {
        log.debug("getConditions( " + id.getDatasourceID() + ":" + id.getDatasourceSpecificID() + " )");
        if (DATASOURCE_ID.equals(id.getDatasourceID())) {

            SpecificID specificID = new SpecificID(id.getDatasourceSpecificID());

            Integer expectedAlgorithm = map.get(specificID.getVariableName());
            // An unmapped name is only logged here. Unboxing the null into AlgorithmCondition's
            // int parameter below then throws NullPointerException.
            if(expectedAlgorithm == null) {
                log.error("no expectedAlgorithm specified for variable \"" + specificID.getVariableName() + "\"");
            }

            // conditions need algorithms to register
            lazyCreateAlgorithmModels();

            Condition[] conditions = new Condition[NUM_PRINT_UNITS];
            for (int i = 0; i < NUM_PRINT_UNITS; ++i) {

                AlgorithmCondition algorithmCondition = new AlgorithmCondition(id, expectedAlgorithm);
                registerConditionToAlgorithm(specificID.getChannelId(), i, algorithmCondition);

                conditions[i] = algorithmCondition;
            }

            return conditions;
        }
        return null;
    }

    /**
     * Goes through get so the created models land in the same cache fields that get uses. The cast
     * holds only when get takes its algorithm branch, which returns an EnumerationData array.
     */
    private void lazyCreateAlgorithmModels() {
        if (algorithms_length == null) {
            //noinspection unchecked
            algorithms_length = (EnumerationData[]) get(IDFactory.getInstance().createID(DATASOURCE_ID, "algorithm_l"));
        }
        if (algorithms_side == null) {
            //noinspection unchecked
            algorithms_side = (EnumerationData[]) get(IDFactory.getInstance().createID(DATASOURCE_ID, "algorithm_s"));
        }
    }

    /**
     * A direction other than length or side attaches nothing, so that condition gets no algorithm
     * updates.
     */
    private void registerConditionToAlgorithm(SpecificID.Direction direction, int i,
                                              AlgorithmCondition algorithmCondition) {
        switch (direction) {
            case LENGTH:
                algorithms_length[i].getValueListenable().addListener(algorithmCondition.getAlgorithmValueListenable());
                break;
            case SIDE:
                algorithms_side[i].getValueListenable().addListener(algorithmCondition.getAlgorithmValueListenable());
                break;
        }
    }
}
