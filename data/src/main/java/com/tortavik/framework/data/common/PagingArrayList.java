/*
 * Holds one page of query results as a list copy, alongside the total row count, the Pageable
 * request and a Spring Data Page built from those three values.
 */
package com.tortavik.framework.data.common;

import java.util.ArrayList;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * 分页结果列表
 */
public class PagingArrayList<T>
  extends ArrayList<T>
{
  private static final long serialVersionUID = 6938303223560962410L;
  private Page<T> page;
  private Long total;
  private Pageable pageable;
  
  public PagingArrayList(ArrayList<T> result, Pageable pageable, Long count)
  {
    super(result);
    this.pageable = pageable;
    this.total = count;
    // A null count fails here on unboxing, after the list and fields are set.
    this.page = new PageImpl(result, pageable, count.longValue());
  }
  
  public Long getTotal()
  {
    return this.total;
  }
  
  public Pageable getPageable()
  {
    return this.pageable;
  }
  
  public Page<T> getPage()
  {
    return this.page;
  }
}
