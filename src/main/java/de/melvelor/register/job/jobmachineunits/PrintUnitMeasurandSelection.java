/*
 * Enumerates how a print unit's measurands are selected; each constant carries a numeric index
 * that getByIndex maps back to its constant.
 */
package de.melvelor.register.job.jobmachineunits;

public enum PrintUnitMeasurandSelection
{
    SEQUENTIAL( 1 ),
    FIX( 2 ),

    AUTOMATICALLY( 0 ),

    UNKNOWN( 99 );

    private final int index;

    private PrintUnitMeasurandSelection( int idIndex )
    {
        this.index = idIndex;
    }

    public int getIndex()
    {
        return this.index;
    }

    /**
     * Scans the constants in turn; an index that matches none, for example 5, yields UNKNOWN
     * rather than null.
     */
    public static PrintUnitMeasurandSelection getByIndex( int anIdIndex )
    {
        for ( PrintUnitMeasurandSelection id : PrintUnitMeasurandSelection.values() )
        {
            if ( id.index == anIdIndex )
            {
                return id;
            }
        }
        return PrintUnitMeasurandSelection.UNKNOWN;
    }
}
