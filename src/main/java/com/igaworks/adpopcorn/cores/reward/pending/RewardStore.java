/*
 * Plain mutable holder for a store entry's count, title, subtitle, description, image URL, link
 * and enabled flag. Setters store values exactly as given, with no checks.
 */
package com.igaworks.adpopcorn.cores.reward.pending;

public class RewardStore {

    /**
     * Starts at 0 until setCount is called.
     */
    private int count;
    private String title;
    private String subtitle;
    private String description;
    private String imageUrl;
    private String link;
    /**
     * Starts as false, so the entry counts as disabled until setEnabled(true).
     */
    private boolean enabled;


    public void setCount(int value) {
        count = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String value) {
        subtitle = value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDescription(String value) {
        description = value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String value) {
        imageUrl = value;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String value) {
        link = value;
    }
}
