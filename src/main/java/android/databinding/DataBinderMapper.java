package android.databinding;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.binding.CreateMaintenanceChildBinding;
import com.ixvoro.android.chehou.binding.CreateMaintenanceGroupBinding;
import com.ixvoro.android.chehou.binding.MaintenanceItemBinding;
import com.ixvoro.android.chehou.binding.MapItemBinding;
import com.ixvoro.android.chehou.binding.RecommendMaintenanceItemBinding;

/**
 * Finds the binder of a data-binding layout, by layout id or by the root view's tag
 * "layout/<name>_0". DataBindingUtil creates it; ViewDataBinding reads TARGET_MIN_SDK.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch (layoutId) {
            case R.layout.create_maintenance_child:
                return CreateMaintenanceChildBinding.bind(view, bindingComponent);
            case R.layout.create_maintence_group:
                return CreateMaintenanceGroupBinding.bind(view, bindingComponent);
            case R.layout.adapter_maintenance:
                return MaintenanceItemBinding.bind(view, bindingComponent);
            case R.layout.adapter_recommend_maintenance:
                return RecommendMaintenanceItemBinding.bind(view, bindingComponent);
            case R.layout.adaprer_map_item:
                return MapItemBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Only layouts with a merge root have several root views; this app has none.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/create_maintenance_child_0":
                return R.layout.create_maintenance_child;
            case "layout/create_maintence_group_0":
                return R.layout.create_maintence_group;
            case "layout/adapter_maintenance_0":
                return R.layout.adapter_maintenance;
            case "layout/adapter_recommend_maintenance_0":
                return R.layout.adapter_recommend_maintenance;
            case "layout/adaprer_map_item_0":
                return R.layout.adaprer_map_item;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Names of the variable and property ids the binders use. The binders number their variables
     * each on their own, so 4 is service in the group row and position in the child row.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
                "_all",
                "index",
                "chooseNum",
                "choosen",
                "position",
                "arrow",
                "maintenance",
                "listener",
                "listener",
                "maintenance",
                "position",
                "selected",
                "detail"};
    }
}
