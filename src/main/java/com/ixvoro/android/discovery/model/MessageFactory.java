/*
 * Maps an SDK message to the BaseMessage subclass that matches its elements, and returns null for
 * kinds it does not handle.
 */
package com.ixvoro.android.discovery.model;

import android.util.Log;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFactory {

    public static BaseMessage create(TIMMessage message) {
        BaseMessage m = null;
        // A message with several elements whose first is a location is taken as a location,
        // matching the location element plus snapshot image that LocationMessage builds. Other
        // messages are typed by their first element.
        if (message.getElementCount() > 1 && message.getElement(0).getType() == TIMElemType.Location) {
            m = new LocationMessage(message);
        } else {
            TIMElem elem = message.getElement(0);

            // Element types without a case leave m null, so callers must handle a null result.
            switch (elem.getType()) {
                case Text:
                    m = new TextMessage(message);
                    break;
                case Image:
                    m = new ImageMessage(message);
                    break;
                case Location:
                    m = new LocationMessage(message);
                    break;
                case GroupTips:
                    m = new GroupTipMessage(message);
                    break;
                case Custom:
                    m = createCustom(message);
                    break;
            }
        }
        return m;
    }

    /**
     * Routes on the "Type" string in the first element's JSON: "article" and "menu" get their
     * classes. Any other Type, a missing Type or non-JSON data gives null, with parse errors
     * logged.
     */
    private static BaseMessage createCustom(TIMMessage message) {
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        try {
            String jsonStr = new String(elem.getData(), "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            switch (jsonObj.getString("Type")) {
                case "article":
                    return new ArticleMessage(message);
                case "menu":
                    return new MenuMessage(message);
            }
        } catch (IOException | JSONException e) {
            Log.e("MessageFactory", "parse json error");
        }

        return null;
    }
}
