package com.calvivex.ugg.model;

/**
 * One text typed in the map search, kept in KJDB; StoreHelper matches rows on the column search.
 */
public class SearchHistory {

    private String search;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
