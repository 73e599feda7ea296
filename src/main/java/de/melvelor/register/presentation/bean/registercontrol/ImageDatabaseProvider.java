/*
 * Supplies one ImageDatabase per VisualizerSize, each a fixed set of 24 images loaded by file name
 * from the classpath folder in PATH through IconCache. The three databases live in static fields
 * and are built together, lazily, on the first call to getImageDatabase; later calls return the
 * same instances. Each create method chooses which file fills each slot and passes the images by
 * position to ImageDatabaseImpl, which only stores them and returns them through its getters. When
 * IconCache returns no icon for a name, that slot holds null instead of an image.
 */
package de.melvelor.register.presentation.bean.registercontrol;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Provides {@link ImageDatabase}s.
 * 
 */
public class ImageDatabaseProvider {
    // Constants for paths of pictures
    private static final String MEAS_MODE_WEB_WEB_2_SMALL =     "contOViewIcon_SensorType2_en.png";

    /**
     * The two web-web sensor icons and the web-cylinder icon exist only as small files, so the
     * large database uses these small files as well.
     */
    private static final String MEAS_MODE_WEB_WEB_1_SMALL =     "contOViewIcon_SensorType1_en.png";

    private static final String MEAS_MODE_WEB_CYLINDER_SMALL =  "contOViewIcon_Pulse_en.png";

    /**
     * Cylinder-cylinder, sequence, fixed-level, controller-mode, resolution, alarm, alarm-cause
     * and splice icons come in pairs: the contOView file fills the small and middle databases, the
     * contSView file fills the large one.
     */
    private static final String MEAS_MODE_CYLINDER_CYLINDER_SMALL = 
                                                                "contOViewIcon_CylinderCylinder_en.png";

    private static final String MEAS_MODE_CYLINDER_CYLINDER_LARGE = 
                                                                "contSViewIcon_CylinderCylinder_en.png";
    
    private static final String MEAS_SEL_SEQ_SMALL =            "contOViewIcon_Sequence_en.png";
    
    private static final String MEAS_SEL_SEQ_LARGE =            "contSViewIcon_Sequence_en.png";
    
    private static final String MEAS_SEL_FIX_SMALL =            "contOViewIcon_Level_en.png";

    private static final String MEAS_SEL_FIX_LARGE =            "contSViewIcon_Level_en.png";
    
    /**
     * Auto selection has no large file, so createImageDatabaseLarge also uses this small one.
     */
    private static final String MEAS_SEL_AUTO_SMALL =           "contOViewIcon_AutoLevelSeq_en.png";
        
    private static final String CONTROLLER_MODE_LENGTH_MANU_SMALL = 
                                                                "contOViewIcon_LengthRegisterMan_en.png";
  
    private static final String CONTROLLER_MODE_SIDE_MANU_SMALL = 
                                                                "contOViewIcon_SideRegisterMan_en.png";

    private static final String CONTROLLER_MODE_LENGTH_AUTO_SMALL = 
                                                                "contOViewIcon_LengthRegisterAuto_en.png";
    
    private static final String CONTROLLER_MODE_SIDE_AUTO_SMALL = 
                                                                "contOViewIcon_SideRegisterAuto_en.png";

    private static final String CONTROLLER_MODE_LENGTH_MANU_LARGE = 
                                                                "contSViewIcon_LengthRegisterMan_en.png";

    private static final String CONTROLLER_MODE_SIDE_MANU_LARGE = 
                                                                "contSViewIcon_SideRegisterMan_en.png";

    private static final String CONTROLLER_MODE_LENGTH_AUTO_LARGE = 
                                                                "contSViewIcon_LengthRegisterAuto_en.png";

    private static final String CONTROLLER_MODE_SIDE_AUTO_LARGE = 
                                                                "contSViewIcon_SideRegisterAuto_en.png";

    private static final String RESOLUTION_SMALL =              "contOViewIcon_LowDefinition_en.png";
    
    private static final String RESOLUTION_LARGE =              "contSViewIcon_LowDefinition_en.png";
        
    private static final String ALARM_SMALL =                   "contOViewIcon_alarm_en.png";
    
    private static final String ALARM_LARGE =                   "contSViewIcon_alarm_en.png";
    
    private static final String ALARM_CAUSE_SPEED_SMALL =       "contOViewIcon_speed_en.png";

    private static final String ALARM_CAUSE_SPEED_LARGE =       "contSViewIcon_speed_en.png";

