package de.melvelor.register.business;

/**
 * Die IPrintUnitOptionContainerFacade ist eine Hilfskomponente. Sie ist demnach nicht persistierbar oder zum Editieren
 * gedacht.
 * <p/>
 * 
 */
public interface IPrintUnitOptionsContainerFacade {

    /**
     * Options can be looked up by print-unit index or, in the next method, by the name of an
     * inspector device port configuration.
     */
    IPrintUnitOptionsFacade getPrintUnitOptionsFacade(int printUnitIndex);

    IPrintUnitOptionsFacade getPrintUnitOptionsFacade(String inspectorDevicePortConfigurationName);

    int getPrintUnitOptionsCount();
}
