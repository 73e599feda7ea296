/*
 * Names the image resources of the touch GUI as string constants, with no methods and no mutable
 * state. Most entries are extensionless base names, and the state and position suffixes are built
 * to be appended to them, as the class itself does for the encoder and mark labeling names. Every
 * value is a compile-time constant except LOGO_FILENAME, which is looked up through I18N when the
 * class is initialized.
 */
package de.melvelor.touch;

import de.melvelor.commons.i18n.I18N;

/**
 * Container with static iconname strings usable for images with extensions of different sizes
 *
 */
public class IconNames {

	/**
	 * PNG is the bare extension, while each state suffix already ends in ".png", so a base name
	 * plus one suffix gives a complete file name, e.g. BASE_CHECKBOX_ICON + SEL_PNG =
	 * "checkButIcon_sel.png"; adding PNG as well would give a double extension.
	 */
	public static final String PNG = ".png";
	public static final String SEL_PNG = "_sel.png";
	public static final String EN_PNG = "_en.png";
	public static final String DIS_PNG = "_dis.png";
	public static final String DOWN_PNG = "_down.png";
	public static final String DISDOWN_PNG = "_disdown.png";
	public static final String SELDIS_PNG = "_seldis.png";

	/**
	 * Combined states are their own suffixes rather than two joined suffixes: "_seldown.png" is
	 * not SEL_PNG followed by DOWN_PNG, which would read "_sel.png_down.png".
	 */
	public static final String SELDOWN_PNG = "_seldown.png";
	public static final String MIX_PNG = "_mix.png";
	public static final String MIXDIS_PNG = "_mixdis.png";

	/**
	 * Position suffixes with the extension included; the eight border and corner names plus the
	 * middle cover a shape cut into a three-by-three grid.
	 */
	public static final String TOP_PNG = "_T.png";
	public static final String MID_PNG = "_M.png";
	/**
	 * MID_GIF is the only entry here ending in ".gif"; it shares the "_M" token with MID_PNG, so
	 * choosing one or the other selects the file type of the middle piece.
	 */
	public static final String MID_GIF = "_M.gif";
	public static final String BOT_PNG = "_B.png";
	public static final String RIGHT_PNG = "_R.png";
	public static final String LEFT_PNG = "_L.png";
	public static final String TOPLEFT_PNG = "_TL.png";
	public static final String TOPMID_PNG = "_TM.png";
	public static final String TOPRIGHT_PNG = "_TR.png";
	public static final String BOTLEFT_PNG = "_BL.png";
	public static final String BOTMID_PNG = "_BM.png";
	public static final String BOTRIGHT_PNG = "_BR.png";
	public static final String MIDRIGHT_PNG = "_MR.png";
	public static final String MIDLEFT_PNG = "_ML.png";

	/**
	 * The same position tokens without an extension, so further text can follow before the
	 * extension is added, e.g. BASE_BUT_PUSH_SHAPE + TOPLEFT + SEL_PNG gives
	 * "pushButShape_TL_sel.png".
	 */
	public static final String TOP = "_T";
	public static final String MID = "_M";
	public static final String BOT = "_B";
	public static final String LEFT = "_L";
	public static final String RIGHT = "_R";
	public static final String TOPLEFT = "_TL";
	public static final String TOPMID = "_TM";
	public static final String TOPRIGHT = "_TR";
	public static final String BOTLEFT = "_BL";
	public static final String BOTMID = "_BM";
	public static final String BOTRIGHT = "_BR";
	public static final String MIDRIGHT = "_MR";
	public static final String MIDLEFT = "_ML";


