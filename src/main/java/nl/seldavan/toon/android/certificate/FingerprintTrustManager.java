/*
 * Pins the server's TLS leaf certificate to a SHA-1 fingerprint, on top of the platform's normal
 * chain validation. checkServerTrusted first lets the default trust managers judge the chain, then
 * hashes the leaf certificate and compares the result with the expected fingerprint. On a mismatch
 * it downloads a replacement from ServerConfig.certificateUrl. verifySignedData parses that
 * download's DATA and SIGNATURE blocks and checks the RSA signature against the embedded public
 * key; on success it overwrites the expected fingerprint, which fetchNewFingerprint then stores
 * through ToonSettings. The fingerprint lives in a static field, so all instances share it.
 */
package nl.seldavan.toon.android.certificate;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import codec.Base64Decoder;
import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.utils.AppLogger;

public final class FingerprintTrustManager implements X509TrustManager {

    /**
     * PEM text of the RSA public key that must have signed any downloaded fingerprint;
     * parsePublicKey strips its header and footer before decoding.
     */
    public static String publicKeyPem =
            "-----BEGIN PUBLIC KEY-----\n" +
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2qN0rIjt0TMsR4qCDpXk\n" +
                    "1bSTR0+RZaKRGawc2IquQegtbODyKDoL2OFMkRJomZ6QY3roeAhtqcg/yHOC8HyM\n" +
                    "C8MZyT8LfVXX42KdqHFkPzlX749JZPMCZeBUHWOlNHoyRjD4rKKgalP3xn0N6UqE\n" +
                    "p/OuNAD7MmQzmr1RetwYnYFkTij7DSEiJ6qEYEdl0m7vY85eYkzKVHRim4Z/OO7E\n" +
                    "DSQUSvjMlxrYFmG63upEn4vmgtSieZZab9C6ozS4zpDNrHhFrp4P1IrL9kB5pO9r\n" +
                    "c8ifnZ29MWmjQB7aB2ItO7s/FlbdVnxPRx4Bh/08B6J/SUVTGtF+GnkJi1TEssDI\n" +
                    "tQIDAQAB\n" +
                    "-----END PUBLIC KEY-----";
    /**
     * Static, so every instance and the static verifySignedData share it; each constructor call
     * and each successful verification replaces it. It is compared case-insensitively with a
     * 40-digit lowercase hex string.
     */
    private static String expectedFingerprint;

    public FingerprintTrustManager(String fingerprint) {
        expectedFingerprint = fingerprint;
    }


    public void checkClientTrusted(X509Certificate[] chain, String authType) { }

    /**
     * Works in two stages: every default trust manager must accept the chain, then the leaf
     * certificate chain[0] must match the pinned fingerprint, which is refreshed once from the
     * server on a mismatch.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }
        if (chain.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }
        try {
            // A null KeyStore makes the factory use the system's default trust anchors; any
            // failure, including a rejected chain, is rethrown wrapped in a CertificateException.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore)null);
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                ((X509TrustManager)trustManager).checkServerTrusted (chain, authType);
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }

        byte[] certificateEncoded = chain[0].getEncoded();
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Signum 1 makes the digest a non-negative number, and %040x pads it to the full 40 hex
        // digits of a SHA-1 hash; e.g. a digest starting with bytes 00 0A gives a string starting
        // "000a" instead of losing the leading zeros.
        String fingerPrint = String.format("%040x", new BigInteger (1, md.digest (certificateEncoded)));
        if (! expectedFingerprint.equalsIgnoreCase(fingerPrint)) {
            AppLogger.logError("ToonCertTrustManager", "Fingerprint mismatch, trying to fetch a new one");
            // fetchNewFingerprint changes expectedFingerprint only when the download verifies, so
            // the second comparison uses the freshly signed value; a verified value that still
            // differs rejects the certificate.
            if(!fetchNewFingerprint()) {
                throw new CertificateException("Unable to fetch new fingerprint");
            }
            if(!expectedFingerprint.equalsIgnoreCase(fingerPrint)) {
                throw new CertificateException("Fingerprint is not what we expect it to be");
            }
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    /**
     * Lines between BEGIN/END DATA go to the data buffer and lines between BEGIN/END SIGNATURE go
     * to the signature buffer; all other lines are ignored. Lines are joined without their line
     * breaks before base64 decoding, and repeated blocks of the same kind are concatenated.
     * Returns the SHA1withRSA verification result of the decoded data against certPEM's key.
     */
    public static boolean verifySignedData(InputStream inputStream, String certPEM)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        String currentLine;
        BlockType currentBlock = BlockType.Unknown;
        StringBuffer dataRaw = new StringBuffer();
        StringBuffer signatureRaw = new StringBuffer();
        while ((currentLine = reader.readLine()) != null) {
            if (currentLine.startsWith("-----BEGIN DATA-----")) {
                currentBlock = BlockType.Data;
            } else if (currentLine.startsWith("-----END DATA-----")) {
                currentBlock = BlockType.Unknown;
            } else if (currentLine.startsWith("-----BEGIN SIGNATURE-----")) {
                currentBlock = BlockType.Signature;
            } else if (currentLine.startsWith("-----END SIGNATURE-----")) {
                currentBlock = BlockType.Unknown;
            } else if (currentBlock == BlockType.Data) {
                dataRaw.append(currentLine);
            } else if (currentBlock == BlockType.Signature) {
                signatureRaw.append(currentLine);
            }
        }

        Base64Decoder decoder = new Base64Decoder();
        byte[] data = decoder.decode(dataRaw.toString());
        byte[] signature = decoder.decode(signatureRaw.toString());
        PublicKey publicKey = parsePublicKey(certPEM, "RSA");
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initVerify(publicKey);
        sig.update(data);
        boolean verified = sig.verify(signature);
        // Only a verified payload becomes the expected fingerprint; on failure the previous value
        // stays in place.
        if(verified) {
            // The signed data is the new fingerprint
            expectedFingerprint = new String(data);
        }
        return verified;
    }

    /**
     * Returns false when the signature does not verify or any step throws. The stream and
     * connection are closed in every case.
     */
    private boolean fetchNewFingerprint() {
        HttpURLConnection urlConnection = null;
        BufferedInputStream inputStream = null;
        try {
            URL url = new URL(ServerConfig.certificateUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            boolean isVerified = verifySignedData(inputStream, publicKeyPem);
            if(isVerified) {
                ToonSettings.setServerCertificateFingerprint(expectedFingerprint);
                return true;
            }
        }
        catch (Exception e) {
            AppLogger.logErrorWithThrowable("ToonCertTrustManager", "Unable to fetch new certificate fingerprint", e);
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) { }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }

    public static PublicKey parsePublicKey(String pemEncoded, String keyAlgorithm) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        // Only the header with its trailing newline and the footer are removed; the line breaks
        // between the base64 lines remain in the string passed to the decoder.
        String trimmedPem = pemEncoded.replace("-----BEGIN PUBLIC KEY-----\n", "");
        trimmedPem = trimmedPem.replace("-----END PUBLIC KEY-----", "");

        Base64Decoder decoder = new Base64Decoder();
        byte[] encoded = decoder.decode(trimmedPem);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encoded);
        KeyFactory kf;
        kf = KeyFactory.getInstance(keyAlgorithm);
        return kf.generatePublic(keySpec);
    }
}
