/*
 * Lets the user drill down from province to city to district in an XML tree that the server
 * returns inside a JSON reply, then hands the choice to the registered CityResult. loadCities
 * fetches and parses the XML on a pool thread and posts the root element back to the main thread,
 * where show lists its province elements. Each tap replaces the list with the tapped element's
 * elements of the next level. A tap on a district, or on a city without districts, reports the
 * stored province and city elements with the district name.
 */
package com.meldelix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.domain.request.CityXmlParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 选择城市: 从服务器的省市区数据(getCPCDData)依次选省、市、区, 选定后交给 CityResult
 */
public class SelectCityFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface CityResult {
        void resultCity(String province, String city, String district, String selectCityId);

        void onEventMainThread();
    }

    private CityResult cityResult;
    private Handler mHandler = new Handler();
    private Gson gson = new Gson();
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to the adapter: show fills both in the same order, so a row position indexes the
     * matching element here.
     */
    private List<Element> items = new ArrayList<>();
    /**
     * The last tapped province and city, read when the final choice is reported.
     */
    private Element province, city;

    public void setOnCityListen(CityResult cityResult) {
        this.cityResult = cityResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_city, container, false);
        // The arguments must carry "province", "city" and "district"; they only label the current
        // location.
        Bundle b = getArguments();
        ((TextView) view.findViewById(R.id.select_city_title)).setText("当前：" + b.getString("province")
                + " " + b.getString("city") + " " + b.getString("district"));
        ListView listView = (ListView) view.findViewById(R.id.select_city_lv);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadCities();
        return view;
    }

    private void loadCities() {
        CityXmlParams params = new CityXmlParams("hgeBasicComponent.getCPCDData");
        CityXmlParams.ReqBody body = params.new ReqBody();
        body.setCountry_code("086");
        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(params.getSendMsgAES(body), new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String json) {
                final CityXmlParams reply = gson.fromJson(json, CityXmlParams.class);
                Element root = null;
                // Parsing happens only for result code "0". A parse error leaves root null, which
                // then shows result_msg as a toast.
                if ("0".equals(reply.getBody().result_code)) {
                    try {
                        root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
                                new StringReader(reply.getBody().getData().getCPCData()))).getDocumentElement();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final Element cpcd = root;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity() is checked before toasting because the fragment may be
                        // detached by the time the reply arrives.
                        if (cpcd != null) {
                            show(cpcd, "province");
                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), reply.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络访问异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }));
    }

    /**
     * Resets items and the adapter together, so old rows never map onto a new level.
     */
    private void show(Element parent, String tag) {
        items.clear();
        adapter.clear();
        // getElementsByTagName matches all descendants, not only direct children, so every nested
        // element with that tag is listed.
        NodeList list = parent.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            items.add(e);
            adapter.add(e.getAttribute("name"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Element e = items.get(position);
        if ("province".equals(e.getTagName())) {
            province = e;
            show(e, "city");
            return;
        }
        if ("city".equals(e.getTagName())) {
            city = e;
            // A city with at least one district descendant shows its districts; a city without any
            // falls through and is reported with an empty district.
            if (e.getElementsByTagName("district").getLength() > 0) {
                show(e, "district");
                return;
            }
        }
        String district = "district".equals(e.getTagName()) ? e.getAttribute("name") : "";
        // The city's "code" attribute becomes selectCityId; cityResult must be set before any tap
        // reaches here.
        cityResult.resultCity(province.getAttribute("name"), city.getAttribute("name"), district,
                city.getAttribute("code"));
    }
}
