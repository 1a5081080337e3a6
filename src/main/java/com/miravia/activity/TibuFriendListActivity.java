/*
 * Shows the tourists of one order, named by the order_id extra, in a list and lets each one be
 * opened for editing in AddCommentFriendActivity. getOrderDetail runs the request in a background
 * task, keeps the parsed OrderDetailBean in a field and builds a new TibuFriendsAdapter with this
 * activity as its edit and delete listener. Because onResume reloads the order, changes made on
 * the edit screen appear when the user comes back.
 */
package com.miravia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.adapter.TibuFriendsAdapter;
import com.prideren.cn.bean.OrderDetailBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoGetOrderDetail;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

public class TibuFriendListActivity extends BaseActivity implements View.OnClickListener, TibuFriendsAdapter.OnDeleteClick {

    private ImageView goback;
    private ListView friend_list;
    String message = "";
    OrderDetailBean orderDetailBean;
    /**
     * When the order_id extra is absent, getIntExtra yields 0 and that 0 is sent as the order id.
     */
    int oderId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_friend_list);
        goback = (ImageView) findViewById(R.id.goback);
        // The add button is hidden here, so entries are reached for editing only through the
        // adapter's edit callback.
        findViewById(R.id.add_contact).setVisibility(View.GONE);
        friend_list = (ListView) findViewById(R.id.friend_list);
        View empey = findViewById(R.id.empty_order);
        friend_list.setEmptyView(empey);
        ((TextView) findViewById(R.id.title)).setText("替补");
    }

    @Override
    protected void initData() {

        goback.setOnClickListener(this);
        oderId = getIntent().getIntExtra("order_id", 0);

        getOrderDetail(oderId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On success the reload replaces the adapter with fresh data each time the screen returns
        // to the front, for example after AddCommentFriendActivity finishes.
        getOrderDetail(oderId);
    }

    @Override
    protected void setListenr() {


    }

    @Override
    protected void processClick(View view) {

        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.add_contact:
                Intent intent = new Intent(this, AddCommentFriendActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * orderId is final so the anonymous task can capture it; the task writes message and
     * orderDetailBean, which onPostExecute and edite read afterwards.
     */
    private void getOrderDetail(final int orderId) {

        Server server = new Server(this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                DoGetOrderDetail getOrderDetail = new DoGetOrderDetail();
                Integer ret;
                try {
                    CuncResponse resp = getOrderDetail.request(orderId);
                    message = resp.errorMsg;
                    orderDetailBean = getOrderDetail.getOrderDetail(resp.RespBody);
                    ret = resp.RespCode;

                } catch (Exception e) {
                    ret = -1;
                }
                return ret;
            }

            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Code 0 means success; any other code, including -1 from a caught exception,
                // shows message as a long toast.
                if (result == 0) {
                    TibuFriendsAdapter friendsAdapter = new TibuFriendsAdapter(orderDetailBean.tourists, TibuFriendListActivity.this);
                    friendsAdapter.setOnDeleteClick(TibuFriendListActivity.this);
                    friend_list.setAdapter(friendsAdapter);
                } else {
                    Toast.makeText(TibuFriendListActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing in the default serial order, so a reload from onResume is not held back by
        // another pending task.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void delete(int postion) {

    }

    @Override
    public void edite(int postion) {

        // Copies the tapped tourist's fields into extras so the edit screen opens prefilled;
        // postion indexes orderDetailBean.tourists, the list behind the adapter, and edit_type is
        // sent as the fixed value 80 with the tourist's ID as commtent_friend_id.
        Intent intent = new Intent(TibuFriendListActivity.this, AddCommentFriendActivity.class);
        intent.putExtra("name", orderDetailBean.tourists.get(postion).name);
        intent.putExtra("phone", orderDetailBean.tourists.get(postion).phone);
        intent.putExtra("cardNO", orderDetailBean.tourists.get(postion).cardNO);
        intent.putExtra("gender", orderDetailBean.tourists.get(postion).gender);
        intent.putExtra("IDType", orderDetailBean.tourists.get(postion).IDType);
        intent.putExtra("cardType", orderDetailBean.tourists.get(postion).cardType);
        intent.putExtra("edit_type", 80);
        intent.putExtra("commtent_friend_id", orderDetailBean.tourists.get(postion).ID);
        startActivity(intent);

    }
}
