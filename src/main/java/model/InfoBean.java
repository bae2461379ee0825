/*
 * Pairs an integer name id with a text value and a mutable selection flag.
 */
package model;

public class InfoBean {
    public int nameId;
    public String content;
    /**
     * Starts false; the constructor never sets it, only setSelected does.
     */
    public boolean selected;

    public InfoBean(int nameId, String content) {
        this.nameId = nameId;
        this.content = content;
    }


    public String getContent() {
        return content;
    }

    public int getNameId() {
        return nameId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // nameId is printed inside quotes although it is an int.
        return "InfoBean{" +
                "nameId='" + nameId + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
