/*
 * Returns materials as a key-to-name map or as a name array, and stores new material names; every
 * method may throw MelvelorDataExchangeException.
 */
package de.melvelor.register.domain.config.dataexchange;

import java.util.Map;

public interface IMaterialsDelegate
{
    public Map<String, String> getMaterialsMap() throws MelvelorDataExchangeException;

    public String[] getMaterialNames() throws MelvelorDataExchangeException;

    public void storeMaterialDenotationsNames(String[] materialNames) throws MelvelorDataExchangeException;
}
