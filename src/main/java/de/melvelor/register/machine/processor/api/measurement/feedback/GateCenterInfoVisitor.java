package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * Visiting {@link GateCenterInfo} either as {@link GateCenterInfoDoubleGate} or {@link GateCenterInfoSingleGate}.<br/>
 */
public interface GateCenterInfoVisitor {

	/**
	 * accept calls the method that matches its subtype, so every visitor must handle both kinds.
	 */
	void visitDoubleGate(GateCenterInfoDoubleGate gateCenterInfoDoubleGate);

	void visitSingleGate(GateCenterInfoSingleGate gateCenterInfoSingleGate);

}
