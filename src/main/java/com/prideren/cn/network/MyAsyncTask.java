/*
 * Wraps AsyncTask so each run shows a non-cancelable loading dialog before the background work and
 * hides it once a result arrives; subclasses supply doInBackground.
 */
package com.prideren.cn.network;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

// 自定义 AsyncTask 在onPreExecute 中加载 dialog
public abstract class MyAsyncTask<Params, Result> extends
		AsyncTask<Params, Void, Result> {

	private Context context = null;
	private Dialog progressDialog;

	/**
	 * The context must be able to host a dialog, because onPreExecute shows one with it.
	 */
	public MyAsyncTask(Context context) {
		this.context = context;
	}

	/**
	 * Starts the task through AsyncTask.execute; because it is final, subclasses can't override
	 * it.
	 */
	public final AsyncTask<Params, Void, Result> executeProxy(Params... params) {
		return super.execute(params);
	}

	// 执行前显示加载对话框
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		new ProgressDialog(context);
		progressDialog = ProgressDialog.show(context, "", "正在加载", true,
				false);
		progressDialog.show();
	}

	// 异步方法调用完后把dialog dismiss
	@Override
	protected void onPostExecute(Result result) {
		// A subclass that overrides onPostExecute must call super, or the dialog stays up.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
