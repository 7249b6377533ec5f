/*
 * Custom-element message whose payload is a JSON object with "Type" set to "menu" and an
 * "EventKey". One constructor encodes an event key into a new outgoing message; the other decodes
 * eventKey from the first element of a received one.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuMessage extends BaseMessage {

    private String tag = getClass().getSimpleName();
    public String eventKey;

    public MenuMessage(TIMMessage message) {
        type = "menu";
        this.message = message;
        // Assumes element 0 is a TIMCustomElem. MessageFactory sends only custom messages with
        // JSON Type "menu" here.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        parseJson(elem.getData());
    }

    public MenuMessage(String menu) {
        type = "menu";
        message = new TIMMessage();
        JSONObject jsonObj = new JSONObject();
        // Remains empty if building the JSON fails, so the element then carries zero bytes.
        String jsonData = "";
        try {
            jsonObj.put("Type", "menu");
            jsonObj.put("EventKey", menu);
            jsonData = jsonObj.toString();
        } catch (JSONException e) {
            Log.e(tag, "generate json error");
        }

        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(jsonData.getBytes());
        message.addElement(elem);
    }

    /**
     * eventKey stays null when Type is not "menu" (compared ignoring case), a key is missing or
     * the text is not JSON. Errors are only logged. IOException covers the encoding exception that
     * the String constructor declares.
     */
    private void parseJson(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.getString("Type").equalsIgnoreCase("menu")) {
                eventKey = jsonObj.getString("EventKey");
            }
        } catch (IOException | JSONException e) {
            Log.e(tag, "parse json error");
        }
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    protected String buildDescription(int index) {
        return null;
    }

    @Override
    protected WXMediaMessage buildMediaMessage(Context context, int index) {
        return null;
    }

}
