/*
 * Keeps the AMR settings passed to init and, on each configure call, builds a new container over
 * the model's two markfield lists, with a save delegate that writes them back through the model.
 * init must run before configure, or the container receives null AMR settings; start and shutdown
 * do nothing.
 */
package de.melvelor.register.domain.partialmarkfield;

import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.domain.partialmarkfield.impl.AmrSettings;
import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;
import de.melvelor.register.domain.partialmarkfield.impl.PartialMarkFieldFacadeContainer;
import de.melvelor.register.domain.partialmarkfield.impl.SaveDelegate;
import de.melvelor.register.persistence.MelvelorPersistenceException;

public class MarkfieldsImpl implements Markfields {

    /**
     * Stays null until configure has run once.
     */
    private IPartialMarkFieldContainer partialMarkFieldContainer;
    private AmrSettings amrSettings;

    @Override
    public IPartialMarkFieldContainer getPartialMarkFieldContainer() {
        return this.partialMarkFieldContainer;
    }

    @Override
    public void configure(MeasurementTwoDimensionalArea measurementTwoDimensionalArea) throws MelvelorPersistenceException {
        // Each save looks up the model's current instance, so it writes whatever the shared lists
        // hold at that moment.
        SaveDelegate saveDelegate = new SaveDelegate() {
            public void save() throws MelvelorPersistenceException {
                PartialMarkFieldsModel.getInstance().savePartialMarkFields();
            }
        };
        // The container receives the model's own list objects, not copies, because the model's
        // getters return its fields; getInstance may load the stored lists here on first use and
        // throws if that fails.
        this.partialMarkFieldContainer = new PartialMarkFieldFacadeContainer(PartialMarkFieldsModel.getInstance().getPartialMarkFields(), PartialMarkFieldsModel.getInstance().getPartialDotMarkFields(), amrSettings,
                measurementTwoDimensionalArea, saveDelegate);
    }

    void init(AmrSettings newAmrSettings) {
        this.amrSettings = newAmrSettings;
    }

    void start() {
        // nothing to do
    }

    void shutdown() {
        // nothing to do
    }
}
