/*
 * Invites people from the phone's contact list into the project whose id arrives as the
 * "projectId" extra. initData lists every device contact with its mobile number normalised, then
 * asks the server for the project's current masters. When that reply comes, matching numbers are
 * marked as already in the project and can no longer be selected. Taps toggle a contact's
 * selection flag, and the title bar's right button sends all selected contacts in one invite
 * request, closing the screen on success. Both requests report to onRequestFinish, which tells
 * them apart by object identity.
 */
package com.meldelix.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.domain.ProjectContactVo;
import com.meldelix.domain.request.OverseeInvite;
import com.meldelix.holder.PhoneSearchHolder;
import com.meldelix.utils.ContactInfoProvider;
import com.meldelix.utils.GSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 从手机通讯录选人邀请进项目("projectId")。已在项目中的人不能选; 点 "邀请" 把选中的人发给服务器。
 */
public class ContactsActivity extends HgyBaseActivity implements RequestHandler<ApiRequest, ApiResponse> {
    /**
     * Read from the intent extras, so the activity must be started with extras present; a missing
     * "projectId" key yields 0.
     */
    private int projectId;
    private List<ContactsInfo> contacts = new ArrayList<>();
    private SuperBaseAdapter<ContactsInfo> adapter;
    private BaseApiRequest mastersRequest, inviteRequest;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_contacts_invite, -1, 5);
        setUpTitle("邀请联系人");
        setRightTitle("邀请", "#FFFFFF");
        projectId = getIntent().getExtras().getInt("projectId");
    }

    @Override
    protected void initUI() {
        ListView listView = (ListView) findViewById(R.id.lv_invite_contacts);
        adapter = new SuperBaseAdapter<ContactsInfo>(listView, contacts) {
            @Override
            public BaseHolder<ContactsInfo> getSpecialHolder(int position) {
                return new PhoneSearchHolder();
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsInfo info = contacts.get(position);
                // Contacts flagged "1" for isInProject ignore taps. For the others, isAdd toggles
                // between "2" (selected) and null.
                if (!"1".equals(info.getIsInProject())) {
                    info.setIsAdd("2".equals(info.getIsAdd()) ? null : "2");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initData() {
        for (ContactsInfo info : ContactInfoProvider.getSystemContactInfos(this)) {
            info.setMobile_no(mobile(info));
            contacts.add(info);
        }
        adapter.notifyDataSetChanged();
        mastersRequest = new BaseApiRequest("hgeProjectsComponent.findMastersInProject", 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("project_id", projectId);
        mastersRequest.setBodysparams(params);
        getApiService().exec(mastersRequest, this);
    }

    /**
     * Strips spaces and hyphens so device and server numbers compare equal, e.g. "12 34-56"
     * becomes "123456". A null number becomes an empty string.
     */
    private static String mobile(ContactsInfo info) {
        return info.getMobile_no() == null ? "" : info.getMobile_no().replaceAll("[ -]", "");
    }

    @Override
    protected void onRightBtnClick(View view) {
        ArrayList<OverseeInvite> oversees = new ArrayList<>();
        for (ContactsInfo info : contacts) {
            // Only contacts whose isAdd is "2" are sent; in-project contacts had that flag cleared
            // when the masters reply arrived.
            if ("2".equals(info.getIsAdd())) {
                OverseeInvite invite = new OverseeInvite();
                invite.setMoblie(info.getMobile_no());
                invite.setRealname(info.getUser_name());
                oversees.add(invite);
            }
        }
        // Nothing selected: show a prompt and send no request.
        if (oversees.isEmpty()) {
            Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        inviteRequest = new BaseApiRequest("hgeProjectsComponent.inviteProjectOverseeList", 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("project_id", projectId);
        params.put("oversees", oversees);
        inviteRequest.setBodysparams(params);
        getApiService().exec(inviteRequest, this);
    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject result) {
        // A null result is dropped without feedback for either request.
        if (result == null) {
            return;
        }
        // Compared by reference, so only replies to the request objects currently stored in these
        // fields are handled.
        if (request == mastersRequest) {
            ProjectContactVo vo = GSONUtils.parseJsonOBJ(result, ProjectContactVo.class);
            Set<String> mobiles = new HashSet<>();
            for (ContactsInfo master : vo.getMasters()) {
                // Master numbers go through the same normalisation as the contacts, so a HashSet
                // lookup by exact string works.
                mobiles.add(mobile(master));
            }
            for (ContactsInfo info : contacts) {
                if (mobiles.contains(info.getMobile_no())) {
                    info.setIsInProject("1");
                    // Clears any selection made before the reply arrived, so the contact is left
                    // out of the invite.
                    info.setIsAdd(null);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (request == inviteRequest) {
            Toast.makeText(this, "邀请成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String message) {
        try {
            // The failure message is parsed as an integer code. Any exception, whether from
            // parsing or thrown by APIException, ends in a toast of that exception's message.
            SWUtils.APIException(Integer.valueOf(message));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestStart(ApiRequest request) {
    }

    @Override
    public void onRequestProgress(ApiRequest request, int progress, int total) {
    }
}
