/*
 * Wraps raw parameter values held as shorts and offers three views of them: a decoded string, the
 * unchanged numbers, and a boxed list.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCommandParameter {

	private final short[] parameterList;

	ProcessCommandParameter(short[] parameterList) {
		super();
		this.parameterList = parameterList;
	}

	public String getAsString() {
		byte[] parameterListByte = new byte[parameterList.length];
		for (int i=0; i<parameterList.length;i++){
			// The cast keeps only the low eight bits, so 353 becomes 97; the bytes are then
			// decoded with the platform default charset, giving "ab" for [97, 98] on
			// ASCII-compatible charsets.
			parameterListByte[i] = (byte)parameterList[i];
		}
		return new String(parameterListByte);
	}
	/**
	 * The values as they came from the PLC, for example [97, 98], without any decoding.
	 */
	public String getAsGenuineString() {
		return Arrays.toString(parameterList);
	}
	public List<Short> getAsShort() {
		List<Short> shortList = new ArrayList<Short>(parameterList.length);
		for (short b:parameterList){
			shortList.add(b);
		}
		return shortList;
	}
}
