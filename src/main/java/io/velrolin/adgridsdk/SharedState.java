/*
 * Holds one process-wide IpifyService instance in a static field, null until assigned.
 */
package io.velrolin.adgridsdk;

import org.jetbrains.annotations.Nullable;

public final class SharedState {
    @Nullable
    public static IpifyService sharedInstance = null;
}
