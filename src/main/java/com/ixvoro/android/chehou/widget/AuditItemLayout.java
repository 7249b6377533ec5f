/*
 * Builds a vertical list of white cards for repair audit items: one card per item type with its
 * detail rows, then an optional total row, then an optional 小修 row. setData is the single entry
 * point. It clears earlier output and strips every item whose type contains "小修" from the given
 * list. It then adds views in that order while summing each detail's cost into totalCost. The
 * price and count shown on a row come from a detail's price and number fields, while the total
 * comes from its separate cost field.
 */
package com.ixvoro.android.chehou.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.model.AuditItemUIBean;
import com.ixvoro.android.chehou.util.AppUtil;
import com.ixvoro.android.androidlibs.common.display.DensityUtil;

import java.util.Iterator;
import java.util.List;

public class AuditItemLayout extends LinearLayout {
    private Context context;
    /**
     * Last id given to a price view so the count below it can refer to it; it only grows, across
     * all setData calls, so each id is positive and distinct within this layout.
     */
    private int lastViewId;
    /**
     * Set when setData removes at least one 小修 item; several such items still add just one 小修 row.
     */
    private boolean hasMinorRepair;
    /**
     * Sum of detail costs from the latest setData call, reset to 0 at its start.
     */
    private double totalCost;
    public AuditItemLayout(Context context) {
        this(context, null);
    }

