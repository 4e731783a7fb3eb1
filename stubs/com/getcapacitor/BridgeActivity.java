// Remplaçant du pont de Capacitor : pas de WebView, la page est jouée par l'appelant.
package com.getcapacitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeActivity extends Activity {

    private final List<Class<? extends Plugin>> classes = new ArrayList<>();
    private final Map<String, Plugin> plugins = new HashMap<>();

    public void registerPlugin(Class<? extends Plugin> classe) {
        classes.add(classe);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Class<? extends Plugin> classe : classes) {
            try {
                Plugin plugin = classe.getDeclaredConstructor().newInstance();
                plugin.activity = this;
                plugins.put(classe.getAnnotation(CapacitorPlugin.class).name(), plugin);
                plugin.load();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (Plugin plugin : plugins.values()) plugin.handleOnNewIntent(intent);
    }

    /** La page atteint un plugin par son nom. */
    public Plugin getPlugin(String nom) {
        // Gives the plugin object itself, or null for an unknown name, whereas Capacitor's
        // Bridge.getPlugin returns a PluginHandle.
        return plugins.get(nom);
    }
}
