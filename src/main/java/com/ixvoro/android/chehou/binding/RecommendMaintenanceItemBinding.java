/*
 * Binds one recommended-shop card from a MaintenanceModel: name, address, straight-line distance
 * text and an image passed to MaintenanceView.loadImage. A tap on the card is reported to a
 * MaintenanceListDelegate.IView as the card's position. Setters only mark dirty bits and request a
 * rebind. executeBindings clears the bits under the lock and refreshes the texts and image for a
 * new model or a full refresh, and it attaches the click listener only on a full refresh. No
 * fields are observed, so changes inside the model appear only after the model is set again or
 * invalidateAll runs.
 */
package com.ixvoro.android.chehou.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.store.MaintenanceListDelegate;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.ixvoro.android.chehou.store.view.MaintenanceView;

public class RecommendMaintenanceItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The tag layout is found by id at binding index 5; the other views are found through
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_layout, 5);
    }
    // views
    public final TextView address;
    public final TextView distance;
    public final ImageView image;
    public final CardView itemLayout;
    public final TextView name;
    public final LinearLayout tagLayout;
    // variables
    private MaintenanceModel mMaintenance;
    private MaintenanceListDelegate.IView mListener;
    private Integer mPosition;
    // listeners
    private final View.OnClickListener mCallback;

    /**
     * Bits: 0x1 model, 0x2 listener, 0x4 position, 0x8 full refresh. The starting -1 leaves all
     * pending until the first rebind.
     */
    private long mDirtyFlags = -1L;

    public RecommendMaintenanceItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, matching the onFieldChange below that always returns false.
        super(bindingComponent, root, 0);
        // Six views: 0 card, 1 image, 2 name, 3 distance, 4 address, 5 tag layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.address = (TextView) bindings[4];
        this.address.setTag(null);
        this.distance = (TextView) bindings[3];
        this.distance.setTag(null);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.itemLayout = (CardView) bindings[0];
        this.itemLayout.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        // The id-mapped tag layout is captured without clearing its tag.
        this.tagLayout = (LinearLayout) bindings[5];
        setRootTag(root);
        // Source id 1 is the card tap routed to _internalCallbackOnClick.
        mCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone selects both the text and image refresh and the listener attachment.
                mDirtyFlags = 0x8L;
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
        // Ids 6, 7 and 10 set model, listener and position; other ids return false.
        switch (variableId) {
                case 6 :
                    setMaintenance((MaintenanceModel) variable);
                    break;
                case 7 :
                    setListener((MaintenanceListDelegate.IView) variable);
                    break;
                case 10 :
                    setPosition((Integer) variable);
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
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setListener(MaintenanceListDelegate.IView Listener) {
        this.mListener = Listener;
        // No block in executeBindings tests 0x2 or 0x4, because listener and position are read at
        // tap time.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setPosition(Integer Position) {
        this.mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock lets a setter that runs during the update leave
            // its bit for the next pass.
            mDirtyFlags = 0;
        }

        MaintenanceModel maintenance = mMaintenance;
        java.lang.String maintenanceAddress = null;
        java.lang.String maintenanceStraightlineDistance = null;
        java.lang.String maintenanceImgUrl = null;
        java.lang.String maintenanceName = null;

        // 0x9 is a new model or a full refresh; a null model leaves all four values null.
        if ((dirtyFlags & 0x9L) != 0) {



                if (maintenance != null) {
                    // read Maintenance.address
                    maintenanceAddress = maintenance.address;
                    // read Maintenance.straightlineDistance
                    maintenanceStraightlineDistance = maintenance.straightlineDistance;
                    // read Maintenance.imgUrl
                    maintenanceImgUrl = maintenance.imgUrl;
                    // read Maintenance.name
                    maintenanceName = maintenance.name;
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.address, maintenanceAddress);
            TextViewBindingAdapter.setText(this.distance, maintenanceStraightlineDistance);
            // The image URL is passed as read, so it is null when no model is set.
            MaintenanceView.loadImage(this.image, maintenanceImgUrl);
            TextViewBindingAdapter.setText(this.name, maintenanceName);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener is attached once, on a full refresh, and stays attached across later
            // model changes.
            this.itemLayout.setOnClickListener(mCallback);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // Position is unboxed whenever a listener exists, so it must be set before the card is
        // tapped.
        Integer position = mPosition;
        MaintenanceListDelegate.IView listener = mListener;


        if (listener != null) {
            listener.onItemClick(position.intValue());
        }
    }

    public static RecommendMaintenanceItemBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the root carries this layout's tag.
        if (!"layout/adapter_recommend_maintenance_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecommendMaintenanceItemBinding(bindingComponent, view);
    }

}
