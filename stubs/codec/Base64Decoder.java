/*
 * Stand-in for the small codec library behind codec.Base64Decoder: hands on to java.util.Base64's
 * MIME decoder, which skips the line breaks inside a PEM body.
 */
package codec;

import java.util.Base64;

public class Base64Decoder {
    public byte[] decode(String encoded) {
        return Base64.getMimeDecoder().decode(encoded);
    }
}
