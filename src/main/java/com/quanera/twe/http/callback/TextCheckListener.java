package com.quanera.twe.http.callback;

import java.util.List;

/**
 * Outcome of a sensitive-word check of a text.
 */
public interface TextCheckListener {

    /**
     * @param flag         0 no sensitive word, 1 words found (in matchedWords), anything else the check failed
     * @param matchedWords the words found; a word may carry "&" between its characters
     * @param text         the text that was checked
     */
    void checkText(int flag, List<String> matchedWords, String text);
}
