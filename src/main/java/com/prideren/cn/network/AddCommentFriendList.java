/*
 * Posts a person record (name, phone, gender, ID type, card type and number, id) with an op code
 * chosen from edit_type. encoding wraps the fields in a token-carrying envelope, and request maps
 * errorCode, message and data from the reply into a CuncResponse.
 */
package com.prideren.cn.network;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentFriendList {

    String url = "https://api.travelapp.example/xmyj";
    /**
     * RespCode stays -1 when the reply is not JSON or lacks errorCode; IOException from the post
     * propagates.
     */
    public CuncResponse request(int id, int cardType, int gender, int IDType, String name, String phone, String ic_num, int edit_type) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url,encoding(id, cardType, gender, IDType, name, phone, ic_num, edit_type)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
            response.RespBody = tespJo.getString("data");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(int id, int cardType, int gender, int IDType, String name, String phone, String ic_num, int edit_type) {
        JSONObject jsonObject = new JSONObject();
        try {
            // edit_type 90 selects op 44, 80 selects op 84, and any other value, for example 0,
            // selects op 42.
            if (edit_type == 90) {
                jsonObject.put("op", 44);
            }else if (edit_type == 80){
                jsonObject.put("op", 84);
            }else {
                jsonObject.put("op", 42);
            }
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            // The token comes from shared preferences and is an empty string when none is stored.
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token",""));

            JSONObject data = new JSONObject();
            data.put("name", name);
            data.put("phone", phone);
            data.put("IDType", IDType);
            data.put("gender", gender);
            data.put("cardType", cardType);
            data.put("cardNO", ic_num);
            data.put("ID", id);
            // data is turned into a string before nesting, so the server receives it as a
            // JSON-encoded string field rather than an object.
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject.toString();
    }
}
