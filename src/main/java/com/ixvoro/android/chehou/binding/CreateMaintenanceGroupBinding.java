package com.ixvoro.android.chehou.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.chehou.store.CreateMaintenanceDelegate;
import com.ixvoro.android.chehou.store.model.MaintenanceService;

/**
 * Binding for one service row when creating maintenance: select-all checkbox, service type and
 * expand arrow. A row click expands or collapses the group; a checkbox click reports the group
 * with child position -1.
 */
public class CreateMaintenanceGroupBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No id-only views, because every view in this layout is bound.
        sViewsWithIds = null;
    }
    // views
    public final CheckBox checkBox;
    public final TextView type;
    public final ImageView arrow;
    private final LinearLayout container;
    // variables
    private MaintenanceService mService;
    private Drawable mArrow;
    private Integer mPosition;
    private CreateMaintenanceDelegate.IView mListener;
    // listeners
    private final View.OnClickListener mExpandCallback;
    private final View.OnClickListener mCheckedCallback;

    /**
     * Bits: 0x1 service, 0x2 arrow, 0x4 position, 0x8 listener, 0x10 service.selected, 0x20 full
     * rebind.
     */
    private long mDirtyFlags = -1L;

    public CreateMaintenanceGroupBinding(DataBindingComponent bindingComponent, View root) {
        // One observed object, service, registered as local field 0.
        super(bindingComponent, root, 1);
        // Slots: 0 container, 1 checkbox, 2 service type, 3 arrow.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.type = (TextView) bindings[2];
        this.type.setTag(null);
        this.arrow = (ImageView) bindings[3];
        this.arrow.setTag(null);
        setRootTag(root);
        // Source ids 1 row and 2 checkbox must match the branches in _internalCallbackOnClick.
        mExpandCallback = new OnClickListener(this, 1);
        mCheckedCallback = new OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings, so this one bit redraws
                // everything and attaches the listeners.
                mDirtyFlags = 0x20L;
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
        // Ids 4, 5, 10 and 8 set service, arrow, position and listener. Any other id returns
        // false.
        switch (variableId) {
                case 4 :
                    setService((MaintenanceService) variable);
                    break;
                case 5 :
                    setArrow((Drawable) variable);
                    break;
                case 10 :
                    setPosition((Integer) variable);
                    break;
                case 8 :
                    setListener((CreateMaintenanceDelegate.IView) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setService(MaintenanceService Service) {
        // Observes the new service, replacing any earlier one in slot 0, so a change of its
        // selected state marks this row dirty.
        updateRegistration(0, Service);
        this.mService = Service;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setArrow(Drawable Arrow) {
        this.mArrow = Arrow;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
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

    public void setListener(CreateMaintenanceDelegate.IView Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeService((MaintenanceService) object, fieldId);
        }
        return false;
    }

    /**
     * Field 0, the whole object, dirties everything that comes from service. Field 11 dirties only
     * the check state. Any other field returns false and causes no rebind.
     */
    private boolean onChangeService(MaintenanceService Service, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 11: {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        MaintenanceService service = mService;
        java.lang.String serviceType = null;
        boolean serviceSelected = false;
        Drawable arrow = mArrow;

        // 0x31 covers the service bits and full rebind. Position and listener alone never redraw
        // anything.
        if ((dirtyFlags & 0x31L) != 0) {

            // A null service unchecks the box and clears the type.
            if (service != null) {
                // read service.selected
                serviceSelected = service.isSelected();
                // read service.type
                serviceType = service.type;
            }
        }
        // The type changes only on a whole-service change or a full rebind.
        if ((dirtyFlags & 0x21L) != 0) {

            TextViewBindingAdapter.setText(this.type, serviceType);
        }
        // The check state follows a service change, a selected change (0x10) or a full rebind.
        if ((dirtyFlags & 0x31L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, serviceSelected);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.arrow, arrow);
        }
        // The click listeners are attached only on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {

            this.container.setOnClickListener(mExpandCallback);
            this.checkBox.setOnClickListener(mCheckedCallback);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // Each branch reads listener and position when the click happens. A null listener ignores
        // the click.
        CreateMaintenanceDelegate.IView listener = mListener;
        Integer position = mPosition;
        if (listener != null) {
            if (sourceId == 1) {
                listener.onGroupExpand(position);
            } else if (sourceId == 2) {
                listener.onCheckedChange(position, -1);
            }
        }
    }

    public static CreateMaintenanceGroupBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Throws unless the root view carries this layout's tag.
        if (!"layout/create_maintence_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CreateMaintenanceGroupBinding(bindingComponent, view);
    }

}
