/*
 * Bit flags naming why a mark assignment is invalid. Each flag is a distinct bit, so Invalid can
 * OR several together and getReason returns the combined mask.
 */
package de.melvelor.register.job.jobmeasuredmarks;

/**
 * Interface für einen ungueltigen Zustand.
 * 
 *
 */
public interface IInvalid extends IValidationState {

    // 0000 0000 = 0000
    // 0000 0001 = 0001

    public static int MEASURING_MARK_NOT_ASSIGNED = 0x1;
    public static int SEQ_REFERENCE_MARK_NOT_ASSIGNED = 0x4;
    public static int FIX_REFERENCE_MARK_NOT_ASSIGNED = 0x8;

    public static int MARKS_NOT_IN_SAME_MARKFIELD = 0x10;

    public static int MEASURING_MARK_NOT_OWN_MARK = 0x20;

    public static int SEQ_REFERENCE_MARK_IS_OWN_MARK = 0x40;
    public static int FIX_REFERENCE_MARK_IS_OWN_MARK = 0x80;

    int getReason();

}
