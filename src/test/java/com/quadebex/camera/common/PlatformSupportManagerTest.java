package com.quadebex.camera.common;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformSupportManagerTest {

    @Test
    public void buildPicksTheRegisteredVersionOrFallsBackToTheDefault() {
        // API 11 and above: the Honeycomb executor registered by class name is built.
        assertTrue(new AsyncTaskExecManager().build() instanceof HoneycombAsyncTaskExecInterface);
        // The registered camera opener class is absent, so the default one is used.
        assertTrue(new OpenCameraManager().build() instanceof DefaultOpenCameraInterface);
    }
}
