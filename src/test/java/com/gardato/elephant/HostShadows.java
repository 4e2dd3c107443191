/*
 * Robolectric shadows the tests register. Two have no overrides: one for TabHost and one for its
 * TabSpec. The third answers false to every SDK sandbox activity check.
 */
package com.gardato.elephant;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host fixes for Robolectric: the real TabHost runs, so its tabs start their activities.
 */
public class HostShadows {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class NoSandboxActivities {
        @Implementation
        public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Every intent is reported as not meant for an SDK sandbox, whatever the context or
            // intent.
            return false;
        }
    }
}
