package com.lorvirex.share.domain;

/**
 * What is shared: a web page with a title, a text and a thumbnail file.
 */
public class ShareContent {
    private final String title;
    private final String text;
    private final String url;
    private final String imagePath;

    public ShareContent(String title, String text, String url, String imagePath) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }
}
