/*
 * Encrypts or decrypts byte arrays of any length with one embedded public key. It does this by
 * cutting the input into chunks and running each chunk through its own doFinal. Both public
 * methods decode the key and build a fresh Cipher on every call, so no state is shared between
 * calls. The chunk sizes assume a key whose modulus is 128 bytes: 117 is 128 minus the 11 bytes
 * that PKCS#1 v1.5 padding takes, and each encrypted chunk comes out as a full 128 bytes.
 */
package lx.travel.live.pubUse;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the app's public key. The backend holds the private half: it encrypts the keys it
 * hands out (decryptByPublicKey reads them) and decrypts what encryptByPublicKey produces.
 * PKCS#1 v1.5 padding, in 117-byte (encrypt) and 128-byte (decrypt) blocks.
 */
public class RSA {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDWeOCOK7lyApIJwapZjElyk0I0OVA/g46AzENlRW4m/B2l6u0Hp7KjsYMiaW6h2R8aQJ7xRhEkKVh703SeehTOQsLNiM9fFS+mBBLgr3054Lziyw7bafvPGSpDZpGgj/AtXvP1amFi5VDnz79+49vj74UY5EK2klpho2OxMRgvXQIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;

    private static PublicKey getPublicKey() throws Exception {
        // The constant is the Base64 of an X.509 SubjectPublicKeyInfo, which is the form
        // X509EncodedKeySpec expects.
        byte[] keyBytes = java.util.Base64.getDecoder().decode(PUBLIC_KEY);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static byte[] encryptByPublicKey(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
        return doBlocks(cipher, data, MAX_ENCRYPT_BLOCK);
    }

    /**
     * The input must be made of whole 128-byte blocks that were encrypted with the matching
     * private key, because each chunk is handed to doFinal on its own.
     */
    public static byte[] decryptByPublicKey(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getPublicKey());
        return doBlocks(cipher, data, MAX_DECRYPT_BLOCK);
    }

    /**
     * Example: 300 bytes to encrypt are split into chunks of 117, 117 and 66, and each chunk
     * becomes 128 bytes, 384 in total. Decrypting those 384 bytes reads three 128-byte chunks back
     * to 300. Empty input skips the loop and returns an empty array.
     */
    private static byte[] doBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
