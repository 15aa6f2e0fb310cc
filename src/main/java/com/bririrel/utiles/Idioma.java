/*
 * Reports the default locale's three-letter language code, such as "spa" for Spanish, or "err"
 * when that locale has no such code.
 */
package com.bririrel.utiles;

import java.util.Locale;
import java.util.MissingResourceException;

public class Idioma
{
    public static final String ERROR = "err";
    public static final String ESP_ISO3 = "spa";

    public static String getIdioma()
    {
        String idioma = ERROR;

        try
        {
            idioma = Locale.getDefault().getISO3Language();
        }
        catch (MissingResourceException e)
        {
            e.printStackTrace();
        }

        return idioma;
    }
}
