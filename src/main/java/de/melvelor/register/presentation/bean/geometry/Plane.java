/*
 * Entry point to a plane: create() returns a PlaneImpl, and four getters expose its configuration,
 * its observers and its interaction handling.
 */
package de.melvelor.register.presentation.bean.geometry;

public abstract class Plane {
    public static Plane create() {
        return new PlaneImpl();
    }

    public abstract PlaneConfigurator getPlaneConfigurator();
    public abstract PlaneConfigurationObservable getPlaneConfigurationObservable();

    public abstract PlaneInteractor getPlaneInteractor();
    public abstract PlaneInteractionObservable getPlaneInteractionObservable();
}
