package com.cn.telsatro.openmydoor.util;

/**
 * Finds and removes emoji in text typed by the user.
 */
public class EmojiFilter {

    public static boolean isHasEmojiCharacter(String source) {
        for (int i = 0; i < source.length(); i++) {
            if (isEmojiCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String filterEmoji(String source) {
        StringBuilder buf = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); i++) {
            if (!isEmojiCharacter(source.charAt(i))) {
                buf.append(source.charAt(i));
            }
        }
        return buf.toString();
    }

    private static boolean isEmojiCharacter(char c) {
        // emoji beyond the basic plane come as surrogate pairs; ☀..➿ are the symbol and dingbat blocks
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
    }
}
