/*
 * Shows message records as list rows, each with the record's title, time and content, and recycles
 * rows through a ViewHolder tag. Values are shown as received, and createtime is neither parsed
 * nor formatted here.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prideren.cn.bean.Message;
import com.xmyj.client.R;

import java.util.List;

/**
 * List of system messages and notices: title, time and content of each.
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Held by reference, so the number and order of rows come straight from the caller's list.
     */
    List<Message> messageList;
    Context mContext;

    public MessageAdapter(List<Message> messages, Context context) {
        messageList = messages;
        mContext = context;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row inflates activity_message_item and finds its three text views once; a recycled
        // row takes its holder from the tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_message_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.message_title);
            holder.time = (TextView) convertView.findViewById(R.id.message_time);
            holder.content = (TextView) convertView.findViewById(R.id.message_content);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // All three fields are set on every bind, so no text from the row's earlier message
        // remains.
        Message message = messageList.get(position);
        holder.title.setText(message.titles);
        holder.time.setText(message.createtime);
        holder.content.setText(message.content);
        return convertView;
    }


    class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
    }
}
