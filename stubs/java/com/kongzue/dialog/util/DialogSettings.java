// Stand-in for Kongzue Dialog v3 (com.kongzue.dialog): the global dialog settings. The style changes
// nothing (every dialog is a plain framework dialog); the theme picks the framework dialog theme,
// and the app only ever asks for LIGHT.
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
