/*
 * Builds a three-wheel province, city and area dialog from a JSON resource read on each show().
 * The city wheel lists the cities of the current province and the area wheel the areas of the
 * current city: a province change rebuilds both lower wheels from index 0, a city change rebuilds
 * the areas. On OK the current three entries go to the listener as a name and id map.
 */
package com.prideren.cn.view.DatePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.prideren.cn.view.DatePicker.adapter.ListWheelAdapter;
import com.xmyj.client.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部弹出的地址选择器：省、市、区三个滚轮，数据来自 res/raw/address.json
 * （[{id, name, cities:[{id, name, areas:[{id, name}]}]}]）。
 */
public class AddressPickerView implements OnWheelChangedListener, View.OnClickListener {

    public interface AddressPickerListener {
        /** 键：province_name、city_name、area_name、city_id、area_id */
        void finish(Map<String, String> map);
    }

    private final Context context;
    private final AddressPickerListener listener;
    /**
     * Parsed anew by each show(); cities() and areas() index into it by the wheels' current items.
     */
    private JSONArray provinces;

    private Dialog dialog;
    private WheelView wheel_province;
    private WheelView wheel_city;
    private WheelView wheel_area;

    public AddressPickerView(Context context, AddressPickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        provinces = readData();
        dialog = new Dialog(context, R.style.picker_dialog);
        dialog.setContentView(R.layout.widget_address_picker);
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.picker_ok).setOnClickListener(this);
        wheel_province = (WheelView) dialog.findViewById(R.id.wheel_province);
        wheel_city = (WheelView) dialog.findViewById(R.id.wheel_city);
        wheel_area = (WheelView) dialog.findViewById(R.id.wheel_area);

        // The province wheel needs its adapter before updateCities, which reads its current item
        // to pick the city list.
        wheel_province.setViewAdapter(new ListWheelAdapter(context, names(provinces)));
        updateCities();
        // The area wheel gets no listener, since changing it affects no other wheel.
        wheel_province.addChangingListener(this);
        wheel_city.addChangingListener(this);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private JSONArray readData() {
        InputStream in = context.getResources().openRawResource(R.raw.address);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // A missing or malformed resource is not recoverable here, so show() fails with an
            // unchecked exception.
            throw new IllegalStateException("address data", e);
        } finally {
            // A failed close is ignored; the data has already been read or the exception is
            // already on its way.
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    private static List<String> names(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            // An entry without a name shows as an empty string.
            list.add(array.optJSONObject(i).optString("name"));
        }
        return list;
    }

    private JSONArray cities() {
        return provinces.optJSONObject(wheel_province.getCurrentItem()).optJSONArray("cities");
    }

    private JSONArray areas() {
        // Depends on both wheels, so it must run after the city wheel has been rebuilt for the
        // current province.
        return cities().optJSONObject(wheel_city.getCurrentItem()).optJSONArray("areas");
    }

    /** 换省后从该省第一个市开始 */
    private void updateCities() {
        wheel_city.setViewAdapter(new ListWheelAdapter(context, names(cities())));
        // Resetting to 0 keeps the city index valid for a province with fewer cities than the
        // previous one.
        wheel_city.setCurrentItem(0);
        updateAreas();
    }

    private void updateAreas() {
        wheel_area.setViewAdapter(new ListWheelAdapter(context, names(areas())));
        wheel_area.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheel_province) {
            updateCities();
        } else {
            updateAreas();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_ok) {
            JSONObject province = provinces.optJSONObject(wheel_province.getCurrentItem());
            JSONObject city = cities().optJSONObject(wheel_city.getCurrentItem());
            JSONObject area = areas().optJSONObject(wheel_area.getCurrentItem());
            Map<String, String> map = new HashMap<String, String>();
            map.put("province_name", province.optString("name"));
            map.put("city_name", city.optString("name"));
            // Ids come back as text: a numeric id 12 becomes "12", a missing one "". The province
            // id is not part of the map.
            map.put("city_id", city.optString("id"));
            map.put("area_name", area.optString("name"));
            map.put("area_id", area.optString("id"));
            listener.finish(map);
        }
        // Cancel and OK both close the dialog; only OK notifies the listener.
        dialog.dismiss();
    }
}
