/*
 * Paging hook that RequestParams.setCurrentPage calls on bodies that implement it.
 */
package com.elterel.base.net.request;

public interface PageParams {

    void setCurrentPage(int currentPage, int sizePerPage);
}
