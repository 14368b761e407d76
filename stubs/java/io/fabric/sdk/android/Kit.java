// Stand-in for Fabric's Kit base class, written for this project, so Crashlytics can be handed
// to Fabric.with. It does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
