/*
 * Exposes one app ID string as a public static constant for other classes.
 */
package com.ixmeria.lm;

public class Constants {

   public static final String MW_APPID = "YOUR_MW_APPID";

}
