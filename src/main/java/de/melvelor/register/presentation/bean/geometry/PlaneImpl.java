/*
 * Concrete plane that hands out one PlaneDelegate through all four getters, so configuration,
 * observation and interaction share the same state.
 */
package de.melvelor.register.presentation.bean.geometry;

class PlaneImpl extends Plane {
    /**
     * The one shared delegate, so objects added through the configurator are the ones object
     * selection filters against.
     */
    private final PlaneDelegate planeDelegate = new PlaneDelegate();

    @Override
    public PlaneConfigurationObservable getPlaneConfigurationObservable() {
        return planeDelegate;
    }

    @Override
    public PlaneConfigurator getPlaneConfigurator() {
        return planeDelegate;
    }

    @Override
    public PlaneInteractionObservable getPlaneInteractionObservable() {
        return planeDelegate;
    }

    @Override
    public PlaneInteractor getPlaneInteractor() {
        return planeDelegate;
    }

    @Override
    public String toString() {
        return "[" + PlaneImpl.class.getSimpleName() + "(" +
                "planeDelegate=" + planeDelegate +
                ")]";
    }
}
