/*
 * Calls the app's network request classes directly against the test server, without any UI. One
 * test registers a phone with the code the server issued, then logs in and fetches the profile.
 * Another makes a profile call with no session, and a third posts signed comments to the legacy
 * doctor-comment form. The tests pass identity through App.getInstance(), whose user id is set
 * before the calls that depend on it.
 */
package com.prideren.cn.network;

import static org.junit.Assert.*;

import com.miravia.activity.ServerTestSupport;
import com.prideren.cn.App;
import com.prideren.cn.bean.DoctorComment;
import com.prideren.cn.bean.PersonBean;
import com.prideren.cn.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends ServerTestSupport {

    @Test
    public void registerThenLoginThenProfile() throws Exception {
        String phone = "13911112222";
        assertEquals(0, new RegisterGetCode().request(phone).RespCode);
        // A wrong code is refused with RespCode 1. The right one is the code the server issued for
        // this phone, read back with lastCode.
        assertEquals(1, new DoRegister().request("000000x", phone, "secret1").RespCode);
        assertEquals(0, new DoRegister().request(server.lastCode(phone), phone, "secret1").RespCode);

        DoLogin doLogin = new DoLogin();
        // A wrong password gives a body that getMemberInfo turns into null rather than an
        // exception.
        assertNull(doLogin.getMemberInfo(doLogin.request(new JSONObject().put("mobile", phone).put("password", "wrong1").toString()).RespBody));
        CuncResponse login = doLogin.request(new JSONObject().put("mobile", phone).put("password", "secret1").toString());
        assertEquals(0, login.RespCode);
        User user = doLogin.getMemberInfo(login.RespBody);
        // The stored user id is what the following PersonalInfoGet call uses, so the profile must
        // come back for this user.
        App.getInstance().setUserId(user.userID);

        PersonalInfoGet get = new PersonalInfoGet();
        CuncResponse profile = get.request();
        assertEquals(0, profile.RespCode);
        PersonBean person = get.getPersonal(profile.RespBody);
        assertEquals(user.userID, person.userID);
        assertEquals(phone, person.mobile);
    }

    @Test
    public void callWithoutTokenIsAnExpiredSession() throws Exception {
        CuncResponse resp = new PersonalInfoGet().request();
        // Without a login, RespCode 2 marks an expired session, and errorMsg must carry some text.
        assertEquals(2, resp.RespCode);
        assertFalse(resp.errorMsg.isEmpty());
    }

    @Test
    public void legacyFormIsRefusedWhenItsSignIsWrong() throws Exception {
        App.getInstance().setUserId(-1); // signs for user -1 but names user 1001
        // A form whose sign does not match is answered with RespCode 0, the refusal code of the
        // legacy forms.
        assertEquals(0, new DoDoctorComment().request("耐心细致", 1001, 2, 1).RespCode);

        App.getInstance().setUserId(1001);
        // Signed for the same user id, the same comment is accepted with 1 and then heads the
        // comment list.
        assertEquals(1, new DoDoctorComment().request("耐心细致", 1001, 2, 1).RespCode);
        GetDoctorCommentList list = new GetDoctorCommentList();
        List<DoctorComment> comments = list.getCommentList(list.request(2, 0, 30).RespBody);
        assertEquals("耐心细致", comments.get(0).contents);

        // Content holding & and % must pass through form encoding and come back unchanged.
        assertEquals(1, new DoDoctorComment().request("耐心&细致 100%", 1001, 2, 1).RespCode);
        assertEquals("耐心&细致 100%", list.getCommentList(list.request(2, 0, 30).RespBody).get(0).contents);
    }
}
