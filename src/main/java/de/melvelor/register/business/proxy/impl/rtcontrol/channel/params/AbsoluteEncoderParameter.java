/*
 * Immutable pair of flags telling whether an absolute encoder is supported and whether its
 * direction is inverse; the package-private constructor means only this package creates it.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

public class AbsoluteEncoderParameter {
	
	private final boolean supported;
	private final boolean inverse;

	AbsoluteEncoderParameter(final boolean supported, final boolean inverse) {
		this.supported = supported;
		this.inverse = inverse;
	}
	
	public boolean isSupported() {
		return supported;
	}
	
	public boolean isInverse() {
		return inverse;
	}

}
