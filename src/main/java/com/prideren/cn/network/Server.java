/*
 * Base for background tasks that may show a blocking progress dialog: onPreExecute shows it when a
 * prompt is given and onPostExecute dismisses it, while subclasses supply doInBackground.
 */
package com.prideren.cn.network;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.miravia.activity.BaseActivity;

public abstract class Server extends AsyncTask<String, Integer, Integer> {
    private Dialog progressDialog;
    private Context frameActivity;
    private String prompt;

    public Server(Context activity, String prompt) {
        frameActivity = activity;
        this.prompt = prompt;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Dismisses only while the dialog is showing and the host is not finishing; the context
        // must be a BaseActivity here because it is cast.
        if (prompt != null && progressDialog!=null && progressDialog.isShowing()&&frameActivity!=null && !((BaseActivity)frameActivity).isFinishing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onPreExecute() {
        if (prompt != null) {
            progressDialog = ProgressDialog.show(frameActivity,
                    "",
                    prompt, true,false);
            progressDialog.show();
        }
    }
}
