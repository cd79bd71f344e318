/*
 * Exercises smaller pieces one by one. SearchDialog hands back a link and a query as an activity
 * result. TranslationAdapter fills and reuses rows from two arrays. DesStreamCipher decrypts
 * output from the JCE's DES/CBC cipher. A CustomTemplateAdLoadedListener proxy delivers an ad to
 * its stub, and HostHolder tells plain activities from fragment activities. Every test builds its
 * own objects, so none depends on another.
 */
package cz.obteren.advanced_dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.customtemplate.CustomTemplateAd;
import com.google.android.gms.customtemplate.CustomTemplateAdLoadedListener;
import com.google.android.gms.customtemplate.HostHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import cz.obteren.library_studio.SearchDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * The "key" extra carries the URL that the dialog displays and later returns.
     */
    private static SearchDialog searchDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDialog.class).putExtra("key", "http://example.org/find");
        return Robolectric.buildActivity(SearchDialog.class, intent).setup().get();
    }

    @Test
    public void searchDialogReturnsTheLinkAndQueryOrCancels() {
        SearchDialog search = searchDialog();
        assertEquals("http://example.org/find", ((TextView) search.findViewById(cz.obteren.library_studio.R.id.textViewUrl_library)).getText().toString());
        ((EditText) search.findViewById(cz.obteren.library_studio.R.id.search_query)).setText("house");
        search.findViewById(cz.obteren.library_studio.R.id.search).performClick();
        // Search finishes with RESULT_OK and returns the link under "LINK" and the typed text
        // under "SEARCH_DIALOG".
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("http://example.org/find", shadowOf(search).getResultIntent().getStringExtra("LINK"));
        assertEquals("house", shadowOf(search).getResultIntent().getStringExtra("SEARCH_DIALOG"));

        SearchDialog cancelled = searchDialog();
        // Cancel finishes with RESULT_CANCELED.
        cancelled.findViewById(cz.obteren.library_studio.R.id.cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void translationAdapterRowsShowWordAndTranslation() {
        // The activity only supplies a live context for inflating rows.
        Activity activity = Robolectric.setupActivity(PrepositionActivity.class);
        // The arrays are parallel: index i of the first gives a word, and index i of the second
        // its translation, so two pairs give a count of 2.
        TranslationAdapter adapter = new TranslationAdapter(activity, new String[]{"dog", "cat"}, new String[]{"perro", "gato"});
        LinearLayout parent = new LinearLayout(activity);
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, parent);
        assertEquals("cat", ((TextView) row.findViewById(R.id.textViewList1)).getText().toString());
        assertEquals("gato", ((TextView) row.findViewById(R.id.textViewList2)).getText().toString());
        // Given the old row as convertView, the adapter returns that same view refilled for
        // position 0 rather than inflating a new one.
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("perro", ((TextView) row.findViewById(R.id.textViewList2)).getText().toString());
    }

    @Test
    public void desStreamCipherDecryptsWhatDesCbcEncrypted() throws Exception {
        // A fresh random key each run, so the round trip has to hold for any key.
        SecretKey key = KeyGenerator.getInstance("DES").generateKey();
        // DesStreamCipher receives only the key, and with CBC a different IV would corrupt the
        // first block. The bytes match only if it decrypts with this IV.
        byte[] iv = {(byte) 0x8E, 0x12, 0x39, (byte) 0x9C, 0x07, 0x72, 0x6F, 0x5A};
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        // 200 copies of a 10-byte line make 2000 bytes, a multiple of DES's 8-byte block. PKCS5
        // therefore adds a whole block, giving 2008 bytes of ciphertext, and the decryptor must
        // strip that block.
        byte[] text = "dog\tperro\n".repeat(200).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DesStreamCipher(key).decryptStream(new ByteArrayInputStream(cipher.doFinal(text)), out);
        assertArrayEquals(text, out.toByteArray());
    }

    @Test
    public void listenerProxyDeliversTheAdThroughTheBinder() throws Exception {
        final CustomTemplateAd[] received = new CustomTemplateAd[1];
        CustomTemplateAdLoadedListener.Stub listener = new CustomTemplateAdLoadedListener.Stub() {
            @Override
            public void onCustomTemplateAdLoaded(CustomTemplateAd ad) {
                received[0] = ad;
            }
        };
        // The proxy is obtained from the listener stub, and the call through it must reach
        // onCustomTemplateAdLoaded with the very same ad object.
        CustomTemplateAdLoadedListener proxy = CustomTemplateAdLoadedListener.Stub.asInterface(listener);
        // An empty subclass is enough, because CustomTemplateAd.Stub attaches itself as its own
        // local interface and already implements asBinder.
        CustomTemplateAd ad = new CustomTemplateAd.Stub() {
        };
        proxy.onCustomTemplateAdLoaded(ad);
        assertSame(ad, received[0]);
    }

    @Test
    public void hostHolderTellsAnActivityFromAFragmentActivity() {
        // get() without setup() returns the activity without running its lifecycle.
        Activity activity = Robolectric.buildActivity(MainStartMenu.class).get();
        HostHolder plain = new HostHolder(activity);
        assertFalse(plain.isFragment());
        assertSame(activity, plain.getActivity());

        // Pda serves as the fragment-activity case: HostHolder reports it as a fragment and
        // returns it from getFragment.
        Pda fragmentActivity = Robolectric.buildActivity(Pda.class).get();
        HostHolder fragment = new HostHolder(fragmentActivity);
        assertTrue(fragment.isFragment());
        assertSame(fragmentActivity, fragment.getFragment());
    }
}
