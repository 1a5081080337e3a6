/*
 * Fetches the group list from the server in a background task and shows it in a ListView through
 * TuanAdapter, and tapping a row opens TaunFriendListActivity for that group. The task stores the
 * parsed TuanListBean and the response's error text in fields. onItemClick later reads the same
 * tuanListBean, so rows exist to be tapped only after a successful load has filled the list.
 */
package com.miravia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.prideren.cn.adapter.TuanAdapter;
import com.prideren.cn.bean.TuanListBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoGetTuanList;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

public class TaunListActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
    private ImageView goback;
    private ListView friend_list;
    TuanListBean tuanListBean;
    String message="";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_talk_friend);
        goback=(ImageView)findViewById(R.id.goback);
        friend_list=(ListView)findViewById(R.id.talk_friend_list);
        View empey=findViewById(R.id.empty_order);
        // The ListView shows empty_order while it has no adapter or its adapter has no items,
        // which covers both the wait for the request and a failed load.
        friend_list.setEmptyView(empey);
        friend_list.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        getTuanList();
    }

    @Override
    protected void setListenr() {
        goback.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.goback:
                finish();
                break;
        }
    }

    private void getTuanList(){

        Server server = new Server(this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                DoGetTuanList getTuanList = new DoGetTuanList();
                Integer ret;
                try {
                    CuncResponse resp = getTuanList.request();
                    message = resp.errorMsg;
                    tuanListBean = getTuanList.getTongTuanLIst(resp.RespBody);
                    ret = resp.RespCode;

                } catch (Exception e) {
                    // Any exception, including a parse failure, becomes -1, so onPostExecute
                    // treats it like a non-zero server code.
                    ret = -1;
                }
                return ret;
            }

            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Only code 0 builds the adapter; any other result leaves the list untouched and
                // shows no message.
                if(result==0){
                    TuanAdapter tuanAdapter=new TuanAdapter(tuanListBean.items,TaunListActivity.this);
                    friend_list.setAdapter(tuanAdapter);
                    friend_list.setOnItemClickListener(TaunListActivity.this);

                }

            }
        };
        server.execute("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent=new Intent(this,TaunFriendListActivity.class);
        // position indexes tuanListBean.items directly, the same list given to the adapter, and
        // the row's ID and name go out as the tuan_id and tuan_name extras.
        intent.putExtra("tuan_id",tuanListBean.items.get(position).ID);
        intent.putExtra("tuan_name",tuanListBean.items.get(position).name);
        startActivity(intent);
    }
}
