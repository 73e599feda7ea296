/*
 * Keeps a machine's sensor delegates indexed two ways: by sensor index, and grouped by the
 * print-unit index they are mounted at. Both maps are TreeMaps, so iteration runs in ascending key
 * order. add fills both maps, and the lookups by index, port, mount position and variant read from
 * them. The position searches all go through getSensorsAtOrFirstBehindPrintUnitPosition, which
 * walks print-unit indices upward from the requested one and returns the first group that holds an
 * accepted sensor. Machine positions count from one while print-unit indices count from zero, so
 * the machine-position methods subtract one before searching.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.job.jobcontext.JobContextSensor;
import de.melvelor.register.job.jobcontext.JobContextSensors;
import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Repository implements SensorDelegateRepository, JobContextSensors
{
    /**
     * Keyed by sensor index; a second add with the same index replaces the entry in this map.
     */
    private final Map<Integer, SensorDelegateImpl> sensorDelegateMap = new TreeMap<>();
    /**
     * Maps each print-unit index to the delegates mounted there, in insertion order; the ascending
     * key order is what makes the "first behind" search work.
     */
    private final Map<Integer, List<SensorDelegateImpl>> mountedAtMap = new TreeMap<>();

    /** {@inheritDoc} */
    @Override
    public List<SensorDelegate> getSensors()
    {
        return Collections.unmodifiableList( new ArrayList<>( sensorDelegateMap.values() ) );
    }

    /** {@inheritDoc} */
    @Override
    public SensorDelegate get(int sensorIndex)
    {
        return sensorDelegateMap.get( sensorIndex );
    }

    /** {@inheritDoc} */
    @Override
    public SensorDelegate getByPort( int port )
    {
        SensorDelegate sensorDelegate = null;
        for ( SensorDelegateImpl sensor : sensorDelegateMap.values() )
        {
            // The first match in ascending sensor-index order wins; the result stays null if no
            // sensor has that port.
            if ( port == sensor.getConfiguration().getBoxId().getPortNumber() )
            {
                sensorDelegate = sensor;
                break;
            }
        }
        return sensorDelegate;
    }

    /** {@inheritDoc} */
    @Override
    public List<SensorDelegate> getSensorsAtOrFirstBehindMachinePosition(
        SensorDelegateFilter filter, int machinePosition )
    {
        // Example: machine position 3 searches from print-unit index 2 onward.
        List<SensorDelegate> sensorDelegates = new ArrayList<>();
        // machinePosition - 1 because this methods is used for machinePosition 
        // and method called here uses printUnitIndex which starts with zero.
        sensorDelegates.addAll( getSensorsAtOrFirstBehindPrintUnitPosition( filter, machinePosition - 1 ) );
        return Collections.unmodifiableList( sensorDelegates );
    }

    /**
     * Example: with mounted keys 0, 2 and 5 and printUnitIndex 1, key 0 is skipped and key 2 is
     * tried. If the filter rejects every delegate at key 2, key 5 is tried, and if it rejects
     * those too the result is an empty list. Keys below the index are never searched, so sensors
     * mounted before the position are never returned.
     */
    private List<SensorDelegateImpl> getSensorsAtOrFirstBehindPrintUnitPosition( SensorDelegateFilter filter,
        int printUnitIndex )
    {
        //search from lowest key to highest key
        for ( int index : mountedAtMap.keySet() )
        {
            if ( printUnitIndex > index )
            {
                //print unit index is greater than current index, so no value is needed.
                continue;
            }
            else
            {
                List<SensorDelegateImpl> sensorDelegates = new ArrayList<>();
                for ( SensorDelegateImpl sensorDelegate : mountedAtMap.get( index ) )
                {
                    if ( filter.accepts( sensorDelegate ) )
                    {
                        sensorDelegates.add( sensorDelegate );
                    }
                }
                if ( sensorDelegates.isEmpty() )
                {
                    // if there are no sensor delegates for this index, go to next index and find the sensors there.
                    continue;
                }
                else
                {
                    return Collections.unmodifiableList( sensorDelegates );
                }
            }
        }

        return Collections.emptyList();
    }

    void add( int sensorIndex, SensorDelegateImpl sensorDelegate )
    {
        sensorDelegateMap.put( sensorIndex, sensorDelegate );

        // Creates the group list the first time a print-unit index is seen, so the get below never
        // returns null.
        if ( !mountedAtMap.containsKey( sensorDelegate.getMountedAtPrintUnitIndex() ) )
        {
            mountedAtMap.put( sensorDelegate.getMountedAtPrintUnitIndex(), new ArrayList<SensorDelegateImpl>() );
        }

        List<SensorDelegateImpl> sensorDelegatesOfPrintUnit =
            mountedAtMap.get( sensorDelegate.getMountedAtPrintUnitIndex() );
        sensorDelegatesOfPrintUnit.add( sensorDelegate );
    }

    Collection<SensorDelegateImpl> getAll()
    {
        return Collections.unmodifiableCollection( sensorDelegateMap.values() );
    }

    /** {@inheritDoc} */
    @Override
    public List<SensorDelegate> getSensorsMountedAtPrintUnit( int printUnitIndex )
    {
        List<SensorDelegate> sensorDelegates = new ArrayList<>();
        // A print unit with no mounted sensors yields an empty list rather than null.
        if ( mountedAtMap.get( printUnitIndex ) == null )
        {
            sensorDelegates = Collections.emptyList();
        }
        else
        {
            // Copies the group as it is now, so later adds to that group do not show in the
            // returned list.
            sensorDelegates.addAll( Collections
                .unmodifiableList( mountedAtMap.get( printUnitIndex ) ) );
        }
        return Collections.unmodifiableList( sensorDelegates );
    }

    /** {@inheritDoc} */
    @Override
    public SensorDelegateFilter getFilterForVariant( SensorVariantRepository.SensorVariant variant )
    {
        SensorDelegateFilter filter = null;
        // Only RSH and RSH_CAM have a filter, and any other variant is rejected; a null variant
        // fails in equals with a NullPointerException.
        if ( variant.equals( SensorVariantRepository.SensorVariant.RSH ) )
        {
            filter = FILTER_RSH;
        }
        else if ( variant.equals( SensorVariantRepository.SensorVariant.RSH_CAM ) )
        {
            filter = FILTER_CAMERA;
        }
        else
        {
            throw new IllegalArgumentException( "Variant:" + variant + " unknown." );
        }
        return filter;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isAtLeastOneVariantAvailable( SensorDelegateFilter filter )
    {
        // Machine position 1 maps to print-unit index 0, so this searches every group from index 0
        // upward for at least one accepted sensor.
        return getSensorsAtOrFirstBehindMachinePosition( filter, 1 ).size() > 0;
    }

    /** {@inheritDoc} */
    @Override
    public List<SensorDelegate> applyFilter( SensorDelegateFilter filter,
        List<SensorDelegate> sensorDelegates )
    {
        List<SensorDelegate> result = new ArrayList<>();
        for ( SensorDelegate sensorDelegate : sensorDelegates )
        {
            if ( filter.accepts( sensorDelegate ) )
            {
                result.add( sensorDelegate );
            }
        }
        return result;
    }
    
    public List<JobContextSensor> getJobContextSensors( int printUnitIndex )
    {
        List<JobContextSensor> sensorDelegates = new ArrayList<>();
        // Takes a zero-based print-unit index directly, with no subtraction, unlike the
        // machine-position methods.
        sensorDelegates.addAll( getSensorsAtOrFirstBehindPrintUnitPosition( FILTER_ALL, printUnitIndex ) );
        return Collections.unmodifiableList( sensorDelegates );
    }

    public List<SensorVariantRepository.SensorVariant> getSensorVariants()
    {
        List<SensorVariantRepository.SensorVariant> sensorVariants = new ArrayList<>();
        for ( SensorDelegate sensorDelegate : sensorDelegateMap.values() )
        {
            // Adds one entry per sensor in sensor-index order, so repeated variants appear more
            // than once.
            sensorVariants.add( sensorDelegate.getVariant().getSensorVariant() );
        }
        return sensorVariants;
    }

    public List<SensorVariantRepository.SensorVariant> getSensorVariantsAtOrFirstBehindMachinePosition(
        int positionInMachine )
    {
        // The position is a one-based machine position, translated inside the called method.
        List<SensorDelegate> sensorDelegates = getSensorsAtOrFirstBehindMachinePosition( FILTER_ALL, positionInMachine );
        List<SensorVariantRepository.SensorVariant> sensorVariants = new ArrayList<>();
        for ( SensorDelegate sensorDelegate : sensorDelegates )
        {
            sensorVariants.add( sensorDelegate.getVariant().getSensorVariant() );
        }
        return sensorVariants;

    }

   
}
