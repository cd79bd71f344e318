/*
 * Builds a pair of DES/CBC/PKCS5Padding ciphers from one secret key and a built-in IV, then
 * decrypts a whole input stream into an output stream. The constructor must run first, because
 * decryptStream depends on the decrypt cipher it initializes. Decryption copies through a reusable
 * 1 KB buffer and closes the output when it is done.
 */
package cz.obteren.advanced_dictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class DesStreamCipher {

    /**
     * Both ciphers are initialized with the same key and IV, so bytes produced by ecipher decrypt
     * with dcipher.
     */
    Cipher dcipher, ecipher;

    // Buffer used to transport the bytes from one stream to another
    byte[] buffer = new byte[1024];

    DesStreamCipher(SecretKey key) {
        // Eight bytes, one DES block, which is the IV length CBC mode expects here.
        byte[] iv = {(byte) 0x8E,0x12, 0x39, (byte)0x9C, 0x07, 0x72, 0x6F, 0x5A };

        IvParameterSpec paramSpec = new IvParameterSpec(iv);

        try {
            ecipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            dcipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);


        } catch (NoSuchPaddingException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (InvalidAlgorithmParameterException e) {} 
    }

    // Decrypt
    public void decryptStream(InputStream in, OutputStream out) throws IOException {

        // Bytes read from in will be decrypted
        in = new CipherInputStream(in, dcipher);

        // Read in the decrypted bytes and write the cleartext to out
        int numRead = 0;
        // read returns -1 only at end of stream; the padded final block is checked and stripped
        // once the underlying stream is exhausted, so the last plaintext bytes arrive in the final
        // reads.
        while ((numRead = in.read(buffer)) >= 0) {
            out.write(buffer, 0, numRead);
        }
        out.flush();
        // The output is closed here, so the caller cannot write anything more to it after
        // decryption.
        out.close();


    }
}
