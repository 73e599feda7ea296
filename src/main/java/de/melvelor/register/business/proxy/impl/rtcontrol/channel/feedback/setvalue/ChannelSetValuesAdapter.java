/*
 * Combines two inputs for one output channel into a ChannelSetValues property: the set value
 * transfer object pushed by the read service and the current Measurand pushed by a listenable.
 * Each input is cached by its own callback, and either callback calls update, which publishes a
 * new value only once both inputs have arrived. The handlers are exposed package-private so
 * ChannelSetValuesHandler can register and unregister them. reset re-initializes the published
 * property.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setvalue;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.ChannelSetValueTransferObject;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValuesEvent;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

import org.apache.log4j.Logger;

public class ChannelSetValuesAdapter {

	private static final Logger logger = Logger.getLogger( ChannelSetValuesAdapter.class );

	private final int channelIndex;
	private final CommandConstants commandConstants;

	private final DefaultPropertyManager<ChannelSetValues> channelSetValuePropertyManager;
	/**
	 * Latest transfer object from the read service; null until the first callback.
	 */
	private ChannelSetValueTransferObject channelSetValueTransferObject;
	private final ChangedHandler<ChannelSetValueTransferObject> changedHandlerChannelSetValue = new ChangedHandler<ChannelSetValueTransferObject>() {

		@Override
		public void changed( ChannelSetValueTransferObject newChannelSetValueTransferObject ) {
			channelSetValueTransferObject = newChannelSetValueTransferObject;
			update();
		}

	};

	/**
	 * Latest measurand; null until the listener is first notified.
	 */
	private Measurand measurand;
	private final Listenable.Listener<Measurand> measurandListener = new Listenable.Listener<Measurand>() {

		@Override
		public void changed( Measurand newMeasurand ) {
			measurand = newMeasurand;
			update();
		}

	};

	public ChannelSetValuesAdapter( int channelIndex, CommandConstants commandConstants ) {
		this.channelIndex = channelIndex;
		this.commandConstants = commandConstants;
		this.channelSetValuePropertyManager = new DefaultPropertyManager<ChannelSetValues>( ChannelSetValuesAdapter.class.getSimpleName() + "[" + channelIndex + "]" );
	}

	/**
	 * Builds and publishes a fresh ChannelSetValueImpl from the two cached inputs. Because it runs
	 * on either change, a measurand change alone republishes using the last transfer object.
	 */
	private void update() {
		// Until both inputs have arrived there is nothing to combine, so no value is published.
		if ( channelSetValueTransferObject == null ) {
			return;
		}
		if ( measurand == null ) {
			return;
		}

		int setValueFix = channelSetValueTransferObject.getSetValueFix();
		int setValueSeq = channelSetValueTransferObject.getSetValueSeq();

		int setValue;
		// Picks the set value that the measurand selects. For example, with fix 120 and sequential
		// 80, FIX yields 120, SEQUENTIAL yields 80, and any other selection yields -1.
		switch ( measurand.getMeasurandSelection() ) {
		case FIX:
			setValue = setValueFix;
			break;
		case SEQUENTIAL:
			setValue = setValueSeq;
			break;
		default:
			setValue = -1;
		}

		ChannelSetValuesEvent channelSetValueEvent;
		// The processed command type is compared with the configured command codes; a type that
		// matches neither leaves the event null.
		if ( channelSetValueTransferObject.getProcessedSetValueCommandType() == commandConstants.getSetValueTransferDistance() ) {
			channelSetValueEvent = ChannelSetValuesEvent.SET_VALUE_TRANSFERRED_TO_DISTANCE;
		} else if ( channelSetValueTransferObject.getProcessedSetValueCommandType() == commandConstants.getSetValueReset() ) {
			channelSetValueEvent = ChannelSetValuesEvent.SET_VALUE_RESET;
		} else {
			channelSetValueEvent = null;
		}

		ChannelSetValues channelSetValue = new ChannelSetValueImpl( setValue, setValueFix, setValueSeq, channelSetValueEvent );
		logger.debug( this + " channelSetValue is changing to " + channelSetValue );
		channelSetValuePropertyManager.getChangeable().change( channelSetValue );
	}

	/* package private */ChangedHandler<ChannelSetValueTransferObject> getChangedHandlerChannelSetValue() {
		return changedHandlerChannelSetValue;
	}

	/* package private */Listenable.Listener<Measurand> getMeasurandListener() {
		return measurandListener;
	}

	/* package private */Listenable<ChannelSetValues> getChannelSetValueListenable() {
		return channelSetValuePropertyManager.getListenable();
	}

	public void reset() {
		logger.debug( this + " reset" );
		channelSetValuePropertyManager.getChangeable().initialize();
	}

	@Override
	public String toString() {
		return ChannelSetValuesAdapter.class.getSimpleName() + "[" + channelIndex + "]";
	}

}
