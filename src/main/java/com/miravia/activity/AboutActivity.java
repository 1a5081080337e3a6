/*
 * Shows the about screen. initView inflates the layout and writes the installed app's version name
 * into the version label, and initData wires the back button, which closes the screen.
 */
package com.miravia.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xmyj.client.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private ImageView goback;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_about);
		goback = (ImageView) findViewById(R.id.goback);
		TextView version = (TextView) findViewById(R.id.version);
		PackageManager pm = getPackageManager();
		try {
			// Looks up this app's own package. If the lookup fails, the exception is only printed
			// and the label keeps its layout text.
			PackageInfo pi = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			version.setText("悠游旅行 V" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		goback.setOnClickListener(this);
	}

	@Override
	protected void setListenr() {

	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;

		default:
			break;
		}
	}

}