    private static final String ALARM_CAUSE_ACCEL_SMALL =       "contOViewIcon_accel_en.png";

    private static final String ALARM_CAUSE_ACCEL_LARGE =       "contSViewIcon_accel_en.png";

    private static final String ALARM_CAUSE_OUTLIER_SMALL =     "contOViewIcon_outlier_en.png";
    
    private static final String ALARM_CAUSE_OUTLIER_LARGE =     "contSViewIcon_outlier_en.png";
    
    private static final String INFO_SPLICE_SMALL =             "contOViewIcon_splice_en.png";

    private static final String INFO_SPLICE_LARGE =             "contSViewIcon_splice_en.png";

    // header buttons
    private static final String HEADER_BUTTON_LEFT_DEF =        "titleButShape_L_en.png";
    /**
     * Each header button part has one default file and one pressed file, and all three databases
     * use the same six files and the same overlay below, whatever the size.
     */
    private static final String HEADER_BUTTON_LEFT_PRESSED =    "titleButShape_L_down.png";
    private static final String HEADER_BUTTON_MIDDLE_DEF =      "titleButShape_M_en.png";
    private static final String HEADER_BUTTON_MIDDLE_PRESSED =  "titleButShape_M_down.png";
    private static final String HEADER_BUTTON_RIGHT_DEF =       "titleButShape_R_en.png";
    private static final String HEADER_BUTTON_RIGHT_PRESSED =   "titleButShape_R_down.png";

    //header colour field overlay
    private static final String HEADER_COLORFIELD_OVERLAY =         "titleButOverlay_en.png";

    /**
     * Cached databases, null until ensureImageDatabasesExist first runs; once set they are never
     * replaced, so every caller asking for a size gets the same instance.
     */
    private static ImageDatabase dbSmall;
    private static ImageDatabase dbMiddle;
    
    /**
     * The only database whose state icons come from the contSView files, apart from the four slots
     * that have only small files.
     */
    private static ImageDatabase dbLarge;
    
    /**
     * Returns the {@code ImageDatabase} for the given {@code VisualizerSize}.
     * @param size desired {@code VisualizerSize}
     * @return {@code ImageDatabase} for the given {@code VisualizerSize}, {@code null} for any
     * other size
     */
    public static ImageDatabase getImageDatabase(VisualizerSize size) {
        // All three sizes are built here, so the first request for any size loads the images of
        // every size.
        ensureImageDatabasesExist();
        // A null size makes this switch throw NullPointerException, because a switch on an enum
        // dereferences the value.
        switch (size) {
            case LARGE:  return dbLarge;
            case MIDDLE: return dbMiddle;
            case SMALL:  return dbSmall;
        }
        // Reached only for a VisualizerSize constant that has no case above.
        return null;
    }
    
    /**
     * Each field is checked on its own, so a database that is already built is kept and only
     * missing ones are created, in the order small, middle, large.
     */
    private static void ensureImageDatabasesExist() {
        if(dbSmall == null) {
            dbSmall = createImageDatabaseSmall();
        }
        if(dbMiddle == null) {
            dbMiddle = createImageDatabaseMiddle();
        }
        if(dbLarge == null) {
            dbLarge = createImageDatabaseLarge();
        }
    }
    
    /**
     * Prefix for every image name, since the constants hold only the file name inside this folder;
     * for example ALARM_SMALL resolves to /de/melvelor/register/contOViewIcon_alarm_en.png.
     */
    private static final String PATH =                          "/de/melvelor/register/";
    
    /**
     * Looks up the icon for PATH + name in IconCache and unwraps its AWT Image; when no icon comes
     * back the result is null, which then becomes a null slot in the database.
     */
    private static Image getImage(String name) {
        ImageIcon icon = IconCache.getIcon(PATH + name);
        Image image = null;
        if(icon != null) {
            image = icon.getImage();
        }
        return image;
    }

