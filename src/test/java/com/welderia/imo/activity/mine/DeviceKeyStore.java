/*
 * Registers a JCA provider named "AndroidKeyStore" that offers a KeyStore and an AES KeyGenerator.
 * Both share one static map of secret keys by alias. Generator takes its alias from the
 * KeyGenParameterSpec passed to init and saves each generated key under it; Store answers lookups,
 * deletes and alias listings from the same map. install must run before code asks for these
 * services; fingerprintReader calls it, then sets the lock-screen and fingerprint shadows.
 */
package com.welderia.imo.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * Stands in for the phone's "AndroidKeyStore" (a device part the JVM lacks): AES keys generated
 * with a KeyGenParameterSpec are kept in memory under its alias and read back from the key store.
 * The fingerprint reader itself is Robolectric's ShadowFingerprintManager.
 */
public final class DeviceKeyStore extends Provider {
    /**
     * Static and concurrent, so it is shared by every Generator and Store instance; keys stay
     * until deleted, across every test run in the same JVM.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private DeviceKeyStore() {
        // Each entry maps a "type.algorithm" service name to a class name that JCA instantiates by
        // reflection, which is why Generator and Store are public static nested classes.
        super("AndroidKeyStore", "1.0", "stand-in for the device key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Adds the stand-in to the JVM's providers once. */
    static void install() {
        // Checking by name keeps repeated calls from adding a second instance. addProvider appends
        // to the end of the preference order, so the plain KeyGenerator.getInstance("AES") in
        // engineGenerateKey reaches a JVM provider listed earlier rather than Generator itself.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    /** A secure lock screen and one enrolled fingerprint, as on a phone with a reader. */
    public static ShadowFingerprintManager fingerprintReader() {
        install();
        Context app = RuntimeEnvironment.getApplication();
        // The lock screen is marked secure, hardware is reported present and one fingerprint is
        // enrolled.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        return reader;
    }

    public static final class Generator extends KeyGeneratorSpi {
        /**
         * Only the AlgorithmParameterSpec overload of engineInit sets this; the other two
         * overloads leave it unchanged.
         */
        private String alias;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // The parameters must be a KeyGenParameterSpec, or the cast throws ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator aes = KeyGenerator.getInstance("AES");
                // The key bytes come from the JVM's own AES generator at 128 bits, whatever size
                // the spec requests, and are wrapped in a SecretKeySpec.
                aes.init(128);
                SecretKey key = new SecretKeySpec(aes.generateKey().getEncoded(), "AES");
                // Generating again under the same alias replaces the earlier key.
                KEYS.put(alias, key);
                return key;
            } catch (java.security.GeneralSecurityException e) {
                // engineGenerateKey cannot declare checked exceptions, so a provider failure is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends java.security.KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates or creation dates are kept, so this method and the two after it
            // return null.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Only secret keys can be stored this way; any other Key fails the cast.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            // Raw-byte keys and certificate entries are not supported.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates a live view of the map's keys.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored alias is a key entry, and none is a certificate entry.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Keys exist only in memory, so store and load do nothing. A KeyStore must be loaded
         * before use, and a call such as load(null) therefore succeeds without reading anything.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
