/*
 * Caches control tuning factors and set values for the length and side register channels as
 * listener callbacks deliver them, then writes them into the two RegisterControl and two
 * SetValuesMm objects when doUpdate runs. Four listeners, one for each channel and value kind, are
 * handed out through getters, and each stores the latest value in a field. Process data values are
 * divided by 1000 on arrival. doUpdate copies only the fields that have received a value, so a
 * value not yet delivered leaves the target's current setting untouched.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.persistence.generated.RegisterControl;
import de.melvelor.register.persistence.generated.SetValuesMm;

import org.apache.log4j.Logger;

/**
 * Object that listens for changes of the controlTuningFactor and the channel process data of the
 * length and side channel. The received values are copied to the register control and set value
 * objects on {@link #doUpdate()}.
 * 
 */
class RegisterControllerUpdater
{

    private static final Logger logger = Logger.getLogger( RegisterControllerUpdater.class );

    private final RegisterControl registerControlLength;

    /**
     * Null until the length tuning factor listener first fires; while null, doUpdate leaves the
     * length register control alone.
     */
    private Integer controlTuningFactorLength;

    private final RegisterControl registerControlSide;

    private Integer controlTuningFactorSide;

    private final SetValuesMm setValuesLength;
    private final SetValuesMm setValuesSide;

    /**
     * Scaled values from the latest process data event of each channel; null until that channel's
     * first event.
     */
    private Double setValueFixLength, setValueSequentialLength;
    private Double setValueFixSide, setValueSequentialSide;

    RegisterControllerUpdater( RegisterControl registerControlLength, RegisterControl registerControlSide,
            SetValuesMm setValuesLength, SetValuesMm setValuesSide )
    {
        this.registerControlLength = registerControlLength;
        this.registerControlSide = registerControlSide;

        this.setValuesLength = setValuesLength;
        this.setValuesSide = setValuesSide;
    }

    /**
     * Each changed call overwrites the cached value, so only the last value received before
     * doUpdate is applied and earlier ones are dropped.
     */
    private final Listenable.Listener<Integer> lengthChannelControlTuningFactorListener = new Listenable.Listener<Integer>()
    {
        public synchronized void changed( Integer controlTuningFactor )
        {
            controlTuningFactorLength = controlTuningFactor;
            logger.debug("length channel controlTuningFactor changed to :"+controlTuningFactor);
        }
    };

    public Listenable.Listener<Integer> getLengthControlTuningFactorListener()
    {
        return lengthChannelControlTuningFactorListener;
    }

    private final Listenable.Listener<Integer> sideChannelControlTuningFactorListener = new Listenable.Listener<Integer>()
    {
        public synchronized void changed( Integer controlTuningFactor )
        {
            controlTuningFactorSide = controlTuningFactor;
            logger.debug("side channel controlTuningFactor changed to :"+controlTuningFactor);
            
        }
    };

    public Listenable.Listener<Integer> getSideControlTuningFactorListener()
    {
        return sideChannelControlTuningFactorListener;
    }

    private final Listenable.Listener<ChannelProcessData> lengthChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>()
    {
        public synchronized void changed( ChannelProcessData processData )
        {
            // Both set values come from the same event and are replaced together; for example, a
            // fix value of 1500 is stored as 1.5.
            setValueFixLength = microToMilli(processData.getSetValueFix());
            setValueSequentialLength = microToMilli(processData.getSetValueSequential());
            logger.debug("length channel process data changed to setValueFixLength:"+setValueFixLength+", setValueSequentialLength:"+setValueSequentialLength);
        }
    };

    public Listenable.Listener<ChannelProcessData> getLengthChannelProcessDataListener()
    {
        return lengthChannelProcessDataListener;
    }

    private final Listenable.Listener<ChannelProcessData> sideChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>()
    {
        public synchronized void changed( ChannelProcessData processData )
        {
            setValueFixSide = microToMilli(processData.getSetValueFix());
            setValueSequentialSide = microToMilli(processData.getSetValueSequential());
            logger.debug("side channel process data changed to setValueFixSide:"+setValueFixSide+", setValueSequentialSide:"+setValueSequentialSide);
        }
    };

    /**
     * Dividing by 1000.0 instead of 1000 keeps the fraction: 250 gives 0.25, whereas integer
     * division would give 0.
     */
    private double microToMilli(int micro){
        return micro/1000.0;
    }
    
    public Listenable.Listener<ChannelProcessData> getSideChannelProcessDataListener()
    {
        return sideChannelProcessDataListener;
    }

    /**
     * Writes the cached values to their targets; calling it again without new events writes the
     * same values again.
     */
    synchronized void doUpdate()
    {
        // copy received values to the register control

        if( null != controlTuningFactorLength )
        {
            registerControlLength.setControlTuningFactor( controlTuningFactorLength );
        }
        if( null != controlTuningFactorSide )
        {
        registerControlSide.setControlTuningFactor( controlTuningFactorSide );
        }

        // update set values

        if (setValueFixLength != null)
        {
        
            setValuesLength.setFix( setValueFixLength );
        }
        // Fix and sequential values are checked separately, although each process data listener
        // always sets both together.
        if (setValueSequentialLength != null)
        {
            setValuesLength.setSequential( setValueSequentialLength );
        }
        
        if( setValueFixSide != null )
        {
        
            setValuesSide.setFix( setValueFixSide );
        }
        if( setValueSequentialSide != null )
        {
            setValuesSide.setSequential( setValueSequentialSide );
        }
    }
}
