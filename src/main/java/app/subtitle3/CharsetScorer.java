package app.subtitle3;

/**
 * Guesses the charset of subtitle bytes; returns an index into CharsetTable.CHARSET_NAMES.
 * A byte-order mark decides first; then bytes that are valid UTF-8 are UTF-8; otherwise the
 * double-byte pairs are scored as GB2312/GBK and as Big5 and the higher score wins (a tie goes to
 * GBK); with no such pairs at all, ISO-8859-1.
 */
public class CharsetScorer {

    public int detect(byte[] bytes) {
        if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            return CharsetTable.UTF_8;
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            return CharsetTable.UTF_16LE;
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            return CharsetTable.UTF_16BE;
        }
        if (isUtf8(bytes)) {
            return CharsetTable.UTF_8;
        }
        int gbk = scoreGbk(bytes);
        int big5 = scoreBig5(bytes);
        if (gbk <= 0 && big5 <= 0) {
            return CharsetTable.ISO_8859_1;
        }
        return big5 > gbk ? CharsetTable.BIG5 : CharsetTable.GBK;
    }

    /** Strict UTF-8: every multi-byte sequence well formed. */
    private boolean isUtf8(byte[] bytes) {
        int i = 0;
        while (i < bytes.length) {
            int b = bytes[i] & 0xFF;
            int follow;
            if (b < 0x80) {
                follow = 0;
            } else if (b >= 0xC2 && b <= 0xDF) {
                follow = 1;
            } else if (b >= 0xE0 && b <= 0xEF) {
                follow = 2;
            } else if (b >= 0xF0 && b <= 0xF4) {
                follow = 3;
            } else {
                return false;
            }
            if (i + follow >= bytes.length && follow > 0) {
                // A sequence cut by the end of the sample still counts as UTF-8.
                return true;
            }
            for (int k = 1; k <= follow; k++) {
                if ((bytes[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }

    /** Pairs in the GB2312 hanzi block (lead B0-F7, trail A1-FE) score 2, other GBK pairs 1, broken pairs -2. */
    private int scoreGbk(byte[] bytes) {
        int score = 0;
        int i = 0;
        while (i < bytes.length) {
            int b = bytes[i] & 0xFF;
            if (b < 0x80) {
                i++;
                continue;
            }
            if (i + 1 >= bytes.length) {
                break;
            }
            int t = bytes[i + 1] & 0xFF;
            if (b >= 0xB0 && b <= 0xF7 && t >= 0xA1 && t <= 0xFE) {
                score += 2;
            } else if (b >= 0x81 && b <= 0xFE && t >= 0x40 && t <= 0xFE && t != 0x7F) {
                score += 1;
            } else {
                score -= 2;
            }
            i += 2;
        }
        return score;
    }

    /** Pairs in Big5's common block (lead A4-C6, trail 40-7E or A1-FE) score 2, other Big5 pairs 1, broken pairs -2. */
    private int scoreBig5(byte[] bytes) {
        int score = 0;
        int i = 0;
        while (i < bytes.length) {
            int b = bytes[i] & 0xFF;
            if (b < 0x80) {
                i++;
                continue;
            }
            if (i + 1 >= bytes.length) {
                break;
            }
            int t = bytes[i + 1] & 0xFF;
            boolean trail = (t >= 0x40 && t <= 0x7E) || (t >= 0xA1 && t <= 0xFE);
            if (b >= 0xA4 && b <= 0xC6 && trail) {
                score += 2;
            } else if (b >= 0x81 && b <= 0xFE && trail) {
                score += 1;
            } else {
                score -= 2;
            }
            i += 2;
        }
        return score;
    }
}
