/*
 * Collects a companion's name, phone, ID number, gender, adult or child type and document type,
 * either to add a new entry or to edit one. initData pre-fills the form from intent extras. The
 * radio and spinner listeners keep the int fields gender, IDType and cardType current. On save,
 * the three text fields must be non-empty. Then a background Server task sends everything and
 * closes the screen when the response code is 0; the task reads the shared fields edit_type and
 * message.
 */
package com.miravia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.prideren.cn.network.AddCommentFriendList;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.List;

public class AddCommentFriendActivity extends BaseActivity implements View.OnClickListener {

	private ImageView goback;
	Spinner mySpin;
	/**
	 * The spinner position doubles as cardType, so the order of the entries added in initView is
	 * the code that gets sent. For example, selecting the second entry gives cardType 1.
	 */
	List<String> spList = new ArrayList<String>();
	int cardType = 0;
	int gender = 0;
	int IDType = 0;
	/**
	 * Keeps the IDType extra as it was passed in; the radio listener never changes it, so
	 * addFriendLsit can compare the old value with the new one.
	 */
	int oldIDType = 0;
	/**
	 * Value 80 turns on the child-to-adult check and the fixed success toast; other values use the
	 * server's message.
	 */
	int edit_type = 0;
	/**
	 * Taken from the "commtent_friend_id" extra, defaulting to 0 when absent, and passed unchanged
	 * to the request.
	 */
	int id = 0;
	EditText name;
	EditText phone;
	RadioButton male;
	RadioButton man;
	/**
	 * Written on the background thread in doInBackground and read on the UI thread in
	 * onPostExecute.
	 */
	String message = "";

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_comment_friend);
		spList.add("二代身份证");
		spList.add("护照");
		spList.add("港澳通行证");
		spList.add("台湾通行证");

		id = getIntent().getIntExtra("commtent_friend_id", 0);

		mySpin = (Spinner) findViewById(R.id.my_spinner);
		goback = (ImageView) findViewById(R.id.goback);

		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		ic_num = (EditText) findViewById(R.id.ic_num);

		man = (RadioButton) findViewById(R.id.man);
		male = (RadioButton) findViewById(R.id.male);
		RadioGroup sex = (RadioGroup) findViewById(R.id.sex);
		RadioGroup leibie = (RadioGroup) findViewById(R.id.leibie);
		sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the group's checked id rather than checkedId. Any id other than male or
				// female leaves gender unchanged.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.male:
					gender = 0;
					break;
				case R.id.female:
					gender = 1;
					break;
				default:
					break;
				}
			}
		});
		leibie.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The adult button maps to IDType 0 and the child button to 1; these are the
				// values compared with oldIDType on save.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.man:
					IDType = 0;
					break;
				case R.id.child:
					IDType = 1;
					break;
				default:
					break;
				}
			}
		});
		// Only the save button is registered here; the back button is wired in initData, which
		// relies on initView having assigned goback first.
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String n = intent.getStringExtra("name");
		String p = intent.getStringExtra("phone");
		cardNO = intent.getStringExtra("cardNO");
		gender = intent.getIntExtra("gender", 0);
		// Gender 1 checks female; any other value, including the default 0, checks male.
		if (gender==1) {
			((RadioButton) findViewById(R.id.female)).setChecked(true);
		}else {
			male.setChecked(true);
		}
		// IDType and oldIDType both read the same extra, but only IDType follows later radio
		// changes.
		IDType = intent.getIntExtra("IDType", 0);
		oldIDType = intent.getIntExtra("IDType", 0);
		// Only IDType 0 checks the adult button; any other value checks the child button.
		if (IDType==0) {
			man.setChecked(true);
		}else {
			((RadioButton) findViewById(R.id.child)).setChecked(true);
		}
		cardType = intent.getIntExtra("cardType", 0);
		edit_type = intent.getIntExtra("edit_type", 0);
		if (!TextUtils.isEmpty(n)) {
			name.setText(n);
		}
		if (!TextUtils.isEmpty(p)) {
			phone.setText(p);
		}
		if (!TextUtils.isEmpty(cardNO)) {
			ic_num.setText(cardNO);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spList);
		// 将适配器添加到下拉列表上
		mySpin.setAdapter(adapter);
		// Preselects the entry matching the cardType extra; for example, cardType 2 shows the
		// third entry.
		mySpin.setSelection(cardType, true);
		mySpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				cardType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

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
		case R.id.save:
			String names = name.getText().toString();
			String phones = phone.getText().toString();
			String ids = ic_num.getText().toString();
			// Checks the fields in the order name, phone, ID number. Only the first empty field
			// gets a toast, and nothing is sent.
			if (TextUtils.isEmpty(names)) {
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(phones)) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(ids)) {
				Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_LONG).show();
			} else {
				addFriendLsit(id, cardType, gender, IDType, names, phones, ids);
			}
			break;
		default:
			break;
		}
	}

	EditText ic_num;
	String cardNO;

	private void addFriendLsit(final int id, final int cardType, final int gender, final int IDType, final String name,
			final String phone, final String ic_num) {
		// 编辑类型 80 为替补，儿童不能替补为成人
		if (edit_type == 80 && oldIDType == 1 && IDType != oldIDType) {
			// For example, with edit_type 80, a passed IDType of 1 and the user switching to adult
			// (IDType 0), this toast shows and no request is made. Every other combination goes to
			// the server.
			Toast.makeText(this, "儿童不能替补为成人", Toast.LENGTH_LONG).show();
		} else {
			Server server = new Server(this, "正在获取数据……") {

				@Override
				protected Integer doInBackground(String... params) {
					AddCommentFriendList addCommentFriendList = new AddCommentFriendList();
					CuncResponse resp = null;
					try {
						// Any exception here, including one from reading a null response, returns
						// -1 with the fixed failure message.
						resp = addCommentFriendList.request(id, cardType, gender, IDType, name, phone, ic_num, edit_type);
						message = resp.errorMsg;
						return resp.RespCode;
					} catch (Exception e) {
						message = "保存失败";
						return -1;
					}
				}

				@Override
				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);
					// Code 0 means success. The screen finishes first and then toasts, using the
					// fixed text for edit_type 80 and the server's message otherwise; any other
					// code only shows the message.
					if (result == 0) {
						finish();
						if (edit_type == 80) {
							Toast.makeText(AddCommentFriendActivity.this, "替补成功！", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(AddCommentFriendActivity.this, message, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(AddCommentFriendActivity.this, message, Toast.LENGTH_LONG).show();
					}
				}
			};
			// The string argument is not read by doInBackground.
			server.execute("");
		}
	}
}
