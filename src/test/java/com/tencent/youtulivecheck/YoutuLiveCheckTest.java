/*
 * Checks three things: getInstance always gives the same object; init logs package and device id
 * only when its flag is true and the context's assets hold the licence; detection yields null
 * without an accepted licence. Each init call is followed by a check of every message logged so
 * far under "log_print".
 */
package com.tencent.youtulivecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoutuLiveCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns every message logged under "log_print" so far in this test, in order, so earlier
     * calls are included.
     */
    private static List<String> logged() {
        return ShadowLog.getLogsForTag("log_print").stream().map(log -> log.msg).toList();
    }

    @Test
    public void getInstanceGivesOneObject() {
        assertSame(YoutuLiveCheck.getInstance(), YoutuLiveCheck.getInstance());
    }

    @Test
    public void initLogsPackageAndDeviceIdOnlyInDebugWithLicence() {
        // Fixes ANDROID_ID so the expected device-id line is known.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        YoutuLiveCheck.getInstance().init(context, false);
        // With the flag false, nothing is logged even though the licence is present.
        assertEquals(List.of(), logged());

        YoutuLiveCheck.getInstance().init(new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets(); // holds no licence file
            }
        }, true);
        assertEquals(List.of(), logged());

        YoutuLiveCheck.getInstance().init(context, true);
        // Both lines come from the third call only, package first; the earlier calls added
        // nothing.
        assertEquals(List.of("Package name: com.tencent.youtulivecheck", "Device id: device-42"), logged());
    }

    @Test
    public void detectionGivesNothingWithoutAcceptedLicence() {
        YoutuLiveCheck check = YoutuLiveCheck.getInstance();
        check.init(context, false);
        check.DoDetectionInit();
        // An all-zero frame of 640×480 at 1.5 bytes per pixel, that is 460800 bytes.
        assertNull(check.DoDetectionProcess(new byte[640 * 480 * 3 / 2], 640, 480));
        assertNull(check.GetResultImage());
    }
}