	// THIS IS THE PRINT UNIT
	public static final String SMALL_DESIGN_PREFIX = "SD";
	/**
	 * Print unit base names carry no extension; a state suffix such as EN_PNG or DIS_PNG completes
	 * them.
	 */
	public static final String BASE_PRINTUNIT_DIRECTION = "printUnitIcon_Direction";
	public static final String BASE_PRINTUNIT_PRINTING = "printUnitIcon_Printing";
	public static final String BASE_PRINTUNIT_TOOLS = "printUnitIcon_Tools";
	public static final String BASE_PRINTUNIT_TURNING = "printUnitIcon_Turning";
	public static final String BASE_PRINTUNIT_REFERENCE = "printUnitIcon_Reference";
	public static final String BASE_PRINTUNIT_SHAPE = "printUnitShape";
	public static final String BASE_PRINT_UNIT_INDICATOR_IMPULSE = "printUnitInd_Pulse";

	// THIS IS THE EKR ICONS
	public static final String EKR_MODE_MANUAL = "ekrManu";
	/**
	 * Mode base names with no extension, completed the same way as the print unit names.
	 */
	public static final String EKR_MODE_AUTO = "ekrAuto";
	public static final String EKR_MODE_SC = "ekrSc";

	/**
	 * Edge variants are numbered one to three in the value ("ekrEdge1" to "ekrEdge3"), matching
	 * the ONE, TWO and THREE in the names.
	 */
	public static final String EKR_EDGE_ONE = "ekrEdge1";
	public static final String EKR_EDGE_TWO = "ekrEdge2";
	public static final String EKR_EDGE_THREE = "ekrEdge3";

	public static final String EKR_MIDDLE_ONE_TWO = "ekrMiddle12";

	/**
	 * The value uses the "contOViewIcon_" prefix of the CONT_OVIEW constants rather than an "ekr"
	 * name.
	 */
	public static final String EKR_ERROR = "contOViewIcon_alarm";
	public static final String EKR_EXEEDED = "ekrPosThresExeededIcon";

	// THIS IS THE ENCODER UNIT 
	public static final String ENCODERUNIT = "encoderUnitIcon";
	/**
	 * ENCODERUNIT+"_small" is a constant expression, so it is folded to "encoderUnitIcon_small"
	 * and copied into every class that reads it; changing ENCODERUNIT needs those classes to be
	 * recompiled too.
	 */
	public static final String ENCODERUNIT_SMALL = ENCODERUNIT+"_small";



	/**
	 * Array shape and preview direction base names; the two preview values differ only in their
	 * "Up" or "Left" ending.
	 */
	public static final String REGMARK_ARRAY_SHAPE = "regMarkArrayShape";
	public static final String PREV_REGMARK_ARRAY_DIRECTION_UP = "prevRegMarkArray_DirectionUp";
	public static final String PREV_REGMARK_ARRAY_DIRECTION_LEFT = "prevRegMarkArray_DirectionLeft";
	// THIS IS THE REGMARK
	public static final String REGMARK_SHAPE = "regMarkShape";
	/**
	 * Register mark shape variants, each an extensionless base that a state or pale suffix
	 * completes.
	 */
	public static final String REGMARK_ICON_TRI_A = "regMarkIcon_TriA";
	public static final String REGMARK_ICON_TRI_B = "regMarkIcon_TriB";
	public static final String REGMARK_ICON_TRI_C = "regMarkIcon_TriC";
	public static final String REGMARK_ICON_TRI_D = "regMarkIcon_TriD";
	public static final String REGMARK_ICON_RECT = "regMarkIcon_Rect";
	public static final String REGMARK_ICON_EDGE_C = "regMarkIcon_EdgeC";
	public static final String REGMARK_ICON_EDGE_L = "regMarkIcon_EdgeL";
	public static final String REGMARK_ICON_EDGE_T = "regMarkIcon_EdgeT";
	public static final String REGMARK_ICON_DOUBLEEDGE_C = "regMarkIcon_doubleEdgeC";
	public static final String REGMARK_ICON_DOUBLEEDGE_L = "regMarkIcon_doubleEdgeL";
	public static final String REGMARK_ICON_DOUBLEEDGE_T = "regMarkIcon_doubleEdgeT";
	/**
	 * The constant says POINT but its value selects the "regMarkIcon_Circle" image.
	 */
	public static final String REGMARK_ICON_POINT = "regMarkIcon_Circle";

