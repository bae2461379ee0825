/*
 * Holds one mutable static error code, initialised to -1106.
 */
package app.common;

public class ErrorCodes {
    public static int errorCode = -1000 - 100 - 6;
}
