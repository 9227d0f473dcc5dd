/*
 * Encrypts and decrypts with DES under a key derived from a string, and turns ciphertext into
 * lowercase hex text and back. The constructor registers CryptoProvider, builds one key and sets
 * up two Cipher objects from it, one per direction; every later call reuses them, so each instance
 * is bound to a single key. Strings become bytes and back through the platform default charset, so
 * both sides must share it for text to round-trip.
 */
package crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import provider.CryptoProvider;

public class DesCipher
{
    public final String defaultKeyword = "YOUR_DEFAULT_KEY";
    public Cipher encryptCipher = null;
    public Cipher decryptCipher = null;

    public DesCipher(String keyworld) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        // Security.addProvider appends the provider and ignores a second install under the same
        // name, so constructing many instances does not stack copies.
        Security.addProvider(new CryptoProvider());
        Key key = buildKey(keyworld.getBytes());
        // Both directions ask for the same "DES" transformation with the same key, which is what
        // lets decryptBytes invert encryptBytes.
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * Each byte becomes exactly two lowercase hex digits: the loop lifts negative bytes by 256
     * into 0..255 and pads values under 16 with a zero, so -1 gives "ff" and 10 gives "0a".
     */
    public String toHex(byte[] buf)
    {
        int l = buf.length;
        StringBuffer sb = new StringBuffer(l * 2);
        for (int i = 0; i < l; i++)
        {
            int b = buf[i];
            while (b < 0)
                b += 256;
            if (b < 16)
                sb.append("0");
            sb.append(Integer.toString(b, 16));
        }
        return sb.toString();
    }

    public String decryptHex(String txt) throws BadPaddingException, IllegalBlockSizeException {
        // Text encrypted under another key usually fails here with BadPaddingException; the
        // recovered bytes are decoded with the default charset.
        return new String(decryptBytes(hexToBytes(txt)));
    }

    public byte[] decryptBytes(byte[] buf) throws BadPaddingException, IllegalBlockSizeException {
        // doFinal returns the cipher to its initialised state, so the same instance serves the
        // next call.
        return decryptCipher.doFinal(buf);
    }

    public String encryptToHex(String txt) throws BadPaddingException, IllegalBlockSizeException {
        return toHex(encryptBytes(txt.getBytes()));
    }

    public byte[] encryptBytes(byte[] buf) throws BadPaddingException, IllegalBlockSizeException {
        return encryptCipher.doFinal(buf);
    }

    // DES key from the first 8 bytes, zero-padded
    public final Key buildKey(byte[] key)
    {
        // The key is always 8 bytes: a 3-byte keyword fills slots 0 to 2 and leaves 3 to 7 zero, a
        // 12-byte one loses its last 4, so keywords sharing their first 8 bytes give the same key.
        byte[] buf = new byte[8];
        for (int i = 0; i < key.length && i < 8; i++)
            buf[i] = key[i];
        return new SecretKeySpec(buf, "DES");
    }

    /**
     * Reads two characters per step (the loop's i++ plus the one in the body), so "0aff" gives
     * {10, -1}, since parseInt returns 255 and the byte cast wraps it. Input needs an even count
     * of hex digits: an odd length makes the last read run past the end, and a non-hex character
     * makes parseInt throw NumberFormatException.
     */
    public byte[] hexToBytes(String txt)
    {
        byte[] buf = txt.getBytes();
        int len = buf.length;
        byte[] b = new byte[len / 2];
        for (int i = 0; i < len; i++)
        {
            String s = new String(buf, i, 2);
            b[i / 2] = (byte) Integer.parseInt(s, 16);
            i++;
        }
        return b;
    }
}
