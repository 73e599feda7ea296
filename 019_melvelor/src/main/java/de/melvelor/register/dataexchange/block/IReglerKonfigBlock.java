/*
 * Integer codes for the settable controller parameters, grouped by the comment above each group;
 * within a group the codes start at 0 and rise by one. The same values recur in many groups, so a
 * code only means something together with the parameter it is written to. No range check is made
 * here.
 */
package de.melvelor.register.dataexchange.block;

/**
 * Interface, bildet alle einstellbaren Konstanten der Register-Reglerparameter ab.
 */
public interface IReglerKonfigBlock {
	
	// Reglerkonfiguration
    public static final int REG_CONF_T_OFF = 0;
    /**
     * Valid codes run from 0 to 4, and 0 switches the configuration off.
     */
    public static final int REG_CONF_T_L_PLUS_S = 1;
    public static final int REG_CONF_T_LSI = 2;
    public static final int REG_CONF_T_L = 3;
    public static final int REG_CONF_T_S = 4;
	
    // Reglertyp
    public static final int REG_ALG_T_GRAVURE = 0;
    public static final int REG_ALG_T_OFFSET = 1;
    public static final int REG_ALG_T_INS_STANDARD = 2;
    public static final int REG_ALG_T_INS_SPECIAL = 3;
    public static final int REG_ALG_T_PIV = 4;

    // Reglerrichtung
    public static final int REG_DIR_T_PLUS_L_PLUS_S = 0;
    /**
     * The four direction codes follow one scheme: add 1 when L is minus and 2 when S is minus. So
     * minus L with minus S gives 1 + 2 = 3, and plus L with plus S gives 0.
     */
    public static final int REG_DIR_T_MINUS_L_PLUS_S = 1;
    public static final int REG_DIR_T_PLUS_L_MINUS_S = 2;
    public static final int REG_DIR_T_MINUS_L_MINUS_S = 3;

    // Vorkorrekturrichtung
    public static final int CORR_DIR_T_PLUS_L_PLUS_S = 0;
    /**
     * Uses the same sign scheme as the control direction, so an equal direction has an equal code
     * in both groups.
     */
    public static final int CORR_DIR_T_MINUS_L_PLUS_S = 1;
    public static final int CORR_DIR_T_PLUS_L_MINUS_S = 2;
    public static final int CORR_DIR_T_MINUS_L_MINUS_S = 3;

    // Motorrichtung
    public static final int MOT_DIR_T_PLUS_L_PLUS_S = 0;
    /**
     * Motor direction uses the same sign scheme again, so minus L with plus S is 1.
     */
    public static final int MOT_DIR_T_MINUS_L_PLUS_S = 1;
    public static final int MOT_DIR_T_PLUS_L_MINUS_S = 2;
    public static final int MOT_DIR_T_MINUS_L_MINUS_S = 3;

    // Einsteller Regelrichtung
    public static final int NIV_REG_DIR_T_PLUS_N = 0;
    /**
     * Only the sign of N is coded here: 0 for plus and 1 for minus.
     */
    public static final int NIV_REG_DIR_T_MINUS_N = 1;

    // Einsteller Vorsteuerung
    public static final int NIV_CORR_DIR_T_L_PLUS_N = 0;
    public static final int NIV_CORR_DIR_T_L_MINUS_N = 1;

    // Motorregelmodus-Konfiguration
    public static final int DEF_MAN_L_T_SOLLWERT = 0;
    /**
     * The L and S motor modes below use the same three values, so a code means the same mode on
     * either axis.
     */
    public static final int DEF_MAN_L_T_DEF_POS_WEG = 1;
    public static final int DEF_MAN_L_T_DEF_NEG_WEG = 2;

    public static final int DEF_MAN_S_T_SOLLWERT = 0;
    public static final int DEF_MAN_S_T_DEF_POS_WEG = 1;
    public static final int DEF_MAN_S_T_DEF_NEG_WEG = 2;

