/*
 * Reads and stores the material names through a new MaterialsDelegate on each call, turning its
 * data exchange failures into business exceptions with one code per operation.
 */
package de.melvelor.register.business;

import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.IMaterialsDelegate;
import de.melvelor.register.domain.config.dataexchange.MaterialsDelegate;

class MaterialsFacade implements IMaterialsFacade
{
    /**
     * @see de.melvelor.register.business.IMaterialsFacade#getMaterialDenotations()
     */
    @Override
    public String[] getMaterialDenotations() throws MelvelorBusinessException
    {
        String[] denotations = null;
        try
        {
            // No delegate is kept between calls; if the read fails, nothing is returned and error
            // 3060 wraps the cause.
            IMaterialsDelegate delegate = new MaterialsDelegate();
            denotations = delegate.getMaterialNames();
        }
        catch (MelvelorDataExchangeException e)
        {
            throw new MelvelorBusinessException((short) 3060, e);
        }

        return denotations;
    }

    /**
     * @see de.melvelor.register.business.IMaterialsFacade#storeMaterialDenotations(java.lang.String[])
     */
    @Override
    public void storeMaterialDenotations(String[] materialNames) throws MelvelorBusinessException
    {
        try
        {
            IMaterialsDelegate delegate = new MaterialsDelegate();
            delegate.storeMaterialDenotationsNames(materialNames);
        }
        catch (MelvelorDataExchangeException e)
        {
            // Write failures become error 3061, with the original exception kept as cause.
            throw new MelvelorBusinessException((short) 3061, e);
        }
    }
}
