// Stand-in for Kongzue Dialog v3 (com.kongzue.dialog): the global dialog settings. Only the theme
// changes anything here (light or dark framework dialog theme); every style looks the same, as a
// plain framework dialog.
package com.kongzue.dialog.util;

public class DialogSettings {

    public enum STYLE {
        STYLE_IOS, STYLE_MATERIAL, STYLE_KONGZUE
    }

    public enum THEME {
        LIGHT, DARK
    }

    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;

    /**
     * Puts the settings back to their defaults.
     */
    public static void init() {
        style = STYLE.STYLE_MATERIAL;
        theme = THEME.LIGHT;
    }
}
