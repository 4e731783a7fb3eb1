// Remplaçant de JSObject de Capacitor.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {

    public JSObject put(String cle, String valeur) {
        try {
            super.put(cle, valeur);
        } catch (JSONException e) {
            // Unlike Capacitor, which silently ignores this JSONException, this stub rethrows it.
            throw new RuntimeException(e);
        }
        return this;
    }
}
