// Stand-in for org.seamless.util.io.Base64Coder (seamless-util, not served): g decodes Base64 text given as bytes;
// line breaks in the text are skipped, and text that is not Base64 fails with an IOException.
package org.seamless.util.io;

import java.io.IOException;
import java.util.Base64;

public class Base64Coder {
    public static byte[] g(byte[] in) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(in);
        } catch (IllegalArgumentException e) {
            throw new IOException("Not Base64 text", e);
        }
    }
}
