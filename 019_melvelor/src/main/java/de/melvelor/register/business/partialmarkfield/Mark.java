/*
 * Wraps one persisted mark and ties it to the partial mark field that holds it. The field supplies
 * the field id, the details type and the list of marks. The distance to the next mark is read and
 * written straight through to the persisted mark, and the Y set position is summed from the marks
 * listed before this one.
 */
package de.melvelor.register.business.partialmarkfield;

class Mark implements IMark {
   private final IPartialMarkFieldFacade partialMarkField;

   private final de.melvelor.register.persistence.generated.Mark facadedMark;

   Mark(IPartialMarkFieldFacade partialMarkField,
            de.melvelor.register.persistence.generated.Mark facadedMark) {
      this.partialMarkField = partialMarkField;
      this.facadedMark = facadedMark;
   }

   @Override
   public IPartialMarkFieldFacade getMarkFieldFacade() {
      return partialMarkField;
   }

   @Override
   public int getMarkFieldId() {
      return partialMarkField.getId();
   }

   @Override
   public int getMarkId() {
      return facadedMark.getIndex() + 1; // getIndex geht von 0 bis x ; Getmark von 1 bis x + 1
   }

   @Override
   public void setDistanceToSuccessorMM(double distance) {
      facadedMark.setDistanceToSuccessorMm(distance);
   }

   @Override
   public double getDistanceToSuccessorMM() {
      return facadedMark.getDistanceToSuccessorMm();
   }

   @Override
   public String toString() {
      return "[Mark(markFieldId=" + getMarkFieldId() +
               ", markId=" + getMarkId() + ", " +
               "distanceToSuccessorMm=" + getDistanceToSuccessorMM() + ")]";
   }

   /**
    * Sorts by mark field id first and mark id second: a mark of field 1 comes before any mark of
    * field 2, and within one field mark 2 comes before mark 3.
    */
   @Override
   public int compareTo(IMark mark) {
      if (getMarkFieldId() < mark.getMarkFieldId()) {
         return -1;
      } else if (getMarkFieldId() > mark.getMarkFieldId()) {
         return 1;
      } else {
         if (getMarkId() < mark.getMarkId()) {
            return -1;
         } else if (getMarkId() > mark.getMarkId()) {
            return 1;
         } else {
            return 0;
         }
      }
   }

   /**
    * Returns false only when the field's current details are a block; any other variant, dot
    * included, gives true.
    */
   @Override
   public boolean isSideActivalable() {
      boolean sideActivalable = true;

      if (partialMarkField.getMarkDetails() instanceof IMarkDetailsBlock) {
         sideActivalable = false;
      }

      return sideActivalable;
   }

   /**
    * Walks the field's marks in list order and adds each distance until it reaches this mark. The
    * match is by identity, since Mark does not override equals. Example: distances 10, 20 and 30
    * give the third mark 30.
    */
   @Override
   public double getSetPosYMm() {
      double setPositionYMm = 0.0d;
      for (IMark mark : partialMarkField.getMarks()) {
         if (this.equals(mark)) {
            break;
         } else {
            setPositionYMm += mark.getDistanceToSuccessorMM();
         }
      }
      return setPositionYMm;
   }

   @Override
   public void setSetPosYMm(double setPosYMm) {
      throw new IllegalStateException("not implemented");
   }

   @Override
   public double getSetPosXMm() {
      return 0;
   }

   @Override
   public void setSetPosXMm(double setPosXMm) {
      throw new IllegalStateException("not implemented");
   }

   @Override
   public boolean isSyncMark() {
      return false;
   }
}
