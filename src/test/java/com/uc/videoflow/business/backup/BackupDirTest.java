package com.uc.videoflow.business.backup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backup folder (X4) made by a start that is not the first one. */
@RunWith(RobolectricTestRunner.class)
public class BackupDirTest {
    @Test
    public void laterStartMakesTheBackupFolderTenSecondsAfterTheMainWindow() throws Exception {
        StubServer server = StartProgram.startServer();
        try {
            // the app has run before on this device
            RuntimeEnvironment.getApplication().getSharedPreferences("install_state", 0).edit()
                    .putBoolean("started", true).commit();
            StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
            assertFalse("not before ten seconds", BackupDirManager.hasBackupDirectory());
            for (int i = 0; i < 200 && !BackupDirManager.hasBackupDirectory(); i++) {
                StartProgram.idle(100);
                Thread.sleep(50);
            }
            assertTrue(BackupDirManager.hasBackupDirectory());
        } finally {
            server.stop();
        }
    }
}
