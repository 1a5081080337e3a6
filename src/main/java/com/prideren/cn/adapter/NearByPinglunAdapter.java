/*
 * Binds comments to list rows with a rounded avatar, name, formatted time, text and an optional
 * quoted reply. The constructor copies the given comments into the adapter's own list and
 * configures the shared Universal Image Loader. getView reuses rows through a static ViewHolder.
 * Per row, it shows a delete control only on the current user's own comments when deletion is
 * enabled, and forwards delete and avatar taps to the DeleteComment callback, which
 * setDeleteLinsener must have registered first.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.cn.App;
import com.prideren.cn.bean.NearByDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xmyj.client.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NearByPinglunAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Adapter-owned list filled by addAll in the constructor, so later changes to the caller's
     * list are not seen here.
     */
    private List<NearByDetailBean.Comment> mComments = new ArrayList<NearByDetailBean.Comment>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Set in the constructor; when false, the delete control stays hidden on every row.
     */
    private boolean isShowDelete;
    DeleteComment deleteComment;

    public NearByPinglunAdapter(Context context, List<NearByDetailBean.Comment> items, boolean isShowDelete) {
        mContext = context;
        this.isShowDelete = isShowDelete;
        // items must be non-null, since addAll throws on null.
        mComments.addAll(items);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .build();
        imageLoader.init(config);
        // RoundedBitmapDisplayer(100) applies a 100-pixel corner radius, so an avatar 200 pixels
        // square comes out as a circle. The person placeholder covers loading and empty URLs.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_pople_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_pople_default) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(100)) // 设置成圆形图片
                .build();
    }

    @Override
    public int getCount() {
        return mComments.size();
    }

    public void setDeleteLinsener(DeleteComment deleteLinsener) {
        deleteComment = deleteLinsener;
    }

    @Override
    public Object getItem(int position) {
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.pinglun_item, null);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.delete_comment = (TextView) convertView.findViewById(R.id.delete_comment);
            holder.replay = (TextView) convertView.findViewById(R.id.replay);
            holder.replay_layout = (LinearLayout) convertView.findViewById(R.id.replay_layout);
            holder.user_heard = (ImageView) convertView.findViewById(R.id.user_heard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NearByDetailBean.Comment comment = mComments.get(position);
        holder.content.setText(comment.text);
        // createTime is parsed as epoch milliseconds and formatted in the device time zone; for
        // example, 0 shows as 1970-01-01 00:00 in UTC.
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.time.setText(dateFormater.format(Long.valueOf(comment.createTime)));
        holder.name.setText(comment.user.nickName);
        imageLoader.displayImage(comment.user.iconURL, holder.user_heard, options);
        // Both conditions must hold: the comment's author ID equals the signed-in user's ID, and
        // the adapter was built with isShowDelete true.
        if (comment.user.userID == App.getInstance().getUserId() && isShowDelete) {
            holder.delete_comment.setVisibility(View.VISIBLE);
        } else {
            holder.delete_comment.setVisibility(View.GONE);
        }

        // The reply block appears only when a replied comment exists and has non-empty text, shown
        // as @nickname:text; otherwise it is collapsed with GONE.
        if (comment.replied != null && !TextUtils.isEmpty(comment.replied.text)) {
            holder.replay_layout.setVisibility(View.VISIBLE);
            holder.replay.setText("@" + comment.replied.user.nickName + ":" + comment.replied.text);
        } else {
            holder.replay_layout.setVisibility(View.GONE);
        }

        holder.delete_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the comment's _id to the callback; the adapter does not remove the
                // comment from its own list.
                deleteComment.delete(comment._id);
            }
        });
        holder.user_heard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Avatar taps reuse the same callback to report the author's user ID.
                deleteComment.people(comment.user.userID);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private TextView content;
        private TextView time;
        private TextView name;
        private TextView delete_comment;
        private TextView replay;
        private ImageView user_heard;
        private LinearLayout replay_layout;
    }

    /**
     * Callback for row actions: delete receives the comment _id, and people receives the tapped
     * author's user ID.
     */
    public interface DeleteComment {
        void delete(int _id);

        void people(int userid);
    }

}
