/*
 * Lists the travellers on an order, one row each with name, gender, document type, document number
 * and phone, each behind a fixed label. getView converts the numeric gender and document-type
 * codes into display text before setting them. The constructor configures the shared image loader
 * with a 50 MiB disk cache and builds display options.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prideren.cn.bean.OrderDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xmyj.client.R;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    /**
     * Held by reference, so rows read the caller's list directly.
     */
    List<OrderDetailBean.Tourist> friendList;
    Context mContext;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();// 初始化图片加载函数
    public OrderDetailAdapter(List<OrderDetailBean.Tourist> orders, Context context) {
    	friendList = orders;
        this.mContext = context;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext).diskCacheSize(50 * 1024 * 1024)
                .build();

        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg)
                .showImageForEmptyUri(R.mipmap.home_banner_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    public int getCount() {
        return friendList.size();
    }

    public Object getItem(int position) {
        return friendList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // On first use the row is inflated and its five text views are cached in the holder, so a
        // recycled row skips the findViewById lookups.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_dingdanxq, null);
            holder.name=(TextView) convertView.findViewById(R.id.name);
            holder.sex=(TextView) convertView.findViewById(R.id.sex);
            holder.id_type=(TextView) convertView.findViewById(R.id.id_type);
            holder.card_no=(TextView) convertView.findViewById(R.id.card_no);
            holder.phone=(TextView) convertView.findViewById(R.id.phone);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        final OrderDetailBean.Tourist friend = friendList.get(position);
        // String concatenation turns a null name into the text null after the label.
        holder.name.setText("出行人:" + friend.name);
        // Gender 0 is male, 1 is female (as the companions' form sends it) and 3 is undisclosed.
        // Any other value falls back to the male text set here.
        String sex = "男";
        if(friend.gender == 0){
            sex = "男";
        }else if(friend.gender == 1){
            sex = "女";
        }else if(friend.gender == 3){
          sex ="保密";
        }

        // Codes 0 to 3 choose the ID card, passport and the two travel-permit labels; for example,
        // cardType 1 gives the passport label. Any other code leaves acrd empty, so the row shows
        // the label with nothing after it.
        String acrd = "";
        if(friend.cardType == 0 ){
            acrd = "身份证";
        }else if(friend.cardType == 1){
            acrd = "护照";
        }else if(friend.cardType == 2){
            acrd = "港澳通行证";
        }else if(friend.cardType == 3){
            acrd = "台湾通行证";
        }

        // All four fields are set on every bind because a recycled row still holds the previous
        // traveller's text.
        holder.sex.setText("性别:" + sex);
        holder.id_type.setText("证件类型：" + acrd);
        holder.card_no.setText("证件号码：" + friend.cardNO);
        holder.phone.setText("手机：" + friend.phone);

        return convertView;
    }

    class ViewHolder{
    	TextView name;
    	TextView sex;
    	TextView id_type;
    	TextView card_no;
    	TextView phone;
    }

}
