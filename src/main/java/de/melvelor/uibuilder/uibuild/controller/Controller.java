package de.melvelor.uibuilder.uibuild.controller;

import de.melvelor.uibuilder.datamodel.ID;

/**
 * Abstract class for all controllers. <br />
 * Controllers are the central mechanism to provide generality in the GUI developed here.
 * 
 */
public abstract class Controller {
    /**
     * Identifies the data object this controller handles; returned by getId.
     */
    protected final ID objectID;

    protected Controller(final ID objectID) {
        this.objectID = objectID;
    }

    /**
     * When the controller is to be used, it should be activated.
     */
    public abstract void connectController();

    /**
     * When the controller is not to be used anymore, it shall be deactivated.
     */
    public abstract void disconnectController();

    public ID getId() {
        return objectID;
    }

    /**
     * Make sure, that the value displayed by the controller shall be adapted to data source values on change.
     */
    protected abstract void updateValue();
}
