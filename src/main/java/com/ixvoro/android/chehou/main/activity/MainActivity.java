/*
 * Hosts four tabs and keeps the unread marker on the message tab in step with DiscoverySettings.
 * The message tab is the third one added, so index 2 is used both to focus it after returning from
 * a chat and to find its red dot view. The unread listener is registered in onResume and cleared
 * in onPause, so updates arrive only while the screen is in front. Chat intents are passed to
 * DiscoverySettings both on creation and when the activity is reused through onNewIntent.
 */
package com.ixvoro.android.chehou.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.main.MainFragment;
import com.ixvoro.android.chehou.main.MaintenanceFragment;
import com.ixvoro.android.chehou.main.MyFragment;
import com.ixvoro.android.chehou.message.activity.MessageFragment;
import com.ixvoro.android.chehou.util.AppInitializer;
import com.ixvoro.android.discovery.config.ChatReturnListener;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.config.StateListener;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements ChatReturnListener {
    private FragmentTabHost tabhost;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; because it starts at
     * 0, the first press always shows the hint.
     */
    private long clickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabhost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; the fragment of the selected tab is placed in the
        // realtabcontent container.
        tabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        tabhost.addTab(tabhost.newTabSpec("index").setIndicator(initTabs("首页", R.drawable.main_tabhost_home_drawable_selector)), MainFragment.class, null);

        tabhost.addTab(tabhost.newTabSpec("store").setIndicator(initTabs("门店", R.drawable.main_tabhost_store_drawable_selector)), MaintenanceFragment.class, new Bundle());

        tabhost.addTab(tabhost.newTabSpec("message").setIndicator(initTabs("消息", R.drawable.main_tabhost_message_selector)), MessageFragment.class, null);

        tabhost.addTab(tabhost.newTabSpec("my").setIndicator(initTabs("我的", R.drawable.main_tabhost_account_drawable_selector)), MyFragment.class, null);

        AppInitializer.init(this);
        DiscoverySettings.getInstance().handleChatIntent(getIntent(),this);
    }

    private View initTabs(String desc, int imageId) {
        // Inflated without a parent because the TabHost attaches the indicator view itself.
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.main_tabs, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setBackgroundResource(imageId);
        TextView tv = (TextView) view.findViewById(R.id.text_tab);
        tv.setText(desc);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置聊天消息的已读状态监听器
        if (messageChangeListener != null) {
            // hasUnreadConversation runs on a background thread; the listener posts its view
            // change back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    messageChangeListener.onStateChanged(DiscoverySettings.getInstance().hasUnreadConversation()); //查询是否有未读消息
                }
            }).start();
        }
        DiscoverySettings.getInstance().setCallback(messageChangeListener); //给tab消息添加一个监听
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //重新处理聊天内容
        DiscoverySettings.getInstance().handleChatIntent(intent,this);
    }

    /**
     * chat返回，为了跳tab2
     */
    @Override
    public void onReturnFromChat() {
        //当从聊天界面返回时，聚焦消息fragment
        tabhost.setCurrentTab(2);
    }

    /**
     * Initialized when the activity object is built, so it exists before onCreate; each state
     * change shows or hides the red dot ImageView inside the tab view at index 2.
     */
    StateListener messageChangeListener = new StateListener() {
        @Override
        public void onStateChanged(final boolean unread) {
            //更新大红点
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View v = tabhost.getTabWidget().getChildTabViewAt(2);
                    ImageView unReadCount = (ImageView) v.findViewById(R.id.com_ui_maintab_unReadCount);
                    unReadCount.setVisibility(unread ? View.VISIBLE : View.GONE);
                }
            });
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        DiscoverySettings.getInstance().setCallback(null);//解除tab消息监听
    }

    @Override
    public void onBackPressed() {
        //两次返回退出
        if (System.currentTimeMillis() - clickTime > 2000L){
            ToastUtil.show(this, "再按一次退出程序");
            clickTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}
