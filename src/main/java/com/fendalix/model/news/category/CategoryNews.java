/*
 * Jackson bean for one page of a category's news, filled through setters with unknown JSON keys
 * ignored. The two page numbers show whether more pages remain: curpage 2 of totalpages 5 leaves
 * three.
 */
package com.fendalix.model.news.category;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import com.fendalix.model.news.NewsItem;
import java.util.ArrayList;

/**
 * One page of a category's news: curpage is this page's number, totalpages the page count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryNews implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A missing key leaves 0; with curpage 3 and totalpages 3 this is the last page.
     */
    private int curpage;
    private int totalpages;
    /**
     * Null when the page JSON has no data key.
     */
    private ArrayList<NewsItem> data;

    public int getCurpage() {
        return curpage;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(int totalpages) {
        this.totalpages = totalpages;
    }

    public ArrayList<NewsItem> getData() {
        return data;
    }

    public void setData(ArrayList<NewsItem> data) {
        this.data = data;
    }

}
