// Stands in for Google Play services' GoogleApiClient, the client object for Play services APIs.
// The app only declares a field of this type (SucheActivity.mClient) and never builds or calls one.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
