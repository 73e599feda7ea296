/*
 * Target for an absolute encoder's type code and GT2 inversion flag.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

public interface AbsoluteEncoderTransferObject {

	void setAbsEncType(int type);

	void setInvertGt2Direction(boolean invertGt2Direction);
}
