package com.nortaria.change_life_spells.utill;

/**
 * Holder for app shared constants
 */
public final class Utills {

    /**
     * The shared preferences key for the current font size setting
     **/
    public static final String APPFONT = "font";
    /**
     * Default font size
     **/
    public static final int DEFAULT_FONT = 14;
    /**
     * Constant for large font size
     **/
    public static final int LARGE_FONT = 18;
    /**
     * Constant for even larger font size
     **/
    public static final int ELARGE_FONT = 22;

    /**
     * Sits between DEFAULT_FONT and LARGE_FONT: 14, 16, 18, 22.
     */
    public static final int MED_FONT = 16;

    /**
     * Prevent the class from being instantiated outside of the class
     */
    private Utills () {
    }
}
