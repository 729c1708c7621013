package com.elvezo.pushnotifications;

/**
 * Alert dialog helper of the push notifications; the splash screen keeps one and calls nothing on it.
 */
public class AlertDialogManager {
}
