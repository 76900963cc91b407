// Stand-in for the Crashlytics kit (not the vendor's code): a plain object handed to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
