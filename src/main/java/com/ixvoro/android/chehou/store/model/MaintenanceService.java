/*
 * One service type offered by a shop, with its part details; as a BaseObservable it tells bound
 * views when its selection changes and can push a choice down to its details.
 */
package com.ixvoro.android.chehou.store.model;

import android.databinding.BaseObservable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect
public class MaintenanceService extends BaseObservable {
    public String type;

    @JsonProperty("details")
    public List<ServiceDetail> detailList;
    public String desc;

    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets this service's selection, notifies bindings, then sets the chosen flag of one detail to
     * updateChild, or of every detail when position is -1. detailList must be non-null, and a
     * position other than -1 must be a valid index.
     */
    public void setSelected(boolean selected, boolean updateChild, int position) {
        isSelected = selected;
        notifyPropertyChanged(11);
        updateChildListStatus(updateChild, position);
    }

    // position 为 -1 时更新全部子项
    private void updateChildListStatus(boolean updateChild, int position) {
        // An empty detail list leaves the children untouched.
        if (!detailList.isEmpty()) {
            if(position==-1){
                for (ServiceDetail serviceDetail : detailList) {
                    serviceDetail.setChoosen(updateChild);
                }
            }else{
                detailList.get(position).setChoosen(updateChild);
            }
        }
    }


}
