/*
 * Defines integer codes for controller configuration settings, grouped under the block comments,
 * with each group counting up from 0 in declaration order. Codes repeat across groups, so a value
 * such as 1 has a meaning only together with the group it was read for. No methods are declared;
 * classes use the constants by qualified name or by implementing the interface.
 */
package de.melvelor.register.domain.config.dataexchange;

/**
 * Fields of an interface are implicitly public static final. Because these are compile-time
 * constants, their values are copied into the classes that use them, so changing a value also
 * requires recompiling those classes.
 */
public interface IReglerKonfigBlock
{
    /* regelalgorithmen */

    public static final int REG_ALG_T_GRAVURE = 0;

    public static final int REG_ALG_T_OFFSET = 1;

    public static final int REG_ALG_T_INS_STANDARD = 2;

    public static final int REG_ALG_T_INS_SPECIAL = 3;

    public static final int REG_ALG_T_PIV = 4;

    /* regelrichtungen */

    public static final int REG_DIR_T_PLUS_L_PLUS_S = 0;

    /**
     * The REG_DIR, CORR_DIR and MOT_DIR groups share one numbering, so the same sign suffix has
     * the same code in each; for example, MINUS_L_PLUS_S is 1 in all three.
     */
    public static final int REG_DIR_T_MINUS_L_PLUS_S = 1;

    public static final int REG_DIR_T_PLUS_L_MINUS_S = 2;

    public static final int REG_DIR_T_MINUS_L_MINUS_S = 3;

    /* korrekturrichtungen */

    public static final int CORR_DIR_T_PLUS_L_PLUS_S = 0;

    public static final int CORR_DIR_T_MINUS_L_PLUS_S = 1;

    public static final int CORR_DIR_T_PLUS_L_MINUS_S = 2;

    public static final int CORR_DIR_T_MINUS_L_MINUS_S = 3;

    /* motor bewegungsrichtungen */

    public static final int MOT_DIR_T_PLUS_L_PLUS_S = 0;

    public static final int MOT_DIR_T_MINUS_L_PLUS_S = 1;

    public static final int MOT_DIR_T_PLUS_L_MINUS_S = 2;

    public static final int MOT_DIR_T_MINUS_L_MINUS_S = 3;

    /* niveauregler richtungen */

    public static final int NIV_REG_DIR_T_PLUS_N = 0;

    /**
     * NIV_REG_DIR and NIV_CORR_DIR likewise both give the PLUS variant 0 and the MINUS variant 1.
     */
    public static final int NIV_REG_DIR_T_MINUS_N = 1;

    /* niveauregler baenderstaende */

    public static final int NIV_CORR_DIR_T_L_PLUS_N = 0;

    public static final int NIV_CORR_DIR_T_L_MINUS_N = 1;

    /* utilities L */

    public static final int DEF_MAN_L_T_SOLLWERT = 0;

    /**
     * DEF_MAN_L and DEF_MAN_S use identical codes, so one mapping serves both groups.
     */
    public static final int DEF_MAN_L_T_DEF_POS_WEG = 1;

    public static final int DEF_MAN_L_T_DEF_NEG_WEG = 2;

    /* utilities S */

    public static final int DEF_MAN_S_T_SOLLWERT = 0;

    public static final int DEF_MAN_S_T_DEF_POS_WEG = 1;

    public static final int DEF_MAN_S_T_DEF_NEG_WEG = 2;

    /* positionen shift */

    public static final int SH_POS_T_OFF = 0;

    public static final int SH_POS_T_DISPLAY = 1;

    public static final int SH_POS_T_CONTROL = 2;

    /* datagrams_clocking */

    public static final int DG_CLK_T_FORMAT = 0;

    public static final int DG_CLK_T_MM = 1;

    public static final int DG_CLK_T_DG = 2;

    /* alarmsuppression */

    public static final int ALARM_DAMP_T_ON = 0;

    /**
     * In ALARM_DAMP, DISPL_DAMP and MANU_WASTE, ON is 0 and OFF is 1, the reverse of reading 1 as
     * true. CHILL_ROLL below uses 1 for in use.
     */
    public static final int ALARM_DAMP_T_OFF = 1;

    /* displaysuppression */

    public static final int DISPL_DAMP_T_ON = 0;

    public static final int DISPL_DAMP_T_OFF = 1;

    /* manual waste release */

    public static final int MANU_WASTE_T_ON = 0;

    public static final int MANU_WASTE_T_OFF = 1;

    /* defines regler_skalierung */

    public static final int DISPL_SCALE3_HMI_REGISTER_MINUS_DARSTELLUNG_Z_B_1_10MM = 0;

    public static final int DISPL_SCALE3_HMI_1MM = 1;

    /* defines beistellregler scala */

    public static final int DISPL_SCALE4_HMI_REGISTER_MINUS_DARSTELLUNG_Z_B_PLUS_L_PLUS_S = 0;

    public static final int DISPL_SCALE4_HMI_MINUS_L_PLUS_S = 1;

    public static final int DISPL_SCALE4_HMI_PLUS_L_MINUS_S = 2;

    public static final int DISPL_SCALE4_HMI_MINUS_L_MINUS_S = 3;

    /* defines niveaureglerskalierung */

    public static final int DISPL_SCALE5_HMI_INSETTER_MINUS_NINEAU_MINUS_DARSTELLUNG_Z_B_PLUS_N = 0;

    public static final int DISPL_SCALE5_HMI_MINUS_N = 1;

    /* defines web guides */

    public static final int WEB_GUIDE_DURCHFAHREN = 0;

    public static final int WEB_GUIDE_UEBERFAHREN = 1;

    public static final int WEB_GUIDE_UNTERFAHREN = 2;

    /* defines dryer */

    public static final int DRYER_KEIN_TROCKNER = 0;

    public static final int DRYER_HALBER_TROCKNER = 1;

    public static final int DRYER_GANZER_TROCKNER = 2;

    /* defines running direction */

    public static final int RUNNING_DIRECTION_FORWARD = 0;

    public static final int RUNNING_DIRECTION_BACKWARD = 1;

    /* defines chill roll */

    public static final int CHILL_ROLL_NOT_IN_USE = 0;

    public static final int CHILL_ROLL_IN_USE = 1;

    /* defines measurand selection */

    public static final int MEASURAND_SELECTION_DEFAULT_AUTOMATICALLY = 0;

    public static final int MEASURAND_SELECTION_DEFAULT_SEQUENTIAL = 1;

    public static final int MEASURAND_SELECTION_DEFAULT_FIX = 2;
}
