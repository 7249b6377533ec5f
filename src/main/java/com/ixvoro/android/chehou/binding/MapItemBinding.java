/*
 * Binds a map card for one MaintenanceModel. It fills in the name, the address and a distance text
 * built from the numeric distance with a "km" suffix. It has a single variable and no click
 * handling; the image, tag layout, dial button and navigation views are exposed only as fields for
 * callers. Setting the model marks bit 0x1 and requests a rebind. executeBindings refreshes the
 * three texts when that bit or the full-refresh bit 0x2 is set.
 */
package com.ixvoro.android.chehou.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;

public class MapItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These four views are located by id at binding indices 4 to 7 and are never bound to
        // data.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img, 4);
        sViewsWithIds.put(R.id.tag_layout, 5);
        sViewsWithIds.put(R.id.dial_icon, 6);
        sViewsWithIds.put(R.id.navigation, 7);
    }
    // views
    public final TextView address;
    public final ImageButton dialIcon;
    public final TextView distance;
    public final ImageView image;
    public final LinearLayout container;
    public final TextView name;
    public final TextView navigation;
    public final LinearLayout tagLayout;
    // variables
    private MaintenanceModel mMaintenance;

    /**
     * Bits: 0x1 model, 0x2 full refresh. The starting -1 keeps everything pending until the first
     * rebind.
     */
    private long mDirtyFlags = -1L;

    public MapItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight views: 0 container, 1 name, 2 address, 3 distance, then the four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.address = (TextView) bindings[2];
        this.address.setTag(null);
        // Views found by id are not tag-cleared, unlike the container and the three bound texts.
        this.dialIcon = (ImageButton) bindings[6];
        this.distance = (TextView) bindings[3];
        this.distance.setTag(null);
        this.image = (ImageView) bindings[4];
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        this.navigation = (TextView) bindings[7];
        this.tagLayout = (LinearLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 alone is enough, since every update block tests it through the 0x3
                // mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
                // Only id 9 sets the model; anything else returns false.
                case 9 :
                    setMaintenance((MaintenanceModel) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setMaintenance(MaintenanceModel Maintenance) {
        this.mMaintenance = Maintenance;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so model edits appear only after setMaintenance or
        // invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Bits are taken and cleared together under the lock, so a model set during the update
            // schedules another pass.
            mDirtyFlags = 0;
        }

        MaintenanceModel maintenance = mMaintenance;
        java.lang.String maintenanceDistanceKm = null;
        java.lang.String maintenanceAddress = null;
        double maintenanceDistance = 0.0;
        java.lang.String maintenanceName = null;

        // 0x3 covers a new model or a full refresh.
        if ((dirtyFlags & 0x3L) != 0) {



                if (maintenance != null) {
                    // read Maintenance.distance
                    maintenanceDistance = maintenance.distance;
                    // read Maintenance.address
                    maintenanceAddress = maintenance.address;
                    // read Maintenance.name
                    maintenanceName = maintenance.name;
                }


                // read Maintenance.distance + "km"
                maintenanceDistanceKm = maintenanceDistance + "km";
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.address, maintenanceAddress);
            TextViewBindingAdapter.setText(this.distance, maintenanceDistanceKm);
            TextViewBindingAdapter.setText(this.name, maintenanceName);
        }
    }

    public static MapItemBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The tag must match this exact string, otherwise RuntimeException is thrown.
        if (!"layout/adaprer_map_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MapItemBinding(bindingComponent, view);
    }

}
