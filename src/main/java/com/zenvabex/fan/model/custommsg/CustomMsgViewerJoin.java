package com.zenvabex.fan.model.custommsg;

/**
 * A viewer entered the room (type 5).
 */
public class CustomMsgViewerJoin extends CustomMsg {

    private String text;
    private int sortNumber;

    public CustomMsgViewerJoin() {
        setType(5);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    /**
     * Joins of the same viewer are the same entrance, so a viewer waiting in a queue is not queued
     * twice.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CustomMsgViewerJoin) || getSender() == null) {
            return false;
        }
        return getSender().equals(((CustomMsgViewerJoin) o).getSender());
    }

    @Override
    public int hashCode() {
        return getSender() == null ? 0 : getSender().hashCode();
    }
}
