// Remplaçant de l'annotation PluginMethod de Capacitor.
package com.getcapacitor;

public @interface PluginMethod {
}
