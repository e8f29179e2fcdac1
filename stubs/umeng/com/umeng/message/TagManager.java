// Stand-in for the vendor push service's tag manager, written for this project; it keeps tags locally.
package com.umeng.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the tags this device is subscribed to, each once, in the order first added.
 */
public class TagManager {

    private final Set<String> tags = new LinkedHashSet<>();

    /**
     * Adds the tags and returns every tag now kept.
     */
    public synchronized List<String> add(String... newTags) {
        Collections.addAll(tags, newTags);
        return getTags();
    }

    public synchronized List<String> getTags() {
        return new ArrayList<>(tags);
    }
}
