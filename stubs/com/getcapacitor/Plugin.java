// Remplaçant de Plugin de Capacitor.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plugin {

    BridgeActivity activity;
    private final Map<String, List<PluginCall>> listeners = new HashMap<>();

    public void load() {
    }

    protected void handleOnNewIntent(Intent intent) {
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    /** La page écoute un événement. */
    public void addListener(String nom, PluginCall call) {
        // Takes the event name as an argument, whereas Capacitor's addListener is a plugin method
        // that reads eventName from the call.
        listeners.computeIfAbsent(nom, k -> new ArrayList<>()).add(call);
    }

    protected boolean hasListeners(String nom) {
        return listeners.containsKey(nom);
    }

    protected void notifyListeners(String nom, JSObject data) {
        for (PluginCall call : listeners.getOrDefault(nom, List.of())) call.resolve(data);
    }
}
