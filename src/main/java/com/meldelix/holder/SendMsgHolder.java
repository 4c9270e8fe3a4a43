/*
 * Renders one selectable team row with a name and a checkbox, and reports each change of the box
 * to the OnSendId callback given at construction. Binding sets the box from the team's isCheck
 * flag and installs two click listeners, one on the box and one on the whole row, and both end by
 * passing the new checked state to the callback.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.utils.UIUtils;

public class SendMsgHolder extends BaseHolder<Team> {
    private TextView item_lv_workgroup_tv;
    private CheckBox item_lv_workgroup_cb;

    /**
     * Must be non-null, because both listeners call it on every click.
     */
    OnSendId onSendId;
    public interface OnSendId {
         void isCheck(boolean checked);
    }
    public SendMsgHolder(OnSendId onSendId) {
        this.onSendId = onSendId;
    }
    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_sendee_one, null);
        item_lv_workgroup_cb = (CheckBox) view.findViewById(R.id.item_lv_workgroup_cb);
        item_lv_workgroup_tv = (TextView) view.findViewById(R.id.item_lv_workgroup_tv);
        return view;
    }

    @Override
    public void  refreshHolderView(Team team) {
        if(team != null){
                item_lv_workgroup_tv.setText(team.getTeam_name());
                // Only an isCheck value of 1 checks the box; 0 or any other value clears it, which
                // also resets a recycled row.
                if(team.getIsCheck()==1){
                    item_lv_workgroup_cb.setChecked(true);
                }else{
                    item_lv_workgroup_cb.setChecked(false);
                }
            // A CheckBox toggles itself before its click listener runs, so isChecked is already
            // the new state here; v is the box itself, and findViewById matches a view's own id.
            // The holder never writes the state back into the Team, so the callback's owner has to
            // keep it if a later rebind should show it.
            item_lv_workgroup_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox item_lv_workgroup_cb1 = (CheckBox) v.findViewById(R.id.item_lv_workgroup_cb);
                    boolean b = item_lv_workgroup_cb1.isChecked();
                    if(b){
                        onSendId.isCheck(item_lv_workgroup_cb1.isChecked());
                    }else{
                        onSendId.isCheck(item_lv_workgroup_cb1.isChecked());
                    }
                }
            });
            // A click on the rest of the row toggles the box by hand and then reports it, so
            // tapping the label acts like tapping the box; here v is the row view and the box is
            // found among its children.
            getHolderView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox item_lv_workgroup_cb1 = (CheckBox) v.findViewById(R.id.item_lv_workgroup_cb);
                    item_lv_workgroup_cb1.setChecked(!item_lv_workgroup_cb1.isChecked());
                    boolean b = item_lv_workgroup_cb1.isChecked();
                    if(b){
                        onSendId.isCheck(item_lv_workgroup_cb1.isChecked());
                    }else{
                        onSendId.isCheck(item_lv_workgroup_cb1.isChecked());
                    }
                }
            });
        }
    }
}
