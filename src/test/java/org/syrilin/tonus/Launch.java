/*
 * Launches MainActivity under Robolectric the way Android would for an opened file, a shared file
 * or text, or a plain start, chosen by the system properties view, send and text. It then calls
 * the ShareIn plugin's take() and prints what it resolves to standard output.
 */
package org.syrilin.tonus;

import android.content.Intent;
import android.net.Uri;

import com.getcapacitor.PluginCall;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Le démarrage : Android lance MainActivity (-Dview, -Dsend ou -Dtext), puis la page appelle take(). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        String view = System.getProperty("view"), send = System.getProperty("send"), text = System.getProperty("text");
        // VIEW wins when view is set. Otherwise send or text gives SEND, and with neither it is
        // MAIN. Send and text may both go on one SEND intent.
        Intent intent = new Intent(view != null ? Intent.ACTION_VIEW : send != null || text != null ? Intent.ACTION_SEND : Intent.ACTION_MAIN);
        if (view != null) intent.setData(Uri.fromFile(new File(view)));
        if (send != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(send)));
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        MainActivity activite = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        ((ShareInPlugin) activite.getPlugin("ShareIn")).take(new PluginCall(System.out::println));
    }
}
