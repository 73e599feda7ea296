/*
 * Registers one new address-manipulation data source with the given manager.
 */
package de.melvelor.register.cftool.datasource.eam;

import de.melvelor.uibuilder.datamodel.datasource.DataSourceManager;

public class EAMInit {
    public static void init(DataSourceManager dsm) {
        dsm.registerDataSource(new EAMDataSourceImpl());
    }
}