    /**
     * Arguments are positional and must follow the ImageDatabaseImpl constructor order:
     * alarm-cause accel comes before speed, and the header buttons run left, middle, right, each
     * default then pressed. The web-cylinder, both web-web and the auto-selection slots take small
     * files because no large ones are defined.
     */
    private static ImageDatabase createImageDatabaseLarge() {
        return new ImageDatabaseImpl(
            getImage(ALARM_LARGE),
            getImage(RESOLUTION_LARGE),
            getImage(MEAS_MODE_WEB_CYLINDER_SMALL),
            getImage(MEAS_MODE_CYLINDER_CYLINDER_LARGE),
            getImage(MEAS_MODE_WEB_WEB_1_SMALL),
            getImage(MEAS_MODE_WEB_WEB_2_SMALL),
            getImage(MEAS_SEL_SEQ_LARGE),
            getImage(MEAS_SEL_FIX_LARGE),
            getImage(MEAS_SEL_AUTO_SMALL),
            getImage(CONTROLLER_MODE_LENGTH_AUTO_LARGE),
            getImage(CONTROLLER_MODE_LENGTH_MANU_LARGE),
            getImage(CONTROLLER_MODE_SIDE_AUTO_LARGE),
            getImage(CONTROLLER_MODE_SIDE_MANU_LARGE),
            getImage(ALARM_CAUSE_ACCEL_LARGE),
            getImage(ALARM_CAUSE_SPEED_LARGE),
            getImage(ALARM_CAUSE_OUTLIER_LARGE),
            getImage(INFO_SPLICE_LARGE),
            getImage(HEADER_BUTTON_LEFT_DEF),
            getImage(HEADER_BUTTON_LEFT_PRESSED),
            getImage(HEADER_BUTTON_MIDDLE_DEF),
            getImage(HEADER_BUTTON_MIDDLE_PRESSED),
            getImage(HEADER_BUTTON_RIGHT_DEF),
            getImage(HEADER_BUTTON_RIGHT_PRESSED),
            getImage(HEADER_COLORFIELD_OVERLAY));
    }

    /**
     * Middle uses exactly the same files as small, but it is a separate ImageDatabaseImpl built
     * from its own getImage calls, so whether its Image objects are the same as small's depends on
     * what IconCache returns.
     */
    private static ImageDatabase createImageDatabaseMiddle() {
        return new ImageDatabaseImpl(
            getImage(ALARM_SMALL), // same as for small
            getImage(RESOLUTION_SMALL), // same as for small
            getImage(MEAS_MODE_WEB_CYLINDER_SMALL), // same as for small
            getImage(MEAS_MODE_CYLINDER_CYLINDER_SMALL), // same as for small
            getImage(MEAS_MODE_WEB_WEB_1_SMALL), // same as for small
            getImage(MEAS_MODE_WEB_WEB_2_SMALL), // same as for small
            getImage(MEAS_SEL_SEQ_SMALL), // same as for small
            getImage(MEAS_SEL_FIX_SMALL), // same as for small
            getImage(MEAS_SEL_AUTO_SMALL), // same as for small
            getImage(CONTROLLER_MODE_LENGTH_AUTO_SMALL), // same as for small
            getImage(CONTROLLER_MODE_LENGTH_MANU_SMALL), // same as for small
            getImage(CONTROLLER_MODE_SIDE_AUTO_SMALL), // same as for small
            getImage(CONTROLLER_MODE_SIDE_MANU_SMALL), // same as for small
            getImage(ALARM_CAUSE_ACCEL_SMALL),
            getImage(ALARM_CAUSE_SPEED_SMALL),
            getImage(ALARM_CAUSE_OUTLIER_SMALL),
            getImage(INFO_SPLICE_SMALL),
            getImage(HEADER_BUTTON_LEFT_DEF),
            getImage(HEADER_BUTTON_LEFT_PRESSED),
            getImage(HEADER_BUTTON_MIDDLE_DEF),
            getImage(HEADER_BUTTON_MIDDLE_PRESSED),
            getImage(HEADER_BUTTON_RIGHT_DEF),
            getImage(HEADER_BUTTON_RIGHT_PRESSED),
            getImage(HEADER_COLORFIELD_OVERLAY));
    }