	/**
	 * Has no extension, so it sits between a base and the final suffix, e.g. REGMARK_ICON_TRI_A +
	 * REGMARK_ICON_PALE_SUFFIX + PNG gives "regMarkIcon_TriA_pale.png".
	 */
	public static final String REGMARK_ICON_PALE_SUFFIX = "_pale";
	
	/**
	 * The value ends in the digit named by the constant; listing 2 before 1 has no effect on
	 * anything.
	 */
	public static final String REGMARK_ICON_DOUBLETRI_2 = "regMarkIcon_doubleTri2";
	public static final String REGMARK_ICON_DOUBLETRI_1 = "regMarkIcon_doubleTri1";
	public static final String REGMARK_ICON_DBLOCK_A = "regMarkIcon_doubleBlockA";
	public static final String REGMARK_ICON_DBLOCK_B = "regMarkIcon_doubleBlockB";
	public static final String REGMARK_ICON_DBLOCK_C = "regMarkIcon_doubleBlockC";
	public static final String REGMARK_ICON_DBLOCK_D = "regMarkIcon_doubleBlockD";
	/**
	 * Indicator name uses the "regMarkInd_" prefix, separate from the "regMarkIcon_" shape names
	 * above.
	 */
	public static final String REGMARK_ICON_INDICATOR_MEASURED = "regMarkInd_Measured";


	// THIS IS THE UNIT STATUS
	public static final String BASE_UNITSTATUS = "bgrdMain_UnitStatus";
	/**
	 * Unit status suffixes already include ".png" and go onto BASE_UNITSTATUS, e.g.
	 * BASE_UNITSTATUS + WARN_PNG = "bgrdMain_UnitStatus_warn.png"; ERR_PNG expands to "_error",
	 * not "_err".
	 */
	public static final String MAN_PNG = "_man.png";
	public static final String NORM_PNG = "_norm.png";
	public static final String WARN_PNG = "_warn.png";
	public static final String ERR_PNG = "_error.png";
	public static final String ALARM_PNG = "_alarm.png";
	public static final String PRESET_PNG = "_preset.png";

	/**
	 * A complete file name with extension, with no base or suffix to add.
	 */
	public static final String BACKGROUND_PNG = "Fillin.png";

	/**
	 * The select button name is a bare base, while the four labeling entries below already end in
	 * EN_PNG, e.g. "markLabelIcon_MarkId_en.png", so they name only that one state variant.
	 */
	public static final String MARK_LABELING_SELECT_BUTTON = "markLabelIcon_select_button";
	public static final String MARK_LABELING_NO_LABELING = "markLabelIcon_NoLabel"+ EN_PNG;
	public static final String MARK_LABELING_MARK_ID = "markLabelIcon_MarkId"+ EN_PNG;
	public static final String MARK_LABELING_PRINT_UNIT_ID = "markLabelIcon_PrintUnitId"+ EN_PNG;
	public static final String MARK_LABELING_HIGHLIGHTING = "markLabelIcon_Highlight"+ EN_PNG;
	// Optional GUI-Features
	public static final String USER_ICON_FILENAME = "bgrdMain_UserIcon.png";
	/**
	 * Not a compile-time constant: reading this field initializes IconNames, and that calls I18N
	 * once and keeps the result for the life of the class. If the lookup throws, initialization
	 * fails and later reads of this field fail too.
	 */
	public static final String LOGO_FILENAME = I18N.getInstance().getString("melvelor.general.product.icon");

	/** Base icon and shape for the dialog background */
	public static final String BASE_DIALOG = "bgrdDlg";

	/** Base icon  for the darker blue main blue header bar*/
	public static final String BASE_HEADER = "bgrdMain_Subheader";

	/** Base icon for combo field arrows (triangle) and combo field entry widget shape */
	public static final String BASE_COMBO = "entryFieldShape";

	/**
	 * The list menu icon and its shape use the "mroundBut" prefix that the keyboard button also
	 * uses.
	 */
	public static final String BASE_ARROW_ICON = "mroundButIcon_ListMenu";

