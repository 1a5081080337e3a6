/*
 * Shows each tourist of an order as one row of an Android list, reusing row views through a
 * ViewHolder kept in each row view's tag. getView takes the Tourist at the row's position and
 * fills the name line, card number, phone and card type. It hides the delete control and relabels
 * the edit control as substitute. A tap on that control is passed, with the row position, to
 * whatever OnDeleteClick is held in mOnDeleteClick at the time of the tap.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prideren.cn.bean.OrderDetailBean;
import com.xmyj.client.R;

import java.util.List;

public class TibuFriendsAdapter extends BaseAdapter {

    Context mContext;

    /**
     * Backs getCount, getItem and getView directly. The adapter keeps the caller's list object, so
     * changes to that list appear once the list view refreshes.
     */
    List<OrderDetailBean.Tourist> friendList;


    public TibuFriendsAdapter(List<OrderDetailBean.Tourist> friendList, Context mContext) {
        this.friendList = friendList;
        this.mContext = mContext;


    }

    OnDeleteClick mOnDeleteClick;


    public void setOnDeleteClick(OnDeleteClick onDeleteClick){

        this.mOnDeleteClick =onDeleteClick;
    }
    /**
     * Row-action callback. Both methods receive the row position, which is also the index into
     * friendList.
     */
    public interface OnDeleteClick{
        void delete(int postion);
        void edite(int postion);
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
        // The position doubles as the id, so an id stays tied to a tourist only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated and its six TextViews are looked up once. A recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_friend_item_tibu, null);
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
        OrderDetailBean.Tourist friend = friendList.get(position);
        String idtype = "";
        // IDType 0 is shown as adult (成人). Any other value, such as 1, is shown as child (儿童).
        if (friend.IDType ==0){
            idtype="成人";
        }else {
            idtype="儿童";
        }
        String man = "";
        // gender 0 is shown as male (男). Any other value is shown as female (女).
        if (friend.gender ==0){
            man ="男";
        }else {
            man ="女";
        }

        // Name, age group and gender share one TextView, separated by runs of eight spaces, for
        // example a name, then 成人, then 男.
        holder.name.setText(friend.name +"        "+idtype+"        "+man);
        holder.card_no.setText(friend.cardNO);
        holder.phone_num.setText(friend.phone);

        // A new listener is set on every bind, replacing the one from the row's earlier position,
        // so edite receives the position the row currently shows.
        holder.edite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDeleteClick.edite(position);
            }
        });
        // Delete is hidden and the edit control reads 替补 (substitute), which leaves edite as the
        // only action offered here.
        holder.delete.setVisibility(View.GONE);
        holder.edite.setText("替补");
        // cardType values 0 to 3 map to ID card, passport, Hong Kong/Macau pass and Taiwan pass.
        // Other values set no text here.
        if (friend.cardType ==0){
            holder.card_type.setText("身份证");
        }else if (friend.cardType ==1){
            holder.card_type.setText("护照");
        }else if (friend.cardType ==2){
            holder.card_type.setText("港澳通行证");
        }else if (friend.cardType ==3){
            holder.card_type.setText("台湾通行证");
        }

        return convertView;
    }


    /**
     * Caches a row's views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {

        TextView name;
        TextView card_no;
        TextView phone_num;
        TextView card_type;
        TextView delete;
        TextView edite;

    }
}
