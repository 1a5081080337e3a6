/*
 * Binds a user's orders to list rows: image, description, order number, status label, amounts,
 * dates, and two action buttons whose visibility comes from per-order flags. getView reuses rows
 * through a ViewHolder kept in the row's tag. It then maps the numeric status to a label and wires
 * the buttons for the bound order. The replacement button opens TibuFriendListActivity for the
 * order directly. The refund button hands the order ID and trade number to a TuiKuan callback,
 * which setTuiKuanLinsener must have registered before any tap.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.cn.bean.OrderListBean;
import com.miravia.activity.TibuFriendListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xmyj.client.R;

import java.util.List;

public class MYOrderAdapter extends BaseAdapter {
    Context mContext;
    List<OrderListBean.OrserBean> orderList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Refund callback; null until setTuiKuanLinsener is called.
     */
    private TuiKuan mTuiKuan;

    public MYOrderAdapter(List<OrderListBean.OrserBean> bean, Context context) {
        orderList = bean;
        this.mContext = context;
        // Configures the shared loader singleton with a 50 MB disk cache. The options below show
        // the banner placeholder while loading or for an empty URL, and cache images in memory and
        // on disk.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .build();
        imageLoader.init(config);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.home_banner_bg) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    @Override
    public int getCount() {
        // orderList is used as passed, so the caller must supply a non-null list; changes to it
        // show once notifyDataSetChanged is called.
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_order_item, null);
            mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.order_no = (TextView) convertView.findViewById(R.id.order_no);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            mHolder.pay_time = (TextView) convertView.findViewById(R.id.pay_time);
            mHolder.money = (TextView) convertView.findViewById(R.id.money);
            mHolder.count = (TextView) convertView.findViewById(R.id.count);
            mHolder.tuikuan_button = (TextView) convertView.findViewById(R.id.tuikuan_button);
            mHolder.tibu_button = (TextView) convertView.findViewById(R.id.tibu_button);
            mHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture it.
        final OrderListBean.OrserBean order = orderList.get(position);
        mHolder.name.setText(order.intro);
        // Appending an empty string turns the int ID into text; passing it bare to setText would
        // look it up as a resource ID.
        mHolder.order_no.setText(order.ID + "");

        // Status codes 0 through 15 each set a fixed label; the default branch sets nothing,
        // leaving whatever text the row already had.
        switch (order.status) {
            case 0:
                mHolder.order_status.setText("资料待完善");
                break;
            case 1:
                mHolder.order_status.setText("待审核");
                break;
            case 2:
                mHolder.order_status.setText("审核失败");
                break;
            case 3:
                mHolder.order_status.setText("待付款");
                break;
            case 4:
                mHolder.order_status.setText("部分支付");
                break;
            case 5:
                mHolder.order_status.setText("支付完成");
                break;
            case 6:
                mHolder.order_status.setText("取消订单");
                break;
            case 7:
                mHolder.order_status.setText("待点评");
                break;
            case 8:
                mHolder.order_status.setText("已点评");
                break;
            case 9:
                mHolder.order_status.setText("申请退款");
                break;
            case 10:
                mHolder.order_status.setText("退款驳回");
                break;
            case 11:
                mHolder.order_status.setText("退款成功");
                break;
            case 12:
                mHolder.order_status.setText("退款失败");
                break;
            case 13:
                mHolder.order_status.setText("支付超时");
                break;
            case 14:
                mHolder.order_status.setText("活动报名结束");
                break;
            case 15:
                mHolder.order_status.setText("替补");
                break;
            default:
                break;
        }

        // Only a flag equal to 1 shows the button. INVISIBLE rather than GONE keeps its space, so
        // the row layout does not shift between orders.
        if (order.refundable == 1) {
            mHolder.tuikuan_button.setVisibility(View.VISIBLE);
        } else {
            mHolder.tuikuan_button.setVisibility(View.INVISIBLE);
        }
        if (order.replacable == 1) {
            mHolder.tibu_button.setVisibility(View.VISIBLE);
        } else {
            mHolder.tibu_button.setVisibility(View.INVISIBLE);
        }
        // Listeners are set again on every bind, so the captured order is always the one this
        // row now shows, even after recycling.
        mHolder.tibu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, TibuFriendListActivity.class);
                // The order ID is passed under the order_id extra for the opened screen to read.
                in.putExtra("order_id", order.ID);
                in.putExtra("order_id", order.ID);

                mContext.startActivity(in);
            }
        });
        mHolder.tuikuan_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates the refund to the registered callback with the order's ID and trade
                // number; the adapter itself sends no request.
                mTuiKuan.TuiKuan(order.ID, order.tradeNO);
            }
        });
        // Values are concatenated into fixed labels; for example, money 99 gives the fee label
        // followed by ￥99.
        mHolder.money.setText("出游费用:￥" + order.money);
        mHolder.count.setText("报名人数:" + order.count);
        mHolder.time.setText("活动日期:" + order.startTime + "至" + order.endTime);
        mHolder.pay_time.setText("下单日期:" + order.createTime);

        imageLoader.displayImage(order.iconURL, mHolder.iv_pic, options);

        return convertView;
    }

    /**
     * 退款按钮点击回调
     */
    public interface TuiKuan {
        /**
         * Called with the tapped order's ID and trade number.
         */
        void TuiKuan(int orderID, String tradeNo);
    }

    /**
     * Registers the refund callback; it must be called before any refund button is tapped.
     */
    public void setTuiKuanLinsener(TuiKuan tuiKuanLinsener) {
        mTuiKuan = tuiKuanLinsener;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        ImageView iv_pic;
        TextView name;//名字
        TextView order_no;//订单编号
        TextView time;//时间
        TextView pay_time;//支付时间
        TextView money;
        TextView count;
        TextView tibu_button;//补名
        TextView tuikuan_button;//退款
        TextView order_status;
    }

}
