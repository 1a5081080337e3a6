/*
 * Lists the people of the tuan identified by the tuan_id extra, with the tuan_name extra as the
 * title. initData fetches the list through a Server task that stores the parsed bean in
 * tuanListBean. On response code 0 the list gets its adapter, and any other result leaves it
 * empty. Tapping a person opens TalkFrindInfoActivity for that user.
 */
package com.miravia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.cn.adapter.TalkFriendsAdapter;
import com.prideren.cn.bean.TuanPeopleListBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoGetTuanPopleList;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

public class TaunFriendListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView friend_list;
    private ImageView goback;
    TuanPeopleListBean tuanListBean;
    private int tuan_id;
    String message = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_talk_friend);
        goback = (ImageView) findViewById(R.id.goback);
        friend_list = (ListView) findViewById(R.id.talk_friend_list);
        friend_list.setOnItemClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        // A missing tuan_id extra falls back to 0, and 0 is still requested.
        tuan_id = getIntent().getIntExtra("tuan_id", 0);
        String tuan_name = getIntent().getStringExtra("tuan_name");
        title.setText(tuan_name);
    }

    @Override
    protected void initData() {
        getTuanPopleList(tuan_id);
    }

    @Override
    protected void setListenr() {
        goback.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
        }
    }

    private void getTuanPopleList(final int tuan_id) {
        Server server = new Server(this, "正在获取数据……") {

            @Override
            protected Integer doInBackground(String... params) {
                Integer integer;
                DoGetTuanPopleList getTuanPopleList = new DoGetTuanPopleList();
                try {
                    CuncResponse resp = getTuanPopleList.request(tuan_id);
                    message = resp.errorMsg;
                    tuanListBean = getTuanPopleList.getTongTuanLIst(resp.RespBody);
                    integer = resp.RespCode;
                } catch (Exception e) {
                    // On an exception, tuanListBean keeps its earlier value and the -1 result
                    // skips the adapter.
                    integer = -1;
                }

                return integer;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    TalkFriendsAdapter friendsAdapter = new TalkFriendsAdapter(tuanListBean.items, TaunFriendListActivity.this);
                    friend_list.setAdapter(friendsAdapter);
                }
            }
        };
        // execute runs the task on AsyncTask's serial executor; the argument is unused.
        server.execute("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TalkFrindInfoActivity.class);
        // The key user_id matches what TalkFrindInfoActivity reads, where a missing value becomes
        // -1.
        intent.putExtra("user_id", tuanListBean.items.get(position).userID);
        startActivity(intent);
    }
}
