/*
 * Immutable value object handed to ChannelSetValues listeners. It holds the chosen set value, the
 * fix and sequential set values it was chosen from, and the accompanying event, which may be null.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.setvalue;

import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValuesEvent;

final class ChannelSetValueImpl implements ChannelSetValues {

	private final int setValue;
	private final int setValueFix;
	private final int setValueSeq;
	private final ChannelSetValuesEvent channelSetValueEvent;

	/**
	 * The constructor is package-private, so only code in this package, such as
	 * ChannelSetValuesAdapter.update, creates instances.
	 */
	ChannelSetValueImpl( int setValue, int setValueFix, int setValueSeq, ChannelSetValuesEvent channelSetValueEvent ) {
		this.setValue = setValue;
		this.setValueFix = setValueFix;
		this.setValueSeq = setValueSeq;
		this.channelSetValueEvent = channelSetValueEvent;
	}

	@Override
	public ChannelSetValuesEvent getChannelSetValuesEvent() {
		return channelSetValueEvent;
	}

	@Override
	public int getSetValueFix() {
		return setValueFix;
	}

	@Override
	public int getSetValueSeq() {
		return setValueSeq;
	}

	public int getSetValue() {
		return setValue;
	}

	@Override
	public String toString() {
		return ChannelSetValueImpl.class.getSimpleName() + "[setValue:" + setValue + ", setValueFix:" + setValueFix + ", setValueSeq:" + setValueSeq + ", event:" + channelSetValueEvent + "]";
	}

}
