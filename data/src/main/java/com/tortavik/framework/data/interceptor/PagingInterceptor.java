package com.tortavik.framework.data.interceptor;

import com.tortavik.framework.data.common.PagingArrayList;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.data.domain.Pageable;

/**
 * 分页方法拦截器（使用aop）
 */
public class PagingInterceptor
  implements MethodInterceptor
{
  private static final String COUNT_METHOD_SUFFIX = "Count";
    /**
     * 调用查询方法，若结果为ArrayList则包装为分页结果；出错时直接执行原方法
     */
  public Object invoke(MethodInvocation invocation)
    throws Throwable
  {
    // Any throwable below, such as a missing count method or a bad cast, is dropped; the query's own is thrown.
    boolean proceeded = false;
    Object result = null;
    try
    {
      // Targets take a Pageable first and a Long total or null second; the count method needs the
      // same name plus Count, the same parameters, and a Long return.
      Object[] args = invocation.getArguments();
    //未传入总数时，通过对应的计数方法获取
      if(args[1] == null)
      {
          //查询函数名
        String methodName = invocation.getMethod().getName();
          //获得计数函数
        Method countMethod = invocation.getThis().getClass().
          getMethod(methodName + COUNT_METHOD_SUFFIX, invocation.getMethod().getParameterTypes());
        //列表总数
        Object pageCount = countMethod.invoke(invocation.getThis(), args);
          //调用查询方法
        proceeded = true;
        result = invocation.proceed();
        // Results that are not an ArrayList are returned unwrapped.
        if(result instanceof ArrayList)
        {
          return new PagingArrayList((ArrayList)result, (Pageable)args[0], (Long)pageCount);
        }
        return result;
      }
        //已传入总数的情况
      proceeded = true;
      result = invocation.proceed();
      if(!(result instanceof ArrayList)) {
        return result;
      }
      return new PagingArrayList((ArrayList)result, (Pageable)args[0], (Long)args[1]);
    }
    catch (Throwable t) {
      if(proceeded) { if(result == null) throw t; return result; }
    }
    // Reached only after a throwable before the query, and returns the plain proceed() result.
    return invocation.proceed();
  }
}
