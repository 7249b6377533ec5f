/*
 * Binds one service row of a maintenance form. It shows a ServiceDetail's part name, description,
 * price with unit, chosen count and checked state. Taps on the check box and on the decrease and
 * increase buttons go to a CreateMaintenanceDelegate.IView listener, together with the stored
 * position and index. Setters and field-change callbacks only set bits in mDirtyFlags and request
 * a rebind. executeBindings then takes those bits under the lock, clears them and refreshes just
 * the views they select. The detail is the one observed object, so changes to its fields are
 * reported through onChangeDetail.
 */
package com.ixvoro.android.chehou.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.chehou.store.CreateMaintenanceDelegate;
import com.ixvoro.android.chehou.store.model.ServiceDetail;

public class CreateMaintenanceChildBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no id map, all eight views are found through their binding tags.
        sViewsWithIds = null;
    }
    // views
    public final ImageView decreaseButton;
    public final TextView desc;
    public final ImageView increaseButton;
    public final TextView partName;
    public final TextView number;
    public final TextView price;
    public final CheckBox checkBox;
    private final LinearLayout container;
    // variables
    private ServiceDetail mDetail;
    /**
     * Position and index are never displayed; they are passed to the listener when a control is
     * tapped.
     */
    private CreateMaintenanceDelegate.IView mListener;
    private Integer mPosition;
    private Integer mIndex;
    // listeners
    private final View.OnClickListener mDecreaseCallback;
    private final View.OnClickListener mCheckedCallback;
    private final View.OnClickListener mIncreaseCallback;

    /**
     * Bits: 0x1 detail replaced, 0x2 position, 0x4 listener, 0x8 index, 0x10 and 0x20 detail field
     * changes, 0x40 full refresh including click listeners. The starting -1 marks everything
     * pending.
     */
    private long mDirtyFlags = -1L;

    public CreateMaintenanceChildBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields; slot 0 holds the detail registered in
        // setDetail.
        super(bindingComponent, root, 1);
        // Views come back in binding-index order: 0 container, 1 check box, 2 part name, 3
        // description, 4 price, 5 decrease, 6 count, 7 increase.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.decreaseButton = (ImageView) bindings[5];
        // Each bound view's tag is cleared once the view has been captured.
        this.decreaseButton.setTag(null);
        this.desc = (TextView) bindings[3];
        this.desc.setTag(null);
        this.increaseButton = (ImageView) bindings[7];
        this.increaseButton.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.partName = (TextView) bindings[2];
        this.partName.setTag(null);
        this.number = (TextView) bindings[6];
        this.number.setTag(null);
        this.price = (TextView) bindings[4];
        this.price.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        setRootTag(root);
        // Source ids 1, 2 and 3 tell _internalCallbackOnClick whether the check box, the decrease
        // button or the increase button was tapped.
        mDecreaseCallback = new OnClickListener(this, 2);
        mCheckedCallback = new OnClickListener(this, 1);
        mIncreaseCallback = new OnClickListener(this, 3);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but 0x40 alone already selects every block in
                // executeBindings.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 12, 8, 4 and 1 map to detail, listener, position and index; any other id leaves
        // state untouched and returns false.
        switch (variableId) {
                case 12 :
                    setDetail((ServiceDetail) variable);
                    break;
                case 8 :
                    setListener((CreateMaintenanceDelegate.IView) variable);
                    break;
                case 4 :
                    setPosition((Integer) variable);
                    break;
                case 1 :
                    setIndex((Integer) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setDetail(ServiceDetail Detail) {
        // Registering slot 0 moves observation to the new detail, so its later field changes reach
        // onChangeDetail.
        updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setListener(CreateMaintenanceDelegate.IView Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setIndex(Integer Index) {
        this.mIndex = Index;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setPosition(Integer Position) {
        this.mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the detail and no other slot exists, so every other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDetail((ServiceDetail) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetail(ServiceDetail Detail, int fieldId) {
        // Field 0 refreshes all detail views. Field 2 sets 0x20, which refreshes only the count
        // text, and field 3 sets 0x10, which refreshes only the check box. Other fields are
        // ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Bits are copied and cleared under the lock, so a setter that runs during the update
            // marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int androidDatabindingVariablesMDetailChooseNum1 = 0;
        double androidDatabindingVariablesMDetailPrice = 0.0;
        java.lang.String androidDatabindingVariablesMDetailDesc = null;
        java.lang.String androidDatabindingVariablesMDetailUnit1AndroidDatabindingVariablesMDetailUnitEmptyStringAndroidDatabindingVariablesMDetailPriceP = null;
        boolean androidDatabindingVariablesMDetailUnitEmpty = false;
        java.lang.String androidDatabindingVariablesMDetailPartName = null;
        java.lang.String androidDatabindingVariablesMDetailUnit = null;
        java.lang.String androidDatabindingVariablesMDetailChooseNum = null;
        java.lang.String androidDatabindingVariablesMDetailUnit1 = null;
        ServiceDetail detail = mDetail;
        // These defaults stay when the detail is null: count text "0", unchecked box, and null
        // part name and description.
        java.lang.Boolean detailChoosen = false;

        // 0x71 joins every bit that feeds a computed value; the position, listener and index bits
        // (0x2, 0x4, 0x8) update no views.
        if ((dirtyFlags & 0x71L) != 0) {


            // The count is recomputed for a new detail, a full refresh or a change of field 2.
            if ((dirtyFlags & 0x61L) != 0) {

                if (detail != null) {
                    // read detail.chooseNum
                    androidDatabindingVariablesMDetailChooseNum1 = detail.getChooseNum();
                }


                // read String.valueOf(detail.chooseNum)


                androidDatabindingVariablesMDetailChooseNum = String.valueOf(androidDatabindingVariablesMDetailChooseNum1);
            }
            // The checked state is read again for a new detail, a full refresh or a change of
            // field 3.
            if ((dirtyFlags & 0x51L) != 0) {

                if (detail != null) {
                    // read detail.choosen
                    detailChoosen = detail.isChoosen();
                }
            }
            // Price, unit, part name and description are read again only for a new detail or a
            // full refresh.
            if ((dirtyFlags & 0x41L) != 0) {


                if (detail != null) {
                    // read detail.unit
                    androidDatabindingVariablesMDetailUnit = detail.getUnit();
                    // read detail.price
                    androidDatabindingVariablesMDetailPrice = detail.getPrice();
                    // read detail.partName
                    androidDatabindingVariablesMDetailPartName = detail.getPartName();
                    // read detail.desc
                    androidDatabindingVariablesMDetailDesc = detail.getDesc();
                }

                    // read detail.unit.isEmpty()
                if (androidDatabindingVariablesMDetailUnit != null) {
                    androidDatabindingVariablesMDetailUnitEmpty = androidDatabindingVariablesMDetailUnit.isEmpty();
                }
                if((dirtyFlags & 0x41L) != 0) {
                    if(androidDatabindingVariablesMDetailUnitEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read String.valueOf(detail.price)


                androidDatabindingVariablesMDetailUnit1 = String.valueOf(androidDatabindingVariablesMDetailPrice);


                    // read detail.unit.isEmpty() ? "" : "/" + detail.unit
                androidDatabindingVariablesMDetailUnit1AndroidDatabindingVariablesMDetailUnitEmptyStringAndroidDatabindingVariablesMDetailPriceP = ((androidDatabindingVariablesMDetailUnitEmpty) ? ("") : ("/" + androidDatabindingVariablesMDetailUnit));


                // read String.valueOf(detail.price) + (detail.unit.isEmpty() ? "" : "/" + detail.unit)
                androidDatabindingVariablesMDetailUnit1AndroidDatabindingVariablesMDetailUnitEmptyStringAndroidDatabindingVariablesMDetailPriceP = androidDatabindingVariablesMDetailUnit1 + (androidDatabindingVariablesMDetailUnit1AndroidDatabindingVariablesMDetailUnitEmptyStringAndroidDatabindingVariablesMDetailPriceP);
            }
        }
        if ((dirtyFlags & 0x41L) != 0) {

            TextViewBindingAdapter.setText(this.desc, androidDatabindingVariablesMDetailDesc);
            TextViewBindingAdapter.setText(this.partName, androidDatabindingVariablesMDetailPartName);
            TextViewBindingAdapter.setText(this.price, androidDatabindingVariablesMDetailUnit1AndroidDatabindingVariablesMDetailUnitEmptyStringAndroidDatabindingVariablesMDetailPriceP);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.number, androidDatabindingVariablesMDetailChooseNum);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, detailChoosen);
        }
        // Click listeners are attached only on a full refresh, because they read their arguments
        // at tap time.
        if ((dirtyFlags & 0x40L) != 0) {

            this.decreaseButton.setOnClickListener(mDecreaseCallback);
            this.increaseButton.setOnClickListener(mIncreaseCallback);
            this.checkBox.setOnClickListener(mCheckedCallback);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // Each branch reads listener, position and index when the tap happens, so the latest
        // values set are used; with no listener the tap is ignored.
        if(sourceId == 1) {
            CreateMaintenanceDelegate.IView listener = mListener;
            Integer position = mPosition;
            Integer index = mIndex;
            // listener null check
            if(listener != null) {
                listener.onCheckedChange(position, index);
            }
        } else if(sourceId == 2) {
            CreateMaintenanceDelegate.IView listener = mListener;
            Integer position = mPosition;
            Integer index1 = mIndex;
            // listener null check
            if(listener != null) {
                listener.decreaseNumber(position, index1);
            }
        } else if(sourceId == 3) {
            CreateMaintenanceDelegate.IView listener = mListener;
            Integer position = mPosition;
            Integer index2 = mIndex;
            // listener null check
            if(listener != null) {
                listener.increaseNumer(position, index2);
            }
        }
    }

    public static CreateMaintenanceChildBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, or none, throws RuntimeException.
        if (!"layout/create_maintenance_child_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CreateMaintenanceChildBinding(bindingComponent, view);
    }

}
