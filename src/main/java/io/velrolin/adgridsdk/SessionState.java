/*
 * Process-wide mutable session token and its timestamp, both null until some code assigns them.
 */
package io.velrolin.adgridsdk;

import org.jetbrains.annotations.Nullable;

public final class SessionState {
    @Nullable
    public static String sessionToken = null;

    @Nullable
    public static Long sessionTimestamp = null;
}
