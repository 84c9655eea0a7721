// Stand-in for Hyphenate SDK's EMContactManager: contact names kept in memory.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {
    private final Set<String> contacts = new LinkedHashSet<>();

    public synchronized void addContact(String username, String reason) throws HyphenateException {
        contacts.add(username);
    }

    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>(contacts);
    }
}
