/*
 * A validation failure whose reason code is made of bit flags, so several causes can combine in
 * one int.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

public interface IInvalid extends IValidationState{

   static final int MEASURING_MARK_NOT_ASSIGNED = 1 << 0;
   /**
    * Value 2 is skipped, so no flag uses bit 1; the flags are 1, 4, 8, 16, 32, 64 and 128.
    */
   static final int SEQ_REFERENCE_MARK_NOT_ASSIGNED = 1 << 2;
   static final int FIX_REFERENCE_MARK_NOT_ASSIGNED = 1 << 3;
   static final int MARKS_NOT_IN_SAME_MARKFIELD = 1 << 4;
   static final int MEASURING_MARK_NOT_OWN_MARK = 1 << 5;
   static final int SEQ_REFERENCE_MARK_IS_OWN_MARK = 1 << 6;
   static final int FIX_REFERENCE_MARK_IS_OWN_MARK = 1 << 7;

   int getReason();
}
