/*
 * Opens an instant-messaging chat screen from the intent's data URI and lets the user switch
 * do-not-disturb on or off for that chat. onCreate sets the conversation type from the URI text,
 * reads the title and target ID query parameters, and wires the back and notification icons. The
 * notification dialog preselects its choice from a "set_notify" preference keyed by the target ID.
 * Choosing an option updates both Rong IM's notification status and that preference. When the URI
 * carries no title, the group is fetched in the background, and its name and picture then refresh
 * Rong IM's group cache and the header.
 */
package com.miravia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.cn.bean.Group;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.GetGroupInfoByGroupId;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationActivity extends FragmentActivity {
    /**
     * Conversation target ID from the URI. It also serves as the preference key for the
     * do-not-disturb flag and as the group ID when the title must be fetched.
     */
    private String mTargetId;
    TextView mTitle;
    private String mTargetIds;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute, so it carries
     * the parsed group between the two phases.
     */
    Group group=null;

    /**
     * Stays unset when the URI contains neither "private" nor "group".
     */
    private Conversation.ConversationType mConversationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // "private" is checked first, so a URI whose text contains both words is treated as a
        // private chat.
        if (uri.toString().contains("private"))
            mConversationType = Conversation.ConversationType.PRIVATE;
        else if (uri.toString().contains("group")) {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        String title = uri.getQueryParameter("title").toString();
        mTargetId = uri.getQueryParameter("targetId").toString();
        mTitle = (TextView) findViewById(R.id.title);
        ImageView back=(ImageView) findViewById(R.id.goback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView setting_notify=(ImageView) findViewById(R.id.setting_notify);
        setting_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored flag is true only while do-not-disturb is on, and it defaults to
                // false when absent. A new target therefore preselects index 0, the notify option.
                SharedPreferences set_notify  = getSharedPreferences("set_notify" , MODE_PRIVATE);
                boolean not_Notify=set_notify.getBoolean(mTargetId,false);
                new AlertDialog.Builder(ConversationActivity.this)
                        .setTitle("是否设置免打扰")
                        .setSingleChoiceItems(new String[]{"提示", "免打扰"}, !not_Notify?0:1,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Index 0 is notify and index 1 is do-not-disturb,
                                        // matching the item order above. Choosing notify removes
                                        // the key instead of storing false, so the default of
                                        // false applies again.
                                        if(which==0){
                                            // The server call runs asynchronously. The preference
                                            // below is written without waiting for its outcome.
                                            setNotifyState(Conversation.ConversationNotificationStatus.NOTIFY,mTargetId,mConversationType);
                                            SharedPreferences user_pre  = getSharedPreferences("set_notify" , MODE_PRIVATE);
                                            SharedPreferences.Editor editor = user_pre.edit();
                                            editor.remove(mTargetId);
                                            // commit writes synchronously, so the next dialog
                                            // opening reads the new value.
                                            editor.commit();
                                        }else {
                                            setNotifyState(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,mTargetId,mConversationType);
                                            SharedPreferences user_pre  = getSharedPreferences("set_notify" , MODE_PRIVATE);
                                            SharedPreferences.Editor editor = user_pre.edit();
                                            editor.putBoolean(mTargetId,true);
                                            editor.commit();
                                        }
                                        // Selecting an item both applies it and closes the dialog,
                                        // so no confirm button is needed.
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .show();
            }
        });
        // An empty title means the name is unknown. The target ID is then looked up as a group ID
        // and the header is filled in later.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        } else {
            getGroupInfoByGroupId(mTargetId);
        }
    }

    /**
     * 设置Conversation的消息提醒状态，如：设置“免打扰”或者“新消息通知”
     */
    private void setNotifyState(Conversation.ConversationNotificationStatus conversationNotificationStatus, String targetId, Conversation.ConversationType conversationType) {
        // Both callbacks are empty, so success and error are not reported back to the caller or
        // the user.
        RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(conversationType, targetId, conversationNotificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                }
        );
    }
    private void getGroupInfoByGroupId(final String groupId) {
        Server server=new Server(ConversationActivity.this,null) {
            @Override
            protected Integer doInBackground(String... params) {
                GetGroupInfoByGroupId getGroupInfo=new GetGroupInfoByGroupId();
                // Stays -1 on any exception, which onPostExecute treats as not successful.
                int flag=-1;
                try {
                    CuncResponse resp=getGroupInfo.request(groupId);
                    group=getGroupInfo.getGroup(resp.RespBody);
                    // The response code decides success. Here 1 means success.
                    flag=resp.RespCode;
                } catch (Exception e) {
                    flag=-1;
                }
                return flag;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if(result==1){
                    if(group!=null){
                        // Stores the group's ID, name and image URI in Rong IM's cache so chat
                        // views can show them. This is also done before the header title is set.
                        RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(group.chatroomid, group.titles, Uri.parse(group.imgurl)));
                        mTitle.setText(group.titles);
                    }

                }
            }
        };
        // The "" argument is ignored by doInBackground, which uses the captured groupId instead.
        server.execute("");
    }
}
