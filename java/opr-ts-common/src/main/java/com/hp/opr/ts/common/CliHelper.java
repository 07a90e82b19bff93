package com.hp.opr.ts.common;

import java.text.MessageFormat;
import java.util.logging.Level;

/**
 * Collection of helper methods for CLI programs.
 */
public final class CliHelper {
    private CliHelper() {
    }
    
    /**
     * Prints a message with an uppercased log level prefix on the console.
     * 
     * @param level
     *            Log level
     * @param message
     *            Message to print
     */
    public static void printMsg(Level level, String message) {
        // The prefix uses the localized level name, so its text depends on the default locale.
        String msg = level.getLocalizedName().toUpperCase() + ": " + message;
        // WARNING and SEVERE, and any custom level at least as high, go to stderr; lower levels go
        // to stdout.
        if (level.intValue() >= Level.WARNING.intValue()) {
            System.err.println(msg);
        } else {
            System.out.println(msg);
        }
    }
    
    /**
     * Prints a message using {@link #paramMsg(String, Object...)} and with an
     * uppercased log level prefix on the console.
     * 
     * @see #paramMsg(String, Object...)
     * @see #printMsg(Level, String)
     * @param level
     *            Log level
     * @param message
     *            Message to print
     * @param params
     *            Arguments for msg
     */
    public static void printMsg(Level level, String message, Object... params) {
        // The message is always run through MessageFormat, even with no params, so single quotes
        // and braces in it follow MessageFormat rules.
        printMsg(level, paramMsg(message, params));
    }
    
    /**
     * Prints a message with prefix "SEVERE: " and your formatted output.
     * 
     * @param message
     *            Message to print
     */
    public static void printSevere(String message) {
        // Single-argument overload: the message is printed verbatim without MessageFormat
        // processing.
        printMsg(Level.SEVERE, message);
    }
    
    /**
     * Prints a message using {@link #paramMsg(String, Object...)} and with
     * prefix "SEVERE: " and your formatted output.
     * 
     * @see #paramMsg(String, Object...)
     * @param message
     *            Message to print
     * @param params
     *            Arguments for msg
     */
    public static void printSevere(String message, Object... params) {
        // With params the message is a MessageFormat pattern, e.g. "Loaded {0} files" with 3
        // prints "SEVERE: Loaded 3 files".
        printMsg(Level.SEVERE, message, params);
    }
    
    /**
     * Prints a message with a "WARNING: " prefix on the console.
     * 
     * @param message
     *            Message to print
     */
    public static void printWarning(String message) {
        // Verbatim variant; braces in the message are printed as they are.
        printMsg(Level.WARNING, message);
    }
    
    /**
     * Prints a message using {@link #paramMsg(String, Object...)} and with a
     * "WARNING: " prefix on the console.
     * 
     * @param message
     *            Message to print
     * @param params
     *            Arguments for msg
     */
    public static void printWarning(String message, Object... params) {
        // Pattern variant; a literal brace or apostrophe must be quoted MessageFormat-style.
        printMsg(Level.WARNING, message, params);
    }
    
    /**
     * Prints a message with an "INFO: " prefix on the console.
     * 
     * @param message
     *            Message to print
     */
    public static void printInfo(String message) {
        // Verbatim variant, printed to stdout because INFO is below WARNING.
        printMsg(Level.INFO, message);
    }
    
    /**
     * Prints a message using {@link #paramMsg(String, Object...)} and with an
     * "INFO: " prefix on the console.
     * 
     * @param message
     *            Message to print
     * @param params
     *            Arguments for msg
     */
    public static void printInfo(String message, Object... params) {
        // Pattern variant printed to stdout.
        printMsg(Level.INFO, message, params);
    }
    
    /**
     * Formats a message using {@link MessageFormat#format(Object)}. The {@code {n}} tokens
     * in the {@code msg} will be replaced by {@link Object#toString} of the
     * {@code params} arguments.
     * 
     * @param msg
     *            Message with tokens
     * @param params
     *            Object to replace in message
     * 
     * @see MessageFormat
     * @return The formatted message
     */
    public static String paramMsg(String msg, Object... params) {
        // The pattern is parsed on every call; an invalid pattern such as an unmatched brace
        // throws IllegalArgumentException.
        MessageFormat msgFmt = new MessageFormat(msg);
        // Placeholders without a matching param stay in the output as "{n}"; extra params are
        // ignored.
        return msgFmt.format(params);
    }
}