	/**
	 * Holds the same value as BASE_KEYBOARD_SHAPE; the two are separate constants, so changing one
	 * leaves the other unchanged.
	 */
	public static final String BASE_ARROW_SHAPE = "mroundButShape";


	/**
	 * Check button icon and shape bases, completed by the state suffixes.
	 */
	public static final String BASE_CHECKBOX_ICON = "checkButIcon";
	public static final String BASE_CHECKBOX_SHAPE = "checkButShape";
	/**
	 * Holds the same value as BASE_COMBO, so the entry field and the combo field resolve to the
	 * same shape files as long as both stay unchanged.
	 */
	public static final String BASE_ENTRY_FIELD = "entryFieldShape";
	public static final String BASE_KEYBOARD_ICON = "mroundButIcon_OpenKeyboard";
	/**
	 * Matches BASE_ARROW_SHAPE, so both buttons draw the same round shape.
	 */
	public static final String BASE_KEYBOARD_SHAPE = "mroundButShape";

	/**
	 * Section title shape base, completed like the other shape names.
	 */
	public static final String BASE_SECTION = "sectionTitleShape";

	/** Base icon for radio buttons */
	public static final String BASE_RADIO_ICON = "radioButIcon";
	/** Shape for radio buttons */
	public static final String BASE_RADIO_SHAPE = "radioButShape";

	/** the frame bar's bottom background material. */
	public static final String FRAME_BAR = "frameBar.png";
	/** the upper left corner of the top level tabs backdrop*/
	public static final String FRAME_BAR_CENTER_NORTH_WEST_CORNER = "frameBarCenterNorthWestCorner.png";
	/** the center of the top level tabs backdrop*/
	public static final String FRAME_BAR_CENTER = "frameBarCenter.png";
	/** the bottom left corner of the top level tabs backdrop*/
	public static final String FRAME_BAR_CENTER_SOUTH_WEST_CORNER = "frameBarCenterSouthWestCorner.png";
	/** the top level tab's PANEL background to configure */
	public static final String BASE_TABMAIN_LEVEL1 = "bgrdMain_TabLevel1";
	/** the second level tab's PANEL background to configure */
	public static final String BASE_TABMAIN_LEVEL2 = "bgrdMain_TabLevel2";
	/** top level tabs shape */
	public static final String BASE_TABSHAPE_LEVEL1 = "mainTabShape";
	/** second level tabs shape */
	public static final String BASE_TABSHAPE_LEVEL2 = "subTabShape";
	/** third level tab's PANEL background */
	public static final String BASE_TABMAIN_LEVEL3 = "bgrdSub_viewTabBgrd.png";

	/**
	 * Uses the "viewTab" prefix that the level-three tab indicator names below also use.
	 */
	public static final String BASE_TABSHAPE = "viewTabShape";

	/**
	 * Level-one tab indicators share the "mainTab" prefix with BASE_TABSHAPE_LEVEL1.
	 */
	public static final String BASE_TAB_LEVEL1_STATE_ALARM_ICON = "mainTabInd_alarm";
	public static final String BASE_TAB_LEVEL1_STATE_PREPARATION_ICON = "mainTabInd_InPreparation";
	public static final String BASE_TAB_LEVEL1_STATE_PRODUCTION_ICON = "mainTabInd_InProduction";

	/**
	 * Level-two indicators use the "subTab" prefix of BASE_TABSHAPE_LEVEL2.
	 */
	public static final String BASE_TAB_LEVEL2_STATE_INVALID_ICON = "subTabInd_InvalidStatus";
	public static final String BASE_TAB_LEVEL2_STATE_ALARM_ICON = "subTabInd_alarm";

