/*
 * Builds, hands out and persists the controller parameter model for every installed machine unit.
 * start must run first: it records the facade and the unit count, then asks the facade for each
 * unit's algorithm and for one raw set per unit and material. Each raw set is wrapped in the
 * matching algorithm-specific set and registered both with the base entity registry and in that
 * algorithm's map. storeControllerParameterSetsModel walks the same grid, writes each raw set back
 * through the facade and persists them, while restoreControllerParameterSetsModel only defers to
 * the base class.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.rawsettings.api.IRawParameterSet;
import de.melvelor.register.presenter.controller.parameter.meta.EntitiesImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ControllerParameterSetsImpl extends EntitiesImpl implements ControllerParameterSets
{
    /** map of <code>ControllerParameterSetKey</code> keys to specific controller parameter sets */
    private Map<ControllerParameterSetKey, GravureControllerParameterSet> gravureModelMap;

    /** map of <code>ControllerParameterSetKey</code> keys to specific controller parameter sets */
    private Map<ControllerParameterSetKey, GravurePIVControllerParameterSet> gravurePIVModelMap;

    /** map of <code>ControllerParameterSetKey</code> keys to specific controller parameter sets */
    private Map<ControllerParameterSetKey, InsetterStandardControllerParameterSet> insetterStandardModelMap;

    /** map of <code>ControllerParameterSetKey</code> keys to specific controller parameter sets */
    private Map<ControllerParameterSetKey, InsetterSpecialControllerParameterSet> insetterSpecialModelMap;

    /** map of <code>ControllerParameterSetKey</code> keys to specific controller parameter sets */
    private Map<ControllerParameterSetKey, OffsetControllerParameterSet> offsetModelMap;

    /** an interface responsible for reading and writing the control parameter sets and storing them persistently */
    private IControlParameterFacade controlParameterFacade;

    /** the information about the number of installed machine units */
    private int installedMachineUnits;

    /** a <code>Logger</code> for writing log and diagnosis messages */
    private static final Logger log = Logger.getLogger(ControllerParameterSetsImpl.class);


    public void start(IControlParameterFacade paramControlParamterFacade, Machine machine)
    {
        // intialize the interface to the permanent stored information
        this.controlParameterFacade = paramControlParamterFacade;

        // The unit count is read once here and fixes the loop bound for both building and storing.
        // It is unboxed with intValue, so the listenable must hold a value at this point, and
        // units installed later are not picked up until start runs again.
        installedMachineUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue().intValue();

        // create the model and fill the map with control parameters for each machine unit and each item
        this.gravureModelMap    = new HashMap<ControllerParameterSetKey, GravureControllerParameterSet>();
        // The maps are created anew on every start, so a repeated start drops the earlier sets
        // from them. The maps must exist before createControllerParameterModelMaps fills them.
        this.gravurePIVModelMap = new HashMap<ControllerParameterSetKey, GravurePIVControllerParameterSet>();
        this.insetterStandardModelMap = new HashMap<ControllerParameterSetKey, InsetterStandardControllerParameterSet>();
        this.insetterSpecialModelMap = new HashMap<ControllerParameterSetKey, InsetterSpecialControllerParameterSet>();
        this.offsetModelMap     = new HashMap<ControllerParameterSetKey, OffsetControllerParameterSet>();

        createControllerParameterModelMaps();
    }

    public void shutdown()
    {
        super.shutdown();
    }


    /**
     * For each unit the algorithm ID is fetched once, and the six material indices 0 to 5 all
     * share it. Two installed units therefore yield twelve keys, (0,0) through (1,5), each added
     * once to the base registry and once to a single algorithm map.
     */
    private void createControllerParameterModelMaps()
    {
        for(int unitIndex = 0; unitIndex < installedMachineUnits; unitIndex++)
        {
            AlgorithmID algID = controlParameterFacade.getControlAlgorithmID(unitIndex);

            for(int materialIndex = 0; materialIndex < 6; materialIndex++)
            {
                final ControllerParameterSetKey modelKey = new ControllerParameterSetKey(unitIndex, materialIndex);
                // The same raw set goes to both the common wrapper and the algorithm-specific set,
                // so both kinds of item read from one object.
                final IRawParameterSet parameterSet = controlParameterFacade.getControlParameterSet(unitIndex, algID, materialIndex);
                switch(algID)
                {
                    case GRAVURE:
                        GravureControllerParameterSetImpl gravureParameterSet = new GravureControllerParameterSetImpl(new CommonControllerParameterSetImpl(parameterSet), parameterSet);
                        // Both registrations hold the same instance; store looks sets up through
                        // the typed map, not the base registry.
                        super.addEntity(modelKey, gravureParameterSet);
                        gravureModelMap.put(modelKey, gravureParameterSet);
                        break;

                    case PIV:
                        GravurePIVControllerParameterSetImpl gravurePIVParameterSet = new GravurePIVControllerParameterSetImpl(new CommonControllerParameterSetImpl(parameterSet), parameterSet);
                        super.addEntity(modelKey, gravurePIVParameterSet);
                        gravurePIVModelMap.put(modelKey, gravurePIVParameterSet);
                        break;

                    case INSETTER_STANDARD:
                        InsetterStandardControllerParameterSetImpl insetterStandardParameterSet = new InsetterStandardControllerParameterSetImpl(new CommonControllerParameterSetImpl(parameterSet), parameterSet);
                        super.addEntity(modelKey, insetterStandardParameterSet);
                        insetterStandardModelMap.put(modelKey, insetterStandardParameterSet);
                        break;

                    case INSETTER_SPECIAL:
                        InsetterSpecialControllerParameterSetImpl insetterSpecialParameterSet = new InsetterSpecialControllerParameterSetImpl(new CommonControllerParameterSetImpl(parameterSet), parameterSet);
                        super.addEntity(modelKey, insetterSpecialParameterSet);
                        insetterSpecialModelMap.put(modelKey, insetterSpecialParameterSet);
                        break;

                    case OFFSET:
                        OffsetControllerParameterSetImpl offsetParameterSet = new OffsetControllerParameterSetImpl(new CommonControllerParameterSetImpl(parameterSet), parameterSet);
                        super.addEntity(modelKey, offsetParameterSet);
                        offsetModelMap.put(modelKey, offsetParameterSet);
                        break;

                    // An algorithm outside the five known cases is logged and rejected. Because
                    // the maps fill unit by unit, earlier units stay in them while start ends with
                    // the exception.
                    default:
                        log.error("Value " + algID + " not allowed for Algorithm type");
                        throw new IllegalArgumentException("Value " + algID + " not allowed for Algorithm type");
                }
             }
         }
     }

    /**
     * These getters return read-only views, not copies: the views reflect the live maps, reject
     * put and remove, and throw NullPointerException if called before start has created the maps.
     */
    public Map<ControllerParameterSetKey, GravureControllerParameterSet> getGravureModelMap() { return Collections.unmodifiableMap(gravureModelMap); }
    public Map<ControllerParameterSetKey, GravurePIVControllerParameterSet> getGravurePIVModelMap() { return Collections.unmodifiableMap(gravurePIVModelMap); }
    public Map<ControllerParameterSetKey, InsetterStandardControllerParameterSet> getInsetterStandardModelMap() { return Collections.unmodifiableMap(insetterStandardModelMap); }
    public Map<ControllerParameterSetKey, InsetterSpecialControllerParameterSet> getInsetterSpecialModelMap() { return Collections.unmodifiableMap(insetterSpecialModelMap); }
    public Map<ControllerParameterSetKey, OffsetControllerParameterSet> getOffsetModelMap() { return Collections.unmodifiableMap(offsetModelMap); }


    public void storeControllerParameterSetsModel() throws Exception
    {
        try
        {
            // The base class stores first; only after that are the raw sets handed back to the
            // facade and persisted.
            super.store();

            // iterate over each unit (read and write)
            for(int unitIndex = 0; unitIndex < installedMachineUnits; unitIndex++)
            {
                // The algorithm ID is fetched again rather than remembered from start, so it must
                // still match the one used to build the model. Otherwise the chosen map has no set
                // for the key and the call on it fails.
                AlgorithmID algID = controlParameterFacade.getControlAlgorithmID(unitIndex);

                // and each material
                for(int materialIndex = 0; materialIndex < 6; materialIndex++)
                {
                    // A freshly built key works for lookup because ControllerParameterSetKey
                    // compares and hashes by value.
                    ControllerParameterSetKey modelKey = new ControllerParameterSetKey(unitIndex, materialIndex);

                    switch(algID)
                    {
                        case GRAVURE:
                            controlParameterFacade.setRawControlParameterSet(gravureModelMap.get(modelKey).getRawParameterSet(), unitIndex, algID, materialIndex);
                            break;

                        case PIV:
                            controlParameterFacade.setRawControlParameterSet(gravurePIVModelMap.get(modelKey).getRawParameterSet(), unitIndex, algID, materialIndex);
                            break;

                        case INSETTER_STANDARD:
                            controlParameterFacade.setRawControlParameterSet(insetterStandardModelMap.get(modelKey).getRawParameterSet(), unitIndex, algID, materialIndex);
                            break;

                        case INSETTER_SPECIAL:
                            controlParameterFacade.setRawControlParameterSet(insetterSpecialModelMap.get(modelKey).getRawParameterSet(), unitIndex, algID, materialIndex);
                            break;

                        case OFFSET:
                            controlParameterFacade.setRawControlParameterSet(offsetModelMap.get(modelKey).getRawParameterSet(), unitIndex, algID, materialIndex);
                            break;

                        default:
                            log.error("Value " + algID + " not allowed for Algorithm type");
                            throw new IllegalArgumentException("Value " + algID + " not allowed for Algorithm type");
                    }
                }
            }

            // now store it persistently
            controlParameterFacade.storeParameters();
            // resetChanged runs only after every write and storeParameters have returned, so a
            // failure anywhere above skips it.
            super.resetChanged();
        }
        catch (Exception e)
        {
            // The failure is logged with its stack trace and then rethrown unchanged, so callers
            // still see the original exception.
            log.error("Store Controller Parameters failed", e);
            throw e;
        }
    }


    public void restoreControllerParameterSetsModel() throws Exception
    {
        // restore as defined by superclass restore
        try
        {
            // Restore touches only the base class and never the facade, so no raw set is fetched
            // from the facade here.
            super.restore();
            super.resetChanged();
        }
        catch (Exception e)
        {
            log.error("Store Controller Parameters failed", e);
            throw e;
        }
    }
}
