/*
 * Carries a cover image url and an estimated total byte size for an M3U8 playlist, as built by
 * SniffDataManager.getM3u8Extra.
 */
package com.transsion.sniffer_load.data;

public class M3u8Extra {
    private String img;
    private long size;

    public String getImg() {
        return this.img;
    }

    public long getSize() {
        return this.size;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
