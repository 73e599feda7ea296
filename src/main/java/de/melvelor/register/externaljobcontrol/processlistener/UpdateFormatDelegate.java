/*
 * Changes the printer and tool format of a job from an UpdateFormatParameter. beforeUpdate posts
 * an info message describing the request. update converts the printer format from micrometers into
 * the job's custom format units and selects that value on the first FormatSizeCustomUnits
 * instance. It then writes the tool format to the creaser format unchanged, still in micrometers.
 * A main method prints the same conversion for a fixed set of inputs.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateFormatParameter;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.modeladministration.instance.InstanceAccess;

import java.io.PrintStream;

import org.apache.log4j.Logger;

/**
 * Update format of a job.
 */
public class UpdateFormatDelegate implements UpdateDelegate {

  private static final Logger logger = Logger.getLogger(UpdateFormatDelegate.class.getPackage().getName());

  /**
   * Together with formatSizeOneMillimeters this fixes the unit ratio: formatSizeOneMillimeters
   * millimetres equal formatSizeOneCustomUnits custom units, so one custom unit is millimeters
   * divided by customUnits mm.
   */
  private final int formatSizeOneCustomUnits;
  private final int formatSizeOneMillimeters;
  private final UpdateFormatParameter updateFormatParameter;
  private final MessageProducer messageProducer;
  private final MessageBuilder messageBuilder;
  
  /**
   * Constructor with parameters.
   * @param formatSizeOneCustomUnits
   * @param formatSizeOneMillimeters
   * @param updateFormatParameter
   * @param messageProducer
   * @param messageBuilder
   */
  public UpdateFormatDelegate(
      int formatSizeOneCustomUnits,
      int formatSizeOneMillimeters,
      UpdateFormatParameter updateFormatParameter,
      MessageProducer messageProducer,
      MessageBuilder messageBuilder) {

    this.formatSizeOneCustomUnits = formatSizeOneCustomUnits;
    this.formatSizeOneMillimeters = formatSizeOneMillimeters;
    this.updateFormatParameter = updateFormatParameter;
    this.messageProducer = messageProducer;
    this.messageBuilder = messageBuilder;
  }

  @Override
  public void beforeUpdate() {
    
    Message infoMessage = messageBuilder.buildMessageUpdateFormat(updateFormatParameter);
    messageProducer.addMessage(infoMessage);
  }

  /**
   * Update format of the job.<br>
   */
  @Override
  public void update(IJobContext jobContext) {

    // update printer
    logger.debug("update printer format to " + updateFormatParameter.getPrinterFormatMicrometer()
        + ", update tool format to " + updateFormatParameter.getToolFormatMicrometer());

    InstanceAccess<FormatSizeCustomUnits> formatSizeCustomUnitInstanceAccess =  jobContext.getModelElementAccess().
      getInstanceAccessForModelElement(FormatSizeCustomUnits.class);
    ValueConverter<FormatSizeCustomUnits, Integer> valueConverter = formatSizeCustomUnitInstanceAccess.getConverterToTargetType(Integer.class);
    SelectionFacility<FormatSizeCustomUnits> selectionFacility =
      jobContext.getEditorAccess().getSelectionFacilityForModelElementInstance(formatSizeCustomUnitInstanceAccess.getInstanceByKey(CustomUnitInstanceKey.FIRST));
    // Integer arithmetic runs left to right: divide by the millimetre count, multiply by the
    // custom-unit count, then divide by 1000, each step truncating. For 1234567 µm, 1 mm and 10
    // units: 1234567 / 1 = 1234567, times 10 = 12345670, / 1000 = 12345. A zero
    // formatSizeOneMillimeters throws ArithmeticException, and the intermediate product must fit
    // in an int.
    int sourceCustomUnits = updateFormatParameter.getPrinterFormatMicrometer() / formatSizeOneMillimeters * formatSizeOneCustomUnits / 1000;
    // The integer is turned back into a FormatSizeCustomUnits value by the same converter before
    // it is selected.
    selectionFacility.select(valueConverter.convertToSourceValue(sourceCustomUnits));
    
    // update tool (creaser) format
    jobContext.getJobMachineProperties().setCreaserFormatMicrometer(updateFormatParameter.getToolFormatMicrometer());    
  }
  
  /**
   * Prints the conversion used in update for one set of inputs instead of returning it. With
   * 1234567 µm, 1 unit and 2 mm it prints 617, because 1234567 / 2 truncates to 617283 before the
   * division by 1000.
   */
  private static void compute(int sourceMicrometer, int customUnits, int millimeters) {

    PrintStream out = System.out;
    out.println("");
    out.println("parameter - sourceMicrometer:" + sourceMicrometer + ", customUnits:" + customUnits + ", millimeters:" + millimeters);
    int sourceCustomUnits = sourceMicrometer / millimeters * customUnits / 1000;
    out.println("result    - " + sourceMicrometer + " micrometer = " + sourceCustomUnits + " " +
      millimeters + "/" + customUnits + "mm");
  }

  public static void main(String[] arguments) {
    
    // Each call varies one ratio: 1, 10, 100 and 1000 units per millimetre print 1234, 12345,
    // 123456 and 1234567, while 1 unit per 2 mm and per 10 mm print 617 and 123.
    compute(1234567, 1, 1);
    compute(1234567, 10, 1);
    compute(1234567, 100, 1);
    compute(1234567, 1000, 1);
    compute(1234567, 1, 2);
    compute(1234567, 1, 10);
  }
}
