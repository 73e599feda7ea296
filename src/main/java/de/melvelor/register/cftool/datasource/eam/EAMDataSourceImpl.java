/*
 * Provides the models of the address-manipulation data source: a threshold input limited to 1000
 * to 65535, a disabled result text, and the action that uses both. The constructor hands the first
 * two to the action, so get always returns these same instances, matched by exact ID. Any other ID
 * yields null with an error log, and the source defines no conditions.
 */
package de.melvelor.register.cftool.datasource.eam;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.Data;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.DataSource;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractRangeData;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractStringData;
import de.melvelor.uibuilder.datamodel.datasource.types.RangeConstraintImpl;

import org.apache.log4j.Logger;

class EAMDataSourceImpl implements DataSource {
    private static final String DATASOURCE_ID = "ethercat_address_manipulation";

    private static final Logger LOG = Logger.getLogger(EAMDataSourceImpl.class);

    private final ID dataId = IDFactory.getInstance().createID(DATASOURCE_ID, "ethercat_address_from");
    /**
     * Created with a 0 to 0 range, which the instance initializer at once replaces with 1000 to
     * 65535, the same lower bound that performAction enforces.
     */
    private final AbstractRangeData eamData = new AbstractRangeData(dataId, 0,0,null) {
        {
            super.getConstraintChangeable().change(new RangeConstraintImpl(1000, 65535));
        }
    };

    private final ID resultId = IDFactory.getInstance().createID(DATASOURCE_ID, "result_label");
    private final Data<String> eamResult = new AbstractStringData(resultId){
        {
            // Disabled so the result can only be shown, not edited.
            super.getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
        }
    };

    private final ID actionId = IDFactory.getInstance().createID(DATASOURCE_ID, "button_compute");
    private final EAMAction eamAction = new EAMAction(actionId);

    EAMDataSourceImpl() {
        // The raw Data cast lets the range model be passed where Data<Integer> is expected.
        eamAction.setParameter((Data) eamData, eamResult);
    }



    @Override
    public String getDatasourceID() {
        return DATASOURCE_ID;
    }


    @Override
    public Model[] get(ID id) {
        if (!DATASOURCE_ID.equals(id.getDatasourceID())) {
            LOG.error("Data source " + DATASOURCE_ID + " received invalid data source ID "
                + id.getDatasourceID());
            // IDs from another data source get null rather than an empty array.
            return null;
        }

        Model[] result = new Model[1];
        if (dataId.equals(id)) {
            result[0] = eamData;
        } else if (resultId.equals(id)) {
            result[0] = eamResult;
        } else if (actionId.equals(id)) {
            result[0] = eamAction;
        } else {
            LOG.error("Data source " + DATASOURCE_ID + " doesn't support configuring element "
                + id.getDatasourceSpecificID());
            result = null;
        }

        return result;
    }


    @Override
    public Condition[] getConditions(ID id) {
        return null;
    }
}