	// Absolutmessung
    public static final int ABSMESS_T_OFF = 0;
    public static final int ABSMESS_T_ON = 1;
    /**
     * Here off is 0 and on is 1, and a third value, 2, selects AE.
     */
    public static final int ABSMESS_T_AE = 2;

	// Farbmarken-Sensor-Position
    public static final int SH_POS_T_OFF = 0;
    public static final int SH_POS_T_DISPLAY = 1;
    public static final int SH_POS_T_CONTROL = 2;

	// Darstellung von Druckgraphik
    public static final int DG_CLK_T_FORMAT = 0;
    public static final int DG_CLK_T_MM = 1;
    public static final int DG_CLK_T_DG = 2;

	// Alarm-Dampf Darstellung
    public static final int ALARM_DAMP_T_ON = 0;
    /**
     * The polarity is the reverse of Absolutmessung: on is 0 and off is 1. This also holds for the
     * two groups that follow.
     */
    public static final int ALARM_DAMP_T_OFF = 1;

	// Visualisierungs-Dampf
    public static final int DISPL_DAMP_T_ON = 0;
    public static final int DISPL_DAMP_T_OFF = 1;

	// Abfall-Manuell
    public static final int MANU_WASTE_T_ON = 0;
    public static final int MANU_WASTE_T_OFF = 1;

	// Scale3_HMI
    public static final int DISPL_SCALE3_HMI_REGISTER_MINUS_DARSTELLUNG_Z_B_1_10MM = 0;
    public static final int DISPL_SCALE3_HMI_1MM = 1;

	// Scale4_HMI: L,S
    public static final int DISPL_SCALE4_HMI_REGISTER_MINUS_DARSTELLUNG_Z_B_PLUS_L_PLUS_S = 0;
    /**
     * Scale4 repeats the L and S sign scheme of the direction groups, so plus L with minus S is 2.
     */
    public static final int DISPL_SCALE4_HMI_MINUS_L_PLUS_S = 1;
    public static final int DISPL_SCALE4_HMI_PLUS_L_MINUS_S = 2;
    public static final int DISPL_SCALE4_HMI_MINUS_L_MINUS_S = 3;

	// Scale5_HMI: Einsteller, Niveau
    public static final int DISPL_SCALE5_HMI_INSETTER_MINUS_NINEAU_MINUS_DARSTELLUNG_Z_B_PLUS_N = 0;
    public static final int DISPL_SCALE5_HMI_MINUS_N = 1;

	// Web-Guide-Modus
    public static final int WEB_GUIDE_DURCHFAHREN = 0;
    public static final int WEB_GUIDE_UEBERFAHREN = 1;
    public static final int WEB_GUIDE_UNTERFAHREN = 2;
	
	// Trockner-Konfiguration
    public static final int DRYER_KEIN_TROCKNER = 0;
    public static final int DRYER_HALBER_TROCKNER = 1;
    public static final int DRYER_GANZER_TROCKNER = 2;
	
	// Maschinenrichtung
    public static final int RUNNING_DIRECTION_FORWARD = 0;
    public static final int RUNNING_DIRECTION_BACKWARD = 1;
	
	// KT-Betrieb (KT = Kühlwalze)
    public static final int CHILL_ROLL_NOT_IN_USE = 0;
    public static final int CHILL_ROLL_IN_USE = 1;
	
	// Auswahl der verschiedenen Messgrößen-Kombinationen bei Absolutmessung
    public static final int MEASURAND_SELECTION_DEFAULT_AUTOMATICALLY = 0;
    /**
     * Selects how the measured quantities are combined during absolute measurement, and 0 is the
     * automatic default.
     */
    public static final int MEASURAND_SELECTION_DEFAULT_SEQUENTIAL = 1;
    public static final int MEASURAND_SELECTION_DEFAULT_FIX = 2;

}
