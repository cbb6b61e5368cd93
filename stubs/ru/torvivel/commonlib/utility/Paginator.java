// Stands in for CommonLib's utilities: splits a collection into pages counted from 1.
package ru.torvivel.commonlib.utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Paginator<T> {
    private final List<T> entries;
    private final int perPage;

    public Paginator(Collection<T> entries, int perPage) {
        this.entries = new ArrayList<>(entries);
        this.perPage = perPage;
    }

    public int getPages() {
        return (entries.size() + perPage - 1) / perPage;
    }

    public List<T> getPage(int page) {
        return entries.subList(getStartIndex(page) - 1, Math.min(page * perPage, entries.size()));
    }

    /** The number of the page's first entry, counting from 1. */
    public int getStartIndex(int page) {
        return (page - 1) * perPage + 1;
    }
}
