// Stand-in for the ad SDK's core (ReportTask), which can't be had: it sends CrashHandler's stored crash log
// through CrashHandler.requester. The report address was one of the core's hidden strings and stays hidden
// (ConfigStrings.decrypt gives no plain text), so the post goes nowhere.
package com.pelvitix.weitaomi;

import android.os.AsyncTask;

class ReportTask extends AsyncTask<Void, Void, String> {
    private final CrashHandler handler;

    ReportTask(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    protected String doInBackground(Void... params) {
        String log = handler.readStoredLog();
        if (ConnectionFactory.isEmpty(log)) {
            return null;
        }
        return CrashHandler.requester.postCompressed(ConfigStrings.decrypt(""), log);
    }
}
