/*
 * Raises stored address parameters by one: for each settings parameter named in a fixed list whose
 * current value is at or above a threshold the user entered, the value is incremented.
 * performAction reads the threshold from the input model and walks the name list. For each name,
 * performFields asks the Database for every model with that settings ID, and performField changes
 * the qualifying range models while a shared counter tallies the changes. It then writes a
 * localized summary to the result model and resets the input to 0. setParameter must run before
 * performAction, because both models are read there without a null check.
 */
package de.melvelor.register.cftool.datasource.eam;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.uibuilder.datamodel.Action;
import de.melvelor.uibuilder.datamodel.Data;
import de.melvelor.uibuilder.datamodel.Database;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;
import de.melvelor.uibuilder.datamodel.types.RangeData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

class EAMAction extends AbstractAction implements Action {
    private static final Logger logger = Logger.getLogger(EAMAction.class);
    private Data<Integer> addressInputHolder;
    private Data<String> resultLabel;

    /**
     * Block.item names of the parameters to shift; each is turned into an ID under the settings
     * data source, and the list order is the order in which they are processed.
     */
    private final List<String> eaFields = new ArrayList<>();


    EAMAction(ID id) {
        super(id);

        eaFields.add("ZentraleKonfig.absencoder_canopen_adapter_address");
        eaFields.add("ZentraleKonfig.hw_inputs_slave_address");
        eaFields.add("ZentraleKonfig.hw_outputs_slave_address");
        eaFields.add("ZentraleKonfig.ame_active");
        eaFields.add("ZentraleKonfig.outputs_fixcolour_01to04_slave_address");
        eaFields.add("ZentraleKonfig.outputs_fixcolour_05to08_slave_address");
        eaFields.add("ZentraleKonfig.outputs_fixcolour_09to12_slave_address");
        eaFields.add("ZentraleKonfig.outputs_fixcolour_13to16_slave_address");
        eaFields.add("ZentraleKonfig.outputs_fixcolour_17to20_slave_address");
        eaFields.add("ZentraleKonfig.dimudrive_adapter_address");
        eaFields.add("ZentraleKonfig.machine_interface_adapter_address");
        eaFields.add("ZentraleKonfig.motor_command_interface_adapter_address");
        eaFields.add("ZentraleKonfig.map_interface_adapter_address");
        eaFields.add("ZentraleKonfig.external_job_control_adapter_address");
        eaFields.add("ZentraleKonfig.aft_canopen_adapter_address");
        eaFields.add("ZentraleKonfig.keyboard_1_slave_address");
        eaFields.add("ZentraleKonfig.keyboard_2_slave_address");
        eaFields.add("ZentraleKonfig.ekr-canopen-master-address");

        eaFields.add("ReglerKonfig.ethercat_slave_address_reverse_printing");
        eaFields.add("ReglerKonfig.ethercat_slave_address_sensor_zero_position");
        eaFields.add("ReglerKonfig.ethercat_slave_address_insetter_level_adjustment");
        eaFields.add("ReglerKonfig.ethercat_slave_address_ame_start");
        eaFields.add("ReglerKonfig.ethercat_slave_address_controller_disable");
        eaFields.add("ReglerKonfig.ethercat_slave_address_controller_auto_manu");
        eaFields.add("ReglerKonfig.ethercat_slave_address_controller_auto_manu_out");
        eaFields.add("ReglerKonfig.ethercat_slave_address_mark_alarm_out");
        eaFields.add("ReglerKonfig.ethercat_slave_address_controller_auto_no_alarm_out");
        eaFields.add("ReglerKonfig.ethercat_slave_address_register_control_error");

        eaFields.add("MotorParam.motor_slave_address_l");
        eaFields.add("MotorParam.motor_slave_address_s");
        eaFields.add("MotorParam.motor_output_analog_slave_address_l");
        eaFields.add("MotorParam.motor_output_analog_drive_enable_slave_address_l");
        eaFields.add("MotorParam.motor_feedback_slave_address_l");
        eaFields.add("MotorParam.motor_feedback_slave_address_s");
        eaFields.add("MotorParam.reference_switch_slave_address_l");
        eaFields.add("MotorParam.reference_switch_slave_address_s");
        eaFields.add("MotorParam.encoder_slave_address_l");
        eaFields.add("MotorParam.encoder_slave_address_s");

        eaFields.add("IncrementalEncoderConfiguration.ethercat-slave-address");
        eaFields.add("LinearAbsoluteEncoder.ethercat-slave-address");
        eaFields.add("SensorConfigurationOne.ethercat-slave-address");
        eaFields.add("SensorConfigurationTwo.ethercat-slave-address");
        eaFields.add("EKRConfiguration.canopen-address");

        eaFields.add("TraversebarConfiguration.motor_slave_address");
        eaFields.add("TraversebarConfiguration.limit_switches_slave_address");
    }


