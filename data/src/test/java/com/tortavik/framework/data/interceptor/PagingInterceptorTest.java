/*
 * Checks how PagingInterceptor changes the results of a proxied Dao whose find methods take a
 * Pageable and a Long total. A fresh Dao and proxy are built before each test, so state held by
 * the Dao never carries from one test to another. The first test expects list results to come back
 * wrapped, with the total taken from the argument or from the matching count method. The second
 * expects some results to pass through untouched.
 */
package com.tortavik.framework.data.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tortavik.framework.data.common.PagingArrayList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

public class PagingInterceptorTest
{
  /**
   * Target whose method pairs (find/findCount, findRuns/findRunsCount) let the interceptor look up
   * a count method by name; findList has no such pair.
   */
  public static class Dao
  {
    public ArrayList<String> find(Pageable pageable, Long total)
    {
      return new ArrayList<String>(Arrays.asList("a", "b"));
    }

    public Long findCount(Pageable pageable, Long total)
    {
      return 42L;
    }

    public List<String> findList(Pageable pageable, Long total)
    {
      return Collections.emptyList();
    }

    /**
     * Grows by one entry on each findRuns call and is returned itself, so its size counts how
     * often the target method ran.
     */
    private final ArrayList<String> runs = new ArrayList<String>();

    public ArrayList<String> findRuns(Pageable pageable, Long total)
    {
      runs.add("run");
      return runs;
    }

    /**
     * Returns Integer where findCount returns Long.
     */
    public Integer findRunsCount(Pageable pageable, Long total)
    {
      return 1;
    }
  }

  /**
   * Page 0 with size 2, shared by every call; the Dao methods ignore it.
   */
  private final Pageable pageable = PageRequest.of(0, 2);
  private Dao dao;

  @Before
  public void proxy()
  {
    ProxyFactory factory = new ProxyFactory(new Dao());
    factory.addAdvice(new PagingInterceptor());
    dao = (Dao)factory.getProxy();
  }

  @Test
  public void wrapsResultWithGivenOrCountedTotal()
  {
    // A total of 7 is given, so the test expects it on the page rather than the 42 from findCount.
    PagingArrayList<?> given = (PagingArrayList<?>)dao.find(pageable, 7L);
    assertEquals(Arrays.asList("a", "b"), given);
    // The wrapped page's content is expected to equal the list itself.
    assertEquals(given, given.getPage().getContent());
    assertEquals(7, given.getPage().getTotalElements());
    // With a null total the expected total is 42, the value findCount returns.
    assertEquals(Long.valueOf(42), ((PagingArrayList<?>)dao.find(pageable, null)).getTotal());
  }

  @Test
  public void returnsPlainResultWhenNotArrayListOrNoCountMethod()
  {
    // findList returns a List that is not an ArrayList, so the very same empty-list instance is
    // expected back, with or without a total.
    assertSame(Collections.emptyList(), dao.findList(pageable, 7L));
    assertSame(Collections.emptyList(), dao.findList(pageable, null));
    // A size of 1 shows findRuns ran exactly once for this call with a null total.
    assertEquals(1, dao.findRuns(pageable, null).size());
  }
}