	/**
	 * Level-three state indicators use the "viewTab" prefix of BASE_TABSHAPE.
	 */
	public static final String BASE_TAB_LEVEL3_STATE_INVALID_ICON = "viewTabInd_InvalidStatus";
	public static final String BASE_TAB_LEVEL3_STATE_ALARM_ICON = "viewTabInd_alarm";
	/**
	 * Unlike the two state indicators above, these indicator names use the "bgrdSubInd_" and
	 * "bgrdMainInd_" background prefixes.
	 */
	public static final String BASE_TAB_LEVEL3_INDICATOR_ICON = "bgrdSubInd_ScopeOverride";
	public static final String BASE_TAB_LEVEL3_INDICATOR2_ICON = "bgrdMainInd_InProduction";

	// Spinner
	public static final String BASE_SPINNER = "dkeyButShape";
	/**
	 * Spinner arrow icons share the "dkeyBut" prefix with BASE_SPINNER and BASE_SPINNER_EDITOR.
	 */
	public static final String SPINNER_INCREASE = "dkeyButIcon_IncreaseValue";
	public static final String SPINNER_DECREASE = "dkeyButIcon_DecreaseValue";
	public static final String BASE_SPINNER_EDITOR = "dkeyButBackdrop";

	// Round button
	public static final String BASE_BUT_ROUND_SHAPE = "roundButShape";
	/**
	 * Round button icons, drawn on BASE_BUT_ROUND_SHAPE by name prefix.
	 */
	public static final String BASE_BUT_ICON_CLOSE = "roundButIcon_Close";
	public static final String BASE_BUT_ICON_RIGHT =  "roundButIcon_ScrollRight";
	public static final String BASE_BUT_ICON_LEFT =  "roundButIcon_ScrollLeft";
	public static final String BASE_BUT_ICON_DOWN =  "roundButIcon_ScrollDown";
	public static final String BASE_BUT_ICON_UP =  "roundButIcon_ScrollUp";

	// Push button
	public static final String BASE_BUT_ADD_ITEM = "pushButIcon_AddItem";
	/**
	 * Push button icons and shape share the "pushBut" prefix.
	 */
	public static final String BASE_BUT_REMOVE_ITEM = "pushButIcon_RemoveItem";
	public static final String BASE_BUT_PUSH_SHAPE = "pushButShape";
	public static final String BASE_BUT_DELETE_ITEM = "pushButIcon_DeleteItem";
	public static final String BASE_BUT_SAVE_TO_DB = "pushButIcon_SaveToDatabase";
	/**
	 * BASE_BUT_QUIT_ITEM resolves to the "pushButIcon_Acknowledge" image.
	 */
	public static final String BASE_BUT_QUIT_ITEM = "pushButIcon_Acknowledge";

	// Key button
	public static final String KEY_BUT_SHAPE = "keyButShape";
	/**
	 * The FAST variants resolve to "SomeIncrements" images, and the plain ones to single
	 * "Increment" images.
	 */
	public static final String KEY_BUT_ICON_DOWN = "keyButIcon_IncrementDown";
	public static final String KEY_BUT_ICON_UP = "keyButIcon_IncrementUp";
	public static final String KEY_BUT_ICON_LEFT = "keyButIcon_IncrementLeft";
	public static final String KEY_BUT_ICON_RIGHT = "keyButIcon_IncrementRight";
	public static final String KEY_BUT_ICON_DOWN_FAST = "keyButIcon_SomeIncrementsDown";
	public static final String KEY_BUT_ICON_UP_FAST = "keyButIcon_SomeIncrementsUp";
	public static final String KEY_BUT_ICON_LEFT_FAST = "keyButIcon_SomeIncrementsLeft";
	public static final String KEY_BUT_ICON_RIGHT_FAST = "keyButIcon_SomeIncrementsRight";
	public static final String KEY_BUT_ICON_MEASURED = "keyButIcon_Measured";
	public static final String KEY_BUT_ICON_PRINTED = "keyButIcon_Printed";
	public static final String KEY_BUT_ICON_ZOOM_OUT = "keyButIcon_ZoomOut";
	public static final String KEY_BUT_ICON_ZOOM_IN = "keyButIcon_ZoomIn";
	public static final String KEY_BUT_ICON_SETPOINT = "keyButIcon_Setpoint";
	public static final String KEY_BUT_ICON_SETPOINT_RESET = "keyButIcon_SetpointReset";

