/*
 * Marks which section of a signed fingerprint response verifySignedData is currently reading.
 */
package nl.seldavan.toon.android.certificate;

enum BlockType {
    Unknown,
    Data,
    Signature
}
