/*
 * Lists CommentFriends.CommentFriend entries as rows of personal details: name, age group, gender,
 * ID number, phone and ID type. Each row has edit and delete buttons, reported through
 * OnDeleteClick. getView reuses rows through a ViewHolder tag and rebinds the text and click
 * handlers on every call, so a recycled row always reports its current position. setOnDeleteClick
 * must be called before any button is tapped, because the handlers call the listener without a
 * null check.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prideren.cn.bean.CommentFriends;
import com.xmyj.client.R;

import java.util.List;

public class FriendsAdapter extends BaseAdapter {
    List<CommentFriends.CommentFriend> friendList;
    Context mContext;
    /**
     * Both callbacks receive only the row position, so looking up and changing the entry is up to
     * the implementer.
     */
    public interface OnDeleteClick{
        void delete(int position);
        void edite(int position);

    }
    public FriendsAdapter(List<CommentFriends.CommentFriend> friends,Context context){
        friendList = friends;
        mContext = context;
    }

    /**
     * Stays null until setOnDeleteClick is called.
     */
    OnDeleteClick mOnDeleteClick;

    public void setOnDeleteClick(OnDeleteClick onDeleteClick) {
        mOnDeleteClick = onDeleteClick;
    }

    @Override
    public int getCount() {
        return friendList.size();
    }

    @Override
    public Object getItem(int position) {
        return friendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_friend_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.card_no = (TextView) convertView.findViewById(R.id.card_no);
            holder.phone_num = (TextView) convertView.findViewById(R.id.phone_num);
            holder.card_type = (TextView) convertView.findViewById(R.id.card_type);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.edite = (TextView) convertView.findViewById(R.id.edite);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        CommentFriends.CommentFriend friend = friendList.get(position);
        // IDType 0 maps to adult (成人), and any other value maps to child (儿童).
        String idtype = "成人";

        if (friend.IDType==0){
            idtype = "成人";
        }else {
            idtype = "儿童";
        }
        String man = "男";
        // gender 0 maps to male (男), and any other value maps to female (女).
        if (friend.gender==0){
            man = "男";
        }else {
            man = "女";
        }
        // Joins the three parts with eight spaces, e.g. a name followed by 成人 and 男 on one line.
        holder.name.setText(friend.name + "        " + idtype + "        " + man);
        holder.card_no.setText(friend.cardNO );
        holder.phone_num.setText(friend.phone);
        holder.edite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDeleteClick.edite(position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDeleteClick.delete(position);
            }
        });
        // cardType 0 to 3 map to ID card, passport, Hong Kong–Macau pass and Taiwan pass. Any
        // other value leaves the text the recycled row last showed.
        if (friend.cardType==0){
            holder.card_type.setText("身份证");
        }else if (friend.cardType==1){
            holder.card_type.setText("护照");
        }else if (friend.cardType==2){
            holder.card_type.setText("港澳通行证");
        }else if (friend.cardType==3){
            holder.card_type.setText("台湾通行证");
        }
        return convertView;
    }


    class ViewHolder {
        TextView name;
        TextView card_no;
        TextView phone_num;
        TextView card_type;
        TextView delete;
        TextView edite;
    }
}
