/*
 * Declares a generic contract with one method, elect, returning a T.
 */
package com.tortavik.framework.data.loadbalance;

public interface LoadBalance<T>
{
  T elect();
}
