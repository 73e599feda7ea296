/*
 * Int codes for controller configuration choices, grouped by name prefix; interface fields are
 * implicitly public static final. Groups reuse the same small numbers, so a code has meaning only
 * together with the setting it is stored in.
 */
package de.melvelor.register.domain.config.dataexchange;

public interface IReglerKonfigBlock {
	/**
	 * The algorithm codes run from 0 to 4 without gaps.
	 */
	public int REG_ALG_T_GRAVURE = 0;
	public int REG_ALG_T_OFFSET = 1;
	public int REG_ALG_T_INS_STANDARD = 2;
	public int REG_ALG_T_INS_SPECIAL = 3;
	public int REG_ALG_T_PIV = 4;

    /**
     * Each direction group below gives the same codes 0 to 3 to the same four sign combinations of
     * T, L and S, so a value keeps its combination when copied between these groups.
     */
    public int REG_DIR_T_PLUS_L_PLUS_S = 0;
    public int REG_DIR_T_MINUS_L_PLUS_S = 1;
    public int REG_DIR_T_PLUS_L_MINUS_S = 2;
    public int REG_DIR_T_MINUS_L_MINUS_S = 3;

    public int CORR_DIR_T_PLUS_L_PLUS_S = 0;
    public int CORR_DIR_T_MINUS_L_PLUS_S = 1;
    public int CORR_DIR_T_PLUS_L_MINUS_S = 2;
    public int CORR_DIR_T_MINUS_L_MINUS_S = 3;

    public int MOT_DIR_T_PLUS_L_PLUS_S = 0;
    public int MOT_DIR_T_MINUS_L_PLUS_S = 1;
    public int MOT_DIR_T_PLUS_L_MINUS_S = 2;
    public int MOT_DIR_T_MINUS_L_MINUS_S = 3;

    /**
     * Both N-direction groups use 0 for plus and 1 for minus.
     */
    public int NIV_REG_DIR_T_PLUS_N = 0;
    public int NIV_REG_DIR_T_MINUS_N = 1;

    public int NIV_CORR_DIR_T_L_PLUS_N = 0;
    public int NIV_CORR_DIR_T_L_MINUS_N = 1;

    /**
     * The L and S groups share one layout: 0 is the setpoint, 1 the positive path and 2 the
     * negative path.
     */
    public int DEF_MAN_L_T_SOLLWERT = 0;
    public int DEF_MAN_L_T_DEF_POS_WEG = 1;
    public int DEF_MAN_L_T_DEF_NEG_WEG = 2;

    public int DEF_MAN_S_T_SOLLWERT = 0;
    public int DEF_MAN_S_T_DEF_POS_WEG = 1;
    public int DEF_MAN_S_T_DEF_NEG_WEG = 2;

	public int SH_POS_T_OFF = 0;
	public int SH_POS_T_DISPLAY = 1;
	public int SH_POS_T_CONTROL = 2;

    public int DG_CLK_T_FORMAT = 0;
    public int DG_CLK_T_MM = 1;
    public int DG_CLK_T_DG = 2;

    /**
     * In these on/off groups, 0 means ON and 1 means OFF, the reverse of a boolean-style 0/1
     * reading.
     */
    public int ALARM_DAMP_T_ON = 0;
    public int ALARM_DAMP_T_OFF = 1;

	public int DISPL_DAMP_T_ON = 0;
	public int DISPL_DAMP_T_OFF = 1;

	public int MANU_WASTE_T_ON = 0;
	public int MANU_WASTE_T_OFF = 1;

	/**
	 * Three selection modes, coded 0 to 2.
	 */
	public int MEASURAND_SELECTION_DEFAULT_AUTOMATICALLY = 0;
	public int MEASURAND_SELECTION_DEFAULT_SEQUENTIAL = 1;
	public int MEASURAND_SELECTION_DEFAULT_FIX = 2;





}
