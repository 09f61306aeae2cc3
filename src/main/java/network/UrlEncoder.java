/*
 * Percent-encodes a string: letters, digits, '-', '_' and '.' pass through, spaces become '+', and
 * each run of other characters is converted to bytes in the given charset and written as uppercase
 * %XX pairs. The safe-character table is built once in the static block and shared by every call.
 */
package network;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public abstract class UrlEncoder {

    /**
     * Indexed by char code; codes above 255 read as false, so any non-ASCII character gets
     * encoded.
     */
    static BitSet safeChars;

    static {
        safeChars = new BitSet(256);

        // safe characters
        for (int i = 'a'; i <= 'z'; i++) {
            safeChars.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            safeChars.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            safeChars.set(i);
        }
        safeChars.set(' ');

        // special characters
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
    }

    public static String encode(String s, String enc)
            throws UnsupportedEncodingException {
        int c;
        boolean needToChange = false;
        StringBuffer out = new StringBuffer(s.length());
        Charset charset;
        CharArrayWriter charArrayWriter = new CharArrayWriter();

        // A null s has already thrown at s.length() above; an illegal or unknown charset name
        // becomes UnsupportedEncodingException below.
        if (enc == null)
            throw new NullPointerException("charsetName");

        try {
            charset = Charset.forName(enc);
        } catch (IllegalCharsetNameException e) {
            throw new UnsupportedEncodingException(enc);
        } catch (UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(enc);
        }

        int i = 0;

        while (i < s.length()) {
            c = s.charAt(i);
            // '*' is not in the table, so it is encoded as %2A instead of being kept.
            if (safeChars.get(c)) {
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                }
                out.append((char) c);
                i++;
            } else {
                // convert to external encoding before hex conversion
                do {
                    charArrayWriter.write(c);
                    // a high surrogate followed by a low surrogate is written as one pair
                    if (c >= 0xD800 && c <= 0xDBFF) {
                        if ( (i+1) < s.length()) {
                            int d = s.charAt(i+1);
                            if (d >= 0xDC00 && d <= 0xDFFF) {
                                charArrayWriter.write(d);
                                i++;
                            }
                        }
                    }
                    i++;
                } while (i < s.length() && !safeChars.get((c = s.charAt(i))));

                charArrayWriter.flush();
                String str = new String(charArrayWriter.toCharArray());
                byte[] ba = str.getBytes(charset);
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    // Bytes are signed, so the mask keeps four bits: 0xC3 is -61, shifts to
                    // 0xFFFFFFFC and masks to 0xC. In UTF-8, 'é' gives bytes C3 A9, written as
                    // %C3%A9.
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of
                    // the hex value if ch is a letter.
                    if (Character.isLetter(ch)) {
                        // forDigit returns lowercase 'a' to 'f'; subtracting 32 turns them into
                        // 'A' to 'F'.
                        ch -= 32;
                    }
                    out.append(ch);
                    ch = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter(ch)) {
                        ch -= 32;
                    }
                    out.append(ch);
                }
                // Cleared so that the next unsafe run does not start with this one's characters.
                charArrayWriter.reset();
                needToChange = true;
            }
        }

        // When nothing changed, the input object itself is returned.
        return (needToChange? out.toString() : s);
    }
}
