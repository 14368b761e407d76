// Stand-in for the Crashlytics kit, written for this project. It is only a Kit to pass to
// Fabric.with; no crashes are reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