	// Standard key button
	public static final String SKEY_BUT_SHAPE = "skeyButShape";
	/**
	 * Standard key icons all use the "skeyButIcon_" prefix except the progress entry and the four
	 * trend zoom entries further down.
	 */
	public static final String SKEY_BUT_ICON_ACKNOWLEDGE = "skeyButIcon_Acknowledge";
	public static final String SKEY_BUT_ICON_LENGHTAUTO = "skeyButIcon_LengthRegisterAuto";
	public static final String SKEY_BUT_ICON_SIDEAUTO = "skeyButIcon_SideRegisterAuto";
	public static final String SKEY_BUT_ICON_AMR_WS = "skeyButIcon_AMRWS";
	public static final String SKEY_BUT_ICON_REGISTERAUTO = "skeyButIcon_RegisterAuto";
	public static final String SKEY_BUT_ICON_REGISTERAUTO_WS = "skeyButIcon_RegisterAutoWS";
	public static final String SKEY_BUT_ICON_REGISTERMANU = "skeyButIcon_RegisterMan";
	public static final String SKEY_BUT_ICON_BMP_SIGHT = "skeyButIcon_BmpSight";
	public static final String SKEY_BUT_ICON_STANDARD_SIGHT = "skeyButIcon_StandardSight";
	public static final String SKEY_BUT_ICON_MOTORACTIVATION = "skeyButIcon_ActivateMotor";
	public static final String SKEY_BUT_ICON_INSETTER = "skeyButIcon_Insetter";
	public static final String SKEY_BUT_ICON_LEVELCONTROL = "skeyButIcon_LevelControl";
	public static final String SKEY_BUT_ICON_SEQUENCECONTROL = "skeyButIcon_SequenceControl";
	public static final String SKEY_BUT_ICON_AUTOCONTROL = "skeyButIcon_AutoLevelSeq";
	public static final String SKEY_BUT_ICON_WEB_DIRECTION_XY_ALONG_XY = "skeyButIcon_Webdirection_XY_Along_XY";
	public static final String SKEY_BUT_ICON_WEB_DIRECTION_XY_ALONG_YY = "skeyButIcon_Webdirection_XY_Along_YX";
	public static final String SKEY_BUT_ICON_SHIFTTIMESLOT = "skeyButIcon_ActivateShiftTimeSlot";
	public static final String SKEY_BUT_ICON_MARKMOVEMENT = "skeyButIcon_ActivateMarkMovement";
	public static final String SKEY_BUT_ICON_AUTOTIMESLOT = "skeyButIcon_AutoTimeSlot";
	public static final String SKEY_BUT_ICON_FIND = "skeyButIcon_FindSignal";
	/**
	 * This value uses the "progressBarIcon_" prefix and ends in "_128".
	 */
	public static final String SKEY_BUT_ICON_PROGRESS_INDETERMINATE = "progressBarIcon_indeterminate_128";
	public static final String SKEY_BUT_ICON_BRIGHTNESS_AUTO = "skeyButIcon_BrightnessAuto";

