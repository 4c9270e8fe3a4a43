/*
 * Lists the project's work stages from "hgeFloorProcedureComponent.findWorkStageList" for a
 * building and floor given by the caller, and opens ActCheckProduction when a stage is tapped.
 * FloorAdapter shows each top-level stage as a heading above a three-column MyGridView, which a
 * new SelectFloorAdapter fills from that stage's nodes. Tapping a grid cell forwards the building,
 * floor, node text and node id as extras. The request carries only the project id; the building
 * and floor are only passed along. Without a usable "_data" building, the activity finishes
 * straight away.
 */
package com.meldelix.activity.production;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hgy.adapter.HgyBaseAdapter;
import com.android.hgy.mode.BaseMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.model.BuildingMode;
import com.meldelix.model.ProductionListMode;
import com.meldelix.view.MyGridView;
import com.meldelix.widget.HgyBodyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ActSelectProduction extends HgyBaseActivity {
    ListView listView;
    HgyBodyLayout hgyBodyLayout;
    FloorAdapter adapter;
    /**
     * Floor value from "SESSION_ID", passed on unchanged to ActCheckProduction.
     */
    private String floorId;

    BuildingMode.Building buildingMode;


    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_select_production, R.string.select_production);
        listView = (ListView) this.findViewById(R.id.list_view);
        hgyBodyLayout=(HgyBodyLayout) findViewById(R.id.hgy_body_layout);
    }

    @Override
    protected void initEvent() {
        // The adapter is attached before the Intent check, so the list is set up even on the path
        // that finishes.
        adapter = new FloorAdapter(this);
        listView.setAdapter(adapter);
        Intent intent=getIntent();
        if(intent.hasExtra("_data")){
            buildingMode= (BuildingMode.Building) intent.
                    getSerializableExtra("_data");
            // floorId is read only once the building is present; a missing floor is caught later
            // by the cell click handler, which then does nothing.
            if(buildingMode!=null) {
                floorId=intent.getStringExtra("SESSION_ID");
                getProductionList();
                return;
            }
        }
        // Reached when "_data" is absent or holds null.
        finish();
    }

    private void getProductionList() {
        BaseParams baseParams = new BaseParams("hgeFloorProcedureComponent.findWorkStageList");
        RequestBody body = new RequestBody();
        body.put("project_id", BaseApplication.getProID());
        byte[] data = baseParams.getSendMsgAES(body);
        // bindToLifecycle ties the request to this activity's lifecycle; the callbacks run on the
        // main thread.
        BaseApplication.getAppContext().dataSource.onServerAction(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        hgyBodyLayout.showLoadingView();
                    }

                    @Override
                    public void onNext(BaseMode baseMode) {
                        hgyBodyLayout.hideBodyView();
                        if (baseMode.isSuccess()) {
                            ProductionListMode productionMode = baseMode.fromJson(ProductionListMode.class);
                            // A successful reply with no work stages shows the empty view with
                            // retry instead of an empty list.
                            if (productionMode != null&& StringUtil.isNotEmpty(productionMode.getWorkstages())) {
                                adapter.initData(productionMode.getWorkstages());
                            }else {
                                hgyBodyLayout.showEmptyBodyView(refreshOnclickListern);
                            }
                        } else {
                            // The server's result_msg, when present, is shown in the error view.
                            if (baseMode.getBody() != null) {
                                hgyBodyLayout.showErrorBodyView(baseMode.getBody().getResult_msg(),refreshOnclickListern);
                            } else {
                                hgyBodyLayout.showErrorBodyView(refreshOnclickListern);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        // A transport error shows the error view without a server message, with
                        // retry.
                        hgyBodyLayout.showErrorBodyView(refreshOnclickListern);
                    }
                });
    }
    private View.OnClickListener refreshOnclickListern=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getProductionList();
        }
    };

    /**
     * Fills one heading's grid with the nodes of a stage; each cell opens ActCheckProduction for
     * that node.
     */
    class SelectFloorAdapter extends HgyBaseAdapter<ProductionListMode.ProductMode> {
        private String floor;

        public SelectFloorAdapter(Context context, String floor) {
            super(context);
            this.floor = floor;
        }

        @Override
        public ProductionListMode.ProductMode getItem(int position) {
            // Narrows the base adapter's item to ProductMode.
            return ((ProductionListMode.ProductMode) super.getItem(position));
        }

        @Override
        protected View getItemView(int position, View conView, ViewGroup viewGroup) {
            if (conView == null) {
                conView = LayoutInflater.from(context).inflate(R.layout.item_select_room, viewGroup, false);
            }
            TextView roomText = (TextView) conView.findViewById(R.id.room_text);
            final ProductionListMode.ProductMode mode = getItem(position);
            roomText.setText(mode.getText());
            // A new listener is set on every bind, so a recycled cell always refers to its current
            // mode.
            conView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens unless both the floor and the building are present.
                    if (StringUtil.isNotEmpty(floorId)&& buildingMode !=null) {
                        Intent intent = new Intent(getContext(), ActCheckProduction.class);
                        intent.putExtra("_data", buildingMode);
                        intent.putExtra("SESSION_ID", floorId);
                        intent.putExtra("_type", mode.getText());
                        // The node id becomes the "CITY_ID" stage id, which ActCheckProduction
                        // requires, and the node text becomes the "_type" display name.
                        intent.putExtra("CITY_ID", mode.getId());
                        getContext().startActivity(intent);
                    }
                }
            });
            return conView;
        }
    }

    class FloorAdapter extends HgyBaseAdapter<ProductionListMode.ProductMode> {

        public FloorAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertItemView, ViewGroup viewGroup) {
            // getItem returns the base type here, hence the cast.
            ProductionListMode.ProductMode mode = (ProductionListMode.ProductMode) getItem(position);
            final ViewHolder holder;
            if (convertItemView == null) {
                convertItemView = LayoutInflater.from(context).inflate(R.layout.item_select_floor, viewGroup, false);
                holder = new ViewHolder(convertItemView);
                // The colours are set only when a row is first inflated, since they do not depend
                // on the item.
                holder.floorText.setBackgroundColor(getResources().getColor(R.color.window_bg));
                holder.floorText.setTextColor(getResources().getColor(R.color.gray_light));
                convertItemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertItemView.getTag();
            }
            holder.floorText.setText(mode.getText());
            // A fresh grid adapter is made on every bind, recycled rows included, so each
            // heading's grid shows that stage's own nodes.
            SelectFloorAdapter adapter = new SelectFloorAdapter(getContext(), "" + mode.getText());
            adapter.initData(1, mode.getNodes());
            holder.gridView.setAdapter(adapter);
            return convertItemView;
        }

        /**
         * Caches the heading text and grid of a row; the grid is fixed at three columns when the
         * holder is created.
         */
        class ViewHolder {
            TextView floorText;
            MyGridView gridView;

            ViewHolder(View view) {
                floorText = (TextView) view.findViewById(R.id.floor_text);
                gridView = (MyGridView) view.findViewById(R.id.grid_view);
                gridView.setNumColumns(3);
            }
        }

    }
}
