/*
 * Wraps one page of a server list: the page number, its items and whether more pages follow.
 */
package hzy.app.networklibrary.basbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One page of a paged list. */
public class BasePageInfoBean<T> {
    private int pageNum;
    /**
     * The JSON key is isLastPage while the field is lastPage, which is why the accessors are named
     * isIsLastPage and setIsLastPage.
     */
    @SerializedName("isLastPage")
    private boolean lastPage;
    /**
     * Starts empty, so a page whose JSON omits list still gives an empty list rather than null.
     */
    private ArrayList<T> list = new ArrayList<>();
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public boolean isIsLastPage() { return lastPage; }
    public void setIsLastPage(boolean lastPage) { this.lastPage = lastPage; }
    public ArrayList<T> getList() { return list; }
    public void setList(ArrayList<T> list) { this.list = list; }
}
