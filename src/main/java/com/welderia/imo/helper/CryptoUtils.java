/*
 * Encrypts strings with RSA and AES and passes ciphertext as Base64 text without line breaks. The
 * RSA path parses its public key once into the shared static field and reuses it afterwards. The
 * AES path uses CBC mode with a caller-supplied 16-character key, which generateRandomString can
 * produce. aesDecrypt reverses the AES path and returns null on any failure instead of throwing.
 */
package com.welderia.imo.helper;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Stays null until the first rsaEncrypt call fills it, unless a caller assigns a key first.
     */
    public static PublicKey publicKey;


    /**
     * Decodes Base64 into X.509-encoded key bytes and builds an RSA public key; bad key bytes
     * raise InvalidKeySpecException.
     */
    public static PublicKey parsePublicKey(String publicKeyStr)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.NO_WRAP);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(spec);
    }

    public static String rsaEncrypt(String content)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (publicKey == null) {
            // A system property of this name overrides the built-in key. It is read only while
            // publicKey is null, so changing the property later has no effect.
            String stringKey = System.getProperty("imo.rsaPublicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCRVxCo8hW+ff4BFILtzmo7SjzY\n" + "T8Awda8ZEM2rS/6OD9JppGSzWIperHYFAMjYg4Vz8RCw3iTFS537Z2rdw4gVROum\n" + "SaVi4J+gS00wwHczbJmq3rhnrnsQim6ca/hDeIbrvnk62Ip7Hm+RiNc1UZ1xssBy\n" + "ItixeeOoOfSRYFhbFQIDAQAB\n");
            publicKey = parsePublicKey(stringKey);
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] data = content.getBytes();
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // Encrypts in slices of at most 117 bytes and concatenates one cipher block per slice.
        // Example: 300 bytes become slices of 117, 117 and 66, which gives three blocks. Empty
        // content skips the loop and returns an empty string.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > 117) {
                cache = cipher.doFinal(data, offSet, 117);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * 117;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    /**
     * A missing key, or one that is not exactly 16 characters, returns an empty string without
     * encrypting. Sixteen ASCII characters give 16 UTF-8 bytes, which is an AES-128 key.
     */
    public static String aesEncrypt(String strNew, String aesKey)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (TextUtils.isEmpty(aesKey) || aesKey.length() != 16) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec key = new SecretKeySpec(aesKey.getBytes("utf-8"), "AES");
        // aesDecrypt builds the same IV, and the two must match or decryption fails.
        IvParameterSpec iv = new IvParameterSpec("abcdefghijklmnop".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encryptData = cipher.doFinal(strNew.getBytes("utf-8"));
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }

    /**
     * Decodes Base64, decrypts with the same mode and IV, decodes UTF-8 and strips NUL characters.
     * It skips the key-length check and reads the key bytes with the default charset. Any failure,
     * including a null key, is printed and yields null.
     */
    public static String aesDecrypt(String strNew, String aesKey) {
        try {
            byte[] encryptData = Base64.decode(strNew, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec("abcdefghijklmnop".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] decryptData = cipher.doFinal(encryptData);
            return new String(decryptData, "UTF-8").replace("\0", "");
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return null;
    }

    /**
     * Builds a 16-character key for aesEncrypt. Each position first picks, with equal odds, among
     * a digit, an uppercase letter and a lowercase letter.
     */
    public static String generateRandomString() {
        StringBuilder str = new StringBuilder();
        Random ran = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            switch (ran.nextInt(3)) {
                // 0 为数字
                // 1 为大写字母
                // 2 为小写字母
                case 0:
                    // 产生 0~9 的数字，而不是 ASCII
                    str.append(ran.nextInt(10));
                    break;
                case 1:
                    // 65 and 97 are the codes of 'A' and 'a', so offsets 0 to 25 give A to Z and a
                    // to z.
                    str.append((char) (ran.nextInt(26) + 65));
                    break;
                case 2:
                    str.append((char) (ran.nextInt(26) + 97));
                    break;
                default:
                    break;
            }
        }
        return str.toString();
    }

}
