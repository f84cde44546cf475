package com.raltaza.tamilcalendar2015.tools;

import android.text.TextUtils;

/**
 * Tool to verify input fields from user including trimmed whitespaces and empty field checks.
 */

class FieldAuth {
    /**
     * Method to strip whitespaces and to check empty fields
     *
     * @param text User input text
     * @return Filtered text
     */
    String TextUtil(String text) {
        // Whitespace-only input gives null, and "  a b " gives "a b". A null text throws.
        if (!TextUtils.isEmpty(text.trim())) {
            return text.trim();
        }
        return null;
    }
}
