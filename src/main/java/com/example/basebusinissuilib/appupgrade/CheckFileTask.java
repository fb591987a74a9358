/*
 * First step of an upgrade check, run on a worker thread: looks for a verified earlier download
 * and passes the result, possibly null, to InstallTask on the main thread.
 */
package com.example.basebusinissuilib.appupgrade;

import com.example.foundationlib.util.ThreadUtils;

import java.io.File;

class CheckFileTask implements Runnable {

    final UpgradeManager manager;
    final AppUpgradeInfo info;

    CheckFileTask(UpgradeManager manager, AppUpgradeInfo info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public void run() {
        File file = manager.findDownloadedFile(info);
        ThreadUtils.runOnMainThread(new InstallTask(this, file));
    }
}
