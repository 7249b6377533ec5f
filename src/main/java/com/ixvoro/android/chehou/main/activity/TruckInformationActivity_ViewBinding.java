/*
 * Connects TruckInformationActivity to its layout by finding each view by id and writing it into
 * the matching field of the activity, and clears those fields in unbind. There are no click
 * handlers, so binding consists only of field assignments.
 */
package com.ixvoro.android.chehou.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.chehou.R;

public class TruckInformationActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which marks this binding as used up.
     */
    private TruckInformationActivity target;

    /**
     * Every lookup is required, so a layout that lacks any of these ids, or holds a view of
     * another type under one, makes the lookup throw with the quoted field name in the message.
     */
    @UiThread
    public TruckInformationActivity_ViewBinding(TruckInformationActivity target, View source) {
        this.target = target;

        target.tvBrand = Utils.findRequiredViewAsType(source, R.id.activity_truck_information_tv_brand, "field 'tvBrand'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.activity_truck_information_tv_type, "field 'tvType'", TextView.class);
        target.tvLicenseNumber = Utils.findRequiredViewAsType(source, R.id.activity_truck_information_tv_LicenseNumber, "field 'tvLicenseNumber'", TextView.class);
        target.tvEngine = Utils.findRequiredViewAsType(source, R.id.activity_truck_information_tv_engine, "field 'tvEngine'", TextView.class);
        target.tvdrivingNumber = Utils.findRequiredViewAsType(source, R.id.activity_truck_information_tv_drivingNumber, "field 'tvdrivingNumber'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.activity_truck_information_tv_company, "field 'tvCompany'", TextView.class);
        target.tvOwner = Utils.findRequiredViewAsType(source, R.id.activity_truck_information_tv_owner, "field 'tvOwner'", TextView.class);
        target.rlDriverLabel = Utils.findRequiredViewAsType(source, R.id.activity_truck_information_rl_driverLabel, "field 'rlDriverLabel'", RelativeLayout.class);
        target.tvDriver1 = Utils.findRequiredViewAsType(source, R.id.activity_truck_information_tv_driver1, "field 'tvDriver1'", TextView.class);
        target.llDrivers = Utils.findRequiredViewAsType(source, R.id.activity_truck_information_ll_drivers, "field 'llDrivers'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TruckInformationActivity target = this.target;
        // Calling unbind twice throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views, so the activity no
        // longer keeps them alive after unbinding.
        target.tvBrand = null;
        target.tvType = null;
        target.tvLicenseNumber = null;
        target.tvEngine = null;
        target.tvdrivingNumber = null;
        target.tvCompany = null;
        target.tvOwner = null;
        target.rlDriverLabel = null;
        target.tvDriver1 = null;
        target.llDrivers = null;
    }
}
