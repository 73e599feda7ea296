package de.melvelor.register.job.jobmarkfields;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.business.IBusinessContainerFacade;

/**
 * JobMarkfieldContainerFacade.
 */
public interface IJobMarkFieldContainerFacade extends IBusinessContainerFacade {

    /**
     * @param listener the listener
     */
    void addListener(final IMarkenfeldChangedListener listener);

    /**
     * @param listener the listener
     */
    void removeListener(final IMarkenfeldChangedListener listener);

    /**
     * @return the number of markFieldFacades.
     */
    int getMarkenfeldCount();

    /**
     * @return the markFieldFacades.
     */
    IPartialMarkFieldFacade[] getPartialMarkFields();

    /**
     * @param index the index of the markFieldFacade
     * @return the markFieldFacade
     */
    IPartialMarkFieldFacade getMarkenfeldFacade(final int index);

    /**
     * @param id the id of the markFieldFacade.
     * @return the markFieldFacade with the corresponding id.
     */
    IPartialMarkFieldFacade getMarkenfeldFacadeById(final int id);

    /**
     * @param index index where to insert the markfieldFacade.
     * @param markFieldFacade markFieldFacade.
     * @throws MelvelorBusinessException if the given markFieldFacade is null.
     */
    void createAndAddMarkenfeld(final int index, final IPartialMarkFieldFacade markFieldFacade)
            throws MelvelorBusinessException;

    /**
     * @param index index of markfieldFacade to be removed.
     * @throws MelvelorBusinessException if the markfield cannot be removed.
     */
    void removeMarkenfeld(final int index) throws MelvelorBusinessException;

    // ///////////////////////////////////////
    // Property
    // ////////////////////////////////////////

    /**
     * @return the markfieldAddListenable.
     */
    Listenable<IPartialMarkFieldFacade> getMarkenfeldAddedListenable();

    /**
     * @return the markfielRemovedListenable.
     */
    Listenable<IPartialMarkFieldFacade> getMarkenfeldRemovedListenable();
}
