// Stand-in for xUtils 2's RequestParams: ordered body parameters, text or file.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, Object>> entries = new ArrayList<Map.Entry<String, Object>>();
    private boolean hasFile;

    public void addBodyParameter(String name, String value) {
        entries.add(new AbstractMap.SimpleEntry<String, Object>(name, value == null ? "" : value));
    }

    public void addBodyParameter(String name, File file) {
        entries.add(new AbstractMap.SimpleEntry<String, Object>(name, file));
        hasFile = true;
    }

    public List<Map.Entry<String, Object>> getEntries() {
        return entries;
    }

    public boolean hasFile() {
        return hasFile;
    }
}
