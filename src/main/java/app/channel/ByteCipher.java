/*
 * Encrypts and decrypts a byte range with SEED through one helper. The two public calls differ
 * only in the direction flag, and each call builds its own cipher, so no state is kept between
 * calls.
 */
package app.channel;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/** SEED-128 with a 16-byte key, ECB mode and PKCS#7 padding. */
public final class ByteCipher {
    private ByteCipher() {
    }

    public static byte[] encrypt(byte[] key, byte[] data, int offset, int length) {
        return run(true, key, data, offset, length);
    }

    /** Throws IllegalArgumentException when the data is not a padded SEED ciphertext. */
    public static byte[] decrypt(byte[] key, byte[] data, int offset, int length) {
        return run(false, key, data, offset, length);
    }

    private static byte[] run(boolean encrypt, byte[] key, byte[] data, int offset, int length) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(key));
        // Sized for the worst case: encrypting 20 bytes reserves 32, and an exact 16 bytes still
        // gains a full pad block, giving 32.
        byte[] out = new byte[cipher.getOutputSize(length)];
        int written = cipher.processBytes(data, offset, length, out, 0);
        try {
            written += cipher.doFinal(out, written);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException(e);
        }
        // Trims to the bytes actually written, which matters after decryption strips the pad
        // bytes.
        return java.util.Arrays.copyOf(out, written);
    }
}
