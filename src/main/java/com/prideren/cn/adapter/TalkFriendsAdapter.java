/*
 * Binds group tour members to rows with a round avatar and a nickname. The member list is held by
 * reference. getView inflates talk_friend_item once per new row and keeps its two views in a
 * ViewHolder tag. On every bind it sets the nickname and starts loading the avatar.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.cn.bean.TuanPeopleListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xmyj.client.R;

import java.util.List;

/**
 * Members of one group tour: round avatar and nickname.
 */
public class TalkFriendsAdapter extends BaseAdapter {
    List<TuanPeopleListBean.TuanPeople> peoples;
    Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public TalkFriendsAdapter(List<TuanPeopleListBean.TuanPeople> peopleList, Context context) {
        peoples = peopleList;
        this.mContext = context;
        // A default person picture covers loading, empty addresses and failures. A 100-pixel
        // corner radius makes small avatars round, and ARGB_8888 keeps full colour at the rounded
        // edges.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_pople_default)
                .showImageForEmptyUri(R.mipmap.ic_pople_default)
                .showImageOnFail(R.mipmap.ic_pople_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();
    }

    @Override
    public int getCount() {
        return peoples.size();
    }

    @Override
    public Object getItem(int position) {
        return peoples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for a newly inflated row; a recycled row takes its holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.talk_friend_item, null);
            holder.user_heard = (ImageView) convertView.findViewById(R.id.user_heard);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TuanPeopleListBean.TuanPeople people = peoples.get(position);
        holder.name.setText(people.nickName);
        // The avatar loads asynchronously; a null or empty iconURL shows the default picture
        // through showImageForEmptyUri.
        imageLoader.displayImage(people.iconURL, holder.user_heard, options);
        return convertView;
    }

    /**
     * Holds the row's two views so their lookups happen once per inflated row.
     */
    class ViewHolder {
        ImageView user_heard;
        TextView name;
    }
}
