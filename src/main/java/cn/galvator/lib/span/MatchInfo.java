package cn.galvator.lib.span;

/**
 * One match of a pattern in a text: the matched text and its range.
 */
public class MatchInfo {

    private final String key;
    private final int start;
    private final int end;

    public MatchInfo(String key, int start, int end) {
        this.key = key;
        this.start = start;
        this.end = end;
    }

    public String getKey() {
        return key;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