    /**
     * Returns true only when it wrote a new value, so the caller counts real changes. Example with
     * fromAddress 1003 and addings 1: value 1010 becomes 1011 and true is returned, while 1002
     * stays as it is and false is returned.
     */
    private boolean performField(RangeData field, int fromAddress, int addings) {
        boolean changed = false;
        // A field holding null, for example unconfigured optional hardware, is left as it is.
        Integer value = field.getValueListenable().readAdmitNullValue();
        if (value == null) {
            return false;
        }
        logger.debug("changing " + field.getID().getDatasourceSpecificID());

        if (value >= fromAddress) {
            int newValue = value + addings;

            if (logger.isInfoEnabled()) {
                logger.info("change "
                    + field.getID().getDatasourceSpecificID()
                    + " from " + value
                    + " to " + newValue);
            }

            field.getValueChangeable().change(newValue);
            changed = true;
        }

        return changed;
    }


    /**
     * Looks up every model stored under settings/field, since one name can map to several
     * parameter instances, and applies performField to the range models among them; other model
     * kinds are skipped. The counter is an AtomicInteger because the lambda cannot update a local
     * int.
     */
    private void performFields(Database database, String field, int fromAddress, int addings,
                               AtomicInteger changedCounter) {
        Model[] fieldInstances = database.getAllModels(IDFactory.getInstance().createID("settings", field));

        List.of(fieldInstances).forEach(fieldInstance -> {
            if (fieldInstance instanceof RangeData) {
                boolean changed = performField((RangeData) fieldInstance, fromAddress, addings);
                if (changed) {
                    changedCounter.incrementAndGet();
                }
            }
        });
    }


    @Override
    public void performAction() {
        Database database = (Database) InterfaceManager.getInstance().queryInterface(Database.class.getName());

        Integer addressFrom = addressInputHolder.getValueListenable().readAdmitNullValue();
        // Null or anything below 1000 stops here, before the result model is cleared, so an
        // earlier summary stays visible; 1000 is also the lower bound of the input model's range
        // constraint.
        if (addressFrom == null || addressFrom < 1000) {
            return;
        }

        // clear result label
        resultLabel.getValueChangeable().change("");

        // all input parameters available?
        if (addressFrom != null) {
            if (logger.isInfoEnabled()) {
                logger.info("start ethercat address manipulation");
            }

            // start direct manipulation
            AtomicInteger changedCounter = new AtomicInteger(0);
            // The step is fixed at one, so every value at or above the threshold moves up by
            // exactly one: with threshold 1003, values 1002, 1003 and 1010 become 1002, 1004 and
            // 1011, and no listed parameter holds 1003 afterwards.
            eaFields.forEach(field -> performFields(database, field, addressFrom, 1, changedCounter));

            // update result label
            String resultString = I18N.getInstance().getFormattedString(
                "melvelor.register.cftool.glob.ethercataddressmanipulation.result", new Object[]{changedCounter});
            resultLabel.getValueChangeable().change(resultString);

            // reset input parameter
            addressInputHolder.getValueChangeable().change(0);

            if (logger.isInfoEnabled()) {
                logger.info("end of ethercat address manipulation, no transaction commit");
            }
        }
    }


    /**
     * Wires in the threshold input and the result text model; the owning data source calls this
     * once, from its constructor.
     */
    void setParameter(Data<Integer> addressInputHolder, Data<String> resultLabel) {
        this.addressInputHolder = addressInputHolder;
        this.resultLabel = resultLabel;
    }
}
