/*
 * True when the default locale's language code is zh.
 */
package cn.priridex.dcclouds.common.util;

import java.util.Locale;

public class LocalUtil {

    public static boolean isLanguageZH() {
        return Locale.getDefault().getLanguage().equals("zh");
    }
}
