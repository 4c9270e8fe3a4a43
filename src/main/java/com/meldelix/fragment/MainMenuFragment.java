/*
 * Shows the projects returned by the approved-project query, tracks which row is selected, and can
 * move a row to the top with a server request. initData first restores the cached JSON and
 * publishes its selection, then asks the server for fresh data. onRequestFinish replaces data,
 * caches the response again, clamps currentSelectionItem and publishes the selection again.
 * EventBus subscribers either drop one project and select the first row, or re-run the query. The
 * inner adapter reads data and currentSelectionItem straight from the fragment.
 */
package com.meldelix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hgy.utils.StringUtil;
import com.carson.quicker.utils.QStrings;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.NewBaseFragment;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dao.ProjectDao;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.ui.pager.project.ProjectsParams;
import com.meldelix.event.Event;
import com.meldelix.model.SimplePro;
import com.meldelix.utils.CheckUtils;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utilstv.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Project menu. The selected project is published both as a sticky MenuEvent on EventBus and as
 * the application-wide project id, and the last project response is cached under PRO_CATCH.
 */
public class MainMenuFragment extends NewBaseFragment implements RequestHandler<ApiRequest, ApiResponse> {
    private ListView mListView;
    private ListMenuAdapter mAdapter;
    /**
     * Index into data of the highlighted row. The adapter compares each position to it, and every
     * path that reads it expects it to be below data.size() while data is non-empty.
     */
    private int currentSelectionItem;
    /**
     * Shared with the adapter. The cache load replaces this object, while server responses clear
     * and refill it in place.
     */
    private List<SimplePro> data = new ArrayList<SimplePro>();
    /**
     * 查询已审批的项目
     */
    BaseApiRequest batchPassApprovalRequest;
    /**
     * 顶置请求
     */
    BaseApiRequest toTopRequest;
    /**
     * Kept across onCreateView calls so the layout and adapter are built only once.
     */
    private View rootView;
    private boolean isTop;
    private ProjectsParams projects;
    protected static final String PRO_CATCH = "PRO_CATCH";
    private ProjectDao pDao;

