package org.syrilin.tonus;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Déclare notre pont de réception AVANT que la page web ne charge
        registerPlugin(ShareInPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
