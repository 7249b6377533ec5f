/*
 * Shows the app's version change notes in a list. onCreate sets the layout, binds views, shows the
 * back arrow and title, then initView sets up a vertical list with a divider, parses the XML
 * change-log resource into beans and hands them to the adapter. Parsing walks pull-parser events:
 * a changelog start tag creates the list, each changelogversion start tag opens a bean from its
 * attributes, each changelogtext adds one description line, and the version's end tag stores the
 * bean. ButterKnife.bind must run after setContentView, because it looks the list view up in the
 * inflated layout that initView then uses.
 */
package com.ixvoro.android.chehou.setting.activity;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.setting.adapter.UpdateInfoAdapter;
import com.ixvoro.android.chehou.setting.model.UpdateInfoUIBean;
import com.ixvoro.android.androidlibs.common.display.DensityUtil;
import com.ixvoro.android.chehou.widget.RecyclerItemDivider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateInfoActivity extends BaseActivity {

    private static final String TAG = "UpdateInfoActivity";
    /**
     * Filled by the generated binding class when ButterKnife.bind(this) runs; null before that.
     */
    @BindView(R.id.activity_update_info_recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        ButterKnife.bind(this);
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("更新说明");
        initView();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The divider is 1 dp converted by DensityUtil.dp2px, drawn in the d2d2d2 color resource.
        RecyclerItemDivider itemDivider = new RecyclerItemDivider(DensityUtil.dp2px(this, 1.0F), getResources().getColor(R.color.color_d2d2d2));
        recyclerView.addItemDecoration(itemDivider);

        UpdateInfoAdapter adapter = new UpdateInfoAdapter(this);
        recyclerView.setAdapter(adapter);
        // Passing 0 asks for every version, sorted newest first.
        List<UpdateInfoUIBean> list = parserChangeLog(R.xml.changelog, 0);
        Log.i("DataTest", "title:" + list.get(0).title);
        adapter.setData(list);
    }

    /**
     * 解析更新日志文件， 返回列表
     *
     * @param parseVersionCode parseVersionCode 为0 时解析全部版本 ,否则只返回该版本的记录，未找到时返回 null
     */
    public List<UpdateInfoUIBean> parserChangeLog(int resID, int parseVersionCode) {
        // list stays null until a changelog start tag is seen; beanUI is the version being built
        // and is null between versions.
        List<UpdateInfoUIBean> list = null;
        UpdateInfoUIBean beanUI = null;

        XmlResourceParser parser = null;
        try {
            parser = getResources().getXml(resID);
            // Starts from the current event, START_DOCUMENT at first; next() at the loop bottom
            // advances it.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, which is harmless because each equalsIgnoreCase
                // is called on a literal.
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("changelog".equalsIgnoreCase(tagName)) {
                            list = new ArrayList<>();
                        } else if ("changelogversion".equalsIgnoreCase(tagName)) {
                            beanUI = new UpdateInfoUIBean();
                            beanUI.time = parser.getAttributeValue(null, "changeDate");
                            beanUI.title = parser.getAttributeValue(null, "versionName");
                            // A missing or non-numeric versionCode attribute throws
                            // NumberFormatException, which neither catch clause handles.
                            beanUI.versionCode = Integer.valueOf(parser.getAttributeValue(null, "versionCode"));
                        } else if ("changelogtext".equalsIgnoreCase(tagName)) {
                            if (beanUI != null) {
                                // nextText returns the element's text and leaves the parser on
                                // that element's end tag, which the next() at the loop bottom then
                                // skips. Texts "A" and "B" build "A\nB\n".
                                beanUI.des.append(parser.nextText()).append("\n");
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (beanUI != null) {
                            // Runs on any end tag met while a bean is open; with only
                            // changelogtext children that is the version's own end tag, turning
                            // "A\nB\n" into "A\nB".
                            beanUI.des.deleteCharAt(beanUI.des.length() - 1);//剔除最后的空行
                        }

                        if ("changelogversion".equalsIgnoreCase(tagName)) {
                            if (list != null) {
                                //找到指定版本时只返回该版本
                                if (parseVersionCode != 0 && beanUI.versionCode == parseVersionCode) {
                                    list.clear();
                                    list.add(beanUI);
                                    return list;
                                }

                                list.add(beanUI);
                                // Cleared so later tags between versions cannot change the stored
                                // bean.
                                beanUI = null;
                            }
                        }
                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        // Reaching here with a target code means no version matched, so null is returned as
        // documented.
        if (parseVersionCode != 0) {
            list = null;
        } else {
            //按版本号从大到小排序
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    UpdateInfoUIBean first = (UpdateInfoUIBean) lhs;
                    UpdateInfoUIBean second = (UpdateInfoUIBean) rhs;
                    return compareVersions(first, second);
                }

                // This computes second - first, which gives descending order. For example, codes
                // 3,5 sort as 5,3.
                public int compareVersions(UpdateInfoUIBean first, UpdateInfoUIBean second) {
                    //版本号降序
                    return second.versionCode - first.versionCode;
                }
            });
        }
        return list;
    }
}
