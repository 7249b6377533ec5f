/*
 * Defines the actions the chat screen exposes to its list rows and helpers: message actions,
 * resend and delete, menu display and clicks, send commands, incoming and failed messages, and
 * main-thread and toast helpers. ChatAdapter passes one instance to each render view when it binds
 * a message, so rows reach the screen only through this interface.
 */
package com.ixvoro.android.discovery.ui.chat;

import android.view.View;

import com.ixvoro.android.discovery.db.MenuModel;
import com.ixvoro.android.discovery.model.BaseMessage;
import com.ixvoro.android.discovery.model.FriendProfile;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 聊天界面的action回调
 */
public interface ChatCallback {
    void clearAllMessages();
    void updateActionPannel();
    /*针对消息的关联操作*/
    void action(BaseMessage msg);
    /*针对发送失败的重新发送*/
    void resend(BaseMessage msg);
    /*删除一条消息*/
    void deleteMsg(BaseMessage msg);
    /*删除选中的消息*/
    void deleteMsgs();
    /*单聊对象的信息*/
    FriendProfile getFriendProfile();
    /*显示一条新消息*/
    void showNewMessage(TIMMessage msg);
    /*显示用户状态描述*/
    void showUserStatusDesc(String text);
    /*显示menu信息*/
    void showMenuBar(List<MenuModel> menus);
    /*点击menu菜单*/
    void sendMenuMsg(MenuModel model, View anchor);
    /*消息发送失败时的提示信息*/
    void onSendMessageFail(int code, String desc, TIMMessage m);
    /*添加和更新消息*/
    void showMessage(List<TIMMessage> messages);

    void sendText();

    void sendLocation();

    void sendPhoto();

    void sendImage();

    void runOnMainThread(Runnable runnable);

    void showToast(String text);
}
