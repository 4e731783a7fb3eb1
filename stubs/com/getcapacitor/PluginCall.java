// Remplaçant de PluginCall de Capacitor : un appel de la page.
package com.getcapacitor;

import java.util.function.Consumer;

public class PluginCall {

    private final Consumer<JSObject> page;

    public PluginCall(Consumer<JSObject> page) {
        this.page = page;
    }

    public void resolve(JSObject data) {
        page.accept(data);
    }
}
