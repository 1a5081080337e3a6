package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for the RongCloud IM group model (the chat cloud can't be had here).
 */
public class Group {
    private final String id;
    private final String name;
    private final Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }
}
