package org.syrilin.tonus;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * ShareIn (Capacitor natif) — reçoit un fichier partagé depuis une autre application ou ouvert depuis le
 * gestionnaire de fichiers.
 *
 * Fonctionnement :
 *  - chaque fichier ouvert/partagé est lu ici (contenu + nom) ;
 *  - le résultat est envoyé au JavaScript via l'événement "shared", ou conservé jusqu'à l'appel de take().
 */
@CapacitorPlugin(name = "ShareIn")
public class ShareInPlugin extends Plugin {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; shared text is checked against it by character count.
     */
    private static final int MAX_BYTES = 5 * 1024 * 1024; // refuse les fichiers de plus de 5 Mo

    // Fichier reçu avant que le JavaScript n'ait eu le temps de s'abonner à l'événement "shared".
    private JSObject pending;

    @Override
    public void load() {
        // Premier lancement à froid : le fichier est déjà dans l'intention de lancement de l'activité
        handle(getActivity().getIntent(), true);
    }

    @Override
    protected void handleOnNewIntent(Intent intent) {
        // L'application existait déjà : une nouvelle intention remplace la précédente
        super.handleOnNewIntent(intent);
        handle(intent, false);
    }

    /** Renvoie au JavaScript le dernier fichier conservé (une seule fois). */
    @PluginMethod
    public synchronized void take(PluginCall call) {
        JSObject mem = pending != null ? pending : new JSObject();
        // Cleared so the same file is not returned twice; with nothing pending, the result is an
        // empty object.
        pending = null;
        call.resolve(mem);
    }

    private synchronized void handle(Intent intent, boolean retirer) {
        if (intent == null) return;
        String action = intent.getAction();

        Uri uri = null;
        if (Intent.ACTION_SEND.equals(action)) {
            // L'utilisateur a choisi "Partager" vers l'application
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // L'utilisateur a ouvert l'application directement depuis le gestionnaire de fichiers
            uri = intent.getData();
        } else {
            return; // lancement normal de l'application, pas de fichier
        }
        Log.i("Tonus", "fichier reçu : action=" + action + " type=" + intent.getType() + " uri=" + uri);

        // Remplace l'intention de lancement pour ne pas la traiter une seconde fois
        if (retirer) {
            getActivity().setIntent(new Intent(Intent.ACTION_MAIN));
        }

        JSObject reponse = new JSObject();

        if (uri == null) {
            // Pas de fichier : partage de texte brut
            CharSequence texte = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
            reponse.put("name", "");
            if (texte != null && texte.length() < MAX_BYTES) {
                reponse.put("text", texte.toString());
            } else {
                reponse.put("error", "vide");
            }
        } else {
            // The name is resolved before reading, so it is sent even when reading fails.
            reponse.put("name", nameOf(uri));
            try {
                ContentResolver cr = getContext().getContentResolver();
                try (InputStream in = cr.openInputStream(uri)) {
                    // A null stream goes through the same catch as read failures.
                    if (in == null) throw new Exception("flux absent");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] tampon = new byte[16384];
                    int lu;
                    while ((lu = in.read(tampon)) > 0) {
                        out.write(tampon, 0, lu);
                        // The check runs after each write, so up to one buffer (16384 bytes) past
                        // the limit is read before refusing.
                        if (out.size() > MAX_BYTES) throw new Exception("trop gros");
                    }
                    // Decoded as UTF-8 whatever the shared type.
                    reponse.put("text", new String(out.toByteArray(), StandardCharsets.UTF_8));
                }
            } catch (Exception ex) {
                Log.w("Tonus", "lecture impossible", ex);
                // String.valueOf turns a null message into "null", so the error field is never
                // null.
                reponse.put("error", String.valueOf(ex.getMessage()));
            }
        }

        if (hasListeners("shared")) {
            notifyListeners("shared", reponse);
        } else {
            // Only the latest file is kept: a second one arriving before take() overwrites it.
            pending = reponse; // le JavaScript n'est peut-être pas encore prêt
        }
    }

    /** Nom d'origine du fichier ; à défaut, le dernier segment de son adresse. */
    private String nameOf(Uri uri) {
        try {
            ContentResolver cr = getContext().getContentResolver();
            try (Cursor c = cr.query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    String n = c.getString(0);
                    if (n != null) return n;
                }
            }
        } catch (Exception ignored) {
            // repli sur l'adresse si le gestionnaire de contenu ne coopère pas
        }
        String dernier = uri.getLastPathSegment();
        // Never returns null: an empty string when the address has no path.
        return dernier != null ? dernier : "";
    }
}