    private void initUI(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_menu);
        mAdapter = new ListMenuAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData still runs on every call, so each view re-creation reloads the cache, sets the
        // click listener again and sends a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_menu, container, false);
            initUI(rootView);
        }
        initData();

        return rootView;
    }

    private void initData() {
        // An empty default makes isNotBlank false, so nothing is restored on the first launch.
        String doPostData = PreferenceUtils.getPrefString(getActivity(), PRO_CATCH, "");
        if (QStrings.isNotBlank(doPostData)) {
            // Assigning a new list is enough for the adapter, which reads the data field on every
            // call.
            data = GSONUtils.getListBean(doPostData, SimplePro.class, "projects");
            if (CheckUtils.isListNotEmpty(data)) {
                SimplePro pro = data.get(currentSelectionItem);
                EventBus.getDefault().postSticky(new Event.MenuEvent(pro));
                BaseApplication.setProID("" + data.get(currentSelectionItem).getProject_id());
                mAdapter.notifyDataSetChanged();
            }
        }

        //请求网络
        batchPassApprovalRequest = new BaseApiRequest("hgeProjectsComponent.findMasterApprovedProject", 1);
        Map<String, Object> params = new HashMap<>();
        batchPassApprovalRequest.setBodysparams(params);
        getApiService().exec(batchPassApprovalRequest, this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is set before notifyDataSetChanged so that the redraw moves the
                // highlight to the tapped row.
                currentSelectionItem = position;
                mAdapter.notifyDataSetChanged();
                BaseApplication.setProID("" + data.get(position).getProject_id());
                EventBus.getDefault().postSticky(new Event.MenuEvent(data.get(position)));
            }
        });
    }


    /**
     * 隐藏该项目
     */

    @Subscribe
    public void onEventMainThread(SimplePro project) {
        // Removes by equals; if no element matches, the list stays as it is, but the selection
        // still resets to 0 and an event is still posted.
        data.remove(project);
        currentSelectionItem = 0;
        mAdapter.notifyDataSetInvalidated();
        Event.MenuEvent e = new Event.MenuEvent();
        if (CheckUtils.isListNotEmpty(data)) {
            //显示第一个
            e.setPro(data.get(0));
            BaseApplication.setProID("" + data.get(0).getProject_id());
        } else {
            e.setTitle("");
            BaseApplication.setProID("");
            e.setEmpty(true);
        }
        EventBus.getDefault().postSticky(e);
    }

    /**
     * 更新列表
     */
    @Subscribe
    public void onEventMainThread(Event.UpdateEvent e) {
        // Re-sends the same request object so that the identity check in onRequestFinish still
        // recognizes the response.
        Map<String, Object> params = new HashMap<>();
        batchPassApprovalRequest.setBodysparams(params);
        getApiService().exec(batchPassApprovalRequest, this);
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject data) {
        // A null payload is ignored and the cache is left untouched.
        if (data == null) {
            return;
        }

        if (request == batchPassApprovalRequest) {
            // The raw JSON is stored before parsing, so the next initData can restore this list.
            PreferenceUtils.setPrefString(BaseApplication.getContext(), PRO_CATCH, data.toString());
            List<SimplePro> list = GSONUtils.getListBean(data, SimplePro.class, "projects");
            // clear and addAll keep the same list object that the adapter and the subscribers use.
            if (CheckUtils.isListNotEmpty(this.data)) {
                this.data.clear();
            }
            this.data.addAll(list);
            // An empty result posts a MenuEvent carrying null and hides the list; the stored
            // project id is not changed here.
            if (!CheckUtils.isListNotEmpty(list)) {
                //这时候去通知隐藏所有view吧
                Event.MenuEvent e = new Event.MenuEvent(null);
                EventBus.getDefault().postSticky(e);
                mListView.setVisibility(View.GONE);
            } else {
                // Keeps the previous selection index, falling back to the first project when it is
                // past the end of the new list.
                if (currentSelectionItem >= this.data.size()) {
                    // A selection of 4 with a new list of 3 projects becomes 0.
                    currentSelectionItem = 0;
                }
                BaseApplication.setProID("" + this.data.get(currentSelectionItem).getProject_id());
                EventBus.getDefault().postSticky(new Event.MenuEvent(this.data.get(currentSelectionItem)));
                mAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.VISIBLE);

            }
        } else if (request == toTopRequest) {
            // Only confirms; the list was already reordered locally when the top icon was tapped.
            Toast.makeText(getActivity(), "置顶成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestProgress(ApiRequest request, int progress, int max) {

    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String error) {
        try {
            // Only an all-digit error string is passed to SWUtils.APIException as an integer, and
            // the message of any exception raised there is shown as a toast. Other error strings
            // are dropped without notice.
            if (StringUtil.isNotEmpty(error) && TextUtils.isDigitsOnly(error)) {
                SWUtils.APIException(Integer.valueOf(error));
            }

        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage();

            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * getItem returns null and getItemId returns 0, so clicks identify rows by position only.
     */
    class ListMenuAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_list_menu, null);
                // The ViewHolder constructor tags the view, which is why getTag returns a holder
                // for recycled views.
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            //set data
            holder.name.setText(data.get(pos).getProject_name());
            // Both branches set the icon and background, so a recycled view never keeps another
            // row's highlight.
            if (currentSelectionItem == pos) {
                holder.img.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(getResources().getColor(R.color.black4));
            } else {
                holder.img.setVisibility(View.INVISIBLE);
                convertView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            // A new listener is attached on each bind and captures this row's position.
            holder.top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the top icon on the selected row sends nothing and leaves the list
                    // unchanged.
                    if (currentSelectionItem == pos) {
                        //这个原本就是显示的
                        currentSelectionItem = pos;
                    } else {

                        // Moving row pos to index 0 shifts rows 0 to pos-1 down by one. With
                        // selection 1 and a tap on row 3, the old row 1 becomes row 2 and the
                        // selection becomes 2; with selection 5 and a tap on row 2, the selection
                        // stays 5.
                        if (currentSelectionItem <= pos) {
                            currentSelectionItem++;
                        }
                        SimplePro simplePro = data.get(pos);
                        List<SimplePro> sort = new ArrayList<>();
                        data.remove(pos);
                        data.add(0, simplePro);
                        //发请求  置顶
                        toTopRequest = new BaseApiRequest("hgeProjectsComponent.setTopProject", 1);
                        Map<String, Object> params = new HashMap<>();
                        params.put("project_id", "" + simplePro.getProject_id());
                        toTopRequest.setBodysparams(params);
                        getApiService().exec(toTopRequest, MainMenuFragment.this);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView name;
            ImageView img;
            ImageView top;

            ViewHolder(View view) {
                name = (TextView) view.findViewById(R.id.tv_menu_project_name);
                img = (ImageView) view.findViewById(R.id.img_menu_divider);
                top = (ImageView) view.findViewById(R.id.img_menu_top);
                view.setTag(this);
            }
        }


    }

}
