/*
 * A boolean item that cannot be set from outside and reports whether sequential measurement is
 * possible for one print unit. It is true only when the unit is controlled and the first sensor
 * found for the current mark field enables sequential measurement. Two listeners feed it: the
 * mark-field listener works out the supported flag from the sensor repository, and the controlled
 * listener stores the controlled flag. Both then call actualize, which combines the flags and
 * writes the result through the superclass setter, because the public setValue is blocked.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemBooleanImpl;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.List;

import org.apache.log4j.Logger;

public class SeqMeasurementSupportedItem extends ItemBooleanImpl
{
    private static final Logger log = Logger.getLogger( SeqMeasurementSupportedItem.class );
    
    private final int printUnitIndex;
    private final SensorRepository sensorRepository;
    
    /**
     * Stays null until the first mark-field event, which keeps actualize from publishing a value
     * while one input is still unknown.
     */
    private Boolean supported;
    private final Listenable.Listener<IPartialMarkFieldFacade> markfieldChangedListener = new Listenable.Listener<IPartialMarkFieldFacade>()
    {
        @Override
        public void changed( IPartialMarkFieldFacade markfield )
        {
            // Without a mark field there is nothing to measure, so support is forced off.
            if ( markfield == null )
            {
                supported = false;
                actualize();
                return;
            }
            MarkFieldType markFieldType = markfield.getMarkFieldType();
            SensorRepository.SensorFilter sensorFilter;
            // Line mark fields use the RSH filter and plane fields the camera filter; any other
            // type throws before any flag changes.
            if ( markFieldType.equals( MarkFieldType.LINE ) )
            {
                sensorFilter = SensorRepository.FILTER_RSH;
            }
            else if ( markFieldType.equals( MarkFieldType.PLANE ) )
            {
                sensorFilter = SensorRepository.FILTER_CAMERA;
            }
            else
            {
                throw new IllegalArgumentException( "Unknown MarkFieldType " + markFieldType );
            }
            
            // The position passed is the index plus 1, so print unit 0 queries position 1; only
            // the first sensor in the returned list counts, and an empty list means unsupported.
            List<Sensor> sensorList = sensorRepository.getSensorsAtOrFirstBehindMachinePosition(
                    sensorFilter, printUnitIndex + 1 );
            Sensor sensor = sensorList.isEmpty() ? null : sensorList.get( 0 );
            supported = sensor == null ? false : sensor.getConfiguration().isEnableSequentialMeasurement();
            
            actualize();
            
        }
    };
    
    /**
     * Stays null until the controlled listener first fires.
     */
    private Boolean controlled;
    private final Listenable.Listener<Boolean> controlledListener = new Listenable.Listener<Boolean>()
    {
        @Override
        public void changed( Boolean aNewControlled )
        {
            controlled = aNewControlled;
            actualize();
        }
    };
    
    SeqMeasurementSupportedItem( final String anIdentifier,
            final int aPrintUnitIndex,
            final SensorRepository aSensorRepository )
    {
        super( anIdentifier );
        super.setVisible( true );
        super.setEnable( true );
        
        printUnitIndex = aPrintUnitIndex;
        sensorRepository = aSensorRepository;
        
        super.setValueDelegate( ( newValue ) ->
        {
            ValueDelegate.doNothing( newValue );
        } );
        
        super.setInitialValue( false );
    }
    
    private void actualize()
    {
        // Both inputs must have arrived; until then the item keeps the initial false set in the
        // constructor.
        if ( supported == null || controlled == null )
        {
            return;
        }
        try
        {
            // Calls the superclass setter directly, which bypasses the override below that always
            // throws.
            super.setValue( supported && controlled );
        }
        catch ( BusinessException ex )
        {
            log.error( ex );
        }
        if ( log.isDebugEnabled() )
        {
            log.debug( "PrintUnit[" + printUnitIndex + "] - seqMeasurementSupported: "
                    + getValueListenable().readAdmitNullValue() );
        }
    }
    
    /**
     * Outside callers cannot set this item; its value is only derived in actualize.
     */
    @Override
    public void setValue( final Boolean aValue ) throws BusinessException
    {
        throw new BusinessException( "setValue() is not allowed for SeqMeasurementSupportedItem!" );
    }
    
    Listenable.Listener<Boolean> getControlledListener()
    {
        return controlledListener;
    }
    
    public Listenable.Listener<IPartialMarkFieldFacade> getMarkfieldChangedListener()
    {
        return markfieldChangedListener;
    }
    
}
