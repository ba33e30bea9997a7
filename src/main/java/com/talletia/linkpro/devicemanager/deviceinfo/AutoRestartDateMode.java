/*
 * Weekdays listed alphabetically, so ordinal() does not follow calendar order: Friday is 0.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public enum AutoRestartDateMode {
    Friday,
    Monday,
    Saturday,
    Sunday,
    Thursday,
    Tuesday,
    Wednesday;
}
