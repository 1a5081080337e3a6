/*
 * Offers ways to add travel companions. The team entry opens TaunListActivity with a type extra of
 * 1, and two buttons share the same fixed title, link, image and text through ShareUtil, differing
 * only in the platform name. The share SDK is initialised in initView, before any button can be
 * tapped. doSearch runs a background lookup by phone number that fills friendList and message.
 */
package com.miravia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.prideren.cn.Utils.ShareUtil;
import com.prideren.cn.bean.Friend;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.GetSearchFriendsList;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

	private ImageView goback;
	/**
	 * Replaced by the list parsed in doSearch's background task.
	 */
	List<Friend> friendList = new ArrayList<Friend>();
	/**
	 * 分享的标题
	 */
	String title = "生而不凡，只为旅行而来";
	/**
	 * 分享的内容体
	 */
	String shareMessage = "世界那么大，你需要去看看。 我们是马儿，我们是悠游旅行，生而不凡，只为旅行而来。https://mobile.travelapp.example";
	/**
	 * 分享图片地址
	 */
	String imageUrl = "https://files.travelapp.example/icon-60@3x.png";
	/**
	 * 分享的地址
	 */
	String url = "http://mobile.travelapp.example/appdownload.html";
	String message = "";

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_friend);
		// Must run before ShareUtil.showShare is reached from a click, so it sits in initView.
		ShareSDK.initSDK(this);
		goback = (ImageView) findViewById(R.id.goback);
		findViewById(R.id.team).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.qq_friend).setOnClickListener(this);
		findViewById(R.id.city).setOnClickListener(this);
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
		case R.id.team:
			Intent intent = new Intent(this, TaunListActivity.class);
			intent.putExtra("type",1);
			startActivity(intent);
			break;
		case R.id.weixin:
			// Both share cases pass the same four strings; only the platform name differs.
			ShareUtil.showShare(this, "Wechat", false, title, url, imageUrl, shareMessage);
			break;
		case R.id.qq_friend:
			ShareUtil.showShare(this, "QQ", false, title, url, imageUrl, shareMessage);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the lookup on a Server task. message is set from the response before friendList is
	 * parsed, so an exception during parsing returns -1 with message already updated and
	 * friendList unchanged.
	 */
	private void doSearch(final String phone) {
		Server server = new Server(this, "正在获取数据……") {

			@Override
			protected Integer doInBackground(String... params) {
				GetSearchFriendsList searchFriendsList = new GetSearchFriendsList();
				CuncResponse resp = null;
				try {
					resp = searchFriendsList.request(phone);
					message = resp.errorMsg;
					friendList = searchFriendsList.getFriendsList(resp.RespBody);
					return resp.RespCode;
				} catch (Exception e) {
					return -1;
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (result == 1) {

				}
			}

		};
		server.execute("");
	}

}
