package com.uc.videoflow.business.backup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uc.base.system.InstallState;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backup folder (X4) made by a start that is not the first one. */
@RunWith(RobolectricTestRunner.class)
public class BackupDirTest {
    @Test
    public void laterStartMakesTheBackupFolderTenSecondsAfterTheMainWindow() throws Exception {
        StubServer server = StartProgram.startServer();
        try {
            // the app has run before on this device: a first start, then a new process (the first answer is per process)
            StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
            Field firstStart = InstallState.class.getDeclaredField("sFirstStart");
            firstStart.setAccessible(true);
            firstStart.set(null, null);
            StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000);
            assertFalse("not before ten seconds", BackupDirManager.hasBackupDirectory());
            assertTrue(StartProgram.waitFor(BackupDirManager::hasBackupDirectory));
        } finally {
            server.stop();
        }
    }
}
