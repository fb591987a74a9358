/*
 * Second step after CheckFileTask, on the main thread: installs the verified file when one was
 * found, otherwise starts a download with that task's manager and info.
 */
package com.example.basebusinissuilib.appupgrade;

import java.io.File;

class InstallTask implements Runnable {

    final CheckFileTask checkFileTask;
    final File file;

    InstallTask(CheckFileTask checkFileTask, File file) {
        this.checkFileTask = checkFileTask;
        this.file = file;
    }

    @Override
    public void run() {
        if (file != null) {
            UpgradeManager.installFile(file);
        } else {
            checkFileTask.manager.startDownload(checkFileTask.info);
        }
    }
}
