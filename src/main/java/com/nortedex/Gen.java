/*
 * Holds the process-wide IsHelp flag, which CustomAdapter reads to switch rows into help mode.
 */
package com.nortedex;

public class Gen {
   public static Boolean IsHelp;
}
