/*
 * Builds a new plain-job filter structure holding six condition models. Each model pairs a key
 * from PlainJobFilterStructure with a function that reads the compared value from a PlainJob: two
 * string conditions, two integer conditions and two date conditions. Each call returns a fresh
 * structure.
 */
package de.melvelor.register.job.api.filter.structure;

import de.melvelor.register.business.common.filter.structure.DateConditionStructure;
import de.melvelor.register.business.common.filter.structure.IntegerConditionStructure;
import de.melvelor.register.business.common.filter.structure.StringConditionStructure;
import de.melvelor.register.persistence.job.PlainJob;

public class PlainJobFilterStructureFactory {

    public static PlainJobFilterStructure createPlainJobFilterStructure() {
        PlainJobFilterStructure plainJobFilterStructure = new PlainJobFilterStructure();

        // Name
        StringConditionStructure<PlainJob> nameConditionModel = new StringConditionStructure<>(PlainJobFilterStructure.getNameKey(), PlainJob::getName);
        plainJobFilterStructure.addConditionModel(nameConditionModel);

        // Customer
        StringConditionStructure<PlainJob> customerConditionModel = new StringConditionStructure<>(PlainJobFilterStructure.getCustomerKey(), PlainJob::getCustomer);
        plainJobFilterStructure.addConditionModel(customerConditionModel);

        // FormatSizeOne
        IntegerConditionStructure<PlainJob> formatSizeOneConditionModel = new IntegerConditionStructure<>(
            PlainJobFilterStructure.getFormatSizeOneKey(),
            plainJob -> (int) plainJob.getFormatSizeOneCustomUnits());
        // The cast narrows the getter's value to int. If the getter yields 210.7, for example, the
        // condition compares 210. Values beyond the int range are not kept.
        plainJobFilterStructure.addConditionModel(formatSizeOneConditionModel);

        // Created
        DateConditionStructure<PlainJob> createdConditionModel = new DateConditionStructure<>(PlainJobFilterStructure.getCreatedKey(), PlainJob::getCreated);
        plainJobFilterStructure.addConditionModel(createdConditionModel);

        // LastModified
        DateConditionStructure<PlainJob> lastModifiedConditionModel = new DateConditionStructure<>(PlainJobFilterStructure.getLastModifiedKey(),
            PlainJob::getLastModified);
        plainJobFilterStructure.addConditionModel(lastModifiedConditionModel);

        // AmountOfPrintUnits
        IntegerConditionStructure<PlainJob> amountOfPrintUnitsConditionModel = new IntegerConditionStructure<>(
            PlainJobFilterStructure.getAmountOfPrintUnitsKey(),
            plainJob -> (int) plainJob.getAmountOfPrintUnitsTakesPart());
        // The print unit count is narrowed to int in the same way as the format size.
        plainJobFilterStructure.addConditionModel(amountOfPrintUnitsConditionModel);

        // Conditions are registered in the order name, customer, format size, created, last
        // modified, print units.
        return plainJobFilterStructure;
    }
}
