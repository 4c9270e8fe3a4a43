/*
 * Connects each view field of CheckInfoActivity to its view in the activity's layout, and clears
 * those fields again. The constructor looks up every id under a root view and assigns the typed
 * view straight into the activity's package-visible fields. unbind nulls the same fields and the
 * stored target, so a binding can be unbound only once.
 */
package com.meldelix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelix.R;
import com.meldelix.widget.HgyBodyLayout;

public class CheckInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were assigned. It becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private CheckInfoActivity target;

    @UiThread
    public CheckInfoActivity_ViewBinding(CheckInfoActivity target) {
        // Using the window's decor view as the root lets the lookup cover all of the activity's
        // content, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckInfoActivity_ViewBinding(CheckInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name when the id is missing under
        // the root or the view is not of the requested class. A layout change that drops or
        // retypes one of these views therefore fails here, on open.
        target.carType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'carType'", TextView.class);
        target.titleStatus = Utils.findRequiredViewAsType(source, R.id.title_status, "field 'titleStatus'", TextView.class);
        target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
        target.carName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
        target.carPhone = Utils.findRequiredViewAsType(source, R.id.car_phone, "field 'carPhone'", TextView.class);
        target.carInTime = Utils.findRequiredViewAsType(source, R.id.car_in_time, "field 'carInTime'", TextView.class);
        target.checkTime = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'checkTime'", TextView.class);
        target.fixtureName = Utils.findRequiredViewAsType(source, R.id.fixture_name, "field 'fixtureName'", TextView.class);
        target.fixtureNumber = Utils.findRequiredViewAsType(source, R.id.fixture_number, "field 'fixtureNumber'", TextView.class);
        target.fixtureSpc = Utils.findRequiredViewAsType(source, R.id.fixture_spc, "field 'fixtureSpc'", TextView.class);
        target.fixtureLotNumber = Utils.findRequiredViewAsType(source, R.id.fixture_lot_number, "field 'fixtureLotNumber'", TextView.class);
        target.fixtureCount = Utils.findRequiredViewAsType(source, R.id.fixture_count, "field 'fixtureCount'", TextView.class);
        target.fixtureFactory = Utils.findRequiredViewAsType(source, R.id.fixture_factory, "field 'fixtureFactory'", TextView.class);
        target.fixtureUse = Utils.findRequiredViewAsType(source, R.id.fixture_use, "field 'fixtureUse'", TextView.class);
        target.checkStatus = Utils.findRequiredViewAsType(source, R.id.check_status, "field 'checkStatus'", TextView.class);
        target.checkDesc = Utils.findRequiredViewAsType(source, R.id.check_desc, "field 'checkDesc'", TextView.class);
        target.checkPeople = Utils.findRequiredViewAsType(source, R.id.check_people, "field 'checkPeople'", TextView.class);
        target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.hgy_body_layout, "field 'bodyLayout'", HgyBodyLayout.class);
        target.materialLayout = Utils.findRequiredViewAsType(source, R.id.material_layout, "field 'materialLayout'", LinearLayout.class);
        target.materialLayoutCar = Utils.findRequiredViewAsType(source, R.id.material_layoutCar, "field 'materialLayoutCar'", LinearLayout.class);
        target.weiBaoGridview = Utils.findRequiredViewAsType(source, R.id.weibao_gridview, "field 'weiBaoGridview'", GridView.class);
        target.operaterGridview = Utils.findRequiredViewAsType(source, R.id.operater_gridview, "field 'operaterGridview'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking a local copy and nulling this.target before clearing the fields makes the next
        // call hit the IllegalStateException check.
        CheckInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on all of the activity's view fields are null, so code in CheckInfoActivity
        // must not touch them after unbind.
        target.carType = null;
        target.titleStatus = null;
        target.carNumber = null;
        target.carName = null;
        target.carPhone = null;
        target.carInTime = null;
        target.checkTime = null;
        target.fixtureName = null;
        target.fixtureNumber = null;
        target.fixtureSpc = null;
        target.fixtureLotNumber = null;
        target.fixtureCount = null;
        target.fixtureFactory = null;
        target.fixtureUse = null;
        target.checkStatus = null;
        target.checkDesc = null;
        target.checkPeople = null;
        target.bodyLayout = null;
        target.materialLayout = null;
        target.materialLayoutCar = null;
        target.weiBaoGridview = null;
        target.operaterGridview = null;
    }
}
