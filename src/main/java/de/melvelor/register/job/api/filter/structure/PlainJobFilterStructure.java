/*
 * Supplies the fixed key strings for the plain-job filter conditions through static methods, so
 * the factory and other callers use the same spelling. The constructor is package-private, so
 * instances are created only within this package, such as by the factory.
 */
package de.melvelor.register.job.api.filter.structure;

import de.melvelor.register.business.common.filter.structure.FilterStructure;
import de.melvelor.register.persistence.job.PlainJob;

public class PlainJobFilterStructure extends FilterStructure<PlainJob> {

    PlainJobFilterStructure() {
    }

    public static String getNameKey() {
        return "Name";
    }

    public static String getCustomerKey() {
        return "Customer";
    }


    public static String getFormatSizeOneKey() {
        return "FormatSizeOne";
    }


    public static String getCreatedKey() {
        // The created and last-modified keys carry a Date prefix that their method names lack.
        return "DateCreated";
    }


    public static String getLastModifiedKey() {
        return "DateLastModified";
    }


    public static String getAmountOfPrintUnitsKey() {
        return "AmountOfPrintUnits";
    }
}
