/*
 * Checks UpdateUtils.checkCloudUpdate against a local ConfigServer that serves a JSON config file,
 * with the server's URL passed in through a system property. serve writes a config whose entry
 * under the update key carries the versionCode under test. The tests set it one above or equal to
 * the installed version code, or point the property at an address with no server. tearDown clears
 * the property and stops the server, so later tests reach neither.
 */
package com.transsion.playercommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.transsion.playercommon.data.CloudVersionControl;
import com.transsion.utils.BaseConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import osfeature.ConfigServer;

/**
 * Update check against the local stand-in of the update-config server: the request and reply go
 * through the AES envelope as the app sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ConfigServer server;

    /**
     * The server is given port 0, and the test takes its address from getUrl rather than assuming
     * a port.
     */
    private void serve(long versionCode) throws Exception {
        File config = File.createTempFile("update-config", ".json");
        config.deleteOnExit();
        // The HD build (the app's own Application) asks under its own key.
        String json = "{\"version\":2,\"configs\":{\"" + BaseConstant.gpUpdateControlKey + "\":"
                + "{\"versionCode\":" + versionCode + ",\"versionName\":\"9.9\",\"versionDes\":\"new\",\"fileSize\":\"25MB\",\"popCycle\":1,\"popTimes\":3}}}";
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = new ConfigServer(0, config);
        server.start();
        System.setProperty(ConfigServer.URL_PROPERTY, server.getUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigServer.URL_PROPERTY);
        if (server != null) server.stop();
    }

    @Test
    public void newerVersionOnServerIsOfferedAndSaved() throws Exception {
        // One above the installed versionCode counts as newer. The returned control carries the
        // name 9.9, the fileSize is saved for later getUpdateInfo calls, and the config's
        // "version" of 2 is saved as the data version.
        serve(UpdateUtils.getVersionCode(context) + 1);
        CloudVersionControl control = UpdateUtils.checkCloudUpdate(context, false, false);
        assertEquals("9.9", control.getVersionName());
        assertEquals("25MB", UpdateUtils.getUpdateInfo(context).fileSize);
        assertEquals(2, UpdateUtils.getDataVersion(context));
    }

    @Test
    public void equalVersionOnServerOffersNothing() throws Exception {
        // An equal versionCode is not an update: null is returned and no update info is saved.
        serve(UpdateUtils.getVersionCode(context));
        assertNull(UpdateUtils.checkCloudUpdate(context, false, false));
        assertNull(UpdateUtils.getUpdateInfo(context));
    }

    @Test
    public void unreachableServerOffersNothing() {
        // The request to this address fails, and checkCloudUpdate returns null rather than
        // throwing.
        System.setProperty(ConfigServer.URL_PROPERTY, "http://127.0.0.1:9/OSFeature/api/config/get-config-key-v1");
        assertNull(UpdateUtils.checkCloudUpdate(context, false, false));
    }
}
