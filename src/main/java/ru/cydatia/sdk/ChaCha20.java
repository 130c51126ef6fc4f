/*
 * Implements the ChaCha20 stream cipher. The constructor lays out a 16-word state from four fixed
 * constants, a 32-byte key and an 8- or 12-byte nonce, and encrypt turns that state into 64-byte
 * keystream blocks that are XORed with the input. Because XOR is its own inverse, the same call
 * with the same key, nonce and counter also decrypts. The counter in the state advances with every
 * block, so later calls on one instance continue the keystream where the last call stopped.
 */
package ru.cydatia.sdk;

import androidx.annotation.NonNull;

public class ChaCha20 {

    public static class InvalidKeyException extends Exception {
    }
    public static class InvalidNonceException extends Exception {
    }

    /**
     * Words 0-3 hold the constants, 4-11 the key and 12-15 the counter and nonce; encrypt reads
     * and updates the counter words.
     */
    public final int[] state = new int[16];

    public ChaCha20(@NonNull byte[] key, byte[] nonce, int count)
            throws InvalidKeyException, InvalidNonceException {
        // Any key length other than 32 bytes is rejected, and a null nonce throws
        // NullPointerException at the switch.
        if (key.length != 32) {
            throw new InvalidKeyException();
        }

        state[0] = 0x61707865; // magic constant
        state[1] = 0x3320646e; // magic constant
        state[2] = 0x79622d32; // magic constant
        state[3] = 0x6b206574; // magic constant

        // 8 integers from key
        state[4] = readLittleEndianInt(key, 0);
        state[5] = readLittleEndianInt(key, 4);
        state[6] = readLittleEndianInt(key, 8);
        state[7] = readLittleEndianInt(key, 12);
        state[8] = readLittleEndianInt(key, 16);
        state[9] = readLittleEndianInt(key, 20);
        state[10] = readLittleEndianInt(key, 24);
        state[11] = readLittleEndianInt(key, 28);

        switch (nonce.length) {
            case 8: {
                // With an 8-byte nonce, count is ignored and words 12-13 form a 64-bit block
                // counter starting at zero.
                state[12] = 0;
                state[13] = 0;
                state[14] = readLittleEndianInt(nonce, 0);
                state[15] = readLittleEndianInt(nonce, 4);
                break;
            }

            case 12: {
                // With a 12-byte nonce, only word 12 is the counter, and it starts from count.
                state[12] = count;
                state[13] = readLittleEndianInt(nonce, 0);
                state[14] = readLittleEndianInt(nonce, 4);
                state[15] = readLittleEndianInt(nonce, 8);
                break;
            }

            default: {
                throw new InvalidNonceException();
            }
        }
    }

    public void encrypt(byte[] output, byte[] plaintext, int byteCount) {
        final int[] x = new int[16];
        final byte[] b = new byte[64];

        int inOffset = 0;
        int outOffset = 0;
        int remainingBytesCount = byteCount;
        // A zero or negative byteCount writes nothing and leaves the counter unchanged.
        while (remainingBytesCount > 0) {
            for (int i = 16; i-- > 0;) {
                x[i] = state[i];
            }

            // Ten passes of a column round followed by a diagonal round make the 20 rounds.
            for (int i = 20; i > 0; i -= 2) {
                quarterRound(x, 0, 4, 8, 12);
                quarterRound(x, 1, 5, 9, 13);
                quarterRound(x, 2, 6, 10, 14);
                quarterRound(x, 3, 7, 11, 15);

                quarterRound(x, 0, 5, 10, 15);
                quarterRound(x, 1, 6, 11, 12);
                quarterRound(x, 2, 7, 8, 13);
                quarterRound(x, 3, 4, 9, 14);
            }

            // Adding the input state back is part of the block function; without it the rounds
            // could be run backwards to recover the key.
            for (int i = 16; i-- > 0;) {
                x[i] += state[i];
            }

            for (int i = 16; i-- > 0;) {
                writeLittleEndianInt(x[i], b, i * 4);
            }

            // increment block counter
            if (++state[12] == 0) {
                state[13]++;
            }

            // For byteCount 100, the first block writes 64 bytes and the second 36. The other 28
            // keystream bytes are dropped, so a later call starts on a fresh block. output and
            // plaintext must each hold at least byteCount bytes.
            int bytesToWrite = Math.min(remainingBytesCount, 64);
            remainingBytesCount -= bytesToWrite;
            for (int i = bytesToWrite; i-- > 0;) {
                output[i + outOffset] = (byte) (plaintext[i + inOffset] ^ b[i]);
            }

            inOffset += 64;
            outOffset += 64;
        }
    }

    public static int rotl(int value, int shift) {
        // The unsigned shift brings the bits pushed out on the left back in on the right.
        return (value << shift) | (value >>> (32 - shift));
    }

    public static void quarterRound(@NonNull int[] x, int a, int b, int c, int d) {
        x[a] += x[b];
        x[d] = rotl(x[d] ^ x[a], 16);

        x[c] += x[d];
        x[b] = rotl(x[b] ^ x[c], 12);

        x[a] += x[b];
        x[d] = rotl(x[d] ^ x[a], 8);

        x[c] += x[d];
        x[b] = rotl(x[b] ^ x[c], 7);
    }

    public static int readLittleEndianInt(@NonNull byte[] in, int inOffset) {
        // Masking with 0xff stops negative bytes from sign-extending; the bytes 01 02 03 04 read
        // as 0x04030201.
        return in[inOffset] & 0xff
                | ((in[inOffset + 1] & 0xff) << 8)
                | ((in[inOffset + 2] & 0xff) << 16)
                | ((in[inOffset + 3] & 0xff) << 24);
    }

    public static void writeLittleEndianInt(int i, @NonNull byte[] b, int offset) {
        b[offset + 0] = (byte) (i);
        b[offset + 1] = (byte) (i >>> 8);
        b[offset + 2] = (byte) (i >>> 16);
        b[offset + 3] = (byte) (i >>> 24);
    }

}
