/*
 * Names the supported locales; DEFAULT and TRADITION are the same traditional Chinese locale.
 */
package com.fenriro.eh.androidphone.finals;

import java.util.Locale;

public interface LocaleSet {
    Locale DEFAULT = Locale.TRADITIONAL_CHINESE;
    Locale SIMPLE = Locale.SIMPLIFIED_CHINESE;
    Locale TRADITION = Locale.TRADITIONAL_CHINESE;
    Locale ENGLISH = Locale.ENGLISH;
    Locale JAPAN = Locale.JAPANESE;
}