    /**
     * Small uses only the contOView files for the state icons, plus the header images shared by
     * all sizes.
     */
    private static ImageDatabase createImageDatabaseSmall() {
        return new ImageDatabaseImpl(
            getImage(ALARM_SMALL),
            getImage(RESOLUTION_SMALL),
            getImage(MEAS_MODE_WEB_CYLINDER_SMALL),
            getImage(MEAS_MODE_CYLINDER_CYLINDER_SMALL),
            getImage(MEAS_MODE_WEB_WEB_1_SMALL),
            getImage(MEAS_MODE_WEB_WEB_2_SMALL),
            getImage(MEAS_SEL_SEQ_SMALL),
            getImage(MEAS_SEL_FIX_SMALL),
            getImage(MEAS_SEL_AUTO_SMALL),
            getImage(CONTROLLER_MODE_LENGTH_AUTO_SMALL),
            getImage(CONTROLLER_MODE_LENGTH_MANU_SMALL),
            getImage(CONTROLLER_MODE_SIDE_AUTO_SMALL),
            getImage(CONTROLLER_MODE_SIDE_MANU_SMALL),
            getImage(ALARM_CAUSE_ACCEL_SMALL),
            getImage(ALARM_CAUSE_SPEED_SMALL),
            getImage(ALARM_CAUSE_OUTLIER_SMALL),
            getImage(INFO_SPLICE_SMALL),
            getImage(HEADER_BUTTON_LEFT_DEF),
            getImage(HEADER_BUTTON_LEFT_PRESSED),
            getImage(HEADER_BUTTON_MIDDLE_DEF),
            getImage(HEADER_BUTTON_MIDDLE_PRESSED),
            getImage(HEADER_BUTTON_RIGHT_DEF),
            getImage(HEADER_BUTTON_RIGHT_PRESSED),
            getImage(HEADER_COLORFIELD_OVERLAY));
    }
    
    // private implementation of ImageDatabase:
    private static class ImageDatabaseImpl implements ImageDatabase {
        /**
         * Each field is final and set once by the constructor; any of them may be null when its
         * file was not found.
         */
        private final Image alarm;
        private final Image resolution;
        private final Image measuringModeWebCylinder;
        private final Image measuringModeCylinderCylinder;
        private final Image measuringModeWebWeb1;
        private final Image measuringModeWebWeb2;
        private final Image measuringSelectionSeq;
        private final Image measuringSelectionFix;
        private final Image measuringSelectionAuto;
        private final Image controllerModeLengthAuto;
        private final Image controllerModeLengthManu;
        private final Image controllerModeSideAuto;
        private final Image controllerModeSideManu;
        private final Image alarmCauseSpeed;
        private final Image alarmCauseAccel;
        private final Image alarmCauseOutlier;
        private final Image infoSplice;
        
        /**
         * Default and pressed images for the left, middle and right parts of a header button; the
         * same six files fill these in every size.
         */
        private final Image headerButtonLeftDefault;
        private final Image headerButtonLeftPressed;
        private final Image headerButtonMiddleDefault;
        private final Image headerButtonMiddlePressed;
        private final Image headerButtonRightDefault;
        private final Image headerButtonRightPressed;
        
        private final Image headerColorfieldOverlay;
        
