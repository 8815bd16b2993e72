/*
 * Stand-in for Google Play services (a sign-in service, not rebuilt here): Play services need repair.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
