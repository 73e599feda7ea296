/*
 * Changes a job's printer and tool formats as an UpdateDelegate. beforeUpdate posts an info
 * message for the requested formats. update converts the printer format from micrometres into the
 * job's custom format units and selects that value, and stores the tool format as the creaser
 * format. The conversion scale comes from the constructor. compute and main print the same
 * formula's results for sample inputs.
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

import org.apache.log4j.Logger;

public class UpdateFormatDelegate implements UpdateDelegate {

	private static final Logger logger = Logger.getLogger(UpdateFormatDelegate.class.getPackage().getName());

	/**
	 * The conversion treats formatSizeOneCustomUnits custom units as equal to
	 * formatSizeOneMillimeters millimetres.
	 */
	private final int formatSizeOneCustomUnits;
	private final int formatSizeOneMillimeters;
	private final UpdateFormatParameter updateFormatParameter;
	private final MessageProducer messageProducer;
	private final MessageBuilder messageBuilder;

	public UpdateFormatDelegate(int formatSizeOneCustomUnits, int formatSizeOneMillimeters,
								UpdateFormatParameter updateFormatParameter, MessageProducer messageProducer, MessageBuilder messageBuilder) {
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

	@Override
	public void update(IJobContext jobContext) {

    logger.debug("update printer format to " + updateFormatParameter.getPrinterFormatMicrometer()
      + ", update tool format to " + updateFormatParameter.getToolFormatMicrometer());

    InstanceAccess<FormatSizeCustomUnits> formatSizeCustomUnitInstanceAccess =
      jobContext.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeCustomUnits.class);

	// The computed int is converted to the model type and written through the selection facility
	// of the FIRST custom-unit instance.
	ValueConverter<FormatSizeCustomUnits, Integer> valueConverter = formatSizeCustomUnitInstanceAccess.getConverterToTargetType(Integer.class);
    SelectionFacility<FormatSizeCustomUnits> selectionFacility = 
    	jobContext.getEditorAccess().getSelectionFacilityForModelElementInstance(
    			formatSizeCustomUnitInstanceAccess.getInstanceByKey(CustomUnitInstanceKey.FIRST));

    // Integer arithmetic divides first, so truncation comes early. With 1 mm and 10 units, 1234567
    // µm gives 1234567/1*10/1000 = 12345. With 2 mm and 1 unit it gives 617283*1/1000 = 617.
    int sourceCustomUnits = updateFormatParameter.getPrinterFormatMicrometer()
        / formatSizeOneMillimeters * formatSizeOneCustomUnits / 1000;
    selectionFacility.select(valueConverter.convertToSourceValue(sourceCustomUnits));
    // The tool format is passed on in micrometres without conversion.
    jobContext.getJobMachineProperties().
		setCreaserFormatMicrometer(updateFormatParameter.getToolFormatMicrometer());
  }

  
  /**
   * Prints the inputs and the result of the same formula that update uses, so a scale can be
   * checked by hand.
   */
  private static void compute(final int sourceMicrometer, final int customUnits, final int millimeters) {
	  
	System.out.println("");
	System.out.println("parameter - sourceMicrometer:" + sourceMicrometer + ", customUnits:" + customUnits + ", millimeters:" + millimeters);
	int sourceCustomUnits = sourceMicrometer / millimeters * customUnits / 1000;
	System.out.println("result    - " + sourceMicrometer + " micrometer = " + sourceCustomUnits + " " +millimeters+"/"+ customUnits+"mm");
  }
  
  /**
   * One source value is run through several scales. For example, 1000 units per 1 mm turns 1234567
   * into 1234567000/1000 = 1234567.
   */
  public static void main(String[] arguments) {
	  // source is the value in micrometer
	compute(1234567, 1, 1);
	compute(1234567, 10, 1);
	compute(1234567, 100, 1);
	compute(1234567, 1000, 1);

	compute(1234567, 1, 2);
	compute(1234567, 1, 10);
	
  }
  
}