	/**
	 * Trend control icons, all with the "skeyButIcon_Trend" prefix except the four zoom entries.
	 */
	public static final String SKEY_BUT_ICON_TREND_REGISTER_LENGTH = "skeyButIcon_TrendRegisterLength";
	public static final String SKEY_BUT_ICON_TREND_REGISTER_SIDE = "skeyButIcon_TrendRegisterSide";
	public static final String SKEY_BUT_ICON_TREND_DISTANCE_TIME = "skeyButIcon_TrendDistanceTime";
	public static final String SKEY_BUT_ICON_TREND_CHANNELS_LENGTH_SIDE = "skeyButIcon_TrendChannelsLengthSide";
	public static final String SKEY_BUT_ICON_TREND_HOME = "skeyButIcon_TrendHome";
	public static final String SKEY_BUT_ICON_TREND_EVENTS = "skeyButIcon_TrendEvents";
	public static final String SKEY_BUT_ICON_TREND_SNAPSHOT = "skeyButIcon_TrendSnapshot";
	public static final String SKEY_BUT_ICON_TREND_RESET = "skeyButIcon_TrendReset";
	public static final String SKEY_BUT_ICON_TREND_ARROW_DOWN = "skeyButIcon_TrendArrowDown";
	public static final String SKEY_BUT_ICON_TREND_ARROW_UP = "skeyButIcon_TrendArrowUp";
	public static final String SKEY_BUT_ICON_TREND_ARROW_LEFT = "skeyButIcon_TrendArrowLeft";
	public static final String SKEY_BUT_ICON_TREND_ARROW_RIGHT = "skeyButIcon_TrendArrowRight";
	public static final String SKEY_BUT_ICON_TREND_ARROW_LEFT_DOUBLE = "skeyButIcon_TrendArrowLeftDouble";
	public static final String SKEY_BUT_ICON_TREND_ARROW_RIGHT_DOUBLE = "skeyButIcon_TrendArrowRightDouble";
	/**
	 * These four zoom values start with "skeyButShape_", not "skeyButIcon_", though the constants
	 * are named ICON.
	 */
	public static final String SKEY_BUT_ICON_TREND_TEMPORAL_INCREASE = "skeyButShape_TrendZoomTemporalIncrease";
	public static final String SKEY_BUT_ICON_TREND_TEMPORAL_DECREASE = "skeyButShape_TrendZoomTemporalDecrease";
	public static final String SKEY_BUT_ICON_TREND_DEVIATION_INCREASE = "skeyButShape_TrendZoomDeviationIncrease";
	public static final String SKEY_BUT_ICON_TREND_DEVIATION_DECREASE = "skeyButShape_TrendZoomDeviationDecrease";

	/**
	 * Further standard key icons, using the "skeyButIcon_" prefix.
	 */
	public static final String SKEY_BUT_ICON_TREND_SPLICE_SMALL = "skeyButIcon_TrendSpliceSmall";
	public static final String SKEY_BUT_ICON_SYNCREGISTER = "skeyButIcon_SyncRegister";

	// Multistatus button
	public static final String MKEY_BUT_SHAPE = "mkeyButShape";
	/**
	 * Multistatus button icon and shape share the "mkeyBut" prefix.
	 */
	public static final String MKEY_BUT_ICON_SELECT = "mkeyButIcon_Select";


	// popup key button
	public static final String BASE_ICON_SCROLL_DOWN =  "popkeyButIcon_ScrollDown";
	/**
	 * Popup scroll icons share the "popkeyBut" prefix with POPUP_KEY_BUT_SHAPE.
	 */
	public static final String BASE_ICON_SCROLL_UP =  "popkeyButIcon_ScrollUp";
	public static final String POPUP_KEY_BUT_SHAPE = "popkeyButShape";

	// ContOverview 
	public static final String CONT_OVIEW_LENGTHREGISTER = "contOViewIcon_LengthRegister";
	public static final String CONT_OVIEW_SIDEREGISTER = "contOViewIcon_SideRegister";

	// Production Overview background
	public static final String BACK_PRODPOS_BAR = "bgrdProdPos_bar.png";
	/**
	 * Production overview background images given as full file names with extension.
	 */
	public static final String BACK_PRODPOS_ARC = "bgrdProdPos_Arc.png";

	/**
	 * Info indicator base with no extension.
	 */
	public static final String BASE_INFO_ICON =  "bgrdMainInd_Info";

	/**
	 * These values hold a subdirectory, so a prefix path reaches into it; e.g.
	 * TouchIcons.getIconLabel(LOG_INFO_ICON + PNG) looks up
	 * "/de/melvelor/touch/log/logInd_Info.png".
	 */
	public static final String LOG_INFO_ICON = "log/logInd_Info";
	public static final String LOG_ALARM_ICON = "log/logInd_Alarm";
	public static final String LOG_ERROR_ICON = "log/logInd_Error";

}
