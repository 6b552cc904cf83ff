// Stand-in for javabase64 (it.sauronsoftware.base64): encode(String), handed on to java.util.Base64 over UTF-8 bytes.
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {

    public static String encode(String string) {
        return java.util.Base64.getEncoder().encodeToString(string.getBytes(StandardCharsets.UTF_8));
    }
}
