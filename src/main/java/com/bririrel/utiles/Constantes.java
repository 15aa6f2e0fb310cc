/*
 * Holds the log tag for error messages and a developer page link as a market URI and as Spanish
 * and English web URLs.
 */
package com.bririrel.utiles;

public class Constantes
{
    public static final String ERROR_TAG = "error";

    public static final String bririrel_MARKET = "market://search?q=pub:exampledev";
    public static final String bririrel_HTTP_ES = "https://play.google.com/store/apps/developer?id=exampledev&hl=es";
    public static final String bririrel_HTTP_EN = "https://play.google.com/store/apps/developer?id=exampledev&hl=en";
}
