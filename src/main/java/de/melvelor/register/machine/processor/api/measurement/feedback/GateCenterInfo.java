package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * Provides information about a detected gate center.<br/>
 * <br/>
 * The information varies depending on the kind of gate center.<br/>
 */
public interface GateCenterInfo {

    /**
     * Visit the {@link GateCenterInfo} with its visitor.<br/>
     *
     * @param gateCenterInfoVisitor
     *            Visitor to visit the content of this {@link GateCenterInfo}
     */
    void accept(GateCenterInfoVisitor gateCenterInfoVisitor);

}
