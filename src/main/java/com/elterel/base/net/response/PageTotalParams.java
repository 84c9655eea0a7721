/*
 * Paged result: a total as text plus the items of type T.
 */
package com.elterel.base.net.response;

import java.util.List;

public interface PageTotalParams<T> {


    public String getPageTotal();
    public List<T> getList();

}