        /**
         * Parameters are taken by position and all have type Image, so two swapped arguments in a
         * caller still compile and show the wrong icon; here accel precedes speed, while the field
         * declarations list speed first.
         */
        ImageDatabaseImpl(Image alarm, 
                          Image resolution,
                          Image measuringModeWebCylinder,
                          Image measuringModeCylinderCylinder,
                          Image measuringModeWebWeb1,
                          Image measuringModeWebWeb2,
                          Image measuringSelectionSeq,
                          Image measuringSelectionFix,
                          Image measuringSelectionAuto,
                          Image controllerModeLengthAuto,
                          Image controllerModeLengthManu,
                          Image controllerModeSideAuto,
                          Image controllerModeSideManu,
                          Image alarmCauseAccel,
                          Image alarmCauseSpeed,
                          Image alarmCauseOutlier,
                          Image infoSplice,
                          Image headerButtonLeftDefault,
                          Image headerButtonLeftPressed,
                          Image headerButtonMiddleDefault,
                          Image headerButtonMiddlePressed,
                          Image headerButtonRightDefault,
                          Image headerButtonRightPressed,
                          Image headerColorfieldOverlay) {
            this.alarm                      = alarm;
            this.resolution                 = resolution;
            this.measuringModeWebCylinder   = measuringModeWebCylinder;
            this.measuringModeCylinderCylinder = measuringModeCylinderCylinder;
            this.measuringModeWebWeb1       = measuringModeWebWeb1;
            this.measuringModeWebWeb2       = measuringModeWebWeb2;
            // The assignment order differs from the parameter order, but each field takes the
            // parameter of the same name, so the order here has no effect.
            this.measuringSelectionAuto     = measuringSelectionAuto;
            this.measuringSelectionFix      = measuringSelectionFix;
            this.measuringSelectionSeq      = measuringSelectionSeq;
            this.controllerModeLengthAuto   = controllerModeLengthAuto;
            this.controllerModeLengthManu   = controllerModeLengthManu;
            this.controllerModeSideAuto     = controllerModeSideAuto;
            this.controllerModeSideManu     = controllerModeSideManu;
            this.alarmCauseAccel            = alarmCauseAccel;
            this.alarmCauseSpeed            = alarmCauseSpeed;
            this.alarmCauseOutlier          = alarmCauseOutlier;
            this.infoSplice                 = infoSplice;
            this.headerButtonLeftDefault    = headerButtonLeftDefault;
            this.headerButtonLeftPressed    = headerButtonLeftPressed;
            this.headerButtonMiddleDefault  = headerButtonMiddleDefault;
            this.headerButtonMiddlePressed  = headerButtonMiddlePressed;
            this.headerButtonRightDefault   = headerButtonRightDefault;
            this.headerButtonRightPressed   = headerButtonRightPressed;
            this.headerColorfieldOverlay    = headerColorfieldOverlay;
        }
        /** {@inheritDoc} */
        @Override
        public Image getAlarm() {
            // Like every getter below, returns the stored reference unchanged, null included.
            return alarm;
        }
        /** {@inheritDoc} */
        @Override
        public Image getResolution() {
            return resolution;
        }
        /** {@inheritDoc} */
        @Override
        public Image getMeasuringModeWebCylinder() {
            return measuringModeWebCylinder;
        }
        /** {@inheritDoc} */
        @Override
        public Image getMeasuringModeCylinderCylinder() {
            return measuringModeCylinderCylinder;
        }
        /** {@inheritDoc} */
        @Override
        public Image getMeasuringModeWebWeb1() {
            return measuringModeWebWeb1;
        }
        /** {@inheritDoc} */
        @Override
        public Image getMeasuringModeWebWeb2() {
            return measuringModeWebWeb2;
        }
        /** {@inheritDoc} */
        @Override
        public Image getMeasuringSelectionAuto() {
            return measuringSelectionAuto;
        }
        /** {@inheritDoc} */
        @Override
        public Image getMeasuringSelectionFix() {
            return measuringSelectionFix;
        }
        /** {@inheritDoc} */
        @Override
        public Image getMeasuringSelectionSeq() {
            return measuringSelectionSeq;
        }
        /** {@inheritDoc} */
        @Override
        public Image getControllerModeLengthAuto() {
            return controllerModeLengthAuto;
        }
        /** {@inheritDoc} */
        @Override
        public Image getControllerModeLengthManu() {
            return controllerModeLengthManu;
        }
        /** {@inheritDoc} */
        @Override
        public Image getControllerModeSideAuto() {
            return controllerModeSideAuto;
        }
        /** {@inheritDoc} */
        @Override
        public Image getControllerModeSideManu() {
            return controllerModeSideManu;
        }
        /** {@inheritDoc} */
        @Override
        public Image getAlarmCauseAccel() {
            return alarmCauseAccel;
        }
        /** {@inheritDoc} */
        @Override
        public Image getAlarmCauseSpeed() {
            return alarmCauseSpeed;
        }
        /** {@inheritDoc} */
        @Override
        public Image getAlarmCauseOutlier() {
            return alarmCauseOutlier;
        }
        /** {@inheritDoc} */
        @Override
        public Image getInfoSplice() {
            return infoSplice;
        }
        /** {@inheritDoc} */
        @Override
        public Image getHeaderButtonLeftDefault() {
            return headerButtonLeftDefault;
        }
        /** {@inheritDoc} */
        @Override
        public Image getHeaderButtonLeftPressed() {
            return headerButtonLeftPressed;
        }
        /** {@inheritDoc} */
        @Override
        public Image getHeaderButtonMiddleDefault() {
            return headerButtonMiddleDefault;
        }
        /** {@inheritDoc} */
        @Override
        public Image getHeaderButtonMiddlePressed() {
            return headerButtonMiddlePressed;
        }
        /** {@inheritDoc} */
        @Override
        public Image getHeaderButtonRightDefault() {
            return headerButtonRightDefault;
        }
        /** {@inheritDoc} */
        @Override
        public Image getHeaderButtonRightPressed() {
            return headerButtonRightPressed;
        }
        /** {@inheritDoc} */
        @Override
        public Image getHeaderColorfieldOverlay() {
            // The same overlay image for every size, since all three create methods pass
            // HEADER_COLORFIELD_OVERLAY.
            return headerColorfieldOverlay;
        }
    }
}