    public AuditItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, starting with no id used, a zero total and no 小修 row.
     */
    public AuditItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        lastViewId = 0;
        totalCost = 0;
        hasMinorRepair = false;
    }

    /**
     * Returns 0 before any setData call, and after a call with a null, empty or only-小修 list.
     */
    public double getTotalCost() {
        return totalCost;
    }

    /**
     * 描述：设置定损项目的列表
     *
     * @param dataList 数据列表
     */
    public void setData(List<AuditItemUIBean> dataList) {

        // Clears the rows, total and 小修 flag from any earlier call before new ones are added.
        if (getChildCount() != 0) {
            removeAllViews();
        }
        totalCost = 0;
        hasMinorRepair = false;

        // A null or empty list leaves the layout blank. The list can still become empty after this
        // check: a list holding only 小修 items yields no cards and no total, but still the 小修 row.
        if (dataList == null || dataList.size() == 0) {
            return;
        }


        // Removing through the iterator avoids a ConcurrentModificationException; the removal
        // changes the caller's own list, so afterwards it no longer holds those items.
        Iterator<AuditItemUIBean> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            AuditItemUIBean item = iterator.next();
            //剔除列表中的"小修"类型，小修做单独处理，取消原"小修"item
            if(item.type.contains("小修")){
                iterator.remove();
                hasMinorRepair = true;
            }

        }


        for (int i = 0; i < dataList.size(); i++) {

            // Card for one item type; its 10dp top margin separates it from the previous card.
            LinearLayout layout = new LinearLayout(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DensityUtil.dp2px(context, 10), 0, 0);
            layout.setBackgroundColor(Color.WHITE);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(layoutParams);


            //修复类型
            TextView TVAuditItemType = new TextView(context);
            TVAuditItemType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TVAuditItemType.setTextColor(context.getResources().getColor(R.color.color_333333));
            TVAuditItemType.setText(dataList.get(i).type);
            TVAuditItemType.setGravity(Gravity.CENTER_VERTICAL);
            // The type header is 46dp high and indented 22dp, less than the 45dp indent of the
            // detail rows under it.
            LayoutParams typeParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 46));
            TVAuditItemType.setPadding(DensityUtil.dp2px(context, 22), 0, 0, 0);
            TVAuditItemType.setLayoutParams(typeParams);
            layout.addView(TVAuditItemType);


            //类型和具体项目之间的分割线
            View view = new View(context);
            view.setBackgroundColor(context.getResources().getColor(R.color.color_d2d2d2));
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 1));
            view.setLayoutParams(lineParams);
            layout.addView(view);


            List<AuditItemUIBean.ItemDetail> itemDetailList = dataList.get(i).detail;
            for (int j = 0; j < itemDetailList.size(); j++) {

                //item
                RelativeLayout itemLayout = new RelativeLayout(context);
                // Each detail row is a fixed 60dp high, with the name on the left and a
                // price/count block on the right.
                LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 60));
                itemLayout.setPadding(DensityUtil.dp2px(context, 45), 0, 0, 0);
                itemLayout.setBackgroundColor(Color.WHITE);
                itemLayout.setLayoutParams(itemLayoutParams);

                //具体项目
                TextView TVItemValue = new TextView(context);
                TVItemValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                TVItemValue.setTextColor(context.getResources().getColor(R.color.color_333333));
                TVItemValue.setText(itemDetailList.get(j).itemName);
                TVItemValue.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams RLParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                RLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The 90dp right margin limits how wide the name can grow, keeping it clear of the
                // price and count block pinned to the right edge.
                RLParams.setMargins(0, 0, DensityUtil.dp2px(context, 90), 0);
                TVItemValue.setLayoutParams(RLParams);
                itemLayout.addView(TVItemValue);


                //金额和数量部分
                RelativeLayout itemRL = new RelativeLayout(context);
                RelativeLayout.LayoutParams LPitemRL = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                LPitemRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                LPitemRL.addRule(RelativeLayout.CENTER_VERTICAL);
                LPitemRL.setMargins(0, 0, DensityUtil.dp2px(context, 20), 0);
                itemRL.setLayoutParams(LPitemRL);
                itemLayout.addView(itemRL);


                //金额
                lastViewId += 1;
                TextView TVItemPrice = new TextView(context);
                TVItemPrice.setId(lastViewId);
                TVItemPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                TVItemPrice.setTextColor(context.getResources().getColor(R.color.color_ff4e00));
                // The price is shown as text from the price field with a ￥ prefix; it does not
                // feed the total.
                TVItemPrice.setText("￥" + itemDetailList.get(j).price);
                RelativeLayout.LayoutParams RLPItemPrice = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                RLPItemPrice.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                TVItemPrice.setLayoutParams(RLPItemPrice);
                itemRL.addView(TVItemPrice);


                //数量
                TextView TVItemCount = new TextView(context);
                TVItemCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                TVItemCount.setTextColor(context.getResources().getColor(R.color.color_666666));
                TVItemCount.setText(itemDetailList.get(j).number);
                RelativeLayout.LayoutParams RLCount = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                RLCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Places the count 7dp under the price, both right-aligned in a block that is
                // centered vertically in the row.
                RLCount.addRule(RelativeLayout.BELOW, lastViewId);
                RLCount.setMargins(0, DensityUtil.dp2px(context, 7), 0, 0);
                TVItemCount.setLayoutParams(RLCount);
                itemRL.addView(TVItemCount);


                //统计总金额
                totalCost += itemDetailList.get(j).cost;


                //每个item都有一根下划线，非最后一组的最后一个item除外
                if (i >= dataList.size() - 1 || j != itemDetailList.size() - 1) {
                    View itemView = new View(context);
                    itemView.setBackgroundColor(context.getResources().getColor(R.color.color_d2d2d2));
                    RelativeLayout.LayoutParams LRL = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 1));
                    // The line sits on the bottom edge of the 60dp row, inside its height.
                    LRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    itemView.setLayoutParams(LRL);
                    itemLayout.addView(itemView);
                }

                layout.addView(itemLayout);


            }


            this.addView(layout);

        }


        //总计:￥
        if (totalCost != 0) {
            TextView totalCostTextView = new TextView(context);
            totalCostTextView.setBackgroundColor(Color.WHITE);
            totalCostTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            totalCostTextView.setTextColor(context.getResources().getColor(R.color.color_ff4e00));
            totalCostTextView.setText("总计：￥" + AppUtil.formatDecimal(totalCost));
            totalCostTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            totalCostTextView.setPadding(0, 0, DensityUtil.dp2px(context, 20), 0);
            LayoutParams LP = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 46));
            LP.setMargins(0, 0, 0, DensityUtil.dp2px(context, 10));
            totalCostTextView.setLayoutParams(LP);
            this.addView(totalCostTextView);

        }



        //当有“小修”类型的时候，显示小修类型的样式
        if(hasMinorRepair){

            // The 小修 row comes last, after any total row, with a fixed 46dp height and a 10dp
            // bottom margin.
            RelativeLayout layout = new RelativeLayout(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 46));
            layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(context, 10));
            layout.setBackgroundColor(Color.WHITE);
            layout.setLayoutParams(layoutParams);


            //小修
            TextView TVAuditItemType = new TextView(context);
            TVAuditItemType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TVAuditItemType.setTextColor(context.getResources().getColor(R.color.color_333333));
            TVAuditItemType.setText("小修");
            TVAuditItemType.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams LPTVAuditItemType = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            LPTVAuditItemType.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            LPTVAuditItemType.setMargins(DensityUtil.dp2px(context, 22), 0, 0, 0);
            TVAuditItemType.setLayoutParams(LPTVAuditItemType);
            layout.addView(TVAuditItemType);






            //费用另计
            TextView TVValue = new TextView(context);
            TVValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TVValue.setTextColor(context.getResources().getColor(R.color.color_ff4e00));
            TVValue.setText("费用另计");
            TVValue.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams LPTVValue = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            LPTVValue.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            LPTVValue.setMargins(0, 0, DensityUtil.dp2px(context, 20), 0);
            TVValue.setLayoutParams(LPTVValue);
            layout.addView(TVValue);


            this.addView(layout);

        }



    }

}
