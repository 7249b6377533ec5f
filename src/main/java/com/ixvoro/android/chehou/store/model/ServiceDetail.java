/*
 * One part or labour line of a service. Price, unit and suggested quantity come from JSON, while
 * type, chooseNum and isChoosen are @JsonIgnore client state. Changes to the chosen flag and
 * quantity notify data-bound views.
 */
package com.ixvoro.android.chehou.store.model;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;

@JsonAutoDetect
public class ServiceDetail extends BaseObservable {
    public String itemCode;
    public String partId;
    public String partName;
    public double price;
    public String unit;
    public int suggestNum;
    public String desc;
    @JsonIgnore
    public String type;

    @JsonIgnore
    public int chooseNum;

    @JsonIgnore
    public boolean isChoosen;


    public boolean isChoosen() {
        return isChoosen;
    }

    /**
     * Choosing a detail fills in a quantity if none was set: with suggestNum 2 and chooseNum 0 the
     * quantity becomes 2, but an existing chooseNum of 3 stays 3. Un-choosing leaves chooseNum as
     * it is. The number passed to notifyPropertyChanged identifies the bound property.
     */
    public void setChoosen(boolean choosen) {
        isChoosen = choosen;
        if (isChoosen) {
            setChooseNum(chooseNum==0? suggestNum: chooseNum);
        }
        notifyPropertyChanged(3);
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Null and empty units both come back as "", so views can show the value directly.
     */
    public String getUnit() {
        return TextUtils.isEmpty(unit)? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSuggestNum() {
        return suggestNum;
    }

    public void setSuggestNum(int suggestNum) {
        this.suggestNum = suggestNum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getChooseNum() {
        return chooseNum;
    }

    /**
     * Each quantity change notifies bindings, including the change made by setChoosen.
     */
    public void setChooseNum(int num) {
        chooseNum = num;
        notifyPropertyChanged(2);
    }
}
