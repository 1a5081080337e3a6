/*
 * Lists the user's saved contacts fetched from the server and lets each one be edited or deleted.
 * The list is fetched from initData and again on every onResume, so changes made in
 * AddCommentFriendActivity appear on return. The adapter reports row actions through the
 * OnDeleteClick callbacks. Delete opens a confirm dialog whose positive button sends the delete
 * request and refetches the list on success. Edite hands the row's fields to
 * AddCommentFriendActivity. Both requests keep the server's text in message for the toasts.
 */
package com.miravia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.prideren.cn.adapter.FriendsAdapter;
import com.prideren.cn.bean.CommentFriends;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DeleteCommentFriend;
import com.prideren.cn.network.DogetCommentFriendList;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.UpdateDialog;
import com.xmyj.client.R;

public class CommonFriendListActivity extends BaseActivity implements View.OnClickListener, FriendsAdapter.OnDeleteClick {
    private ImageView goback;
    private ListView friend_list;
    CommentFriends commentFriends;
    /**
     * Built once in initView and reused for every delete confirmation; setCancelable(false) means
     * only its two buttons close it.
     */
    UpdateDialog updateDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_friend_list);
        goback = (ImageView) findViewById(R.id.goback);
        // The add button opens AddCommentFriendActivity with no extras, which sets it apart from
        // edite.
        findViewById(R.id.add_contact).setOnClickListener(this);
        friend_list = (ListView) findViewById(R.id.friend_list);
        View empey = findViewById(R.id.empty_order);
        friend_list.setEmptyView(empey);
        friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        updateDialog = new UpdateDialog(this, R.layout.widget_login_out);
        updateDialog.setPositive("删除");
        updateDialog.setNegative("取消");
        updateDialog.setMessage("确定要删除吗？");
        updateDialog.setHeaderTitle("提示");
        updateDialog.setCancelable(false);
    }

    @Override
    protected void initData() {
        goback.setOnClickListener(this);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getFriendLsit();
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

    private void getData() {
        getFriendLsit();
    }

    String message = "";

    private void getFriendLsit() {
        Server server = new Server(this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer l;
                DogetCommentFriendList getFriendsList = new DogetCommentFriendList();
                try {
                    CuncResponse resp = getFriendsList.request();
                    message = resp.errorMsg;
                    // commentFriends is replaced in the background step, and its items back both
                    // the adapter and the row indexes used by delete and edite.
                    commentFriends = getFriendsList.getCommList(resp.RespBody);
                    l = resp.RespCode;
                } catch (Exception e) {
                    l = -1;
                }
                return l;
            }

            @Override
            protected void onPostExecute(Integer l) {
                super.onPostExecute(l);
                if (l == 0) {
                    FriendsAdapter friendsAdapter = new FriendsAdapter(commentFriends.items, CommonFriendListActivity.this);
                    // A new adapter is made on each fetch, so the delete callback has to be
                    // attached again each time.
                    friendsAdapter.setOnDeleteClick(CommonFriendListActivity.this);
                    friend_list.setAdapter(friendsAdapter);
                } else {
                    Toast.makeText(CommonFriendListActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");
    }

    private void deteleFriendLsit(final int id) {
        Server server = new Server(this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer l;
                DeleteCommentFriend deleteCommentFriend = new DeleteCommentFriend();
                try {
                    CuncResponse resp = deleteCommentFriend.request(id);
                    message = resp.errorMsg;
                    l = resp.RespCode;
                } catch (Exception e) {
                    l = -1;
                }
                return l;
            }

            @Override
            protected void onPostExecute(Integer l) {
                super.onPostExecute(l);
                if (l == 0) {
                    // On success the list is fetched again rather than the row being removed
                    // locally, so the view follows the server's data.
                    getFriendLsit();
                    Toast.makeText(CommonFriendListActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CommonFriendListActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");
    }

    @Override
    public void delete(int postion) {
        // The position travels to showDialog as a decimal string (3 becomes "3") and is parsed
        // back with Integer.valueOf when the delete is confirmed.
        showDialog(postion + "");
    }

    private void showDialog(final String postion) {
        if (updateDialog != null) {
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The contact is looked up by position in the current commentFriends when the
                    // button is pressed, and its server ID, not the position, is sent.
                    deteleFriendLsit(commentFriends.items.get(Integer.valueOf(postion)).ID);
                    updateDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void edite(int postion) {
        Intent intent = new Intent(this, AddCommentFriendActivity.class);
        intent.putExtra("name", commentFriends.items.get(postion).name);
        intent.putExtra("phone", commentFriends.items.get(postion).phone);
        intent.putExtra("cardNO", commentFriends.items.get(postion).cardNO);
        intent.putExtra("gender", commentFriends.items.get(postion).gender);
        intent.putExtra("IDType", commentFriends.items.get(postion).IDType);
        intent.putExtra("cardType", commentFriends.items.get(postion).cardType);
        // edit_type 90 and commtent_friend_id are the extras that mark the edit case for
        // AddCommentFriendActivity; the add button sends neither.
        intent.putExtra("edit_type", 90);
        intent.putExtra("commtent_friend_id", commentFriends.items.get(postion).ID);
        startActivity(intent);
    }
}
