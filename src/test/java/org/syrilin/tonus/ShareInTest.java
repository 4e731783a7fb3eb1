/*
 * Checks what the page gets from the ShareIn plugin's take() and from its "shared" listener for
 * each way content reaches MainActivity: a plain start, an opened or shared file, shared text, a
 * content URI, and an intent arriving while the activity already runs. Each test builds an intent
 * and creates the activity, then compares the JSON text a PluginCall received. The last test
 * checks the manifest's intent filters, launch mode and label.
 */
package org.syrilin.tonus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.getcapacitor.PluginCall;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class ShareInTest {

    /**
     * Each test gets a fresh folder for the files it shares, removed afterwards.
     */
    @Rule
    public TemporaryFolder dossier = new TemporaryFolder();

    /**
     * create() runs onCreate, which in BridgeActivity builds the plugins and calls their load()
     * with this intent already set.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).create().get();
    }

    /** Ce que la page reçoit de take(). */
    private static String take(MainActivity activite) {
        // PluginCall hands the resolved JSObject to append(Object), which stores its JSON text. If
        // nothing is resolved, the string stays empty.
        StringBuilder recu = new StringBuilder();
        ((ShareInPlugin) activite.getPlugin("ShareIn")).take(new PluginCall(recu::append));
        return recu.toString();
    }

    private static Intent send(Uri uri) {
        return new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri);
    }

    private static Intent text(String texte) {
        return new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, texte);
    }

    @Test
    public void plainStartLoadsShareInWithNothingKept() {
        assertEquals("{}", take(start(new Intent(Intent.ACTION_MAIN))));
    }

    @Test
    public void fileOpenedOrSharedAtColdStartIsKept() throws Exception {
        // Files.writeString writes UTF-8, so the expected "Été" shows the bytes are read back as
        // UTF-8. The file name a is expected as name.
        Uri uri = Uri.fromFile(Files.writeString(new File(dossier.getRoot(), "a").toPath(), "Été").toFile());
        String recu = "{\"name\":\"a\",\"text\":\"Été\"}";
        // The same file must give the same result whether it is opened (VIEW data) or shared (SEND
        // stream).
        assertEquals(recu, take(start(new Intent(Intent.ACTION_VIEW, uri))));
        assertEquals(recu, take(start(send(uri))));
    }

    @Test
    public void sharedText() {
        assertEquals("{\"name\":\"\",\"text\":\"bonjour\"}", take(start(text("bonjour"))));
        // A SEND with neither a stream nor text is expected to give an empty name and the error
        // vide.
        assertEquals("{\"name\":\"\",\"error\":\"vide\"}", take(start(new Intent(Intent.ACTION_SEND))));
    }

    @Test
    public void shareWhileRunningGoesToListenerElseIsKept() {
        // Built without an intent, so the activity starts with nothing to share.
        ActivityController<MainActivity> controleur = Robolectric.buildActivity(MainActivity.class).create();
        // newIntent goes through onNewIntent, which BridgeActivity forwards to each plugin's
        // handleOnNewIntent. With no listener yet, the text is kept for take().
        controleur.newIntent(text("a"));
        assertEquals("{\"name\":\"\",\"text\":\"a\"}", take(controleur.get()));
        StringBuilder recu = new StringBuilder();
        // Once a shared listener exists, the next intent is resolved to it at once instead of
        // being kept, so the following take() gives {}.
        controleur.get().getPlugin("ShareIn").addListener("shared", new PluginCall(recu::append));
        controleur.newIntent(text("b"));
        assertEquals("{\"name\":\"\",\"text\":\"b\"}", recu.toString());
        assertEquals("{}", take(controleur.get()));
    }

    @Test
    public void takeGivesKeptResultOnce() {
        MainActivity activite = start(text("a"));
        assertEquals("{\"name\":\"\",\"text\":\"a\"}", take(activite));
        // The first take() clears the kept result, so a second call gets {}.
        assertEquals("{}", take(activite));
    }

    @Test
    public void tooBigOrUnreadableFileGivesNameAndError() throws Exception {
        File gros = dossier.newFile("gros"), absent = new File("absent");
        // 5 * 1024 * 1024 + 1 = 5,242,881 zero bytes, one byte past 5 MiB, is expected to give
        // only the name and trop gros.
        Files.write(gros.toPath(), new byte[5 * 1024 * 1024 + 1]);
        assertEquals("{\"name\":\"gros\",\"error\":\"trop gros\"}", take(start(send(Uri.fromFile(gros)))));
        // The relative file absent does not exist. The expected error is the failed open's
        // message, the absolute path plus (No such file or directory), with each / written as \/
        // because org.json escapes slashes.
        assertEquals("{\"name\":\"absent\",\"error\":\"" + absent.getAbsolutePath().replace("/", "\\/")
                + " (No such file or directory)\"}", take(start(send(Uri.fromFile(absent)))));
    }

    @Test
    public void nameComesFromDisplayName() {
        Uri uri = Uri.parse("content://docs/1");
        ActivityController<MainActivity> controleur = Robolectric.buildActivity(MainActivity.class, send(uri));
        // The empty stream and the cursor are registered before create(), so they are in place
        // when the intent is handled. The empty stream gives text "".
        shadowOf(controleur.get().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[0]));
        // The cursor answers moveToFirst with true and every getString with Liste, whatever the
        // column. The name must therefore come from this query, not from the URI's last segment 1.
        shadowOf(controleur.get().getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public String getString(int colonne) {
                return "Liste";
            }

            public void close() {
            }
        });
        assertEquals("{\"name\":\"Liste\",\"text\":\"\"}", take(controleur.create().get()));
    }

    @Test
    public void manifestSendsSharesAndOpenedFilesToMainActivity() {
        // An empty intent only serves to get a running activity and its PackageManager.
        MainActivity activite = start(new Intent());
        PackageManager pm = activite.getPackageManager();
        Intent vue = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://docs/1"), "text/plain");
        for (Intent intent : new Intent[] { new Intent(Intent.ACTION_SEND).setType("text/plain"), vue }) {
            // resolveActivity matches against the manifest's intent filters, for a text/plain
            // share and for a text/plain view of a content URI.
            ActivityInfo info = pm.resolveActivity(intent, 0).activityInfo;
            assertEquals(MainActivity.class.getName(), info.name);
            // With singleTask, a share that arrives while the app runs reaches the existing
            // activity through onNewIntent, which the running-share test relies on.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
            assertEquals(activite.getString(R.string.title_activity_main), info.loadLabel(pm).toString());
        }
    }
}
